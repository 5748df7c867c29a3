package com.example.umeyesdk;

import android.content.Context;
import android.widget.ImageView;

/**
 * @Description:智能摄像机SDK,实现功能音频开关、抓拍、开关图像
 */
public interface SNWatchHouseSDK {
    /**
     * @Description : 初始化摄像机SDK
     * @param context:应用程序上下文
     * @param umid:摄像机umid
     * @param imageView：显示视频图像的控件
     * @param sdkListener:SDK回调，用于回调一些事件和状态
     * @return : 0为成功；-1：上下文为空，无法初始化；-2：umid为空，无法初始化；-3：环境设置错误
     * */
    public int  initSDK(Context context, String umid, ImageView imageView, SNWatchHouseSDKListener sdkListener);
    /**
     * @Description :打开声音
     * @return : 0为成功；-1：未初始化SDK；-2：pc == null；-4：sdk未处于播放状态；-5：音频已打开
     */
    public int openAudio();
    /**
     * @Description :关闭声音
     * @return : 0为成功；-1：未初始化SDK；-2：pc == null；-4：sdk未处于播放状态；-5：音频已关闭
     * */
    public int closeAudio();
    /**
     * @Description :SDK的抓拍功能
     * @param filePath : 存储文件路径，为空则存储路径为默认路径
     * @return : 0为成功;-1：未初始化SDK；-2：pc == null；-3：当前调用了“抓拍”接口，SDK内部还在处理抓拍中
     */
    public int snap(String filePath);
    /**
     * @Description :开始播放，回调onShowState方法获得状态
     * @return : 0为成功；-1：未初始化SDK；-2：pc == null
     */
    public int startPlay();
    /**
     * @Description :停止播放
     * @return : 0为成功;-1：未初始化SDK；-2：pc == null
     */
    public int stopPlay();
    /**
     * @Description :获取SDK版本号
     * @return :SDK版本号
     */
    public String getSdkVersion();
    /**
     * @Description :销毁SDK
     * @return : 0已执行销毁接口
     */
    public int uninitSDK();
}
