/*
 * Sends the final registration step: the mobile number, a fixed channel code and the password
 * encrypted with an RSA public key. Which of the two embedded keys is used depends on whether the
 * configured register prefix contains a fixed host substring. getPrefix returns that same prefix,
 * so changing the config changes both the target and the key together.
 */
package com.mivaro.smarthome.request.logon.register;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.request.IRequestAction;
import com.mivaro.smarthome.request.Request;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SNEncryptionUtil;

import org.apache.http.Header;

/**
 * 注册，设置密码
 */
public class RegisterSetPasswordRequest extends Request implements IRequestAction {
    /**
     * Public key for the test environment. It is used whenever the register prefix lacks the
     * production host substring.
     */
    private static String preKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSh6+KnrtF37KHrGbWnfr9qlOsdtxER3CezagsRHbdBD9CLo3aCbRQMjG9f11Dyp0USB7eX0tc/naBvX4qXuKjeu8oPwnqyARRmUkiBHLwCRolSYJgzmSM6wpvd5R95uA/SfPTQgWulHV6b0c5AAT6Ei8klHGtUHOXgXsnLihGWwIDAQAB";   //测试环境公钥
    /**
     * Public key for production. It is chosen only when the register prefix contains that
     * substring.
     */
    private static String prdKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDE2aunhLVwLp0rsXhRhpkoaKHIt2kaFoaiwVzn98BApxEs3wmyf9w1YrZBFlm9L4JNjzT+X1KFbAEbnHuqZArys06KedkwlhsdSXjFDJgSi7PyN/bmnbXptvL0BNJKatwGRo9I/hVAP42i/HdecWhrlUcmT/TJk2cznKXhoNq2WQIDAQAB";   //生产环境公钥
    private String mMobileNum;
    private String mPassword;

    public RegisterSetPasswordRequest(Context context) {
        super(context);
    }

    /**
     * Stores the password as given; it is encrypted only later, inside getPostParams.
     */
    public void setParams(String moblieNum,String password){
        mMobileNum=moblieNum;
        mPassword=password;
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public Header[] getRequestHeaders() {
        return null;
    }

    @Override
    public boolean isRequestBodyAllowed() {
        return true;
    }

    @Override
    public String getPrefix() {
        return SmartHomeConfig.getInstance().mRegisterUrlfix;
    }

    @Override
    public String getAction() {
        return "appbuy/register/doregister.do";
    }

    @Override
    public RequestParams getPostParams() {
        RequestParams rps = new RequestParams();
        rps.add("mobileNum",mMobileNum);//手机号
        // The channel code is a fixed literal sent with every registration.
        rps.add("accountCreatedChannel","208000202003");//渠道号
        try {
            // This checks the same mRegisterUrlfix that getPrefix returns, so the key always
            // matches the environment the request is sent to.
            if(SmartHomeConfig.getInstance().mRegisterUrlfix.contains("api.shop.example")){
                rps.add("password", SNEncryptionUtil.encryptRSA(mPassword,prdKey));
            }else {
                rps.add("password",SNEncryptionUtil.encryptRSA(mPassword,preKey));
            }
        }catch (Exception e){
            LogX.e(this,e.getMessage());
        }
        return rps;
    }
}
