/*
 * Downloads a device-type package archive and unpacks it, each on its own new thread, reporting
 * results through a caller's Handler. The single shared instance keeps the device type id,
 * download URL and version id set by initParams, so initParams must run before downloadZip or
 * unzipTask. downloadZip derives the local archive path from these values and hands it to a
 * DownloadZipTask. unzipTask packs the ids, archive and destination into a Bundle for an
 * UnzipTask.
 */
package com.mivaro.smarthome.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.mivaro.smarthome.utils.CheckUtil;

import java.io.File;

/**
 * 描述：下载管理类
 */
public class ControlDownManager {
    private static ControlDownManager downManager = null;
    private UnzipTask mUnzipTask = new UnzipTask();
    private DownloadZipTask mDownTask = new DownloadZipTask();
    private String deviceTypeId;
    private String downloadUrl;
    private int versionId;

    private ControlDownManager() {
    }

    /**
     * 描述：获取实例
     *
     * @return ControlDownManager
     */
    public static ControlDownManager getInstance() {
        // Lazily creates the single instance on first call; later calls return the same object.
        if (downManager == null) {
            downManager = new ControlDownManager();
        }
        return downManager;
    }

    /**
     * Reads the keys defined in ThreadConstant and returns the shared instance, so calls can be
     * chained as getInstance().initParams(b).downloadZip(...).
     */
    public ControlDownManager initParams(Bundle bundle) {
        deviceTypeId = bundle.getString(ThreadConstant.DOWNLOAD_TYPE_ID);
        downloadUrl = bundle.getString(ThreadConstant.DOWNLOAD_URL);
        versionId = bundle.getInt(ThreadConstant.DOWNLOAD_VERSION_ID);
        return downManager;
    }

    public  synchronized void downloadZip(Context context, Handler mHandler, int upDateMap) {
        String abstractPath = CheckUtil.getConfigAbstractPath(context);
        String zipPath = CheckUtil.getRemotePath(context, deviceTypeId, versionId);
        // The archive is the remote path for this type and version plus ".zip". Its parent config
        // directory is created first so the task can create the file.
        zipPath += ".zip";
        File file = new File(zipPath.trim());

        File dirFile = new File(abstractPath.trim());
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        mDownTask = new DownloadZipTask();
        mDownTask.initParams(downloadUrl, mHandler, file, upDateMap);
        new Thread(mDownTask).start();
    }

    /**
     * The bundle keys "zip" and "destPath" are what UnzipTask reads. The id entries are carried
     * through and reach the handler as message data after a successful unzip. versionId is stored
     * as a String here.
     */
    public synchronized void unzipTask(Handler mHandler, int upDateMap, File file, String zipPath) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceTypeId", deviceTypeId);
        bundle.putString("versionId", versionId + "");
        bundle.putSerializable("zip", file);
        bundle.putString("destPath", zipPath);
        mUnzipTask = new UnzipTask();
        mUnzipTask.initParams(mHandler, upDateMap, bundle);
        new Thread(mUnzipTask).start();
    }
}
