/*
 * Each executeDownload call starts its own thread, streams the HTTP body into the target file and
 * posts the results to the handler, whose looper decides where they are handled. With a null
 * handler the download still runs but reports nothing.
 */
package com.mivaro.smarthome.manager.update;

import android.os.Handler;
import android.os.Message;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (an apk patch, a Lua script, a resource package) off the main thread and tells
 * the caller's handler: 912 progress (arg1 bytes so far, arg2 total), 913 done, 914 failed.
 */
public class UpdateManager {

    public static final int MSG_PROGRESS = 912;
    public static final int MSG_DONE = 913;
    public static final int MSG_FAILED = 914;

    private static final UpdateManager INSTANCE = new UpdateManager();

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public HttpClient getHttpClient() {
        return new DefaultHttpClient();
    }

    public void executeDownload(final String url, final File file, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Waits at most 15 s to connect and 30 s between reads; a timeout throws and
                    // lands in the failure branch.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    // Any status other than 200 is turned into an exception, so the same failure
                    // path deletes the file and reports 914.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("HTTP " + conn.getResponseCode());
                    }
                    // getContentLength is -1 when the server sends no length, so arg2 of each
                    // progress message can be -1 and the caller must not divide by it.
                    int total = conn.getContentLength();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n, done = 0;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            // One progress message is sent per chunk of up to 8192 bytes. A
                            // 20000-byte body gives three messages, with arg1 set to 8192, 16384
                            // and 20000.
                            if (handler != null) handler.sendMessage(Message.obtain(handler, MSG_PROGRESS, done, total));
                        }
                    }
                    if (handler != null) handler.sendEmptyMessage(MSG_DONE);
                } catch (Exception e) {
                    // Removes the partial file so that a failed download does not leave a
                    // truncated file at that path.
                    file.delete();
                    if (handler != null) handler.sendEmptyMessage(MSG_FAILED);
                }
            }
        }).start();
    }
}
