package com.garlaza.facade;

import com.garlaza.play.StateChangeListener;

/**
 * Reports connection, snapshot and recording results. State changes come through
 * StateChangeListener.
 */
public interface SnCameraSdkListener extends StateChangeListener {
    /**
     * 连接成功
     */
    void onConnectSuccess();

    /**
     * 连接失败
     */
    void onConnectFail(String error);

    /**
     * 截图成功
     */
    void onSnapSuccess();

    /**
     * 截图失败
     */
    void onSnapFail();

    /**
     * 录像成功
     *
     * @param snapPath
     */
    void onRecordVideoSuccess(String snapPath,long currentRecordTime);

    /**
     * 录像失败
     */
    void onRecordVideoFail();


}
