package com.mivaro.cloud.push.common.net;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;

/** The HTTP client of the push service's token and registration requests: one per request, closed after it. */
public class PushHttpClient {
    private static final int TIMEOUT_MS = 30 * 1000;
    private final CloseableHttpClient mClient;

    public PushHttpClient(Context context) {
        RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT_MS).setSocketTimeout(TIMEOUT_MS).build();
        mClient = HttpClients.custom().setDefaultRequestConfig(config).build();
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return mClient.execute(request);
    }

    public void close() {
        try {
            mClient.close();
        } catch (IOException e) {
            // nothing is left to release
        }
    }
}
