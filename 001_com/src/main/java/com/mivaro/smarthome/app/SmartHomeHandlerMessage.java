/*
 * Holds int message codes laid out in hexadecimal blocks: 0x1xx for login and logout, 0x4xx for
 * device lists and door keys, 0x6xx for adding, deleting, renaming and binding devices, 0x7xx for
 * scenes and 0x8xx for recipes. Some groups derive their members from a base constant by adding 1,
 * 2 and so on. As Message.what values, codes only need to differ within one Handler, but keeping
 * the blocks apart lets one handler serve several groups.
 */
package com.mivaro.smarthome.app;

/**
 * Final, so it cannot be subclassed to add codes; new codes belong here directly.
 */
public final class SmartHomeHandlerMessage {
    //TODO:邦定界面、登录界面 START
    public static final int LOGON_MSG = 0x100;
    /**
     * Login outcomes follow LOGON_MSG (0x100) in sequence up to 0x103. The verify-code error jumps
     * to 0x111, which lies between the account errors (0x104 to 0x109) and the logout codes (0x116
     * to 0x119).
     */
    public static final int LOGON_SUCCESS = 0x101;
    public static final int LOGIN_USERNAME_ERROR = 0x102;
    public static final int LOGIN_PASSWORD_ERROR = 0x103;
    public static final int LOGIN_ERROR_VERIFYCODE = 0x111;
    /**
     * 智能云账号错误
     */
    public static final int MSG_LOGIN_ACCOUT_INVALID = 0x104;
    /**
     * 需要重新登录
     */
    public static final int MSG_LOGIN_AGAIN = 0x105;
    /**
     * 账号被他人使用
     */
    public static final int MSG_LOGIN_OTHERS_ACCOUNT = 0x106;
    /**
     * 账号过于活跃
     */
    public static final int MSG_LOGIN_WAIT_SECONDS = 0x107;
    /**
     * 高危用户,登录失败
     */
    public static final int MSG_LOGIN_HIGH_DANGEROUS_USER = 0x108;
    /**
     * 其他类型登录错误
     */
    public static final int MSG_LOGIN_ERROR_OTHERS = 0x109;
    /**
     * 退出登录成功
     */
    public static final int LOGON_OFF_PASSPORT_SUCCESS = 0x116;
    /**
     * 退出登录失败
     */
    public static final int LOGON_OFF_PASSPORT_FAIL = 0x117;
    /**
     * 退出智能云失败
     */
    public static final int LOGON_OFF_CLOUD_FAIL = 0x119;
    //TODO:邦定界面、登录界面 END

    //TODO:设备列表界面、设备、添加设备 START
    /**
     * 获取设备列表成功
     */
    public static final int GET_DEVICE_LIST_SUCCESS = 0x400;
    /**
     * 获取开门验证码重新调用获取验证码接口
     */
    public static final int REGET_OPEN_KEY = 0x407;
    /**
     * 获取key成功
     */
    public static final int GET_OPEN_KEY_SUCCESS = 0x408;
    /**
     * 获取key失败
     */
    public static final int GET_OPEN_KEY_FAIL = 0x409;
    /**
     * 跳到主页面
     */
    public static final int TO_MAIN_ACTIVITY = 0x40A;

    /**
     * 请求设备开锁密码失败,重新请求
     */
    public static final int RETRY_LOGIN = 0x412;
    /**
     * 添加设备成功
     */
    public static final int ADD_DEVICE_SUCCESS = 0X600;
    /**
     * 添加设备失败
     */
    public static final int ADD_DEVICE_FAIL = 0x601;
    /**
     * 未登录状态下添加设备失败
     */
    public static final int ADD_DEVICE_FAIL_NO_LOGON = 0X608;
    /**
     * 删除设备成功
     */
    public static final int DELETE_DEVICE_SUCCESS = 0x60B;
    /**
     * 删除设备失败
     */
    public static final int DELETE_DEVICE_FAIL = 0x60C;
    /**
     * 修改设备名称成功
     */
    public static final int MODIFY_DEVICE_NAME_SUCCESS = 0x604;
    /**
     * 设备版本更新消息,在device更新
     */
    public static final int DEVICE_UPDATE_WHAT = 0x40f;

    /**
     * 修改设备名称失败
     */
    public static final int MODIFY_DEVICE_NAME_FAIL = 0x605;
    /**
     * 获取帮助信息成功
     */
    public static final int GET_HELP_TIPS_SUCCESS = 0x606;
    /**
     * 获取帮助信息失败
     */
    public static final int GET_HELP_TIPS_FAIL = 0x607;
    /**
     * 场景列表
     */
    public static final int GET_SCENE_LIST_SUCCESS = 0x700;
    /**
     * The background-list result 0x70A sits after the add request 0x701, leaving 0x702 to 0x709
     * unassigned in this class.
     */
    public static final int GET_SCENE_BG_LIST_SUCCESS = 0x70A;
    public static final int ADD_SCENE_REQUEST = 0x701;

    /**
     * 短二维码访问，接口访问失败
     */
    public static final int MSG_SHORT_QRCODE_GET_FAIL = 0x2801;
    /**
     * 短二维码访问，接口访问成功
     */
    public static final int MSG_SHORT_QRCODE_GET_SUCESS = 0x2800;

    /**
     * In this pair and the short QR code pair above, success takes the even value and failure the
     * next odd one: 0x4000 and 0x4001, and 0x2800 and 0x2801.
     */
    public static final int QUERY_MODEL_BIND_HELP_FAIL = 0x4001;
    public static final int QUERY_MODEL_BIND_HELP_SUCCESS = 0x4000;


    /**
     * 主页菜谱等信息
     */
    public static final int GET_HOT_RECIPE_SUCCESS = 0x800;

    /**
     * Recipe results continue from 0x800: 0x801, then 0x802, then 0x804, with 0x803 unassigned
     * here.
     */
    public static final int GET_NEW_RECIPE_SUCCESS = 0x801;

    public static final int GET_SEARCH_RECIPE_SUCCESS = 0x802;

    public static final int GET_RECIPE_OPERATIONS_SUCCESS = 0x804;

    /**
     * 绑定用户列表
     */
    public static final int UNBIND_OTHERS_BASE = 0x1100;
    /**
     * Derived from the base, giving 0x1101 succeed, 0x1102 failed, 0x1103 parser failed and 0x1104
     * HTTP failed; the base 0x1100 has no outcome of its own, and changing the base moves all
     * four.
     */
    public static final int UNBIND_OTHERS_SUCCEED = UNBIND_OTHERS_BASE + 1;
    public static final int UNBIND_OTHERS_FAILED = UNBIND_OTHERS_BASE + 2;
    public static final int UNBIND_OTHERS_PARSER_FAILED = UNBIND_OTHERS_BASE + 3;
    public static final int UNBIND_OTHERS_HTTP_FAILED = UNBIND_OTHERS_BASE + 4;

    /**
     * 模块转让
     */
    public static final int TRANSFERCONTROL_BASE = 0x2100;
    /**
     * Same pattern from 0x2100: 0x2101 succeed and 0x2102 failed.
     */
    public static final int TRANSFERCONTROL_SUCCEED = TRANSFERCONTROL_BASE + 1;
    public static final int TRANSFERCONTROL_FAILED = TRANSFERCONTROL_BASE + 2;

    public static final int GET_WXSHARE_UUID_SUCCESS = 0x2200;
    public static final int GET_WXSHARE_UUID_FAIL		 = 0x2201;

    /**
     * 桌面绑定多设备失败原因--vmall->keSdk
     */
    public static final int BIND_DEVICE_FAILED_V3 = 0x615;
    /**
     * 设备绑定优惠券的次数限制
     */
    public static final int BIND_DEVICE_COUPONS_FAIL = 0x617;

    /**
     * 0x1300 and 0x1400 lie above the unbind block, whose highest member is 0x1104, so neither
     * collides with it.
     */
    public static final int GET_RECOMMEND_RECIPE_LIST = 0x1300;
    public static final int GET_RECOMMEND_RECIPE_DETAIL = 0x1400;

}
