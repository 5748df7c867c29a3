/*
 * Unpacks a zip file into a destination folder on a worker thread, deletes the archive on success,
 * and reports the outcome to a Handler with arg1 as the status code. initParams must run first to
 * take the archive and path from the bundle's "zip" and "destPath" entries.
 */
package com.mivaro.smarthome.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mivaro.smarthome.utils.FileHelper;

import java.io.File;
import java.io.IOException;

/**
 * 解压任务线程
 */
public class UnzipTask implements Runnable {
    private File zipFile;
    private String folderPath;
    private Handler mHandler;
    private Message message;
    private Bundle bundle;

    public void initParams(Handler mHandler, int updateMap, Bundle bundle) {
        this.bundle = bundle;
        zipFile = (File) bundle.getSerializable("zip");
        folderPath = bundle.getString("destPath");
        message = new Message();
        this.mHandler = mHandler;
        message.what = updateMap;
    }

    @Override
    public void run() {
        // 解压失败
        message.arg1 = 10092;
        // The failure code is already set, so an IOException skips the delete and sends the
        // failure code.
        try {
            FileHelper.unzipFile(zipFile, folderPath);
            zipFile.delete();
            // 解压成功
            message.arg1 = 10091;
            // On success the whole input bundle, including the ids, becomes the message data.
            message.setData(bundle);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mHandler.sendMessage(message);

    }

}
