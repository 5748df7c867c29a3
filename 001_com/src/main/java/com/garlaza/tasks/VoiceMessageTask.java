/*
 * Manages scheduled voice messages for the configured camera: add or edit one, play one on the
 * device, delete it, and list them. The add and play operations each come in two forms. One form
 * takes an existing fileId, and the Upload form sends a new audio file without a fileId. Both
 * forms go through send, which calls FileUploadTask on a new background thread and posts the
 * result back to the main thread. Delete and list post directly through HttpHelper and pass the
 * raw reply to the caller.
 */
package com.garlaza.tasks;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garlaza.BiuSdkConfig;
import com.garlaza.constants.BiuCameraConstants;
import com.garlaza.httpwrapper.http.HttpHelper;
import com.garlaza.httpwrapper.httpinterface.ICallBack;
import com.garlaza.utils.LogUtils;
import com.garlaza.utils.hexutils.BiuCameraXXTeaUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 留言
 */
public class VoiceMessageTask {
    public static final String TAG = "VoiceMessageTask";

    /**
     * 编辑留言
     *
     * @param fileId   文件ID
     * @param fileName 文件名
     * @param hour     小时
     * @param minute   分钟
     * @param repeat   重复类型
     * @param back     回调
     */
    public void voiceMessageAdd(String fileId, String fileName, String hour
            , String minute, String repeat, ICallBack back) {
        // A missing fileId fails synchronously on the caller's thread before any thread is
        // started; the message points first-time uploads to voiceMessageAddUpload.
        if (TextUtils.isEmpty(fileId)) {
            if (null != back) {
                back.onFailed("fileId不能为空，首次上传请调用voiceMessageAddUpload方法");
            }
            LogUtils.e(TAG, "fileId不能为空，首次上传请调用voiceMessageAddUpload方法");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("mcId", BiuSdkConfig.getCameraDeviceId());
        // Only the file name is encrypted; hour, minute and repeat are sent as plain strings.
        String fileNameEncrypt = BiuCameraXXTeaUtils.biuCameraEncryptXXTea(fileName, "YOUR_XXTEA_KEY");//加密
        map.put("fileName", fileNameEncrypt);
        map.put("fileId", fileId);
        map.put("hour", hour);
        map.put("minute", minute);
        map.put("repeat", repeat);

        Gson gson = new Gson();
        String data = gson.toJson(map);
        // The same JSON string is sent twice, once as the "data" form field and once as the data
        // argument to send.
        Map<String, String> params = new HashMap<>();
        params.put("data", data);

        // Passing null for files makes this an edit of a message already on the server, identified
        // by fileId.
        send(BiuCameraConstants.BIUCAMERA_VOICE_MESSAGE_ADD, params, null, data, back);
    }

    /**
     * 编辑留言上传文件
     *
     * @param voiceMessageFile 语音文件
     * @param fileName         文件名
     * @param hour             小时
     * @param minute           分钟
     * @param repeat           重复类型
     * @param back             回调
     */
    public void voiceMessageAddUpload(File voiceMessageFile, String fileName, String hour
            , String minute, String repeat, ICallBack back) {
        // Only null is rejected; whether the file exists on disk is left to the upload itself.
        if (null == voiceMessageFile) {
            if (null != back) {
                back.onFailed("file不能为空，请检查语音文件是否存在");
            }
            LogUtils.e(TAG, "file不能为空，请检查语音文件是否存在");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("mcId", BiuSdkConfig.getCameraDeviceId());
        String fileNameEncrypt = BiuCameraXXTeaUtils.biuCameraEncryptXXTea(fileName, "YOUR_XXTEA_KEY");//加密
        map.put("fileName", fileNameEncrypt);
        map.put("hour", hour);
        map.put("minute", minute);
        map.put("repeat", repeat);

        Gson gson = new Gson();
        String data = gson.toJson(map);
        Map<String, String> params = new HashMap<>();
        params.put("data", data);

        // The audio goes under the multipart field name "files"; the server assigns the file, so
        // no fileId is sent.
        HashMap<String, File> files = new HashMap<>();
        files.put("files", voiceMessageFile);

        send(BiuCameraConstants.BIUCAMERA_VOICE_MESSAGE_ADD, params, files, data, back);
    }

    /**
     * 播放留言
     *
     * @param fileId 文件ID
     * @param back   回调
     */
    public void voiceMessageAudition(String fileId, ICallBack back) {
        if (TextUtils.isEmpty(fileId)) {
            if (null != back) {
                back.onFailed("fileId不能为空，首次上传请调用voiceMessageAuditionUpload方法");
            }
            LogUtils.e(TAG, "fileId不能为空，首次上传请调用voiceMessageAuditionUpload方法");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("mcId", BiuSdkConfig.getCameraDeviceId());
        // terminalType is sent as the number 2 and not as a string, unlike the schedule fields in
        // the add requests.
        map.put("terminalType", 2);
        map.put("fileId", fileId);

        Gson gson = new Gson();
        String data = gson.toJson(map);
        Map<String, String> params = new HashMap<>();
        params.put("data", data);

        // Same endpoint as voiceMessageAuditionUpload; the two differ only by fileId versus an
        // attached file.
        send(BiuCameraConstants.BIUCAMERA_VOICE_MESSAGE_AUDITION, params, null, data, back);
    }

    /**
     * 播放上传文件
     *
     * @param voiceMessageFile 语音文件
     * @param back             回调
     */
    public void voiceMessageAuditionUpload(File voiceMessageFile, ICallBack back) {
        if (null == voiceMessageFile) {
            if (null != back) {
                back.onFailed("file不能为空，请检查语音文件是否存在");
            }
            LogUtils.e(TAG, "file不能为空，请检查语音文件是否存在");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("mcId", BiuSdkConfig.getCameraDeviceId());
        map.put("terminalType", 2);

        Gson gson = new Gson();
        String data = gson.toJson(map);
        Map<String, String> params = new HashMap<>();
        params.put("data", data);

        HashMap<String, File> files = new HashMap<>();
        files.put("files", voiceMessageFile);

        send(BiuCameraConstants.BIUCAMERA_VOICE_MESSAGE_AUDITION, params, files, data, back);
    }

    /**
     * Uploads off the main thread (the callers show their progress after the call) and answers on the main thread.
     */
    private static void send(String url, Map<String, String> params, Map<String, File> files, String data, ICallBack back) {
        // The Handler is bound to the main looper, so posts reach the UI thread whichever thread
        // this method is called from.
        Handler main = new Handler(Looper.getMainLooper());
        // Each call starts a new unpooled Thread, so repeated calls run their uploads
        // concurrently.
        new Thread(() -> {
            try {
                // A null caller callback is passed through as null, and no result is then posted.
                // Otherwise each result is re-posted to the main thread, so the caller never runs
                // on the worker thread.
                FileUploadTask.sendRequest(url, params, files, data, back == null ? null : new ICallBack() {
                    @Override
                    public void onSuccess(String result) {
                        main.post(() -> back.onSuccess(result));
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        main.post(() -> back.onFailed(errorMsg));
                    }
                });
            } catch (Exception e) {
                // A synchronous throw from sendRequest is turned into onFailed with the exception
                // text, also delivered on the main thread.
                e.printStackTrace();
                if (back != null) {
                    main.post(() -> back.onFailed(e.toString()));
                }
            }
        }).start();
    }

    /**
     * 删除留言
     * @param fileId 文件ID
     * @param iCallBack 回调
     */
    public void voiceMessageDelete(String fileId, ICallBack iCallBack) {
        // Only fileId is sent, without mcId, and unlike the add and play methods an empty fileId
        // is not rejected here.
        Map<String, Object> params = new HashMap<>();
        params.put("fileId", fileId);
        // These callbacks are not re-posted to the main thread, so the caller runs on whichever
        // thread HttpHelper delivers on.
        HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_VOICE_MESSAGE_DELETE, null, params, new ICallBack() {
            @Override
            public void onFailed(String message) {
                LogUtils.e(TAG, "voiceMessageDelete onFailed: " + message);
                if (null != iCallBack) {
                    iCallBack.onFailed(message);
                }
            }

            @Override
            public void onSuccess(String message) {
                try {
                    LogUtils.e(TAG, "voiceMessageDelete onSuccess: " + message);
                    if (null != iCallBack) {
                        iCallBack.onSuccess(message);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "voiceMessageDelete onSuccess Exception: " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取留言列表
     * @param iCallBack 回调
     */
    public void voiceMessageGetList(ICallBack iCallBack) {
        Map<String, Object> params = new HashMap<>();
        // The list is requested by camera ID alone, with no paging fields.
        params.put("mcId", BiuSdkConfig.getCameraDeviceId());
        HttpHelper.obtain().post(BiuCameraConstants.BIUCAMERA_VOICE_MESSAGE_GETLIST, null, params, new ICallBack() {
            @Override
            public void onFailed(String message) {
                LogUtils.e(TAG, "voiceMessageGetList onFailed: " + message);
                if (null != iCallBack) {
                    iCallBack.onFailed(message);
                }
            }

            @Override
            public void onSuccess(String message) {
                try {
                    LogUtils.e(TAG, "voiceMessageGetList onSuccess: " + message);
                    if (null != iCallBack) {
                        iCallBack.onSuccess(message);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "voiceMessageGetList onSuccess Exception: " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }
}
