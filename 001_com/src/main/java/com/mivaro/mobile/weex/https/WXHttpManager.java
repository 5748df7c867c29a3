package com.mivaro.mobile.weex.https;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches Weex bundles off the main thread with a GET and tells each task's listener on the main thread:
 * onSuccess with the response for a 2xx answer, onError for any other status or a failed connection.
 */
public class WXHttpManager {
    private static final WXHttpManager INSTANCE = new WXHttpManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static WXHttpManager getInstance() {
        return INSTANCE;
    }

    public void sendRequest(final WXHttpTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(task.url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    WXHttpResponse response = new WXHttpResponse();
                    response.code = conn.getResponseCode();
                    ok = response.code / 100 == 2;
                    if (ok) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        try {
                            byte[] buf = new byte[4096];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                            }
                        } finally {
                            in.close();
                        }
                        response.data = out.toByteArray();
                    }
                    task.response = response;
                } catch (Exception e) {
                    ok = false;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final boolean success = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (task.requestListener == null) {
                            return;
                        }
                        if (success) {
                            task.requestListener.onSuccess(task);
                        } else {
                            task.requestListener.onError(task);
                        }
                    }
                });
            }
        });
    }
}
