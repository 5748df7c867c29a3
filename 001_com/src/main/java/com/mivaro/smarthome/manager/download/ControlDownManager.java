/*
 * Downloads and unzips a zip package for one device type and version, using worker threads that
 * report back to a caller's Handler. The caller first fills the shared singleton with initParams.
 * downloadZip then picks the local and remote paths from the RN flag and starts a DownloadZipTask
 * on a new thread. unzipTask later starts an UnzipTask that carries the stored type id, version
 * and RN flag. Fields set by initParams are shared state that both later calls read, so initParams
 * must run before either of them.
 */
package com.mivaro.smarthome.manager.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.mivaro.smarthome.utils.CheckUtil;

import java.io.File;

public class ControlDownManager {
    private boolean isRN = false;
    private String deviceTypeId;
    private int versionId;

    private String downloadUrl;

    private static ControlDownManager downManager;
    private UnzipTask mUnzipTask;
    private DownloadZipTask mDownTask;

    /**
     * These tasks are replaced by fresh ones in downloadZip and unzipTask, so each run gets its
     * own Runnable and its own Message.
     */
    private ControlDownManager() {
        mUnzipTask = new UnzipTask();
        mDownTask = new DownloadZipTask();
    }

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static ControlDownManager getInstance(){
        if(downManager == null){
            downManager = new ControlDownManager();
        }
        return downManager;
    }

    public synchronized void downloadZip(Context context, Handler handle,int message_control) {
        String localPath = CheckUtil.getConfigAbstractPath(context);
        String remotePath;
        // In RN mode the target directory and the zip share one base path, with the zip named
        // bundle.zip inside it. Otherwise the directory is the config path, and the zip is the
        // getRemotePath result with ".zip" appended.
        if(isRN){
             localPath = CheckUtil.getRemoteRNPath(context, deviceTypeId, versionId);
             remotePath = CheckUtil.getRemoteRNPath(context, deviceTypeId, versionId) + "/bundle.zip";
        } else {
             remotePath = CheckUtil.getRemotePath(context, deviceTypeId, versionId) + ".zip";
        }
        File file = new File(remotePath.trim());
        File localDir = new File(localPath.trim());
        // Creates the directory and any missing parents, so in RN mode the zip's parent exists
        // before the task creates the file.
        if (!localDir.exists()) {
            localDir.mkdirs();
        }
        // A new task is built for each call because each task owns one Message, which it sends
        // once at the end of its run.
        mDownTask = new DownloadZipTask();
        mDownTask.initParams(downloadUrl, handle, file , message_control);
        new Thread(mDownTask).start();
    }

    /**
     * Reads the type id, URL, version id and RN flag from the bundle under the ThreadConstant
     * keys. A missing key yields null, 0 or false. Returns the static instance so calls can be
     * chained.
     */
    public ControlDownManager initParams(Bundle bundle) {
        deviceTypeId  = bundle.getString(ThreadConstant.DOWNLOAD_TYPE_ID);
        downloadUrl = bundle.getString(ThreadConstant.DOWNLOAD_URL);
        versionId = bundle.getInt(ThreadConstant.DOWNLOAD_VERSION_ID);
        isRN = bundle.getBoolean(ThreadConstant.DOWNLOAD_RN_URL);
        return downManager;
    }

    /**
     * Packs the stored type id, the version as a string, the zip file, the destination path and
     * the RN flag into a Bundle. On success UnzipTask sends this same bundle back in its message.
     */
    public synchronized void unzipTask(Handler handle, int messageControl, File file, String path) {
                        Bundle params = new Bundle();
                        params.putString("deviceTypeId",deviceTypeId);
                        params.putString(ThreadConstant.DOWNLOAD_VERSION_ID, versionId+"");
                        params.putSerializable("zip", file);
                        params.putString("destPath", path);
                        params.putBoolean("isrn", isRN);
                        mUnzipTask = new UnzipTask();
                        mUnzipTask.initParams(handle , messageControl, params);
                        new Thread(mUnzipTask).start();
    }
}
