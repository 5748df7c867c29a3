/*
 * Saves one personal attribute of the current user. The constructor takes a value and a type code,
 * and getPostBody maps the code to a single JSON key. It then adds the same encrypted user token
 * that DeletePersonInfoTask builds and serializes the map. Replies become a BasicNetResult holding
 * the raw JSON text, or an empty string when the reply object is null.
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
 * 个人信息保存
 *
 */
public class UpdatePersonInfoTask extends SmartHomeBaseJsonTask {
    private static final String TAG = "UpdatePersonInfoTask";
    /**
     * Type codes that getPostBody compares with equals, so they must match exactly. A blank type,
     * or one that matches none of these five, sends a body that holds only the token.
     */
    public static String UPDATE_TYPE_NICK = "1";
    public static String UPDATE_TYPE_GENDER = "2";
    public static String UPDATE_TYPE_BIRTHDATE = "3";
    public static String UPDATE_TYPE_HEIGHT = "4";
    public static String UPDATE_TYPE_WEIGHT = "5";
    private String value;
    /**
     * Chooses the one key the value is stored under, so each task updates a single attribute.
     */
    private String type;

    public UpdatePersonInfoTask(String value, String type) {
        this.value = value;
        this.type = type;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public String getPostBody() {
        Map<String, String> body = new HashMap<String, String>();
        if (!StringUtil.isBlank(type)) {
            if (UPDATE_TYPE_NICK.equals(type)) {
                body.put("nick", value);
            } else if (UPDATE_TYPE_GENDER.equals(type)) {
                body.put("gender", value);
            } else if (UPDATE_TYPE_BIRTHDATE.equals(type)) {
                // A midnight time is appended, so a value V is sent as "V 00:00:00"; a value that
                // already has a time part would end up with two.
                body.put("birthdate", value + " 00:00:00");
            } else if (UPDATE_TYPE_HEIGHT.equals(type)) {
                body.put("height", value);
            } else if (UPDATE_TYPE_WEIGHT.equals(type)) {
                body.put("weight", value);
            }
        }
        // Same derivation as in DeletePersonInfoTask, using its public key constant; a blank
        // result leaves the token out. HashMap gives no key order, so the order of keys in the
        // JSON is not fixed.
        String token = Hex.encodeHexString(XXTea.encrypt(StateInfoUtil.getUserId(), DeletePersonInfoTask.PERSONINFO_XXTEA_KEY));

        if (!StringUtil.isBlank(token)) {
            body.put("token", token);
        }
        String json = GsonUtils.toJson(body);
        LogX.d(TAG, "getPostBody():body=" + json);
        return json;
    }

    @Override
    public String getUrl() {
        String url = SmartHomeUrlsShCssWeb.memberSaveMemberBaseInfo;
        return url;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject object) {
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
