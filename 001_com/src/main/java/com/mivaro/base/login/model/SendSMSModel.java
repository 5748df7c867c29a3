/*
 * Requests an SMS verification code for a phone number. It nests the number and device fields in a
 * data map, then wraps that map with scene, step, app code and the caller's ticket, riskType and
 * code. The number, RSA-encrypted with the getPhoneRsaForRDSY key, is added at the top level as
 * phoneNum, while the plain number stays inside data. The result is serialized to JSON and
 * AES-encrypted into URL-safe Base64. It is then posted as the only field, _x_rdsy_block_, to the
 * send-SMS URL.
 */
package com.mivaro.base.login.model;

import com.mivaro.base.login.httpwrapper.http.HttpHelper;
import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;
import com.mivaro.base.login.manage.LoginConfigManage;
import com.mivaro.base.login.utils.AESUtils;
import com.mivaro.base.login.utils.FpinterfaceUtils;
import com.mivaro.base.login.utils.GsonUtils;
import com.mivaro.base.login.utils.LogX;
import com.mivaro.base.login.utils.MMDSUtils;
import com.mivaro.base.login.utils.SNEncryptionUtil;
import com.mivaro.mmds.Collector;

import java.util.HashMap;

/**
 * 获取短信
 */

public class SendSMSModel implements ISendSMSModel {
    @Override
    public void sendSMS(String phoneNum, String ticket, String riskType, String vc, ICallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();

        HashMap<String, Object> blockValue = new HashMap<>();
        HashMap<String, Object> data = new HashMap<>();

        data.put("channel", "MOBILE");
        data.put("userName", phoneNum);
        data.put("detect", MMDSUtils.getMMDS(Collector.SCENE.LOGIN));
        data.put("cntctMobileNum", phoneNum);
        data.put("dfpToken", FpinterfaceUtils.getInstance().getDfpToken());
        data.put("loginTheme", "zn");
        data.put("ways", "duanxindl");
        data.put("orderChannel", LoginConfigManage.getInstance().getLoginChannel());
        data.put("mode", 1);
        data.put("subMode", 11);
        data.put("custType", "0");
        blockValue.put("data", data);
        blockValue.put("sceneId", "PASSPORT_XIAOBIU");
        // appVersion is added after data was already put into blockValue. It still reaches the
        // JSON because blockValue holds the same map and serialization happens later.
        data.put("appVersion", LoginConfigManage.getInstance().getAppVersion());
        blockValue.put("stepFlag", "3D58885D2B0CB135703770C03852E8CB");
        blockValue.put("appCode", LoginConfigManage.getInstance().getAppCodeRDSY());
        blockValue.put("ticket", ticket);
        blockValue.put("riskType", riskType);
        blockValue.put("code", vc);
        String rsaNum = "";
        try {

            // This uses getPhoneRsaForRDSY, not the getPhoneRsaForRDSYLogin key used by the login
            // request. If encryption throws, phoneNum keeps its empty starting value and the
            // request is still sent.
            rsaNum = SNEncryptionUtil.encryptRSA(phoneNum, LoginConfigManage.getInstance().getPhoneRsaForRDSY());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogX.e("===devlog===", "rsaNum=====" + rsaNum);

        blockValue.put("phoneNum", rsaNum);

        // Every put into blockValue or data must happen before this call. Later changes are not
        // sent.
        String blockJson = GsonUtils.toJson(blockValue);
        LogX.e("===devlog===", " SendSMS ==block=====");
        String encParam = AESUtils.encodeAESBase64UrlSafe(blockJson);
        params.put("_x_rdsy_block_", encParam);
        // No headers are passed here, unlike the pre-check request, which carries
        // X-Requested-With.
        HttpHelper.obtain().post(LoginConfigManage.getInstance().sendSmsRDSYUrl(), null, params, callBack);
    }
}
