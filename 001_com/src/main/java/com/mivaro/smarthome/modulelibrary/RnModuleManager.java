/*
 * Launches the React Native screens through ARouter by route path, copying the fields of a
 * ParamsModel into the launch extras under the string keys declared here. A caller fills a
 * ParamsModel and then calls one of the two goto methods. The receiving activities must read their
 * extras with these same key constants, so changing a key's value breaks the handoff even though
 * everything still compiles. No state is kept between calls.
 */
package com.mivaro.smarthome.modulelibrary;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * RN模块管理类
 *
 */
public class RnModuleManager
{
    // ReactNativeActivity的路由URL
    private static final String ReactNativeActivity = "/reactnativelibrary/activity/ReactNativeActivity";

    /**
     * Route for the lighter screen, which receives only the entry path and the device info string.
     */
    private static final String VirtualActivityUrl = "/reactnativelibrary/activity/VirtualActivity";

    public static final String RN_REQCONFIG = "rn_reqconfig";

    // 远程文件路径
    public static final String RN_REMOTE_FILE_PATH = "rn_remote_file_path";

    // 版本号
    public static final String RN_VERSION_NUM = "rn_version_num";

    // 设备品类
    public static final String RN_MOUDLE_ID = "rn_moudle_id";

    /**
     * Carries ParamsModel.categoryId, while RN_MOUDLE_ID carries deviceCategory, so the two
     * category keys hold different fields.
     */
    public static final String RN_CATEGORY_ID = "rn_category_id";

    // 设备描述
    public static final String RN_MODEL_DESC = "rn_model_desc";

    // 设备mac
    public static final String RN_MAC_ID = "rn_mac_id";

    // 设备id
    public static final String RN_DEVICE_ID = "rn_device_id";

    // 设备类型
    public static final String RN_MODEL_TYPE = "rn_model_type";

    // 设备信息json串
    public static final String RN_MESSAGE_FLAG = "rn_device_info";

    // 家庭id
    public static final String RN_FAMILY_ID = "rn_family_id";

    // title
    public static final String RN_TITLE = "rn_title";

    public static final String RN_TITLE_SHOW = "showTitleBar";

    public static final String RN_TITLE_RIGHT_SHOW = "titleBarShowRight";

    public static final String RN_TITLE_BG_COLOR = "titleBackgroundColor";

    public static final String RN_TITLE_TEXT_COLOR = "titleTextColor";

    // 业务入口js文件路径
    public static final String RN_PATH = "path";

    // 通讯协议
    public static final String MUTEX_PATH = "mutex_path";

    // 逻辑层
    public static final String SCRIPT_PATH = "script_path";

    // 多元板类型
    public static final String PANEL_TYPE = "panel_type";

    // 是否为RN主页面
    public static final String IS_MAIN_PAGE = "is_main_page";

    /**
     * Sends thirteen string extras, one int extra (panelType) and one boolean extra (isMainRnPage)
     * in a single Postcard chain, then navigates.
     */
    public static void gotoReactNativeActivity(Context context, ParamsModel paramsModel)
    {
        // The path field goes out under RN_REMOTE_FILE_PATH here but under RN_PATH in
        // gotoVirtualActivity, and nickname goes out as RN_TITLE. paramsModel must be non-null,
        // because the first field read would throw a NullPointerException.
        ARouter.getInstance().build(ReactNativeActivity).withString(RN_REMOTE_FILE_PATH, paramsModel.path).withString(RN_MESSAGE_FLAG, paramsModel.msg)
                .withString(RN_TITLE, paramsModel.nickname).withString(RN_MOUDLE_ID, paramsModel.deviceCategory)
                .withString(RN_CATEGORY_ID, paramsModel.categoryId).withString(RN_MODEL_DESC, paramsModel.modelDesc).withString(RN_MAC_ID, paramsModel.deviceMac)
                .withString(RN_DEVICE_ID, paramsModel.deviceId).withString(RN_MODEL_TYPE, paramsModel.modelType).withString(RN_FAMILY_ID, paramsModel.familyId)
                .withString(RN_VERSION_NUM, paramsModel.mVersionNum).withString(MUTEX_PATH, paramsModel.pathMutex).withString(SCRIPT_PATH, paramsModel.pathScript)
                .withInt(PANEL_TYPE, paramsModel.panelType).withBoolean(IS_MAIN_PAGE, paramsModel.isMainRnPage).navigation();
    }

    /**
     * Sends only path, under RN_PATH, and msg, under RN_MESSAGE_FLAG. Every other ParamsModel
     * field is ignored on this route.
     */
    public static void gotoVirtualActivity(Context ctx, ParamsModel paramsModel)
    {
        ARouter.getInstance().build(VirtualActivityUrl).withString(RN_PATH, paramsModel.path)
                .withString(RN_MESSAGE_FLAG, paramsModel.msg).navigation();
    }

    /**
     * Mutable holder. Each string defaults to "", so any field left unset is sent as an empty
     * string rather than null. panelType defaults to 0 and isMainRnPage to false.
     */
    public static class ParamsModel
    {
        // 远端业务入口js文件路径
        public String path = "";

        // 设备id
        public String deviceId = "";

        // 设备mac
        public String deviceMac = "";

        // 品类id
        public String deviceCategory = "";

        /**
         * Sent under RN_CATEGORY_ID. It is separate from deviceCategory, which is sent under
         * RN_MOUDLE_ID.
         */
        public String categoryId = "";

        // 设备描述
        public String modelDesc = "";

        // 设备昵称
        public String nickname = "";

        // 设备信息json串
        public String msg = "";

        // 设备类型
        public String modelType = "";

        // 家庭id
        public String familyId = "";

        // 版本号
        public String mVersionNum = "";

        // 通讯协议
        public String pathMutex = "";

        // 逻辑层
        public String pathScript = "";

        // 多元板类型
        public int panelType = 0;

        // 是否为RN主页面
        public boolean isMainRnPage = false;

    }
}
