/*
 * Deletes cloud playback records for a list of dates through the SDK and reports the outcome to a
 * callback through the base class message handler. Success requires a JSON reply whose
 * responseCode is "0"; it is posted as code 7, which handleMessage maps to onDelCloudDateSuccess.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.task;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.biucamera.main.callback.OnBaseServicesMainCallback;
import com.mivaro.biucamera.main.services.base.BaseWjaServices;
import com.mivaro.biucamera.main.services.bean.WjaCloudDelDateRequest;
import com.mivaro.smarthome.utils.LogX;
import com.garlaza.BiuSdkManager;
import com.garlaza.httpwrapper.httpinterface.ICallBack;

import org.json.JSONObject;

public class BiuCloudDelDateServices extends BaseWjaServices<BiuCloudDelDateServices.CloudDateMainCallback> {
    private final String TAG = BiuCloudDelDateServices.class.getSimpleName();

    public void delCloudPlayByDateList(WjaCloudDelDateRequest requst) {
        BiuSdkManager.getInstance().cloudPlayBackDeleteByDate(requst.getDateList(), new ICallBack() {
            @Override
            public void onFailed(String s) {
                LogX.e(TAG, "delCloudPlayByDateList onFailed : " + s);
                sendFailMessage();
            }

            @Override
            public void onSuccess(String s) {
                LogX.e(TAG, "delCloudPlayByDateList onSuccess : " + s);
                if(TextUtils.isEmpty(s)){
                    sendFailMessage();
                    return;
                }

                try {
                    JSONObject jsObj = new JSONObject(s);
                    // optString gives an empty string when the field is missing, so a reply
                    // without responseCode counts as a failure.
                    String responseCode = jsObj.optString("responseCode");
                    if ((String.valueOf(0)).equals(responseCode)) {
                        sendMessage(7, responseCode);
                    }else{
                        sendFailMessage();
                    }
                } catch (Exception e) {
                    // Malformed JSON also ends in the failure message, so each SDK answer leads to
                    // exactly one message.
                    e.printStackTrace();
                    sendFailMessage();
                }
            }
        });
    }


    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null) {
            return;
        }

        switch (msg.what) {
            case 0:
                mMainCallback.onMainServicesFail();
                break;
            case 7:
                mMainCallback.onDelCloudDateSuccess();
                break;
        }


    }

    /**
     * Separate from the interface with the same simple name nested in BiuCloudDateServices; this
     * one adds only the delete success callback.
     */
    public interface CloudDateMainCallback extends OnBaseServicesMainCallback {
        void onDelCloudDateSuccess();
    }
}
