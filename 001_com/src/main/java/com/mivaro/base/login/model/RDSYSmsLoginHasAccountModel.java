/*
 * Completes SMS login for an existing account and posts to the RDSY login URL. It sends the phone
 * number RSA-encrypted with the getPhoneRsaForRDSYLogin key, plus the SMS code and ticket. Fixed
 * scene and step fields, device tokens and remember-me fields go with them. The no-account variant
 * posts to the same URL but sends an SMS token instead of phone and code.
 */
package com.mivaro.base.login.model;

import com.mivaro.base.login.httpwrapper.http.HttpHelper;
import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;
import com.mivaro.base.login.manage.LoginConfigManage;
import com.mivaro.base.login.utils.FpinterfaceUtils;
import com.mivaro.base.login.utils.LogX;
import com.mivaro.base.login.utils.MMDSUtils;
import com.mivaro.base.login.utils.SNEncryptionUtil;
import com.mivaro.mmds.Collector;

import java.util.HashMap;

/**
 * 短信登录
 */

public class RDSYSmsLoginHasAccountModel implements IRDSYSmsLoginHasAccountModel {
    @Override
    public void hasAccountRDSYSmsLogin(String phoneNum, String vc, String ticket, ICallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("loginChannel", LoginConfigManage.getInstance().getLoginChannel());
        params.put("dfpToken", FpinterfaceUtils.getInstance().getDfpToken());
        params.put("detect", MMDSUtils.getMMDS(Collector.SCENE.LOGIN));
        params.put("appCode", LoginConfigManage.getInstance().getAppCode());
        params.put("appVersion", LoginConfigManage.getInstance().getAppVersion());

        params.put("rememberMe", "true");
        params.put("rememberMeType", "app");
        params.put("terminal", "MOBILE");

        params.put("jsonViewType", "true");
        String rsaNum = "";
        try {
            // If encryption throws, the exception is only printed and phoneNumber is sent with its
            // empty starting value. The resulting value is also written to the error log.
            rsaNum = SNEncryptionUtil.encryptRSA(phoneNum, LoginConfigManage.getInstance().getPhoneRsaForRDSYLogin());

        } catch (Exception e) {
            e.printStackTrace();
        }
        LogX.e("===devlog===", "rsaNum=====" + rsaNum);
        params.put("phoneNumber", rsaNum);
        params.put("smsCode", vc);
        params.put("ticket", ticket);
        params.put("sceneId", "PASSPORT_XIAOBIU");
        params.put("stepFlag", "08DD83216388DA0A29B5B3CEE0CC0E6F");
        HttpHelper.obtain().post(LoginConfigManage.getInstance().getRDSYLoginUrl(), null, params, callBack);
    }
}
