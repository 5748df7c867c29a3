/*
 * Sends a request to remove the current user's stored personal information. getPostBody derives an
 * identity token by XXTea-encrypting the user id with a shared key and hex-encoding the result,
 * then wraps the token in a JSON object. Replies map to a BasicNetResult: success with the raw
 * JSON text, or failure with no payload on a network error.
 */
package com.mivaro.smarthome.usermodule.task;

import org.apache.commons.codec.binary.Hex;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.StateInfoUtil;
import com.mivaro.smarthome.utils.XXTea;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人信息删除
 *
 */
public class DeletePersonInfoTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "DeletePersonInfoTask";
    /**
     * Public so that UpdatePersonInfoTask builds its token with the same key, which gives both
     * tasks the same token for the same user.
     */
    public static final String PERSONINFO_XXTEA_KEY = "YOUR_PERSONINFO_XXTEA_KEY";

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public String getPostBody() {
        // Hex.encodeHexString gives two lowercase hex characters per encrypted byte, so a 16-byte
        // cipher output becomes a 32-character token.
        String token = Hex.encodeHexString(
            XXTea.encrypt(StateInfoUtil.getUserId(), PERSONINFO_XXTEA_KEY));
        Map<String, String> body = new HashMap<String, String>();
        // If the token is blank, the body is serialized from a map with no entries.
        if (!StringUtil.isBlank(token)) {
            body.put("token", token);
        }
        String json = GsonUtils.toJson(body);
        LogX.d(TAG, "getPostBody():body=" + json);
        return json;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsShCssWeb.deleteMemberInfo;
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject object) {
        // A null reply still counts as success, with an empty string as its payload. Success only
        // means a reply arrived, so the caller has to read the server's own status from the JSON.
        if (object == null) {
            return new BasicNetResult(true, "");
        } else {
            String result = object.toString();
            return new BasicNetResult(true, result);
        }
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }
}
