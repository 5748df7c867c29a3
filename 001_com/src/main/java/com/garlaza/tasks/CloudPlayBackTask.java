/*
 * Queries and deletes cloud-stored recordings for the current camera: which dates in a month have
 * recordings, what exists on one date, and bulk deletion by date. Each method puts the device id
 * from BiuSdkConfig under the key mcId, adds its own arguments, and posts the map through
 * HttpHelper. A wrapper callback logs the outcome and passes the raw response string or error to
 * the caller's ICallBack when one is given.
 */
package com.garlaza.tasks;

import com.garlaza.BiuSdkConfig;
import com.garlaza.constants.BiuCameraConstants;
import com.garlaza.httpwrapper.http.HttpHelper;
import com.garlaza.httpwrapper.httpinterface.ICallBack;
import com.garlaza.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stateless apart from the TAG constant; each call builds its own request map.
 */
public class CloudPlayBackTask {

    public static final String TAG = "CloudPlayBackTask";

    /**
     * 获取云空间设备存在天数
     * @param month
     * @param callBack
     */
    public void cloudPlayBackGetDate(String month, ICallBack callBack) {
        Map<String, Object> dataMap = new HashMap<>();
        // The device id is sent as mcId here, not deviceId as in the mall and event requests, and
        // is read fresh from BiuSdkConfig on every call.
        dataMap.put("mcId", BiuSdkConfig.getCameraDeviceId());
        // month is forwarded as given; no format or range check happens here.
        dataMap.put("month", month);
        // terminalType: 终端类型,1表示手机终端,2表示设备终端
        dataMap.put("terminalType", 2);

        // A null callBack is allowed: the request still goes out and the result is only logged.
        HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_CLOUD_GETDATE, null, dataMap, new ICallBack() {
            @Override
            public void onFailed(final String errorMsg) {
                LogUtils.e(TAG, "cloudPlayBackGetDate onFailed: " + errorMsg);

                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(final String content) {
                // The try also covers the caller's onSuccess, so an exception thrown there is
                // logged rather than passed back into HttpHelper.
                try {
                    LogUtils.e(TAG, "cloudPlayBackGetDate onSuccess: " + content);

                    if (callBack != null) {
                        callBack.onSuccess(content);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "cloudPlayBackGetDate onSuccess Exception: " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询云空间设备存在事件
     * @param videoDate
     * @param callBack
     */
    public void cloudPlayBackGetList(String videoDate, ICallBack callBack) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("mcId", BiuSdkConfig.getCameraDeviceId());
        // videoDate is sent unchanged, so it must already be in whatever form the endpoint
        // expects.
        dataMap.put("videoDate", videoDate);
        // terminalType: 终端类型,1表示手机终端,2表示设备终端
        dataMap.put("terminalType", 2);

        HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_CLOUD_GETLIST, null, dataMap, new ICallBack() {
            @Override
            public void onFailed(final String errorMsg) {
                LogUtils.e(TAG, "cloudPlayBackGetList onFailed: " + errorMsg);

                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(final String content) {
                try {
                    LogUtils.e(TAG, "cloudPlayBackGetList onSuccess: " + content);

                    if (callBack != null) {
                        callBack.onSuccess(content);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "cloudPlayBackGetList onSuccess Exception: " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 批量删除云空间设备存在事件
     * @param dateList
     * @param callBack
     */
    public void cloudPlayBackDeleteByDate(ArrayList<String> dateList, ICallBack callBack) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("mcId", BiuSdkConfig.getCameraDeviceId());
        // The caller's ArrayList is put by reference, not copied. This map has no terminalType
        // entry, unlike the other two requests.
        dataMap.put("dateList", dateList);

        // Posted to the delete-by-date URL with the same log-and-forward wrapper.
        HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_CLOUD_DELETE_BY_DATE, null, dataMap, new ICallBack() {
            @Override
            public void onFailed(final String errorMsg) {
                LogUtils.e(TAG, "cloudPlayBackDeleteByDate onFailed: " + errorMsg);

                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(final String content) {
                try {
                    LogUtils.e(TAG, "cloudPlayBackDeleteByDate onSuccess: " + content);

                    if (callBack != null) {
                        callBack.onSuccess(content);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "cloudPlayBackDeleteByDate onSuccess Exception: " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }
}
