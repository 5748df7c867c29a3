package fm.qingting.qtsdk.utils;

import android.text.TextUtils;

import fm.qingting.qtsdk.QTException;
import fm.qingting.qtsdk.QTSDK;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Stand-in for the QingTing FM SDK's request helper (vendor SDK): adds the app's client id to each
 * request, when one is set.
 */
public class RequestUtils {
    public static Request prepare(Request request) throws QTException {
        HttpUrl url = request.url();
        if (TextUtils.isEmpty(QTSDK.getClientId())) {
            return request;
        }
        return request.newBuilder().url(url.newBuilder().addQueryParameter("client_id", QTSDK.getClientId()).build()).build();
    }
}
