package com.mivaro.behaviorutil.httplib;

import android.os.Handler;
import android.os.Looper;

import com.mivaro.behaviorutil.httplib.callback.NetInterCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Posts JSON with OkHttp, to the app's server when one is set (SuningCaller.route); the callback runs on the main thread. */
public class SuningHttpUtil {
    private static final SuningHttpUtil INSTANCE = new SuningHttpUtil();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static SuningHttpUtil getInstance() {
        return INSTANCE;
    }

    /** Builds the client; retry says whether a failed connection is retried. */
    public void init(boolean retry) {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(retry)
                .build();
    }

    public void onPostJson(String url, String json, final NetInterCallback<String> callback) {
        if (client == null) {
            init(false);
        }
        Request request;
        try {
            request = new Request.Builder().url(com.mivaro.mobile.ebuy.snsdk.net.SuningCaller.getInstance().route(url)).post(RequestBody.create(JSON, json)).build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(-1, e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(-1, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    response.close();
                    onFailure(call, e);
                    return;
                }
                final boolean ok = response.isSuccessful();
                response.close();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(body);
                        } else {
                            callback.onFailure(code, body);
                        }
                    }
                });
            }
        });
    }
}
