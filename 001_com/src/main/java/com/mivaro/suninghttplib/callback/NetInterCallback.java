package com.mivaro.suninghttplib.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Answer of a request, told on the main thread: the body of a successful response, the HTTP
 * code and message of an unsuccessful one, or that the network failed.
 */
public abstract class NetInterCallback<T> {
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> cookies = new ArrayList<>();

    public abstract void onSuccess(String result);

    public abstract void onFailure(int errorCode, String errorMsg);

    public abstract void onNetFailure();

    public void setMainHandler(Handler handler) {
        if (handler != null) {
            mainHandler = handler;
        }
    }

    /** The response's Set-Cookie values. */
    public void onCookie(ArrayList<String> setCookies) {
        cookies = setCookies;
    }

    public List<String> getCookies() {
        return cookies;
    }

    /** Reads the response on the calling (network) thread and tells the result on the main thread. */
    public void parseResponse(final Response response) {
        final int code = response.code();
        final String message = response.message();
        final boolean ok = response.isSuccessful();
        String text;
        try {
            text = response.body() != null ? response.body().string() : "";
        } catch (IOException e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onNetFailure();
                }
            });
            return;
        } finally {
            response.close();
        }
        final String body = text;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    onSuccess(body);
                } else {
                    onFailure(code, message);
                }
            }
        });
    }
}
