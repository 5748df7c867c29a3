/*
 * Fetches the list of recorded voice messages and passes their play list to a
 * RecordQueryMainCallback. queryRecord calls asyncV4Execute with no parameters and parses the
 * reply into WjaRecordQueryResponse. It then posts either a failure or message code 21 with the
 * play list. handleMessage relays these to the callback when one is registered.
 */
package com.mivaro.wjacamera.services.setting.record;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.bean.WjaRecordQueryResponse;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.List;

public class WjaRecordQueryServices extends BaseWjaServices<WjaRecordQueryServices.RecordQueryMainCallback> {

    public interface RecordQueryMainCallback extends OnBaseServicesMainCallback {
        void onQueryRecordMainSuccess(List<WjaRecordQueryResponse.DataBean.PlayListBean> list);
    }

    public void queryRecord(String cameraId) {
        asyncV4Execute(null, WJACameraUrl.POST_FILE_CAMERA_LIST, new DoNetInterFace() {
            @Override
            public void getFail(int i, String s) {
                sendFailMessage();
            }

            @Override
            public void getSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        WjaRecordQueryResponse response = GsonUtils.fromJson(s, WjaRecordQueryResponse.class);
                        // Unlike the delete and add services, no response code is checked here;
                        // any reply that parses and has a data object counts as success.
                        if (response != null && !(response.getData() == null)) {
                            WjaRecordQueryResponse.DataBean dataBean = response.getData();
                            if (dataBean != null) {
                                // The play list is forwarded without a null check, so the callback
                                // receives whatever getPlayList() returns.
                                sendMessage(21, dataBean.getPlayList());
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are caught and fall through to the failure call after this
                        // block.
                        e.printStackTrace();
                    }
                }
                sendFailMessage();
            }
        });

    }

    @Override
    public void handleMessage(Message msg) {
        if (null == mMainCallback) {
            return;
        }
        switch (msg.what) {
            case 0:
                ((RecordQueryMainCallback) mMainCallback).onMainServicesFail();
                break;
            case 21:
                ((RecordQueryMainCallback) mMainCallback).onQueryRecordMainSuccess((List<WjaRecordQueryResponse.DataBean.PlayListBean>) msg.obj);
                break;
        }
    }
}
