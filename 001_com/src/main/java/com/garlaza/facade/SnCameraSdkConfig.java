/*
 * Collects the constants the camera facade works with: the AP-mode default address and port, the
 * connectMode and env codes taken by initSDK, the SDK version string, PTZ direction and lens
 * action byte codes, preset control commands, and recording and storage type codes. Every field is
 * static final, so code reads them without creating an instance.
 */
package com.garlaza.facade;

public class SnCameraSdkConfig {
    /**
     * 摄像头 AP 下的默认地址
     */
    public static final String CAMERA_AP_MODE_ADDRESS = "192.168.10.1";
    /**
     * 摄像头 AP 下的默认端口
     */
    public static final int CAMERA_AP_MODE_PORT = 34567;

    /**
     * 连接模式 - AP 模式
     */
    public static final int CONNCET_MODE_AP = 0;
    /**
     * 连接模式 - P2P 模式
     */
    public static final int CONNCET_MODE_P2P = 1;

    /**
     * 连接模式 - 离线模式
     */
    public static final int CONNCET_MODE_OFFLINE = 2;

    /**
     * SDK 版本号
     */
    public static final String sdkVersion = "SNCamera_Android_App_V1.0.0";

    /**
     * 摄像头厂商 ID
     */
    public static final int CAMERA_VENDOR_ID_XM = 0x80c;


    /**
     * 连接SDK 环境类型 1：测试
     */
    public static final int SN_CAMERA_ENV_SIT = 1;
    /**
     * 连接SDK 环境类型 2:预生产
     */
    public static final int SN_CAMERA_ENV_PRE = 2;
    /**
     * 连接SDK 环境类型 3:生产
     */
    public static final int SN_CAMERA_ENV_PRD = 3;

    /**
     * Diagonal pan-tilt codes sit in 0x23 to 0x26. CORE_CIRCLE_PREEST follows at 0x27 but is
     * declared int, so it needs a cast wherever a byte is expected.
     */
    public static final byte CORE_DOWN_LEFT = 0x25;//下左
    public static final byte CORE_DOWN_RIGHT = 0x26;//下右
    public static final byte CORE_UP_LEFT = 0x23;//上左
    public static final byte CORE_UP_RIGHT = 0x24;//上右
    public static final int CORE_CIRCLE_PREEST = 0x27;//转圈


    /**
     * Lens action codes come in add and reduce pairs; note that ZOOM_REDUCE (0x05) is the one
     * labelled as zooming in.
     */
    public static final byte ACTION_ZOOM_REDUCE = 0x05;//拉近镜头焦距
    public static final byte ACTION_ZOOM_ADD = 0x06;//拉远镜头焦距
    public static final byte ACTION_FOCUS_ADD = 0x07;//增加镜头焦点
    public static final byte ACTION_FOCUS_REDUCE = 0x08;//减少镜头焦点
    public static final byte ACTION_CIRCLE_ADD = 0x0D;//镜头转向增加
    public static final byte ACTION_CIRCLE_REDUCE = 0x0E;//镜头转向减少
    /**
     * Straight direction codes run 0x09 up, 0x0A down, 0x0B left and 0x0C right, and MD_STOP is
     * zero.
     */
    public static final byte MD_DOWN = 0x0A;//镜头向下
    public static final byte MD_LEFT = 0x0B;//镜头向左
    public static final byte MD_RIGHT = 0x0C;//镜头向右
    public static final byte MD_UP = 0x09;//镜头向上
    public static final byte MD_STOP = 0x00;//停止


    /**
     * 预置点控制-清除预置点
     */
    public static final int NPC_D_MON_PTZ_CMD_CLE_PRESET = 16;
    /**
     * 预置点控制-设置预置点
     */
    public static final int NPC_D_MON_PTZ_CMD_SET_PRESET = 15;
    /**
     * 查询类型：1普通记录2报警记录4手动录像8探测
     */
    public static final int NPC_D_MON_REC_FILE_TYPE_ALARM = 2;
    /**
     * The comment above lists the recording types as single bits (1, 2, 4, 8), so they combine by
     * OR. ALL_ALARM (0xfe) is ALL (0xff) with the GENERAL bit 1 cleared.
     */
    public static final int NPC_D_MON_REC_FILE_TYPE_ALL = 0xff;
    public static final int NPC_D_MON_REC_FILE_TYPE_ALL_ALARM = 0xfe;
    public static final int NPC_D_MON_REC_FILE_TYPE_GENERAL = 1;
    public static final int NPC_D_MON_REC_FILE_TYPE_MALUAL = 4;
    public static final int NPC_D_MON_REC_FILE_TYPE_PROBE = 8;
    /**
     * Storage event masks are letter strings; ALL is "AM", the CRZ letter "A" followed by the
     * ALARM letter "M".
     */
    public static final String OPS_STORAGE_CARD_MASK_EVENT_ALARM = "M";//数字卡手动
    public static final String OPS_STORAGE_CARD_MASK_EVENT_ALL = "AM";
    public static final String OPS_STORAGE_CARD_MASK_EVENT_CRZ = "A";//数字卡自动
    public static final String OPS_STORAGE_CARD_MASK_EVENT_GENERAL = "R";

    /**
     * Record event values are hexadecimal text, not numbers, so they are passed on as strings,
     * which is the form setRecordEvent(String) takes.
     */
    public static final String RECORD_CLOSE_TWO_MODE_EVENT = "0x00000000";//关闭双重录像

    public static final String RECORD_TWO_MODE_EVENT = "0x00000007";//开启双重录像
    public static final String RECORD_ALARM_EVENT = "0x00000006";//开启报警录像
    public static final String RECORD_24HOUR_GENERAL_EVENT = "0x00000001";//开启24小时普通录像


}
