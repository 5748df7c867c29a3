package com.galsania.avlib.basemedia;

import android.view.Surface;

import com.galsania.avlib.event.EventCallBack;

/**
 * Static holder of the native entry points and of the Java methods the native side calls back. It
 * keeps no state of its own.
 */
public class MediaNative {
    static {
        // Loaded before basemedia because basemedia links against the shared C++ runtime.
        // Reversing the order can raise UnsatisfiedLinkError on older Android versions. Both loads
        // run once, when this class is first used.
        System.loadLibrary("gnustl_shared");
        // If either library is missing, class initialization fails, and every later use of
        // MediaNative or MediaControl fails with it.
        System.loadLibrary("basemedia");
    }

    /**
     * 库初始化
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long Initialize(String info, int type);

    /**
     * 库销毁
     *
     * @return 错误码
     */
    public static native long Uninitialize();

    /**
     * 获取媒体库版本信息
     *
     * @return 库信息字符串
     */
    public static native String GetVersion();

    /**
     * 初始化心跳协议
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long InitPAASProtocol(String info, int type);

    /**
     * 登陆流媒体服务器
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long Login(String info, int type);

    /**
     * 登出流媒体服务器
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long Logout(String info, int type);

    /**
     * 设置编码器属性值
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long SetAVCEncoderMatchParam(String info, int type);

    /**
     * 设置解码器属性值
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long SetAVCDecoderMatchParam(String info, int type);

    /**
     * 设置事件回调函数
     *
     * @param callback 回调方法名
     * @param param1   参数1
     * @param param2   参数2
     * @return 错误码
     */
    public static native long SetEventCallback(String callback, int param1, int param2);

    /**
     * 序列化方式Play
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long Play(String info, int type);

    /**
     * 设置监听播放函数
     *
     * @param callback 回调方法名
     * @param param1   参数1
     * @param param2   参数2
     * @return 错误码
     */
    public static native long SetPlayCallback(String callback, int param1, int param2);

    /**
     * 播放控制序列化
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long PlayControl(String info, int type);

    /**
     * 设置录像进度监听
     *
     * @param callback 回调方法名
     * @param param1   参数1
     * @param param2   参数2
     * @return 错误码
     */
    public static native long SetRecordCallback(String callback, int param1, int param2);

    /**
     * 发布控制序列化
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long PublishControl(String info, int type);

    /**
     * 设置播放窗口
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long SetSurface(String info, int type, Surface surface);

    /**
     * 设置快照回调
     *
     * @param callback 回调方法名
     * @param param1   参数1
     * @param param2   参数2
     * @return 错误码
     */
    public static native long SetSnapshotCallback(String callback, int param1, int param2);

    /**
     * 设置音频回调
     *
     * @param callback 回调方法名
     * @param param1   参数1
     * @param param2   参数2
     * @return 错误码
     */
    public static native long SetAudioCallback(String callback, int param1, int param2);

    /**
     * 注入视频数据
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @param data 数据内容
     * @param size 数据大小
     * @return 错误码
     */
    public static native long InputVideoData(String info, int type, byte[] data, int size);

    /**
     * 注入音频数据
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @param data 数据内容
     * @param size 数据大小
     * @return 错误码
     */
    public static native long InputAudioData(String info, int type, byte[] data, int size);

    /**
     * 视频请求
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long RequireVideo(String info, int type);

    /**
     * 视频控制
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long VideoControl(String info, int type);

    /**
     * 开启截屏
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @param data 数据内容
     * @param size 数据大小
     * @return 错误码
     */
    public static native long Snapshot(String info, int type, byte[] data, int size);

    /**
     * 混音
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long AudioMixing(String info, int type);

    /**
     * 设置报警回调
     *
     * @param callback 回调方法名
     * @param param1   参数1
     * @param param2   参数2
     * @return 错误码
     */
    public static native long SetAlarmCallback(String callback, int param1, int param2);

    /**
     * 开启或关闭对讲
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long IntercomEnable(String info, int type);

    /**
     * 设置秒传回调
     *
     * @param callback 回调方法名
     * @param param1   参数1
     * @param param2   参数2
     * @return 错误码
     */
    public static native long SetLiveVideoStartCallback(String callback, int param1, int param2);

    /**
     * 设备搜索
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long DeviceSearch(String info, int type);

    /**
     * 设置设备搜索回调
     *
     * @param callback 回调方法名
     * @param param1   参数1
     * @param param2   参数2
     * @return 错误码
     */
    public static native long SetDeviceSearchCallback(String callback, int param1, int param2);

    /**
     * 设备搜索关闭
     *
     * @return 错误码
     */
    public static native long DeviceSearchClose();

    /**
     * 静音
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long MuteCtr(String info, int type);

    /**
     * 设置下载进度监听回调
     *
     * @param callback 回调方法名
     * @param param1   参数1
     * @param param2   参数2
     * @return 错误码
     */
    public static native long SetP2PDownloadProgressCallback(String callback, int param1, int param2);

    /**
     * p2p 录像控制
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long P2PLiveRecordCtr(String info, int type);

    /**
     * 初始化p2p
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long jclink_mobile_Init(String info, int type);

    /**
     * 反初始化p2p
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long jclink_mobile_UnInit(String info, int type);

    /**
     * 链接p2p设备
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long jclink_mobile_link(String info, int type);

    /**
     * 取消链接p2p设备
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long jclink_mobile_Unlink(String info, int type);

    /**
     * 向p2p设备发送请求消息
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @param data 数据内容
     * @param size 数据大小
     * @return 错误码
     */
    public static native long jclink_mobile_send_req(String info, int type, byte[] data, int size);

    /**
     * 修改分辨率
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long jclink_mobile_changeResolution(String info, int type);

    /**
     * 设备TF卡查找
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long jclink_mobile_searchRemoteFile(String info, int type);

    /**
     * 设备TF卡查找(新版)
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long jclink_mobile_searchRemoteFile_I(String info, int type);

    /**
     * 播放抓图
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long jclink_mobile_playCapture(String info, int type);

    /**
     * 远程文件请求
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long jclink_mobile_remoteFileRequest(String info, int type);

    /**
     * 远程文件控制请求
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long jclink_mobile_remoteFileCtrlRequest(String info, int type);

    /**
     * 有tf卡数据
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long jclink_mobile_getTFFileTimeListRequest(String info, int type);

    /**
     * 视频传输请求
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long jclink_mobile_add_stream(String info, int type);

    /**
     * 停止视频传输
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long jclink_mobile_del_stream(String info, int type);

    /**
     * p2p结束声音
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long jclink_mobile_close_voice(String info, int type);

    /**
     * p2p查找tf卡信息
     *
     * @param info xml字符串信息
     * @param type 数据处理方式
     * @return 错误码
     */
    public static native long jclink_mobile_get_tfcard_info(String info, int type);

    /**
     * 设置帧率编码回调
     *
     * @param callback 回调方法名
     * @param param1   参数1
     * @param param2   参数2
     * @return 错误码
     */
    public static native long SetBitRateAndFpsCallback(String callback, int param1, int param2);

    /**
     * 设置tf卡信息回调
     *
     * @param callback 回调方法名
     * @param param1   参数1
     * @param param2   参数2
     * @return 错误码
     */
    public static native long SetTFCardInfoCallback(String callback, int param1, int param2);

    /**
     * CPP层回调函数
     *
     * @param json  返回的事件信息
     * @param type  数据处理方式
     * @param id    设备ID
     * @param usID  设备USERID
     * @param event 事件值
     * @return 处理结果
     */
    public static boolean EventCallBack(String json, int type, String id, int usID, int event, int param) {
        // Called from native code under the name registered through SetEventCallback in
        // MediaControl.initialize; keep the name and signature in step with that string. It
        // forwards to the EventCallBack singleton, and its boolean result is returned to the
        // caller in native code.
        return EventCallBack.getInstance().handleEvent(json, type, id, usID, event, param);
    }

    /**
     * cpp层回调方法
     *
     * @param userID        用户id
     * @param event         事件值
     * @param progress      进度
     * @param playPosition  播放位置
     */
    public static void PlayCallback(String userID, int event, int progress, int playPosition) {
        // Registered as "PlayCallback" during initialization. It forwards unchanged to
        // handlePlaybackProgress. Do not rename it without changing the registration string.
        EventCallBack.getInstance().handlePlaybackProgress(userID, event, progress, playPosition);
    }

    /**
     * cpp 层回调方法
     * @param userID                    用户id
     * @param isRecord                  是否录制
     * @param progress                  进度
     * @param recordPlaybackDuration    录制时长
     */
    public static void RecordCallback(String userID, int isRecord, int progress, int recordPlaybackDuration) {
        // Forwards the record state, progress and duration to handlePlaybackPosition in the same
        // order. MediaControl in this library does not register it through SetRecordCallback.
        EventCallBack.getInstance().handlePlaybackPosition(userID, isRecord, progress, recordPlaybackDuration);
    }

    /**
     * cpp层回调方法
     *
     * @param userID            用户id
     * @param curLeftSpaceSize  当前剩余空间大小
     * @param sumSpaceSize      总空间大小
     * @param isOnline          是否处于在线状态
     */
    public static void TFCardInfoCallback(String userID, int curLeftSpaceSize, int sumSpaceSize, int isOnline) {
        // Registered only when P2P is initialized; without P2P, no TF card info reaches
        // EventCallBack through this path.
        EventCallBack.getInstance().handleTfCardInfo(userID, curLeftSpaceSize, sumSpaceSize, isOnline);
    }

    /**
     * cpp层回调方法
     *
     * @param userID            用户id
     * @param bitRate           码率
     * @param frameRate         帧率
     * @param currentPlayType   播放类型
     */
    public static void BitRateAndFpsCallback(String userID, int bitRate, int frameRate, int currentPlayType) {
        // Registered as "BitRateAndFpsCallback" for both P2P and non-P2P initialization; the
        // values are passed through without conversion.
        EventCallBack.getInstance().handleRateEvent(userID, bitRate, frameRate, currentPlayType);
    }

}
