/*
 * Routes a click on a "My" tab menu item to a native screen or a web page, based on the item's
 * linkType and linkUrl. It is a process-wide singleton, and a Context must be set through
 * setContext before any navigation, because the launch paths check it and return early when it is
 * null. Native links are matched against a fixed list of full activity class names; a match opens
 * its screen, and anything else is opened by class name once a user is logged in. Web links must
 * be http or https and open in a common WebView route. Some clicks also record behaviour-report
 * element or page numbers.
 */
package com.mivaro.smarthome.mytabmodule.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.modulelibrary.service.IHomeModuleService;
import com.mivaro.smarthome.mytabmodule.bean.MyMenuInfoBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;

/**
 * 点击首页每个item, 去对应页面管理类
 */
public class MyItemClickManager {

    /**
     * linkUrl is compared with these full class names; unmatched names still reach gotoDefalut,
     * which launches them directly by class name.
     */
    private static final String M_LINKAGE_MANAGER_ACTIVITY_FLAG = "com.mivaro.smarthome.linkage.activity.LinkageManagerActivity"; //情景模式
    private static final String M_HOME_MANAGER_LIST_ACTIVITY_FLAG = "com.mivaro.smarthome.ui.homemaneger.HomeManagerListActivity"; //家人管理
    private static final String M_ROUTER_MANAGE_ACTIVITY_FLAG = "com.mivaro.smarthome.ui.routermanage.RouterManageActivity";//路由器管理
    private static final String M_DEVICE_MANAGE_ACTIVITY_FLAG = "com.mivaro.smarthome.ui.devicemanage.DeviceManageActivity";//设备管理
    private static final String M_ABOUT_ACTIVITY_FLAG = "com.mivaro.smarthome.ui.myTab.AboutActivity"; //关于
    private static final String M_WIDGET_MAIN_ACTIVITY_FLAG = "com.mivaro.widget.activity.WidgetMainActivity"; //小组件
    private static final String M_CONTACT_US_ACTIVITY_FLAG = "com.mivaro.smarthome.ui.myTab.ContactUsActivity"; //联系我们
    private static final String M_COMMUNICATEACTIVITY_ACTIVITY_FLAG = "com.mivaro.communicatemodule.activity.CommunicateActivity"; //虚拟社区
    private static final String M_VIRTUALEXPERIENCELISTACTIVITY_ACTIVITY_FLAG = "com.mivaro.base.hometabmodule.ui.VirtualExperienceListActivity"; //体验中心
    private static final String M_DEVICEINSTRUCTIONACTIVITY_ACTIVITY_FLAG = "com.mivaro.smarthome.ui.deviceinstr.DeviceInstructionActivity";//说明书

    /**
     * Used only as the log tag when toNativeView catches an exception; it is empty unless a caller
     * assigns it.
     */
    public String TAG = "";

    private MyItemClickManager() {
    }

    /**
     * The holder creates the single instance when the class is loaded, and every getInstance call
     * returns that same instance.
     */
    public static class InnerClass {
        public static MyItemClickManager mMyItemClickManager = new MyItemClickManager();

        private InnerClass() {
        }
    }

    public static MyItemClickManager getInstance() {
        return InnerClass.mMyItemClickManager;
    }

    public Context mContext;

    private Context getActivity() {
        return mContext;
    }


    /**
     * Returns this so calls can be chained, as in getInstance().setContext(ctx).onItemClick(bean,
     * pos); the context stays held until it is replaced.
     */
    public MyItemClickManager setContext(Context mContext) {
        this.mContext = mContext;
        return this;
    }


    public void onItemClick(MyMenuInfoBean infoBean, int position) {
        if (infoBean == null) {
            return;
        }
        String menuName = infoBean.getMenuName();
        // The report numbers are set from the menu's display text before navigating, so renaming a
        // menu item stops these reports.
        if ("体验中心".equals(menuName)) {
            com.mivaro.smarthome.http.behaviorreport.StaticUtils.setElementNo("015001007");
        }
        if ("售后服务".equals(menuName)) {
            com.mivaro.smarthome.http.behaviorreport.StaticUtils.setElementNo("015001006");
            com.mivaro.smarthome.http.behaviorreport.StaticUtils.setPageNo("01503");
        }
        if ("常见问题".equals(menuName)) {
            com.mivaro.smarthome.http.behaviorreport.StaticUtils.setElementNo("015001009");
        }
        String linkType = infoBean.getLinkType();
        // "1" means a native screen and "2" a web page; any other value, including null, does
        // nothing.
        if ("1".equals(linkType)) {
            toNativeView(infoBean);
        } else if ("2".equals(linkType)) {
            toWebView(infoBean);
        }
    }


    /**
     * 去登录Activity
     */
    public void toLoginActivity() {
        if (getActivity() == null) {
            return;
        }
        ModuleManager.gotoLoginActivity(mContext);
    }


    /**
     * 功能模块, 跳转原生页面
     */
    public void toNativeView(MyMenuInfoBean menuBean) {
        if (getActivity() == null) {
            return;
        }
        if (menuBean == null) {
            return;
        }

        String linkUrl = menuBean.getLinkUrl();
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }
        //根据ResourceUrl 字段跳转原生页面
        try {
            int actionKey = -1;
            // Turns the class name into a small key for the dispatch below; linkUrl cannot be null
            // here because empty values returned earlier.
            switch (linkUrl) {
                case M_LINKAGE_MANAGER_ACTIVITY_FLAG: //情景模式
                    actionKey = 0;
                    break;
                case M_HOME_MANAGER_LIST_ACTIVITY_FLAG://家人管理
                    actionKey = 1;
                    break;
                case M_ROUTER_MANAGE_ACTIVITY_FLAG: //路由器管理
                    actionKey = 2;
                    break;
                case M_DEVICE_MANAGE_ACTIVITY_FLAG: //设备管理
                    actionKey = 3;
                    break;
                case M_ABOUT_ACTIVITY_FLAG: //关于
                    actionKey = 4;
                    break;
                case M_WIDGET_MAIN_ACTIVITY_FLAG: //Widget
                    actionKey = 5;
                    break;
                case M_CONTACT_US_ACTIVITY_FLAG: //联系我们
                    actionKey = 6;
                    break;
                default:
                    break;
            }

            switch (actionKey) {
                case 0:
                    gotoLinkageManager();
                    break;
                case 1:
                    // Home management needs a user, so without one the login screen opens instead.
                    if (ApplicationUtils.getInstance().getUserBean() == null) {
                        ModuleManager.gotoLoginActivity(mContext);
                    } else {
                        gotoHomeManager();
                    }
                    break;
                case 2:
                    gotoRouter(linkUrl);
                    break;
                case 3:
                    gotoDeviceManager(linkUrl);
                    break;
                case 4:
                    gotoAbout();
                    break;
                // Widget records an element number, then opens its screen as the default does.
                case 5:
                    gotoWidget();
                    break;
                case 6:
                    gotoContactUs();
                    break;
                default:
                    // For an unknown class name, e.g. the community or instruction activity, the
                    // screen opens only after the login check in gotoDefalut.
                    gotoDefalut(linkUrl);
                    break;
            }
            // The click is reported after the screen launch has been issued, and only when nothing
            // above threw, because an exception skips to the catch.
            clickEventUpload(linkUrl);
        } catch (Exception e) {
            LogX.e(TAG, String.valueOf(e));
        }
    }


    /**
     * 上传事件统计
     */
    private void clickEventUpload(String linkUrl) {
        // Only three class names produce a report; every other linkUrl falls through without one.
        switch (linkUrl) {
            case M_COMMUNICATEACTIVITY_ACTIVITY_FLAG:
                StaticUtils.click("000400010002", "", "");
                break;
            case M_HOME_MANAGER_LIST_ACTIVITY_FLAG:
                StaticUtils.click("000400010001", "", "");
                break;
            case M_DEVICEINSTRUCTIONACTIVITY_ACTIVITY_FLAG:
                StaticUtils.click("000400010003", "", "");
                break;
        }
    }

    /**
     * 去情景模式页面
     */
    private void gotoLinkageManager() {
        ModuleManager.gotoLinkageManagerActivity(getActivity());
    }

    /**
     * 去管理家庭页面
     */
    public void gotoHomeManager() {
        ((IHomeModuleService) ARouter.getInstance()
                .build("/hometabmodule/hometab/IHomeModuleService")
                .navigation())
                .gotoHomeManager();
    }

    /**
     * 去路由器管理页面
     */
    private void gotoRouter(String url) {
        Intent intent = new Intent();
        intent.setClassName(getActivity(), url);
        // NEW_TASK is needed because the held Context may not be an Activity, and starting an
        // activity from a non-Activity context requires it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 进入设备管理页面
     */
    private void gotoDeviceManager(String url) {
        Intent intent = new Intent();
        intent.setClassName(getActivity(), url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 进入关于页面
     */
    private void gotoAbout() {
        // Records the element number before opening the About route through ARouter, which does
        // not go through the held Context.
        com.mivaro.smarthome.http.behaviorreport.StaticUtils.setElementNo("015001012");
        ARouter.getInstance()
                .build("/app/mytabmodule/AboutActivity")
                .navigation();
    }

    /**
     * 进入联系我们页面
     */
    private void gotoContactUs() {
        ARouter.getInstance()
                .build("/app/mytabmodule/ContactUsActivity")
                .navigation();
    }

    /**
     * 默认跳转的activity
     *
     * @param url 目标activity的完整包名
     */
    private void gotoDefalut(String url) {
        //判断是否登录
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            // Without a logged-in user the login screen opens and the requested screen is not
            // launched.
            ModuleManager.gotoLoginActivity(mContext);
        } else {
            Intent intent = new Intent();
            intent.setClassName(getActivity(), url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 小组件点击埋点
     */
    private void gotoWidget() {
        // Reuses the default path, so the widget screen also requires a logged-in user.
        com.mivaro.smarthome.http.behaviorreport.StaticUtils.setElementNo("015001021");
        gotoDefalut(M_WIDGET_MAIN_ACTIVITY_FLAG);
    }

    /**
     * Central launch point for the Intent-based paths; it skips silently when the context or
     * intent is missing.
     */
    private void startActivity(Intent intent) {
        if (getActivity() == null) {
            return;
        }
        if (intent == null) {
            return;
        }
        getActivity().startActivity(intent);
    }

    /**
     * 功能模块, 跳H5页面
     */
    public void toWebView(MyMenuInfoBean menuInfoBean) {
        // The login check comes first: with no user and loginType "1", the login screen opens and
        // the page is not shown.
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            //当前为未登录状态
            if ("1".equals(menuInfoBean.getLoginType())) {
                //need to login
                toLoginActivity();
                return;
            }
        }

        if (getActivity() == null) {
            return;
        }
        if (menuInfoBean == null) {
            return;
        }
        String url = menuInfoBean.getLinkUrl();

        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean httpsUrl = URLUtil.isHttpsUrl(url);
        boolean httpUrl = URLUtil.isHttpUrl(url);
        // Only http and https URLs pass; anything else shows a toast and stops.
        if (!httpsUrl && !httpUrl) { //不通过！！！
            TipToast.tip("跳转的url地址不正确");
            return;
        }
        // The validated URL travels to the common WebView screen as the "url" string extra.
        ARouter.getInstance()
                .build("/ui/webview/WebViewCommonActivity")
                .withString("url", url)
                .navigation();
    }

}
