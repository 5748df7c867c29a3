package com.mivaro.snoldlibrary.bind;

import android.text.TextUtils;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.utils.EncryptAndSignUtils;
import com.mivaro.smarthome.utils.LogX;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

/**
 * 请求封装类
 */
public class RequestManager {

    public static final String ENCODE = "UTF-8";

    public static boolean postData(final String pJsonStr, final BaseJsonHttpResponseHandler pResponseHandler, String url) throws Exception {
        // If the JSON or the key is empty, the body stays "" and is sent as-is.
        String localEnctryptBody = "";
        String key = SnSdkManager.getInstance().getKey();
        if (!TextUtils.isEmpty(pJsonStr)&&!TextUtils.isEmpty(key)) {
            // The lowercased ciphertext is both signed in the headers and sent as the body, so the
            // encryption must happen before getOthersHeader.
            localEnctryptBody = EncryptAndSignUtils.getEncrypt(pJsonStr, key).toLowerCase();
        }
        Header[] localOthersHeader = RequestHeadUtils.getOthersHeader(localEnctryptBody, key);
        ByteArrayEntity localByteArrayEntity = new ByteArrayEntity(localEnctryptBody.getBytes(ENCODE));
        localByteArrayEntity.setContentType("application/json");
        // A ByteArrayEntity can be read more than once, so reading it for the log leaves the body
        // intact.
        LogX.d("postData", "-----EntityUtils.toString(entity)=" + EntityUtils.toString(localByteArrayEntity));
        return HttpUtil.post(url, localOthersHeader, localByteArrayEntity, pResponseHandler);
    }
    /** The JSON as it is (not encrypted), with the headers signed over it. */
    public static boolean postDataNoEncrypt(final String pJsonStr, final BaseJsonHttpResponseHandler pResponseHandler, String url) throws Exception {
        String body = pJsonStr == null ? "" : pJsonStr;
        Header[] localOthersHeader = RequestHeadUtils.getOthersHeader(body, SnSdkManager.getInstance().getKey());
        ByteArrayEntity localByteArrayEntity = new ByteArrayEntity(body.getBytes(ENCODE));
        localByteArrayEntity.setContentType("application/json");
        return HttpUtil.post(url, localOthersHeader, localByteArrayEntity, pResponseHandler);
    }

    /** Form parameters as they are, with the headers signed over signSource. */
    public static boolean postDataNoEncrypt(RequestParams params, String signSource, BaseJsonHttpResponseHandler pResponseHandler, String url) throws Exception {
        Header[] localOthersHeader = RequestHeadUtils.getOthersHeader(signSource, SnSdkManager.getInstance().getKey());
        return HttpUtil.post(url, localOthersHeader, params, pResponseHandler);
    }
}
