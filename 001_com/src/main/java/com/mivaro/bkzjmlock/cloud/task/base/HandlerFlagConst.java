/*
 * Collects the Message.what codes that services post to their own Handlers and test in
 * handleMessage. A sender and the receiving switch must name the same constant;
 * WjaSettingCloudQueryTypeServicesNew and WjaSettingCloudSubmitOrderServices ignore any code their
 * switch lacks. Values run from 0 to 48 without gaps, then 58 to 63 and 74 to 75, declared out of
 * numeric order, which leaves 49 to 57 and 64 to 73 unassigned. Fields of an interface are
 * implicitly public static final, so each is a compile-time constant usable as a case label.
 */
package com.mivaro.bkzjmlock.cloud.task.base;

/**
 * A new code needs a value not used here. Within one switch, two labels with the same value do not
 * compile, and two constants sharing a value could not be told apart through msg.what.
 */
public interface HandlerFlagConst {

    /**
     * Zero is also the what of a freshly obtained Message, so a message posted without setting
     * what reaches the failure branch. sendFailMessage sends it with no obj, and the service
     * handlers answer it with onMainServicesFail.
     */
    int CODE_FAIL = 0;

    /**
     * 获取对接键
     */
    int CODE_TOKEN = 1;

    /**
     * 获取设备唯一id
     */
    int CODE_REGISTER_ID = 2;

    /**
     * 获取设备信息
     */
    int CODE_CAMERA_INFO = 3;

    /**
     * 修改设备名称
     */
    int CODE_CAMERA_RENAME = 4;

    /**
     * 查询事件列表
     */
    int CODE_EVENT_LIST = 5;

    /**
     * 云服务查询扩展sdk返回的包含时间的数据结构
     */
    int CODE_CLOUD_DATE_LIST = 6;

    /**
     * 云服务查询删除扩展sdk返回的包含时间的数据结构
     */
    int CODE_CLOUD_DEL_DATE = 7;

    /**
     * 云服务视频列表
     */
    int CODE_CLOUD_VIDEO_LIST = 8;

    /**
     * cloudsdk返回的卡片信息
     */
    int CODE_CARD_VIDEO_LIST = 9;

    /**
     * 在线购买 查看是否开启了警报设置
     */
    int CODE_ALARM_QUERY = 10;

    /**
     * 开启警报
     */
    int CODE_ALARM_SETTING = 11;

    /**
     * 查询警报推送设置
     */
    int CODE_ALARM_PUSH_QUERY = 12;

    /**
     * 设置警报推送设置
     */
    int CODE_ALARM_PUSH_SETTING = 13;

    /**
     * 设备安装位置
     */
    int CODE_CAMERA_PLACE = 14;

    /**
     * 查询版本
     */
    int CODE_CAMERA_VERSION_QUERY = 15;

    /**
     * 版本升级结果
     */
    int CODE_CAMERA_VERSION_UPGRADE_RESULT = 16;

    /**
     * 语音留言列表
     */
    int CODE_CAMERA_VOICE_MESSAGE_QUERY = 17;

    /**
     * 语音留言添加
     */
    int CODE_CAMERA_VOICE_MESSAGE_ADD = 18;

    /**
     * 语音留言删除
     */
    int CODE_CAMERA_VOICE_MESSAGE_DELETE = 19;

    /**
     * 声音监听
     */
    int CODE_CAMERA_LISTEN = 20;

    /**
     * 录播查询
     */
    int CODE_CAMERA_RECORD_QUERY = 21;

    /**
     * 录播添加
     */
    int CODE_CAMERA_RECORD_ADD = 22;

    /**
     * 录播删除
     */
    int CODE_CAMERA_RECORD_DELETE = 23;

    /**
     * sd卡 初始化
     */
    int CODE_CAMERA_SDCARD_INIT = 24;

    /**
     * 音乐停止并获取音乐的四个标志位
     */
    int CODE_CAMERA_MUSIC_QUERY = 25;

    /**
     * 声音设置
     */
    int CODE_CAMERA_VOICE_SET = 26;

    /**
     * 音乐播放开始
     */
    int CODE_CAMERA_MUSIC_PLAY_START = 27;

    /**
     * 音乐播放重置
     */
    int CODE_CAMERA_MUSIC_PLAY_RESET = 28;

    /**
     * 终端上报未读消息
     */
    int CODE_CAMERA_UNREAD_MESSAGE = 29;

    /**
     * 云端下发秘钥
     */
    int CODE_CAMERA_SECRET_SET = 30;

    /**
     * 修改密码
     */
    int CODE_CAMERA_PWD_MODIFY = 31;

    /**
     * 获取订单
     */
    int CODE_GET_ORDER = 32;

    /**
     * 查询报警进度 服务内容
     */
    int CODE_QUERYPRODUCT_ALARM_VIDEO = 33;

    /**
     * 查询报警进度 服务内容 推荐服务
     */
    int CODE_QUERYPRODUCT_TRYOUT = 34;

    /**
     * 提交订单
     */
    int CODE_SUBMITORDER = 35;

    /**
     * 秘钥查询
     */
    int CODE_CAMERA_SECRET_QUERY = 36;

    /**
     * 巡航位保存
     */
    int CODE_CAMERA_CRUISE_POINT_SET = 37;

    /**
     * 巡航位保存 巡航位使用设置请求
     */
    int CODE_CAMERA_CRUISE_POINT_USE = 38;

    /**
     * 巡航位保存 巡航位保存删除请求
     */
    int CODE_CAMERA_CRUISE_POINT_DELETE = 39;

    /**
     * 巡航顺序查询
     */
    int CODE_CAMERA_CRUISE_ORDER_QUERY = 40;

    /**
     * 巡航顺序设置
     */
    int CODE_CAMERA_CRUISE_ORDER_SET = 41;

    /**
     * 无网络
     */
    int CODE_NONETWORK = 42;

    /**
     * 清除录像缓存
     */
    int CODE_CAMERA_DELETE_HISTORY = 43;

    /**
     * 试用云服务
     */
    int CODE_TRYCLOUDSERVICE = 44;

    /**
     * 根据记录ID反复推送当前录音
     */
    int CODE_CAMERA_VOICE_MESSAGE_REPEAT = 45;

    /**
     * 闹铃状态查询
     */
    int CODE_CAMERA_MUSIC_STATUS = 46;

    /**
     * 警报事件删除
     */
    int CODE_CAMERA_ALARM_EVENT_DELETE = 47;

    /**
     * 巡航位查询
     */
    int CODE_CAMERA_CRUISE_POINT_QUERY = 48;

    /**
     * 查询订单
     */
    int CODE_CLOUD_EVENT_QUERYORDER = 74;
    /**
     * 取消订单
     */
    int CODE_CLOUD_EVENT_CANCEL = 75;
    /**
     * 服务器下发通知
     */
    int CODE_CAMERA_NOTICE_MESSAGE = 58;

    /**
     * 灯控设置
     */
    int CODE_CAMERA_LIGHT_SET = 59;
    
    /**
     * 灯控查询
     */
    int CODE_CAMERA_LIGHT_QUERY = 60;
    
    /**
     * 获取提示音 相关信息
     */
    int CODE_CAMERA_VOICE_QUERY = 61;
    
    /**
     * 设置提示音音量
     */
    int CODE_CAMERA_VOICE_SETVOLUME = 62;
    
    /**
     * 门铃月统计信息
     */
    int CODE_CAMERA_EVENT_REPORT = 63;
}
