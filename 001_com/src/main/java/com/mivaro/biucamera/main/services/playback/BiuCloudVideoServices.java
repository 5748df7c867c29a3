/*
 * Fetches the cloud playback list for one device through BiuSdkManager and reports the outcome to
 * a CloudVideoMainCallback. queryCloudVideo starts the SDK call. Its callback parses the JSON
 * reply with GsonUtils and posts either CODE_CLOUD_VIDEO_LIST carrying the response data or a
 * failure message. handleMessage then turns those codes into callback calls, and drops them while
 * mMainCallback is null.
 */
package com.mivaro.biucamera.main.services.playback;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.biucamera.main.callback.OnBaseServicesMainCallback;
import com.mivaro.biucamera.main.services.base.BaseWjaServices;
import com.mivaro.biucamera.main.services.bean.CloudPlayBackGetListBean;
import com.mivaro.biucamera.main.services.handler.HandlerFlagConst;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.garlaza.BiuSdkManager;
import com.garlaza.httpwrapper.httpinterface.ICallBack;

/**
 * 查询云录视频服务。
 */
public class BiuCloudVideoServices extends BaseWjaServices<BiuCloudVideoServices.CloudVideoMainCallback> {

    private final String TAG = BiuCloudVideoServices.class.getSimpleName();

    /**
     * Adds only the success hook; failures reach the caller through onMainServicesFail, which
     * comes from the base callback.
     */
    public interface CloudVideoMainCallback extends OnBaseServicesMainCallback {
        void onQueryCloudVideoSuccess(CloudPlayBackGetListBean.ResponseDataBean responseDataBean);
    }


    /**
     * Any code other than CODE_FAIL and CODE_CLOUD_VIDEO_LIST is ignored, so a new result type
     * needs its own case here.
     */
    @Override
    public void handleMessage(Message msg) {
        if (mMainCallback == null)
            return;


        switch (msg.what) {
            case HandlerFlagConst.CODE_FAIL: {
                ((CloudVideoMainCallback) mMainCallback).onMainServicesFail();
                break;
            }
            // msg.obj is cast without a check; queryCloudVideo only sends this code together with
            // a ResponseDataBean.
            case HandlerFlagConst.CODE_CLOUD_VIDEO_LIST: {
                //查询日期录制视频。
                ((CloudVideoMainCallback) mMainCallback).onQueryCloudVideoSuccess((CloudPlayBackGetListBean.ResponseDataBean) msg.obj);
                break;
            }
        }
    }


    /**
     * Returns at once; the result arrives later through handleMessage, and deviceId is passed to
     * the SDK unchecked.
     */
    public void queryCloudVideo(String deviceId) {
        BiuSdkManager.getInstance().cloudPlayBackGetList(deviceId, new ICallBack() {
            @Override
            public void onFailed(String s) {
                LogX.e(TAG, "onFailed cloudPlayBackGetList: " + s);
                sendFailMessage();
            }

            @Override
            public void onSuccess(String s) {
                LogX.e(TAG, "onSuccess cloudPlayBackGetList: " + s);

                // A null or empty reply skips parsing and drops through to the shared failure call
                // below.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        CloudPlayBackGetListBean cloudPlayBackGetListBean = GsonUtils.fromJson(s, CloudPlayBackGetListBean.class);

                        // A reply that parses but lacks responseData, such as "{}", is treated as
                        // a failure too.
                        if (cloudPlayBackGetListBean != null && cloudPlayBackGetListBean.getResponseData() != null) {
                            sendMessage(HandlerFlagConst.CODE_CLOUD_VIDEO_LIST, cloudPlayBackGetListBean.getResponseData());
                            // This return keeps a successful reply from also sending the failure
                            // message.
                            return;
                        }
                    } catch (Exception e) {
                        // A parse exception is printed and swallowed, and control then falls
                        // through to the failure message.
                        e.printStackTrace();
                    }
                }
                // This is the single failure exit for an empty reply, a parse error or missing
                // response data.
                sendFailMessage();
            }
        });
    }
}
