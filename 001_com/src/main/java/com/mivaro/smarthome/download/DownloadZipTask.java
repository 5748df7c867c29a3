/*
 * Downloads one URL into a local file on a worker thread, then reports to a Handler with a
 * Message. initParams must be called before run, since run uses the handler, file and message it
 * sets. The message's what is the caller's value, and arg1 holds the success or failure code. On
 * success the data bundle carries the file.
 */
package com.mivaro.smarthome.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mivaro.smarthome.exception.DownException;
import com.mivaro.smarthome.manager.update.UpdateManager;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.tools.SNInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 描述：异步下载线程
 */
public class DownloadZipTask implements Runnable {
    private static final String LOG_TAG = DownloadZipTask.class.getSimpleName();
    private static final int REQUEST_TIMEOUT = 30 * 1000;
    private static final int SO_TIMEOUT = 30 * 1000;
    private Handler mHandler;
    /**
     * Built once per initParams, so each task instance sends its message a single time.
     */
    private Message msg;
    private File file;
    private String downloadUrl;

    public void initParams(String url, Handler mHandler, File file, int downloadFileMap) {
        this.mHandler = mHandler;
        msg = new Message();
        msg.what = downloadFileMap;
        downloadUrl = url;
        // The URL is passed through HttpUtil.convertHttp before use.
        downloadUrl = HttpUtil.convertHttp(downloadUrl);
        this.file = file;
    }

    @Override
    public void run() {
        // 下载失败
        msg.arg1 = 10082;
        // arg1 is set to the failure code first, so an IOException or DownException anywhere below
        // leaves it in place and still reaches the handler.
        try {
            // Any earlier file at this path is removed and an empty one created, so the download
            // never appends to old content.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            downloadZipFile(downloadUrl, file);

            // The file is attached only when the download completes. Failure messages carry no
            // data.
            Bundle bundle = new Bundle();
            bundle.putSerializable("zip", file);
            msg.setData(bundle);
            // 下载成功
            msg.arg1 = 10081;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DownException e) {
            e.printStackTrace();
        }
        // The message is sent whether the download succeeded or failed.
        try {
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            LogX.e(LOG_TAG, "run :" + e.toString());
        }
    }

    /**
     * 描述：下载文件
     *
     * @param downloadUrl
     * @param file
     */
    public File downloadZipFile(String downloadUrl, File file) throws IOException, DownException {
        // Both timeouts are 30000 ms. They are set on the shared HttpClient from UpdateManager, so
        // they also apply to its other users.
        HttpClient httpClient = UpdateManager.getInstance().getHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, REQUEST_TIMEOUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);
        HttpEntity httpEntity = SNInstrumentation.execute(httpClient, new HttpGet(downloadUrl)).getEntity();
        long entityLength = httpEntity.getContentLength();
        InputStream entityStream = httpEntity.getContent();
        FileOutputStream os = null;
        try {
            // A response without a known positive length is rejected. For example, a length of -1,
            // which HttpEntity reports when the size is unknown, throws DownException. The finally
            // block still closes the entity stream.
            if (entityLength <= 0) {
                throw new DownException("无法获知文件大小");
            }
            if (entityStream == null) {
                throw new DownException("stream is null");
            }
            os = new FileOutputStream(file);
            // Copies in 1024-byte chunks until read returns -1.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = entityStream.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
        } finally {
            // Nested finally closes the input stream even if closing the output stream throws.
            try {
                if (os != null) {
                    os.close();
                }
            } finally {
                if (entityStream != null) {
                    entityStream.close();
                }
            }
        }
        return file;
    }
}
