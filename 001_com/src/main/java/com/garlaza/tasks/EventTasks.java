/*
 * Fetches and clears alarm events for the current camera and user through HttpHelper POST
 * requests. Each method reads the device id and the user id from BiuSdkConfig at call time, builds
 * a fresh map, and posts it to a BiuCameraConstants URL. A wrapper callback logs the result and
 * hands the raw response or error message to the caller's ICallBack if it is non-null. None of
 * these maps sends terminalType.
 */
package com.garlaza.tasks;

import com.garlaza.BiuSdkConfig;
import com.garlaza.constants.BiuCameraConstants;
import com.garlaza.httpwrapper.http.HttpHelper;
import com.garlaza.httpwrapper.httpinterface.ICallBack;
import com.garlaza.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no state between calls; TAG is its only field.
 */
public class EventTasks {

    public static final String TAG = "EventTasks";

    /**
     * 获取事件列表
     * @param count
     * @param type
     * @param rowKey
     * @param callBack
     */
    public void eventGetList(int count, int type, String rowKey, ICallBack callBack) {
        Map<String, Object> dataMap = new HashMap<>();
        // The ids are read at call time, so a device or user switch in BiuSdkConfig is seen by the
        // next request.
        dataMap.put("deviceId", BiuSdkConfig.getCameraDeviceId());
        // count and type go into the map autoboxed as Integer values.
        dataMap.put("count", count);
        dataMap.put("type", type);
        // rowKey may be null; HashMap keeps it as a null entry and sends it unchanged.
        dataMap.put("rowKey", rowKey);
        dataMap.put("userId", BiuSdkConfig.getUserId());

        HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_EVENT_QUERY, null, dataMap, new ICallBack() {
            @Override
            public void onFailed(final String errorMsg) {
                LogUtils.e(TAG, "eventGetList onFailed: " + errorMsg);

                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(final String content) {
                // Exceptions from the caller's onSuccess are caught and logged here; the failure
                // path has no such guard.
                try {
                    LogUtils.e(TAG, "eventGetList onSuccess: " + content);

                    if (callBack != null) {
                        callBack.onSuccess(content);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "eventGetList onSuccess Exception: " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 清空设备告警事件
     * @param eventIdList
     * @param rowKeyList
     * @param callBack
     */
    public void eventDelete(String[] eventIdList, String[] rowKeyList, ICallBack callBack) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("deviceId", BiuSdkConfig.getCameraDeviceId());
        // Both arrays are put by reference, not copied, and nothing here checks that they are
        // non-null or of equal length.
        dataMap.put("eventIdList", eventIdList);
        dataMap.put("rowKeyList", rowKeyList);
//        userId	String	N	用户id
        dataMap.put("userId", BiuSdkConfig.getUserId());

        // Posted to the event-clear URL; the outcome is logged and then forwarded unchanged.
        HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_EVENT_CLEAR, null, dataMap, new ICallBack() {
            @Override
            public void onFailed(final String errorMsg) {
                LogUtils.e(TAG, "eventDelete onFailed: " + errorMsg);

                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(final String content) {
                try {
                    LogUtils.e(TAG, "eventDelete onSuccess: " + content);

                    if (callBack != null) {
                        callBack.onSuccess(content);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "eventDelete onSuccess Exception: " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 清空全部设备告警事件
     * @param callBack
     */
    public void eventDeleteAll(ICallBack callBack) {
        // Unlike eventDelete, no id lists are sent, only the device and user ids.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("deviceId", BiuSdkConfig.getCameraDeviceId());
        dataMap.put("userId", BiuSdkConfig.getUserId());

        // The same null-checked forwarding applies, so callBack may be null.
        HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_EVENT_CLEAR_ALL, null, dataMap, new ICallBack() {
            @Override
            public void onFailed(final String errorMsg) {
                LogUtils.e(TAG, "eventDeleteAll onFailed: " + errorMsg);

                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccess(final String content) {
                try {
                    LogUtils.e(TAG, "eventDeleteAll onSuccess: " + content);

                    if (callBack != null) {
                        callBack.onSuccess(content);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "eventDeleteAll onSuccess Exception: " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }
}
