/*
 * Downloads a URL over HTTP into a given file on a worker thread and reports the result to a
 * Handler. initParams must run first: it builds the Message with the caller's control code as
 * what, and stores the converted URL and the target file. run then recreates the file and streams
 * the body into it through downloadZipFile. On success it sends the message with arg1 10081 and
 * the file in its data; on failure it sends arg1 10082 with no data.
 */
package com.mivaro.smarthome.manager.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mivaro.smarthome.exception.DownException;
import com.mivaro.smarthome.manager.update.UpdateManager;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class DownloadZipTask implements Runnable {

    private static final String LOG_TAG = DownloadZipTask.class.getSimpleName();

    private Handler mHandler;
    private String downloadUrl;
    private File file;
    /**
     * Built once in initParams and sent once at the end of run, so an instance handles a single
     * download.
     */
    private Message msg;

    /**
     * Both values are in milliseconds: 30 s to wait for data while reading, and 30 s to connect.
     */
    private static final int SO_TIMEOUT = 30 * 1000;
    private static final int REQUEST_TIMEOUT = 30 * 1000;


    /**
     * Uses the HttpClient from UpdateManager and sets the connect and read timeouts on that
     * client's own params. Writes the response body to ifile in 1024-byte chunks and returns
     * ifile. Throws DownException for a non-2xx status or a null body stream, and IOException for
     * network or file errors.
     */
    public File downloadZipFile(String urlPath, File ifile)
            throws IOException, DownException {

        HttpClient httpClient = UpdateManager.getInstance().getHttpClient();
        HttpParams httpParams = httpClient.getParams();
        httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, REQUEST_TIMEOUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);
        HttpGet postMethod = new HttpGet(urlPath);
        HttpResponse response = httpClient.execute(postMethod);
        int statusCode = response.getStatusLine().getStatusCode();
        // Example: a 404 aborts the request and throws DownException("http status 404"). Any
        // status from 200 to 299 continues.
        if (statusCode < 200 || statusCode >= 300) {
            postMethod.abort();
            throw new DownException("http status " + statusCode);
        }
        HttpEntity entity = response.getEntity();

        entity.getContentLength();

        InputStream is = entity.getContent();
        if (is == null) {
            throw new DownException("stream is null");
        }
        // The nested finally blocks close the output file first and then the input stream, even
        // when a read or write throws.
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(ifile);
            try {
                byte[] buf = new byte[1024];
                int ch = -1;
                while ((ch = is.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, ch);
                }
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } finally {
            is.close();
        }
        return ifile;
    }

    public void initParams(String downloadUrl, Handler handler, File file,int message_control) {
        mHandler = handler;
        msg = new Message();
        msg.what = message_control;
        this.downloadUrl = downloadUrl;
        this.downloadUrl = HttpUtil.convertHttp(downloadUrl);
        this.file = file;
    }

    @Override
    public void run() {
        // 10082: download failed, 10081: download succeeded
        msg.arg1 = 10082;
        try {
            // Deleting and then recreating leaves an empty file for the download. createNewFile
            // throws IOException if the parent directory is missing, which leads to the failure
            // path.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            downloadZipFile(downloadUrl, file);
            Bundle bundle = new Bundle();
            bundle.putSerializable("zip", file);
            msg.setData(bundle);
            // arg1 changes to success only after the download returns normally, so any caught
            // exception leaves 10082 and a message with no data bundle.
            msg.arg1 = 10081;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DownException e) {
            e.printStackTrace();
        }
        // Sending sits in its own try block so the message goes out on both outcomes. An exception
        // while sending is only logged.
        try {
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            LogX.e(LOG_TAG, "run :" + e.toString());
        }

    }
}
