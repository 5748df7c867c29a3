/*
 * Runs home-tab startup work: a background upload of stored error records plus a behavior report,
 * SDK setup that then applies privacy and agreement links from home config, and storage of a login
 * result callback. The single instance comes from the nested holder, and its only state is that
 * callback.
 */
package com.mivaro.smarthome.ui;

import android.content.Context;
import android.text.TextUtils;

import com.msc.opensdk.MSCInterface;
import com.mivaro.base.login.manage.Domain;
import com.mivaro.smarthome.bean.getconfig.HomeAdvData;
import com.mivaro.smarthome.http.behaviorreport.BehaviorReportUtil;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.http.behaviorreport.bean.ErrorBean;
import com.mivaro.smarthome.http.behaviorreport.dbreport.ErrorInfoDBManager;
import com.mivaro.smarthome.privacymodule.constant.PrivacyUrlType;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StateInfoUtil;
import com.mivaro.wjacamera.util.WjaSDKManager;

import java.util.List;

public class HomeTabLoginUtils {

    private static final String TAG = "HomeTabLoginUtils";

    private LoginAfter mLoginAfter;

    private HomeTabLoginUtils() {
    }

    public static HomeTabLoginUtils getInstance() {
        return InnerClass.singTon;
    }

    /**
     * Each call starts a new thread, so calls can overlap; the error upload finishes before
     * BehaviorReportUtil.countNum is set to 5 and the "1" report is sent.
     */
    public void doReport(final Context mContext) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doErrorReport(mContext);
                BehaviorReportUtil.countNum = 5;
                BehaviorReportUtil.behaviourReport("1", "", "");
            }
        }).start();
    }

    private void doErrorReport(Context context) {
        ErrorInfoDBManager errorInfoDBManager = new ErrorInfoDBManager(context);
        List<ErrorBean> list = null;
        // With no user id the query is skipped and list stays null, so nothing is sent; an empty
        // result returns the same way.
        if (!TextUtils.isEmpty(StateInfoUtil.getUserId())) {
            list = errorInfoDBManager.queryErrorInfos(StateInfoUtil.getUserId());
        }
        if (list == null || list.size() == 0) {
            return;
        }
        BehaviorReportUtil.devBindReportList(list);
    }

    public void setLoginAfter(LoginAfter loginAfter) {
        this.mLoginAfter = loginAfter;
    }

    public LoginAfter getLoginAfter() {
        return mLoginAfter;
    }

    public void initApp(HomeAdvData homeAdvData) {
        StaticUtils.initSN();
        RviewApplicationUtils.getInstance().init(ApplicationUtils.getInstance().getApplication());
        WjaSDKManager.getInstance().initSDKNewDomain(ApplicationUtils.getInstance().getApplication());
        // A nonzero return from initialize returns early, so the links below are not applied; a
        // thrown exception is only logged, and the links still are.
        try {
            int ret = MSCInterface.initialize(ApplicationUtils.getInstance().getApplication());
            if (ret != 0) {
                LogX.e("MSC_OPEN_SDK", "初始化失败!");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogX.e("MSC_OPEN_SDK", "初始化失败! e" + e.getMessage());
        }
        if (homeAdvData != null) {
            // Each line stores a config link in a static PrivacyUrlType field and passes that same
            // value to Domain; a null homeAdvData leaves both unchanged.
            Domain.setRegisterUserruleUrl(PrivacyUrlType.REGISTER_USERRULE_URL = homeAdvData.getLink_url_ur_sn());
            Domain.setRegisterYifubaoruleUrl(PrivacyUrlType.REGISTER_YIFUBAORULE_URL = homeAdvData.getLink_url_rp_pay());
            Domain.setRegisterEbuyPrivacyUrl(PrivacyUrlType.REGISTER_EBUY_PRIVACY_URL = homeAdvData.getLink_url_pp_sn());
            Domain.setRegisterPrivacyUrl(PrivacyUrlType.REGISTER_PRIVACY_URL = homeAdvData.getLink_url_pp_sh());
            Domain.setSuningPayPrivacyUrl(PrivacyUrlType.SUNING_PAY_PRIVACY_URL = homeAdvData.getLink_url_pp_pay());
        }

    }

    /**
     * Holder idiom: the instance is built when this class is first initialized, on the first
     * getInstance call, and class initialization runs only once.
     */
    public static class InnerClass {
        private static HomeTabLoginUtils singTon = new HomeTabLoginUtils();

        private InnerClass() {
        }
    }

    public interface LoginAfter {
        void success();

        void fail();
    }
}
