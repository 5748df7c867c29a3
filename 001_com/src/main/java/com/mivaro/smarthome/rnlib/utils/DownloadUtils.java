/*
 * Wraps FileDownloader to fetch a URL into a file path. Progress is reported either to a Handler
 * as Messages or to a listener the caller supplies. The Handler variants send what=912 on
 * progress, with arg1 as total KB and arg2 as KB so far, 913 on completion and 914 on error.
 * pending, paused and warn send nothing. Each start returns the download id. pause finds the same
 * task again by generating that id from the URL and path.
 */
package com.mivaro.smarthome.rnlib.utils;

import android.os.Handler;
import android.os.Message;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.mivaro.smarthome.utils.LogX;

/**
 * 下载工具类
 */
public class DownloadUtils {

    /**
     * Forces a fresh download even if the file already exists. mHandler must be non-null, because
     * every progress, completion and error callback posts to it.
     */
    public static int download(final String finalUrl, String savedPath, final Handler mHandler) {

       return FileDownloader.getImpl().create(finalUrl).setPath(savedPath).setForceReDownload(true).setListener(new FileDownloadListener() {

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogX.easyD("apkupdate","soFarBytes : "+soFarBytes+" totalBytes : "+totalBytes);
                Message msg = Message.obtain();
                // Integer division truncates: a total of 1536 bytes reports 1, and a file under
                // 1024 bytes reports 0. A handler that computes a percentage must guard against a
                // zero total.
                msg.arg1 = totalBytes/1024;
                msg.arg2 = soFarBytes/1024;
                msg.what = 912;
                mHandler.sendMessage(msg);
            }

            @Override
            public void completed(BaseDownloadTask task) {

                mHandler.sendEmptyMessage(913);
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                mHandler.sendEmptyMessage(914);
            }

            @Override
            public void warn(BaseDownloadTask task) {

            }
        }).start();
    }

    /**
     * Differs from download only by not forcing a new download (false instead of true). It also does not log
     * progress.
     */
    public static int downloadIfNotExit(final String finalUrl, String savedPath, final Handler mHandler) {

       // This variant sends the same 912/913/914 messages as download, so one Handler can serve
       // both.
       return FileDownloader.getImpl().create(finalUrl).setPath(savedPath).setForceReDownload(false).setListener(new FileDownloadListener() {

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Message msg = Message.obtain();
                msg.arg1 = totalBytes/1024;
                msg.arg2 = soFarBytes/1024;
                msg.what = 912;
                mHandler.sendMessage(msg);
            }

            @Override
            public void completed(BaseDownloadTask task) {

                mHandler.sendEmptyMessage(913);
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                mHandler.sendEmptyMessage(914);
            }

            @Override
            public void warn(BaseDownloadTask task) {

            }
        }).start();
    }
    /**
     * This overload also forces a re-download. Every callback goes to the supplied listener, and
     * no Handler messages are sent.
     */
    public static int download(final String finalUrl, String savedPath, FileDownloadListener listener){
        return FileDownloader.getImpl().create(finalUrl).setPath(savedPath).setForceReDownload(true).setListener(listener).start();

    }
    /**
     * Takes the message from mHandler's pool, so its target is already set. arg2 stays 0, and
     * totals are truncated to whole KB as in progress.
     */
    private static Message getMessage(Handler mHandler, int type,
                                      int totalBytes) {
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.arg1 = totalBytes/1024;
        return msg;
    }
    public static void  pause(String finalUrl, String savedPath){
        // The id comes from the URL and path with the flag false. Pausing therefore needs the same
        // URL and path the download was started with; a different pair yields a different id.
        int downloadId = FileDownloadUtils.generateId(finalUrl, savedPath, false);
        FileDownloader.getImpl().pause(downloadId);
    }




}
