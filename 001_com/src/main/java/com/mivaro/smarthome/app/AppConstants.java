/*
 * Collects the app-wide constants: broadcast action strings, stored-data and Intent extra keys,
 * file names, external-storage paths, and integer result codes that callers compare against. Every
 * field except LOACTION_INFO is final, so values are fixed at class load. The storage paths are
 * computed once from Environment when the class is first touched, and they do not follow later
 * changes to the storage root. Nested interfaces group related keys; their fields are implicitly
 * public static final and are read as AppConstants.NotifyName.PUSH_CHANNEL_ID and the like.
 */
package com.mivaro.smarthome.app;

import android.os.Environment;

import java.io.File;

public class AppConstants {
    /**
     * 判断是否连接WIFI的广播常量
     */
    public static final String BROADCAST_IS_CONNECTED = "com.mivaro.smarthome.isconnected";
    /**
     * 定时的广播
     */
    public static final String BROADCAST_TIMING = "com.mivaro.smarthome.timing";
    /**
     * 切换家庭
     */
    public static final String ACTION_SWITCH_FAMILY = "com.mivaro.smarthome.switchfamily";
    /**
     * 普通设备登出的广播
     */
    public static final String ACTION_LOGOUT = "com.mivaro.Logout";
    /**
     * 个推的广播
     */
    public static final String BROADCAST_USERINFO = "com.mivaro.smarthome.userinfo";
    /**
     * 登录智能板块后的广播
     */
    public static final String LOGIN_SUCCESS_ACTION = "com.mivaro.smarthome.login.success";
    /**
     * 刷新
     */
    public static final String BROADCAST_COMMON_REFRESH = "com.mivaro.smarthome.common.refresh";
    /**
     * 检测APP更新版本flag
     */
    public static final String APP_UPDATE_REMIND_FLAG = "smarthome.app.update.remind";
    /**
     * 向设备定时发送Top及父Activity的广播action
     */
    public static final String BROADCAST_WATCH_HOME = "com.mivaro.smarthome.watchhome";
    /**
     * 默认的用户ID，平台连接未登录，使用的userkey
     */
    public static final String DEFAULT_USER_ID = "-1";
    public static final String KEY_BIOMETRIC_SWITCH_ENABLE = "key_biometric_switch_enable";
    /**
     * Built once at class load: String.valueOf turns the storage root File into its path and a
     * separator is appended, so names can be concatenated directly; with a root of /sdcard this
     * yields "/sdcard/".
     */
    public static final String PATH = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator;
    /**
     * Nests under PATH and keeps a trailing separator, so with that root it is
     * "/sdcard/SmartHome/patch/", and the two file paths below sit directly inside it.
     */
    public static final String PATCH_DIR = PATH + "SmartHome" + File.separator + "patch" + File.separator;
    public static final String NEW_APK_PATH = PATCH_DIR + "smartOldtoNew.apk";
    /**
     * The file name here is the same string as PATCH_NAME, so PATCH_DIR + PATCH_NAME equals
     * PATCH_PATH; change both together.
     */
    public static final String PATCH_PATH = PATCH_DIR + "smarthome.patch";
    /**
     * 1006 and 1007 sit just after APP_UPDATE_VERSION_FLAG (1005) and near RTYPE_DEVICE_CONTROL
     * (1002) and RTYPE_CFILE_VERSION (1003), so check this 1000 range before adding new codes in
     * it.
     */
    public static final int HTTP_SUCCESS = 1006;
    public static final int HTTP_FAILED = 1007;
    //更新失败
    public static final int UPDATE_FAILED = 1008;
    /**
     * Each remote step has a base code, and its outcomes append one digit: 1008 becomes 10081 for
     * success and 10082 for failure, and 1009 becomes 10091 and 10092.
     */
    public static final int REMOTE_DOWNLOAD_ZIP = 1008;
    public static final int REMOTE_UNZIP = 1009;
    public static final int REMOTE_DOWNLOAD_ZIP_SUCCESS = 10081;
    public static final int REMOTE_DOWNLOAD_ZIP_FAILED = 10082;
    public static final int REMOTE_UNZIP_SUCCESS = 10091;
    public static final int REMOTE_UNZIP_FAILED = 10092;
    /**
     * The HTTP outcomes run consecutively from 10030 to 10034: the four failure variants take
     * final digits 0 to 3, and success takes 4.
     */
    public static final int REMOTE_HTTP_FAILED0 = 10030;
    public static final int REMOTE_HTTP_FAILED1 = 10031;
    public static final int REMOTE_HTTP_FAILED2 = 10032;
    public static final int REMOTE_HTTP_FAILED3 = 10033;
    public static final int REMOTE_HTTP_SUCCESS = 10034;
    public static final String BROADCAST_OTA_UPDATE_RESULT = "com.mivaro.smarthome.ota.update.result";
    /**
     * 更新提示版本号
     */
    public static final int APP_UPDATE_VERSION_FLAG = 1005;
    public static final float NUMBER_ONE_ZERO = 1.0f;
    public static final float NUMBER_ZERO_EIGHT = 0.8f;
    public static final String FROM_NOTICE = "notice";
    public static final String KEY_GESTURE_PWD_ERROR_COUNT = "key_gesture_pwd_error_count";
    /**
     * Built from getPath() with a literal "/" and a lowercase folder name, unlike PATCH_DIR, which
     * uses File.separator and "SmartHome"; on a case-sensitive file system the two roots are
     * different directories.
     */
    public static final String CACHE_ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/smarthome/";
    /**
     * config.dat存储的key值
     */
    public static final String REMONTE_CONFIG_DAT_FILE_NAME = "config.dat";
    /**
     * A 16-character id in the same form as PANEL_STANDARD_PID and the ids in RemoteConstant and
     * PanelConstant; compare it as a string, because numeric parsing would drop the leading zeros.
     */
    public static final String WULIAN_NETWORK_MODELID = "0013000800010000";

    /**
     * 开启指纹
     */
    public static final String KEY_OPEN_FINGER_PRINTER = "key_open_finger_printer";
    public static String LOACTION_INFO = "location_info";

    /**
     * 推送版本号 车联网
     */
    public static final int RTYPE_CFILE_VERSION = 1003;
    /**
     * 插件化设备操作 车联网
     */
    public static final int RTYPE_DEVICE_CONTROL = 1002;
    /**
     * RN文件名
     */
    public static final String RN_FILE_NAME = "index.android64.bundle";

    /**
     * 启动页
     */
    public static final String WELCOME_IMG_URL = "welcomeImgUrl";
    public static final String HOME_HEAD_BG_URL = "homeHeadBgUrl";
    public static final String MY_HEAD_BG_URL = "myHeadBgUrl";

    /**
     * Used only as a namespace; these strings are the key names under which the link, version and
     * prompt flag are stored, not those values themselves.
     */
    public interface SuningAgreementInfo {
        //用户协议视频地址
        String AGREEMENT_INFO_LINK_URL = "agreementInfoLinkUrl";
        //用户协议版本号
        String AGREEMENT_INFO_AGREEMENT_VERSION = "agreementInfoAgreementVersion";
        //是否提示用户更新服务协议--1是提示,0不提示
        String AGREEMENT_INFO_IS_PROMPT = "agreementInfoIsPrompt";
    }

    /*通知栏名称**/
    public interface NotifyName{
        /**
         * Each display name pairs with an id; the names are user-visible Chinese text and the ids
         * are ASCII. If these ids back Android notification channels, keep them stable, because
         * the system keys a channel's user settings by id and a new id creates a separate channel.
         */
        String CHANNEL_ONE_NAME = "推送保护服务";
        String CHANNEL_ONE_ID = "MQTT_CHANNEL_ONE_ID";
        String SERVICE_NUM_ID = "SERVICE_NUM_ID";
        String SERVICE_NUM_NAME = "服务号通知";
        String PUSH_CHANNEL_NAME = "新消息通知";
        String PUSH_CHANNEL_ID = "PUSH_CHANNEL_ID";
        String PLAYER_CHANNEL_NAME = "音乐播放器服务";
        String PLAYER_CHANNEL_ID = "PLAYER_CHANNEL_ONE_ID";
    }

    public static final String KEY_TGC = "TGC";
    public static final String SUNING_KEY = "suning";
    public static final String PREFS_LOGON_REM_ME = "ids_r_me";

    /**
     * USER_GENDER, USER_HEIGHT and USER_WEIGHT here hold the same strings as the outer constants
     * of those names, but USER_BIRTHDAY here is "birthdate" while AppConstants.USER_BIRTHDAY is
     * "birthday", so the two sets are not interchangeable.
     */
    public interface  UserInfo{
        String USR_NAME = "usrName";
        String USR_PASSWORD = "usrPassword";
        String USR_ACCOUNT = "usrAccount";
        String USR_NICKNAME = "usrNickName";
        /**
         * The stored key is "usrId", so look data up by this value, not by the constant's name.
         */
        String USR_EBUYID = "usrId";
        String USER_LEVEL = "custLevelCN";
        String USER_CUSTNUM = "custNum";
        String USER_BIRTHDAY = "birthdate";
        String USER_GENDER = "gender";
        String USER_HEIGHT = "height";
        String USER_WEIGHT = "weight";

    }

    /**
     * Ends with an underscore so that a suffix can be appended to form one key per item; this
     * prefix plus "42" gives "KEY_HAS_NEWFAMILY_MESSAGE_42".
     */
    public static final String KEY_HAS_NEWFAMILY_MESSAGE = "KEY_HAS_NEWFAMILY_MESSAGE_";

    /**
     * 设备状态表
     */
    public static final String DEVICE_STATE_SET_OLD = "device_state_set_old";
    public static final String DEVICE_STATE_SET = "device_state_set";

    public static final String DEVICE_CMD_SET = "device_cmd_set";
    public static final String CMD_FAIL = "cmd_fail";

    public static final String PUSH_IS_PUSH = "PUSH_IS_PUSH";
    public static final String SMART_PACKAGENAME = "com.mivaro.smarthome";
    /**
     * Fully qualified class names kept as plain strings, so the compiler does not check them, and
     * moving or renaming those classes leaves these values stale. The PLUS value is the controller
     * name with ".plus" appended, which makes it a different string from
     * CONTROLLER_ACTIVITY_CLASS.
     */
    public static final String OPERATING_ACTIVITY_CLASS = "com.mivaro.smartclient.SimulationClient.OperateSettingActivity";
    public static final String CONTROLLER_ACTIVITY_CLASS = "com.mivaro.smartclient.SimulationClient.RemoteControllerActivity";
    public static final String CONTROLLER_ACTIVITY_CLASS_PLUS = "com.mivaro.smartclient.SimulationClient.RemoteControllerActivity.plus";
    /**
     * 是否连接
     */
    public static final String IS_CONNECTED = "isConnected";
    /**
     * 设备ID
     */
    public static final String APK_DEVICE_ID = "device_id";
    public static final String PUSH_CONTEXT = "pushContext";
    /**
     * 设备类型
     */
    public static final String APK_DEVICE_CATEGORY = "device_category";
    /**
     * Mac ID
     */
    public static final String APK_MAC_ID = "mac_id";
    /**
     * Not interchangeable with APK_MAC_ID: this value is "MAC_ID" and that one is "mac_id", and
     * string keys are case-sensitive.
     */
    public static final String MAC_ID = "MAC_ID";
    /**
     * 会员ID
     */
    public static final String APK_MEMBER_ID = "member_id";
    /**
     * 消息盒子,推送消息,点击进入APK的标志
     */
    public static final String APK_MESSAGE_FLAG = "msg";
    public static final String APK_VIBRATE_FLAG = "vibrate";
    public static final String APK_MC_NAME_FLAG = "mc_name";
    /**
     * 传递设备的参数
     */
    public static final String APK_PARCELABLE_TRANSFER = "op_transfer_parcelable";
    public static final String FAMILY_ID = "FamilyId";
    public static final String CONTENT = "content";
    /**
     * 群控广播
     */
    public static final String BROADCAST_ROUTER_DEVICE_STATE = "com.mivaro.smarthome.router.device.state";
    /**
     * Client and host actions differ only in their last segment, and the panel actions below
     * extend the client action with ".panel" and ".panel.rn". Intent filters match actions
     * exactly, so each one needs its own filter entry.
     */
    public static final String BROADCAST_CLIENT_TO_HOST = "com.mivaro.smarthome.client";
    public static final String BROADCAST_HOST_TO_CLIENT = "com.mivaro.smarthome.host";

    public static final String BROADCAST_CLIENT_TO_HOST_PANEL = "com.mivaro.smarthome.client.panel";
    public static final String BROADCAST_CLIENT_TO_HOST_PANEL_RN = "com.mivaro.smarthome.client.panel.rn";
    public static final String BROADCAST_TO_HOST_PANEL_RN_OPTIMIZATION = "com.mivaro.smarthome.rn.optimization";
    /**
     * 跳转APK时的category_id
     */
    public static final String CATEGORY_ID = "categoryId";
    public static final String H5_PATH = "h5.path";

    public static final String KEY_PURETOWN_LOCK_UNREAD_LOG_NUM = "key_puretown_lock_unread_log_num";

    public static final String HAS_FAMILY = "has_family";
    public static final String TEMPLATE_ID = "template_id";
    public static final String TEMPLATE = "template";
    public static final String SMART_DEVICE_ID = "smartDeviceId";
    public static final String SKUCODE_LIST = "skuCodeList";

    public static final String SCENE_OPER_ACTION = "com.mivaro.smarthome.scene.oper";
    /**
     * URL Type 用来区分config.dat文件的数据是终端控制面板还是场景,手机侧,H5中数据(0终端控制面板;1场景;2手机侧;3H5;4智能家居的推送消息(可能是APK可能是H5 有比价))
     */
    public static final String URL_TYPE = "url_type";

    /**
     * This is the string "1", while PANEL_TYPE_STANDARD below is the int 4, so each must be
     * compared with its own type.
     */
    public static final String PANEL_STYLE = "panel_style";
    public static final String PANEL_PASSPORT_FLAG = "1";

    public static final int PANEL_TYPE_STANDARD = 4;

    public static final String SCRIPT_JSON = "script.json";
    //用户设置参数
    public static final String USER_NICKNAME = "nickname";
    public static final String USER_GENDER = "gender";
    public static final String USER_BIRTHDAY = "birthday";
    public static final String USER_HEIGHT = "height";
    public static final String USER_WEIGHT = "weight";
    //默认面板的productId
    public static final String PANEL_STANDARD_PID = "0000000000000000";
    /**
     * 是否展示过场景的引导页
     */
    public static final String BIU_CARD_GUIDE = "biu_card_guide";

    public static final String KEY_AUTH_PWD = "key_auth_pwd";
    public static final String KEY_AUTH_ID = "authId";
    public static final String BIU_TV_MEMBER_FIRST_IN = "biu_tv_member_first_in";

    public static final String INDIVIDUALITY_SETTING_KEY = "individuality_push_setting";
    /**
     * 退出登录的个人推送设置
     **/
    public static final String INDIVIDUALITY_SETTING_KEY_LOGOUT = "individuality_push_setting_logout";
    public static final String MARKETING_DISPLAY_KEY = "marketing_display";
    public static final String MARKETING_SETTING_KEY = "marketing_setting";
    /**
     * 邀请注册渠道
     **/
    public static final String KEY_INVITATION_CHANNEL = "key_invitation_channel";
    /**
     * 邀请注册渠道--预约码标识
     **/
    public static final String KEY_INVITATION_FLAG = "key_invitation_flag";
    /**
     * 邀请注册渠道--运营商标识
     **/
    public static final String KEY_INVITATION_CODE = "key_invitation_code";
    /**美食天下**/
    public static final String MSCS_PREFIX = "https://i3.meishichina.com/";
    /**
     * A complete endpoint, unlike MSCS_PREFIX above, whose trailing slash lets relative paths be
     * appended.
     */
    public static final String MSCS_API_URL = "https://home.meishichina.com/apps/client/open_api.php";

    public static final String FLUTTER_GUIDE = "flutter_guide";

    /**
     * PLUGIN_APK_CONFIG below has the same value, "config.dat", as REMONTE_CONFIG_DAT_FILE_NAME.
     */
    public static final String PLUGIN_APK_NAME = "plugin.apk";//插件包
    public static final String PLUGIN_APK_NAME_JAR = "plugin.jar";
    public static final String PLUGIN_APK_CONFIG = "config.dat";
    /**
     * Download and install codes run consecutively from 911 to 914.
     */
    public static final int DOWNLOAD_TOTLE_TYPE = 911;
    public static final int DOWNLOADING_TYPE = 912;
    public static final int INSTALL_PATCH_TYPE = 913;
    public static final int DOWNLOAD_ERROR_TYPE = 914;
    /**
     * The merge result is split by sign: success is the positive 9997, and the two failure codes
     * are negative (-9999 and -9998).
     */
    public static final int MERGE_APK_SUCCESS = 9997;
    public static final int NO_APK_SOURCE = -9999;
    public static final int MERGE_APK_FAILED = -9998;
    public static final String PATCH_NAME = "smarthome.patch";
    public static final String CVP_PATH = "cvp_path_64";
    public static final String MUTEX_LUA = "mutex.lua";
}
