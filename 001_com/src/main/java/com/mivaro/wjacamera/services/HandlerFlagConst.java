/*
 * Defines integer codes that name camera and cloud operations, from token and register ids through
 * recording, alarm, voice, cruise point, light and order requests, with 0x0000 for failure. Each
 * code is a distinct value. The values fall in 0x0000 to 0x0030, 0x003a to 0x003f, and 0x004a to
 * 0x004b.
 */
package com.mivaro.wjacamera.services;

/**
 * Every field of an interface is implicitly public, static and final, so fields written with and
 * without public are the same kind of constant.
 */
public interface HandlerFlagConst {

    /**
     * 失败
     */
    int CODE_FAIL = 0x0000;

    /**
     * 获取token
     */
    int CODE_TOKEN = 0x0001;

    /**
     * 获取注册ID
     */
    int CODE_REGISTER_ID = 0x0002;

    /**
     * 获取摄像头信息
     */
    int CODE_CAMERA_INFO = 0x0003;

    /**
     * 修改摄像头名称
     */
    int CODE_CAMERA_RENAME = 0x0004;

    /**
     * 摄像头事件列表
     */
    int CODE_EVENT_LIST = 0x0005;

    /**
     * 有哪些日期有录像
     */
    int CODE_CLOUD_DATE_LIST = 0x0006;

    /**
     * 删除录像日期
     */
    int CODE_CLOUD_DEL_DATE = 0x0007;

    /**
     * 查云存某天录像文件列表
     */
    int CODE_CLOUD_VIDEO_LIST = 0x0008;

    /**
     * 查询设备端某天录像文件列表
     */
    int CODE_CARD_VIDEO_LIST = 0x0009;

    /**
     * 设备告警设置信息查询
     */
    int CODE_ALARM_QUERY = 0x000a;

    /**
     * 设备告警设置信息
     */
    int CODE_ALARM_SETTING = 0x000b;

    /**
     * 联动推送查询
     */
    int CODE_ALARM_PUSH_QUERY = 0x000c;

    /**
     * 联动推送设置
     */
    int CODE_ALARM_PUSH_SETTING = 0x000d;

    /**
     * 摄像头位置
     */
    int CODE_CAMERA_PLACE = 0x000e;

    /**
     * 版本查询
     */
    int CODE_CAMERA_VERSION_QUERY = 0x000f;

    /**
     * 通知设备启动升级
     */
    int CODE_CAMERA_VERSION_UPGRADE_RESULT = 0x0010;
    /**
     * 语音消息查询
     */
    public int CODE_CAMERA_VOICE_MESSAGE_QUERY = 0x0011;

//    语音消息添加
    public int CODE_CAMERA_VOICE_MESSAGE_ADD = 0x0012;

//    语音消息删除
    public int CODE_CAMERA_VOICE_MESSAGE_DELETE = 0x0013;

//    语音暂听查询
    public int CODE_CAMERA_LISTEN = 0x0014;

//    语音留言录制查询
    public int CODE_CAMERA_RECORD_QUERY = 0x0015;

//    语音留言录制添加
    public int CODE_CAMERA_RECORD_ADD = 0x0016;

//    语音留言录制删除
    public int CODE_CAMERA_RECORD_DELETE = 0x0017;

    /**
     * SDcard初始化
     */
    public int CODE_CAMERA_SDCARD_INIT = 0x0018;

    /**
     * 配置音乐查询
     */
    public int CODE_CAMERA_MUSIC_QUERY = 0x0019;

    /**
     * 设定配置音乐
     */
    public int CODE_CAMERA_VOICE_SET = 0x001a;

    /**
     * 语音播放
     */
    public int CODE_CAMERA_MUSIC_PLAY_START = 0x001b;

    /**
     * 重置语音播放
     */
    public int CODE_CAMERA_MUSIC_PLAY_RESET = 0x001c;

    /**
     * 查询无读语音消息
     */
    public int CODE_CAMERA_UNREAD_MESSAGE = 0x001d;

    /**
     * 设置密码
     */
    public int CODE_CAMERA_SECRET_SET = 0x001e;

    /**
     * 密码修改
     */
    public int CODE_CAMERA_PWD_MODIFY = 0x001f;

    /**
     * 删除告警事件
     */
    public int CODE_CAMERA_ALARM_EVENT_DELETE = 0x002f ;

    /**
     * Values are not declared in numeric order, so check the whole interface before picking a new
     * one; 0x0031 to 0x0039 are still unused.
     */
    public int CODE_CAMERA_VOICE_MESSAGE_REPEAT = 0x002d;
    /**
     * 查询加密通道参数
     */
    public int CODE_CAMERA_SECRET_QUERY = 0x0024;
    /**
     * 套餐缴费查询
     */
    public int CODE_CLOUD_EVENT_QUERYORDER = 0x004a;

    /**
     * 套餐退订
     */
    public int CODE_CLOUD_EVENT_CANCEL = 0x004b;

    /**
     * 获取订单,接口获取参数
     */
    public int CODE_GET_ORDER = 0x0020;
    /**
     * 音乐播放状态
     */
    public int CODE_CAMERA_MUSIC_STATUS = 0x002e;
    /**
     * 云联动录像告警信息列表查询
     */
    public int CODE_QUERYPRODUCT_ALARM_VIDEO = 0x0021;
    /**
     * 查询是否可以提交订单
     */
    public int CODE_QUERYPRODUCT_TRYOUT = 0x0022;
    /**
     * 提交订单
     */
    public int CODE_SUBMITORDER = 0x0023;

    /**
     * 云中继网络状态
     */
    int CODE_NONETWORK = 0x002A;

    /**
     * 0x002b sits between the network status code and 0x002c, which keeps the 0x002a to 0x002c run
     * contiguous.
     */
    int CODE_CAMERA_DELETE_HISTORY = 0x002B;

    int CODE_TRYCLOUDSERVICE = 0x002C;

    /**
     * 0x0030 is the highest code in the lower block, while the cruise point codes declared after
     * it take 0x0025 through 0x0029.
     */
    int CODE_CAMERA_CRUISE_POINT_QUERY = 0x0030;
    /**
     * 巡航点设置
     */
    int CODE_CAMERA_CRUISE_POINT_SET =     0x0025;

    /**
     * 巡航点使用
     */
    int CODE_CAMERA_CRUISE_POINT_USE =     0x0026;

    /**
     * 巡航点删除
     */
    int CODE_CAMERA_CRUISE_POINT_DELETE =  0x0027;

    /**
     * 巡航点查询
     */
    int CODE_CAMERA_CRUISE_ORDER_QUERY =   0x0028;

    /**
     * 巡航点使能设置
     */
    int CODE_CAMERA_CRUISE_ORDER_SET =     0x0029;

    /**
     * 0x003a starts a second block that the light, voice and event report codes fill up to 0x003f.
     */
    int CODE_CAMERA_NOTICE_MESSAGE =       0x003a;
    /**
     * 露天类Camera平台指令集---音频相关命令
     */
    public int CODE_CAMERA_VOICE_QUERY = 0x003d;
    public int CODE_CAMERA_VOICE_SETVOLUME = 0x003e;


    /**
     * Here the query code is higher than the set code, the reverse of the voice pair 0x003d and
     * 0x003e just above.
     */
    int CODE_CAMERA_LIGHT_QUERY = 0x003c;
    int CODE_CAMERA_LIGHT_SET = 0x003b;
    /**
     * 报警分协议对接
     * */
    public int CODE_CAMERA_EVENT_REPORT = 0x003f;
}
