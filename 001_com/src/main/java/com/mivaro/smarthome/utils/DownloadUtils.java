/*
 * Starts and pauses file downloads through the FileDownloader library and passes their events on
 * to callers. The two Handler-based methods build the same kind of anonymous listener. It turns
 * progress, completion and error callbacks into Handler messages, with progress sizes in KB in
 * arg1 and arg2. The other overload hands events straight to the caller's listener. Each start
 * method returns the task id from start(), and pause rebuilds an id from the same URL and path to
 * stop a running task.
 */
package com.mivaro.smarthome.utils;

import android.os.Handler;
import android.os.Message;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

/**
 * 下载工具类,下载工具是用的FileDownloader第三方下载器。
 *
 */
public class DownloadUtils {

    /**
     * The file is always fetched anew because setForceReDownload is true, and the returned int is
     * the id from start(). Callbacks are passed to mHandler, so mHandler must not be null once
     * events arrive; pending, paused and warn send nothing.
     */
    public static int download(String downloadUrl, String filePath, final Handler mHandler) {
        return FileDownloader.getImpl().create(downloadUrl).setPath(filePath).setForceReDownload(true).setListener(new FileDownloadListener() {

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogX.easyD("apkupdate", "soFarBytes : " + soFarBytes + " totalBytes : " + totalBytes);
                Message msg = Message.obtain();
                // Sizes become whole KB by integer division, so 1500 of 3000 bytes arrives as arg2
                // 1 and arg1 2, and anything under 1024 bytes reads as 0.
                msg.arg1 = totalBytes / 1024;
                msg.arg2 = soFarBytes / 1024;
                msg.what = 912;
                mHandler.sendMessage(msg);
            }

            @Override
            public void completed(BaseDownloadTask task) {
                // Completion and error each send only a what code, with no size data in the
                // message.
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
     * Same chain with setForceReDownload(true), but the caller's listener receives the events and no
     * Handler is involved.
     */
    public static int download(String downloadUrl, String filePath,FileDownloadListener fileDownloadListener) {
        return FileDownloader.getImpl().create(downloadUrl).setPath(filePath).setForceReDownload(true).setListener(fileDownloadListener).start();
    }

    public static int downloadIfNotExit(String downloadUrl, String filePath, final Handler mHandler) {
        // Same as download(String, String, Handler) except that setForceReDownload gets false and progress
        // is not logged.
        return FileDownloader.getImpl().create(downloadUrl).setPath(filePath).setForceReDownload(false).setListener(new FileDownloadListener() {

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Progress uses the same KB conversion and what code as the forced download, so
                // one Handler can serve both methods.
                Message msg = Message.obtain();
                msg.arg1 = totalBytes / 1024;
                msg.arg2 = soFarBytes / 1024;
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
     * 构建带有what和arg1的Message
     *
     * @param handler   handler
     * @param what      Message的what值
     * @param count     字节数，换算成KB后存入arg1
     * @return          构建的Message
     */
    private static Message getMessage(Handler handler, int what, int count) {
        // obtainMessage ties the message to handler, so it can be sent with sendToTarget(); count
        // is stored in KB, so 2048 bytes becomes arg1 2.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = count / 1024;
        return msg;
    }
    public static void pause(String url, String path){
        // The id is recomputed from the URL and path rather than stored, so they must match the
        // pair given when the download was started.
        int downid = FileDownloadUtils.generateId(url, path, false);
        FileDownloader.getImpl().pause(downid);
    }
}
