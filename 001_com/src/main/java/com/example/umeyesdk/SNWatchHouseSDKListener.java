package com.example.umeyesdk;

/**
 * SDK功能回调类
 */

public interface SNWatchHouseSDKListener {

    /**
     * 连接成功
     */
    public abstract void onConnectSuccess();

    /**
     * 连接失败
     */
    public abstract void onConnectFail();

    /**
     * 抓拍结果
     * @param iRet 0成功
     */
    public abstract void onSnapFinsh(int iRet);

    /**
     * 播放状态、抓拍状态
     * @param aState
     * @param aIsSnapVideo
     * @param aIsPPT
     */
    public abstract void onShowState(int aState, boolean aIsSnapVideo, boolean aIsPPT);

    /**
     * 销毁sdk
     */
    public abstract void onSDKDestroyFinsih();
}
