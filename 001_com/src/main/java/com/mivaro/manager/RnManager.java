/*
 * Makes sure the newest RN resource is cached on the device. downloadRn asks the server for the
 * latest resource id through MyNetWorkWithJsonParamsTask, sending an empty parameter map. On
 * success it parses the reply with Gson and builds the local path from the id. It then sends that
 * path to the caller's Handler, and either starts a download that reports to the same Handler or
 * sends a message saying the file is already there. mrnFile holds the target file between these
 * steps.
 */
package com.mivaro.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.exception.SDNotEnouchSpaceException;
import com.mivaro.smarthome.urls.SmartHomeUrlsShopen;
import com.mivaro.smarthome.utils.DownloadUtils;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.LogX;

import java.io.File;
import java.util.HashMap;

/**
 * RN管理类
 */
public class RnManager {

    public static final String TAG = "RnManager";
    /**
     * This field is overwritten on every successful response and points at the file for the most
     * recently reported resource.
     */
    public File mrnFile;
    private Gson gson = new Gson();

    /**
     * 单例对象
     */
    public static RnManager getInstance() {
        return Singleton.instance;
    }

    /**
     * The holder class is initialized only once, on the first getInstance call, so every caller
     * gets the same object without locking.
     */
    public static class Singleton {
        private static final RnManager instance = new RnManager();

        private Singleton() {
        }
    }

    private RnManager() {
    }

    /**
     * 获得rn存储位置
     */
    private String getRnPath(Context context) {
        String rnPath;
        // 放在应用内部缓存位置
        rnPath = context.getCacheDir().getPath();
        LogX.e(TAG, "内部存储目录为：" + rnPath);

        // The trailing separator lets callers append a file name directly, as the success callback
        // does to build localUrl.
        rnPath = rnPath + File.separator + "smarthome" + File.separator + "rn" + File.separator;
        LogX.e(TAG, "rn文件脚本路径为：" + rnPath);
        return rnPath;
    }

    /**
     * 开始下载rn文件
     */
    public void downloadRn(final Context mContext, final Handler mHandler) {

        HashMap<String, String> param = new HashMap<String, String>();
        //获取最新版本rn资源id
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(
                SmartHomeUrlsShopen.BEFORE_RN_DOWNLOAD_URL, param, new DoNetInterFace() {

            @Override
            public void getSuccess(String result) {
                LogX.d(TAG, "--------------dosuccess-------------");
                // Only the resource id is used from the reply; an id of "abc" becomes the file
                // name "abc.rn".
                RnInfoModel model = gson.fromJson(result, RnInfoModel.class);

                String rnFileName = model.getResourceId() + ".rn";
                mrnFile = new File(getRnPath(mContext), rnFileName);
                String localUrl = getRnPath(mContext) + rnFileName;

                // The path message is sent before the existence check, so the Handler receives it
                // whether or not a download follows.
                Message message = new Message();
                message.what = 1;
                message.obj = localUrl;
                mHandler.sendMessage(message);

                // Being up to date is judged only by whether a file with this id's name exists;
                // its contents are not compared.
                if (!FileHelper.isFileExist(mrnFile)) {
                    LogX.e(TAG, "本地rn文件和云端不一致");
                    String resourceId = model.getResourceId();
                    String urlDown = SmartHomeUrlsShopen.RN_DOWNLOAD_URL + resourceId;
                    // With an empty id nothing is downloaded, and the Handler gets no message
                    // after the path message.
                    if (TextUtils.isEmpty(resourceId)) {
                        LogX.e(TAG, "服务器返回ResourceId为空");
                    } else {
                        try {
                            // If creating the file throws the no-space exception, it is only
                            // logged and the download below still starts.
                            mrnFile = FileHelper.createDownloadFile(getRnPath(mContext), rnFileName);
                        } catch (SDNotEnouchSpaceException e) {
                            LogX.e(TAG, "SDNotEnouchSpaceException" + e);
                            e.printStackTrace();
                        }
                        DownloadUtils.download(urlDown, localUrl, mHandler);
                    }
                } else {
                    LogX.e(TAG, "本地rn文件和云端一致");
                    mHandler.sendEmptyMessage(913);
                }
            }

            @Override
            public void getFail(int state, String msg) {
                LogX.d(TAG, "--------------dofail-------------");
            }
        });
        task.execute();

    }
}
