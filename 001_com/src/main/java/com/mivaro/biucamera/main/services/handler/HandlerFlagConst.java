package com.mivaro.biucamera.main.services.handler;

/**
 * 句柄消息标志类
 */
public interface HandlerFlagConst {

    /**
     * Handlers compare Message.what against these values. Interface constants are compile-time
     * constants, so callers inline them, and changing a number means rebuilding every class that
     * uses it. 0 is the code that BiuCloudVideoServices routes to onMainServicesFail.
     */
    int CODE_FAIL=0;
    /**
     * 获取获取token结果
     */
    int CODE_TOKEN=1;
    /**
     * 获取获取ID结果
     */
    int CODE_REGISTER_ID=2;
    /**
     * 获取摄像机当前信息
     */
    int CODE_CAMERA_INFO=3;
    /**
     * 获取摄像机当前修改名字  
     */
    int CODE_CAMERA_RENAME=4;
    /**
     * 获取摄像机当前警告历史信息历史信息  
     */
    int CODE_EVENT_LIST=5;
    /**
     * 选择云录日期结果码
     */
    int CODE_CLOUD_DATE_LIST=6;
    /**
     * 删除当日云录日期的结果
     */
    int CODE_CLOUD_DEL_DATE=7;
    /**
     * 查询选择日期云录视代
     */
    int CODE_CLOUD_VIDEO_LIST=8;
    /**
     * 查询卡录视频列表    svrdir 不为空   files为空
     */
    int CODE_CARD_VIDEO_LIST=9;
    /**
     * 查询亮灯参数配置结果码   
     */
    int CODE_ALARM_QUERY=10;
    /**
     * 卡录视频列表   含有svrdir和files 
     */
    int NO_DATA=76;
    /**
     * 设置亮灯参数结果码   
     */
    int CODE_ALARM_SETTING=11;
    /**
     * 查询推送参数结果码
     */
    int CODE_ALARM_PUSH_QUERY=12;
    /**
     * 设置推送参数结果码
     */
    int CODE_ALARM_PUSH_SETTING=13;
    /**
     * 查询位置区域
     */
    int CODE_CAMERA_PLACE=14;
    /**
     * 查询升级相关信息 
     */
    int CODE_CAMERA_VERSION_QUERY=15;
    /**
     * 标记升级结果码    
     */
    int CODE_CAMERA_VERSION_UPGRADE_RESULT=16;
    /**
     * 查询语音名称   
     */
    int CODE_CAMERA_VOICE_MESSAGE_QUERY=17;
    /**
     * 添加新的语音  
     */
    int CODE_CAMERA_VOICE_MESSAGE_ADD=18;
    /**
     * 删除语音
     */
    int CODE_CAMERA_VOICE_MESSAGE_DELETE=19;
    /**
     * 查询是否正在监听  
     */
    int CODE_CAMERA_LISTEN=20;
    /**
     * 查询录制结果查询   
     */
    int CODE_CAMERA_RECORD_QUERY=21;
    /**
     * 查询录制开关   
     */
    int CODE_CAMERA_RECORD_ADD=22;
    /**
     * 删除录制   
     */
    int CODE_CAMERA_RECORD_DELETE=23;
    /**
     * 查询sdcard初始化结果
     */
    int CODE_CAMERA_SDCARD_INIT=24;


    /**
     * 播放音频视频响应
     */
    int CODE_CAMERA_MUSIC_QUERY=25;
    /**
     * 播放走音频下载完毕  
     */
    int CODE_CAMERA_VOICE_SET=26;
    /**
     * 设备表明账号操作    提供设备播放音乐    
     */
    int CODE_CAMERA_MUSIC_PLAY_START=27;
    /**
     * 重置音频
     */
    int CODE_CAMERA_MUSIC_PLAY_RESET=28;
    /**
     * 清除消息   
     */
    int CODE_CAMERA_UNREAD_MESSAGE=29;
    /**
     * 修改密码
     */
    int CODE_CAMERA_SECRET_SET=30;
    /**
     * 密码修改成功
     */
    int CODE_CAMERA_PWD_MODIFY=31;
    /**向服务器订购云存储服务*/
    int CODE_GET_ORDER=32;
    /**查询商品或云录视频试用接口*/
    int CODE_QUERYPRODUCT_ALARM_VIDEO=33;
    /**查询商品试用接口*/
    int CODE_QUERYPRODUCT_TRYOUT=34;
    /**申请摄像头云录视频服务*/
    int CODE_SUBMITORDER=35;
    /**
     * 获取当前是否要云录视频
     */
    int CODE_CAMERA_SECRET_QUERY=36;
    
    /**设置摄像头巡航点*/
    int CODE_CAMERA_CRUISE_POINT_SET=37;
    /**指定的位置开始巡航*/
    int CODE_CAMERA_CRUISE_POINT_USE=38;
    /**删除指定位置的巡航*/
    int CODE_CAMERA_CRUISE_POINT_DELETE=39;
    /**查询摄像头巡航次序*/
    int CODE_CAMERA_CRUISE_ORDER_QUERY=40;
    /**设置摄像头巡航次序*/
    int CODE_CAMERA_CRUISE_ORDER_SET=41;
    int CODE_NONETWORK = 42;
    int CODE_CAMERA_DELETE_HISTORY=43;
    /**开通服务获取surfcare*/
    int CODE_TRYCLOUDSERVICE=44;
    /**重复录制*/
    int CODE_CAMERA_VOICE_MESSAGE_REPEAT=45;
    /**
     * 查询摄像头是否在播放语音
     */
    int CODE_CAMERA_MUSIC_STATUS=46;
    /**删除当前录像的报警状态*/
    int CODE_CAMERA_ALARM_EVENT_DELETE=47;
    /**查询半自动巡视覆盖点位*/
    int CODE_CAMERA_CRUISE_POINT_QUERY=48;

    /**
     * Values jump from 48 to 58 here and from 63 to 74 below. No constant in this interface uses
     * the numbers in those gaps.
     */
    int CODE_CAMERA_NOTICE_MESSAGE = 58;

    /**灯光控制*/
    int CODE_CAMERA_LIGHT_SET=59;
    /**灯光状态查询查询*/
    int CODE_CAMERA_LIGHT_QUERY=60;
    
    /**现实语音的查询接口*/
    int CODE_CAMERA_VOICE_QUERY=61;
    /**云端设置声音大小和音量大小*/
    int CODE_CAMERA_VOICE_SETVOLUME=62;
    /***触发报警事件*/
    int CODE_CAMERA_EVENT_REPORT=63;

    /**
     * 巡航结束的时候检测云订单状态
     */
    int CODE_CLOUD_EVENT_QUERYORDER = 74;
    /**
     * This is the highest value in the interface apart from NO_DATA (76). A new code above 76 does
     * not collide with anything listed here.
     */
    int CODE_CLOUD_EVENT_CANCEL = 75;
}
