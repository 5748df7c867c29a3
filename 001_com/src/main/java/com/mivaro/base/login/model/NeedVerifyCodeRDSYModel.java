/*
 * Runs the SMS-login pre-check for a phone number. It nests the number, device tokens and fixed
 * mode fields in a data map, then wraps that map with scene, step and app-code fields. The whole
 * is serialized to JSON with Gson and AES-encrypted into a URL-safe Base64 string. That string is
 * the only form field, _x_rdsy_block_, posted with an X-Requested-With header to the pre-check
 * URL.
 */
package com.mivaro.base.login.model;

import com.mivaro.base.login.httpwrapper.http.HttpHelper;
import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;
import com.mivaro.base.login.manage.LoginConfigManage;
import com.mivaro.base.login.utils.AESUtils;
import com.mivaro.base.login.utils.FpinterfaceUtils;
import com.mivaro.base.login.utils.GsonUtils;
import com.mivaro.base.login.utils.MMDSUtils;
import com.mivaro.mmds.Collector;

import java.util.HashMap;

/**
 * 短信登录验证码预检请求
 */

public class NeedVerifyCodeRDSYModel implements INeedVerifyCodeRDSYModel {
    @Override
    public void getNeedVerifyCode(String phoneNum, ICallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();

        // blockValue is the outer JSON object and data becomes its nested "data" member. The phone
        // number appears twice in data, as userName and cntctMobileNum, and is not separately
        // encrypted here.
        HashMap<String, Object> blockValue = new HashMap<>();
        HashMap<String, Object> data = new HashMap<>();

        blockValue.put("sceneId", "PASSPORT_XIAOBIU");
        blockValue.put("stepFlag", "8763EC7BB5D7EEE18EDD1E4BD59A1679");
        blockValue.put("appCode", LoginConfigManage.getInstance().getAppCodeRDSY());
        data.put("result", "");
        data.put("channel", "MOBILE");
        data.put("userName", phoneNum);
        data.put("cntctMobileNum", phoneNum);
        data.put("detect", MMDSUtils.getMMDS(Collector.SCENE.LOGIN));
        // mode and subMode are Integers, so Gson writes them as JSON numbers while custType stays
        // a JSON string.
        data.put("mode", 1);
        data.put("subMode", 11);
        data.put("custType", "0");
        data.put("dfpToken", FpinterfaceUtils.getInstance().getDfpToken());
        data.put("orderChannel", LoginConfigManage.getInstance().getLoginChannel());
        data.put("ways", "duanxindl");
        data.put("appVersion", LoginConfigManage.getInstance().getAppVersion());
        data.put("loginTheme", "zn");
        blockValue.put("data", data);
        // The JSON is taken once, here, so any field added to data or blockValue afterwards is not
        // sent.
        String encParam = AESUtils.encodeAESBase64UrlSafe(GsonUtils.toJson(blockValue));
        params.put("_x_rdsy_block_", encParam);
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("X-Requested-With", "XMLHttpRequest");
        HttpHelper.obtain().post(LoginConfigManage.getInstance().getNeedVerifyCodeRDSYUrl(), headers, params, callBack);
    }
}
