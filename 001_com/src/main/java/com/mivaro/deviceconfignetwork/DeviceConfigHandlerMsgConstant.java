/*
 * Defines a flat set of int message codes, numbered consecutively from 1000 to 1035, that identify
 * outcomes of network configuration, device discovery, token fetching and query steps. They are
 * all public static final primitives, so they are compile-time constants copied into any class
 * that uses them, and changing a value means recompiling those classes. Each value is distinct,
 * which lets a receiver branch on the code alone.
 */
package com.mivaro.deviceconfignetwork;

public class DeviceConfigHandlerMsgConstant {
    /**
     * Codes 1000 to 1002 carry a generic success, failure and timeout that are not tied to any one
     * configuration mode.
     */
    public static final int COMMON_DEVICE_CONFIG_NETWORK_SUCCESS = 1000;
    public static final int COMMON_DEVICE_CONFIG_NETWORK_FAIL = 1001;
    public static final int COMMON_DEVICE_CONFIG_NETWORK_TIMEOUT = 1002;
    public static final int HAIER_UHOME_CONFIG_NETWORK_SUCCESS = 1003; //海尔conf配网成功
    public static final int LITTLE_SWAN_CONFIG_NETWORK_SUCCESS = 1004; //小天鹅conf配网成功
    public static final int BOARD_LINK_DEVICE_PAIR_SUCCESS = 1005; // 广联达设备扫描绑定接口调用成功
    public static final int BOARD_LINK_DNA_CONTROL_SUCCESS = 1006; //广联达控制接口调用成功
    public static final int BOARD_LINK_CONFIG_NETWORK_FAIL = 1007; // 广联达配网过程出错
    public static final int EASY_LINK_CONFIG_NETWORK_SUCCESS = 1008; //美的智能易联配网完成
    public static final int ALNETRO_CONFIG_NETWORK_SUCCESS = 1009;  //dna配网完成
    public static final int EZVIZ_CONFIG_NETWORK_SUCCESS = 1010;   // 监控设备扫码配网完成
    public static final int EZVIZ_CONFIG_NETWORK_FAIL = 1011; // 监控设备扫码配网失败
    public static final int EZVIZ_MSG_QUERY_CAMERA_SUCCESS = 1012; // 查询设备信息成功
    public static final int EZVIZ_MSG_QUERY_CAMERA_FAIL = 1013; // 查询设备信息失败
    /**
     * Codes 1014 and 1015 separate the two outcomes of a camera query: the device must have its
     * network configured first, or it can be added directly.
     */
    public static final int EZVIZ_MSG_QUERY_CAMERA_WIFI_CONFIG = 1014; // 监控设备进行配网操作
    public static final int EZVIZ_MSG_QUERY_CAMERA_ADD_DEVICE = 1015; // 监控设备直接加设备
    public static final int LS_CONFIG_NETWORK_SUCCESS = 1016; // 乐视的智能配网成功
    public static final int LS_CONFIG_NETWORK_TIMEOUT = 1017; // 乐视的智能配网超时
    public static final int LS_CONFIG_NETWORK_FAIL = 1018; // 乐视的智能配网失败

    public static final int EZVIZ_GET_ACCESS_TOKEN_SUCCESS = 1019; // 监控设备获取accesstoken成功

    public static final int DEVICE_GET_MODEL_ID_SUCCESS = 1020; // 获取设备modelId成功

    public static final int QUERY_USER_INFO_SUCCESS = 1021; // 用户信息查询成功

    public static final int GET_MIDEA_DEVICE_ACCESS_TOKEN_SUCCESS = 1022; // 获取美的设备token成功
    public static final int AP_DISCOVERY_SUCCESS = 1023; // AP模式下设备搜索成功
    public static final int AP_DISCOVERY_FAIL = 1024; // AP模式下设备搜索失败
    public static final int FIND_MC_LIST_SUCCESS = 1025; // 设备搜索成功
    public static final int FIND_MC_LIST_FAIL = 1026; // 获取设备失败
    public static final int MEDIA_GET_ACCESS_TOKEN_SUCCESS = 1027; // 获取媒体sdk accessToken成功

    public static final int MEDIA_QUERY_MODEL_ID_SUCCESS = 1028; // 媒体sdk查询modelId 成功

    public static final int MEDIA_QUERY_MODEL_ID_FAIL = 1029; // 媒体sdk查询modelId 失败

    public static final int BOARDLINK_GET_TYPE_FAIL = 1030; // 广联达获取智能配网type失败

    public static final int BLE_DISCOVERY_MESSAGE = 1031; // 蓝牙扫描设备信息

    public static final int BLE_WIFI_CONFIG_MESSSAGE = 1032; // 蓝牙连接设备信息

    public static final int WJA_LINK_SUCCESS = 1033; // 微基安连接设备信息收到回复

    public static final int WJA_RESET_WIFI_SUCCESS = 1034; // 微基安设备恢复出厂设置成功

    /**
     * 1035 is the highest code, so a new one continues at 1036; reusing a value would make two
     * outcomes indistinguishable, and duplicate switch labels would not compile.
     */
    public static final int WJA_HAD_BIND = 1035; // 微基安配网时，设备已经绑定
}
