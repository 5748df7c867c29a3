/*
 * Sends JSON or form requests through HttpUtil, with headers signed by RequestHeadUtils using the
 * key held by SnSdkManager. postData encrypts the JSON with that key and signs the encrypted text.
 * The two postDataNoEncrypt variants send the body as it is and sign either the JSON or a
 * caller-given signSource. Each returns HttpUtil's result, which is false when offline and nothing
 * was sent.
 */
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

    public static boolean postData(final String json, final BaseJsonHttpResponseHandler responseHandler, String url) throws Exception {
        // If json is empty the body stays empty and the signature covers only the header values;
        // if the key is empty, signInfo is empty as well.
        String encryptedBody = "";
        String key = SnSdkManager.getInstance().getKey();
        if (!TextUtils.isEmpty(json)&&!TextUtils.isEmpty(key)) {
            // Lowercased before signing, so the signature is computed over exactly the bytes that
            // are sent.
            encryptedBody = EncryptAndSignUtils.getEncrypt(json, key).toLowerCase();
        }
        Header[] headers = RequestHeadUtils.getOthersHeader(encryptedBody, key);
        ByteArrayEntity entity = new ByteArrayEntity(encryptedBody.getBytes(ENCODE));
        entity.setContentType("application/json");
        // ByteArrayEntity is repeatable, so reading it for the log leaves the body intact for
        // sending.
        LogX.d("postData", "-----EntityUtils.toString(entity)=" + EntityUtils.toString(entity));
        return HttpUtil.post(url, headers, entity, responseHandler);
    }
    /** The JSON as it is (not encrypted), with the headers signed over it. */
    public static boolean postDataNoEncrypt(final String json, final BaseJsonHttpResponseHandler responseHandler, String url) throws Exception {
        String body = json == null ? "" : json;
        Header[] headers = RequestHeadUtils.getOthersHeader(body, SnSdkManager.getInstance().getKey());
        ByteArrayEntity entity = new ByteArrayEntity(body.getBytes(ENCODE));
        entity.setContentType("application/json");
        return HttpUtil.post(url, headers, entity, responseHandler);
    }

    /** Form parameters as they are, with the headers signed over signSource. */
    public static boolean postDataNoEncrypt(RequestParams params, String signSource, BaseJsonHttpResponseHandler responseHandler, String url) throws Exception {
        // The signature covers signSource and the header values only, never the form fields
        // themselves.
        Header[] headers = RequestHeadUtils.getOthersHeader(signSource, SnSdkManager.getInstance().getKey());
        return HttpUtil.post(url, headers, params, responseHandler);
    }
}
