/*
 * Builds the form for a username-and-password login and posts it to the login URL from
 * LoginConfigManage, handing the server reply to the caller's ICallBack. The isRemember flag picks
 * one of two field sets. The true branch carries the username, the RSA-encrypted password, and
 * either a single iar code or the image and slide verification fields. The false branch sends only
 * the shared remember-me, channel, theme, terminal and version fields.
 */
package com.mivaro.base.login.model;

import android.text.TextUtils;

import com.mivaro.base.login.httpwrapper.http.HttpHelper;
import com.mivaro.base.login.httpwrapper.httpinterface.ICallBack;
import com.mivaro.base.login.manage.LoginConfigManage;
import com.mivaro.base.login.utils.FpinterfaceUtils;
import com.mivaro.base.login.utils.MMDSUtils;
import com.mivaro.base.login.utils.SNEncryptionUtil;
import com.mivaro.mmds.Collector;

import java.util.HashMap;

/**
 * 用户名密码登录请求
 */

public class AccountPasswordModel implements IAccountPasswordModel {
    @Override
    public void accountPasswordLogin(boolean isRemember, String username, String psw, String vc, String slideVc, String service, String uuid, String iarVc, ICallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        if (isRemember) {
            params.put("jsonViewType", "true");
            params.put("rememberMe", "true");
            params.put("rememberMeType", "app");
            params.put("username", username);
            params.put("dfpToken", FpinterfaceUtils.getInstance().getDfpToken());
            String rsaPsw = "";
            try {
                // If encryption throws, the exception is only printed and password2 is still put,
                // holding the empty starting value.
                rsaPsw = SNEncryptionUtil.encryptRSA(psw, LoginConfigManage.getInstance().encryptPwdPubKey);

            } catch (Exception e) {
                e.printStackTrace();
            }

            params.put("password2", rsaPsw);

            // A non-empty iarVc takes precedence and suppresses slideVerifyCode, verifyCode,
            // sceneId and uuid. When iarVc is null or empty, those four are sent even if they are
            // null themselves.
            if (!TextUtils.isEmpty(iarVc)) {
                params.put("iarVerifyCode", iarVc);
            } else {
                params.put("slideVerifyCode", slideVc);
                params.put("verifyCode", vc);
                params.put("sceneId", "logonImg");
                params.put("uuid", uuid);
            }
            params.put("service", service);
            params.put("loginChannel", LoginConfigManage.getInstance().getLoginChannel());
            params.put("loginTheme", LoginConfigManage.getInstance().getLoginTheme());
            params.put("terminal", "MOBILE");
            params.put("detect", MMDSUtils.getMMDS(Collector.SCENE.LOGIN));
            params.put("appVersion", LoginConfigManage.getInstance().getAppVersion());
        } else {

            // This branch sends no username, password or verification code. Its dfpToken is read
            // from a LoginConfigManage field rather than from FpinterfaceUtils.
            params.put("rememberMe", true);
            params.put("rememberMeType", "app");
            params.put("service", service);
            params.put("dfpToken", LoginConfigManage.getInstance().dfpToken);
            params.put("loginTheme", LoginConfigManage.getInstance().getLoginTheme());
            params.put("loginChannel", LoginConfigManage.getInstance().getLoginChannel());
            params.put("terminal", "MOBILE");
            params.put("appVersion", LoginConfigManage.getInstance().getAppVersion());
        }
        HttpHelper.obtain().post(LoginConfigManage.getInstance().getLoginUrl(), null, params, callBack);
    }
}
