/*
 * String and int constants shared by the lock screens: an intent key, user and password type
 * codes, connection status strings, and nested interfaces that group flag values.
 * PuretownBaseActivity compares the connection strings with ConnectionStatusEvent.getConnected().
 * Only the admin-mode, locked and bind-mode values lead to a dialog there; success, fail and
 * disconnected pass straight to onStatusChange.
 */
package com.smarthome.puretownlock.base;

/**
 * 锁业务的常量
 */
public class PuretownConstant {


    public static final String MAC_ID = "mac_id";
    /**
     * User type codes are strings compared as text: FOREVER is "0" and the timed types run from
     * "1" to "4".
     */
    public static final String USERTYPE_PERIOD = "1";
    public static final String USERTYPE_WEEKRE = "2";
    public static final String USERTYPE_1DAY = "3";
    public static final String USERTYPE_7DAY = "4";
    public static final String USERTYPE_FOREVER = "0";

    /**
     * Password type codes reuse the values "1" to "3" from the user type codes, so a value is
     * meaningful only together with the field it came from.
     */
    public static final String TYPE_PEROID_PASSWORD = "1";
    public static final String TYPE_FINGERPRINT_PASSWORD = "2";
    public static final String TYPE_YT_PASSWORD = "3";

    /**
     * 蓝牙连接成功
     */
    public static final String CONNECT_SUCCESS = "onConnectSuccess";
    /**
     * 蓝牙连接失败
     */
    public static final String CONNECT_FAIL = "onConnectFail";
    /**
     * 蓝牙连接断开
     */
    public static final String CONNECT_DISCONNECTED = "onDisConnected";
    /**
     * 锁端处于管理员模式
     */
    public static final String CONNECT_ADMIN_MODE = "onAdminMode";

    /**
     * 锁端已锁定
     */
    public static final String CONNECT_LOCKED = "onLocked";
    /**
     * 锁端处于绑定模式
     */
    public static final String CONNECT_BIND_MODE = "onBindMode";
    /**
     * 成功
     */
    public static final String STATUS_SUCCESS = "SUCCESS";
    /**
     * 失败
     */
    public static final String STATUS_FAILED = "FAILED";

    /**
     * 魔数 01
     */
    public static final int PURETOWN_MAGIC_NUMBER_01 = 0x01;
    /**
     * 魔数 02
     */
    public static final int PURETOWN_MAGIC_NUMBER_02 = 0x02;
    /**
     * 魔数 03
     */
    public static final int PURETOWN_MAGIC_NUMBER_03 = 0x03;
    /**
     * 魔数 04
     */
    public static final int PURETOWN_MAGIC_NUMBER_04 = 0x04;

    /**
     * 魔数 05
     */
    public static final int PURETOWN_MAGIC_NUMBER_05 = 0x05;

    /**
     * MAGIC_STRING_VO ends in the digit zero, not the letter O; MAGIC_STRING_V and
     * MAGIC_STRING_LOW_V differ only in case.
     */
    public static final String MAGIC_STRING_VO = "V0";
    public static final String MAGIC_STRING_V = "V";
    public static final String MAGIC_STRING_LOW_V = "v";

    /**
     * Fields in these interfaces are implicitly public static final, so REPORT_MSG_TYPE's fields
     * without modifiers are constants too.
     */
    public interface HOME_ADMIN {
        public static final String ADMIN_FLAG = "1";
    }

    public interface CONFIG_STATUS {
        public static final String STATE_CONFIG_ENABLE = "1";
    }
    /**
     * There are three bind states, and "1" and "2" must be told apart, since the device can be
     * bound by this user or by someone else.
     */
    public interface BIND_STATUS {
        public static final String NOT_BOUND_STATE = "0";  // 该设备未被任何人绑定， 包括自己
        public static final String BOUND_BY_SELF_STATE = "1";     // 该设备被自己绑定
        public static final String BOUND_BY_OTHER_STATE = "2";    // 该设备被他人绑定
    }
    public interface REPORT_MSG_TYPE {
        String REPORT_PASSWORD_CREATE_ADMIN = "1"; // 管理员创建密码
        String REPORT_PASSWORD_CREATE_NOT_ADMIN = "2";  // 非管理员创建密码
        String REPORT_DELETE = "3";     //删除
        String REPORT_EDIT = "4";    //编辑
    }
   public interface CLEAR_HISTORY_MSG {
       public static final String NEED_TO_CLEAR_HISTORY = "1";   //需要清除历史记录
   }
    public interface LOCK_RESET_MSG {
        public static final String HAS_RESET = "1";   //锁已被重置过
    }
    /**
     * Both update values are defined, so code comparing against only BLE_NEED_UPDATE treats any
     * other value, including null, as no update.
     */
    public interface BLE_NEED_UPDATE_FLAG {
        public static final String BLE_NOT_NEED_UPDATE = "0";    //不需要更新
        public static final String BLE_NEED_UPDATE = "1";    //需要更新
    }

    public interface FINGERPRINT_ENTRY_FLAG {
        public static final String FINGERPRINT_NOT_ENTRY = "0";        //未录入指纹
        public static final String FINGERPRINT_HAS_ENTRY = "1";           //录入指纹
    }
}
