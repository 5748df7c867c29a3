/*
 * Asks the connected camera for its storage info and reports a simplified card state from the
 * first entry's part number: 0 maps to 1, 2 maps to 2, and any other value maps to 3.
 */
package com.mivaro.biucamera.main.ui.lookEvent.task;

import com.garlaza.BiuSdkManager;
import com.garlaza.order.storage.StorageInfo;
import com.garlaza.order.storage.StorageInfoCallBack;

public class BiuCameraCardStateTask {

    public void queryCardStatus(BiuCameraCardStateResultCallback biuCameraCardStateResultCallback){
        // The callback is never called when disconnected, or when the storage array is null, empty
        // or has a null first entry, so callers should not block waiting for it.
        if(BiuSdkManager.getInstance().isConnected()){
            BiuSdkManager.getInstance().storageGetStorageCapacity(new StorageInfoCallBack() {
                @Override
                public void onStorageInfo(StorageInfo[] storageInfos) {
                    if (storageInfos != null && storageInfos.length>0) {
                        if (storageInfos[0] != null) {
                            int state = storageInfos[0].getPartNumber();
                            switch (state){
                                case 0:
                                    biuCameraCardStateResultCallback.use(1);
                                    break;
                                case 2:
                                    biuCameraCardStateResultCallback.use(2);
                                    break;
                                default:
                                    //其他
                                    biuCameraCardStateResultCallback.use(3);
                                    break;
                            }

                        }
                    }
                }
            });
        }
    }


}
