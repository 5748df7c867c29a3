/*
 * Entry points for the Rview camera flow. startRview shows a progress dialog and hands off to
 * RviewLoginUtils, first setting the context and memory path, then querying the device.
 * restartDevice sends a fixed JSON custom command to the device of the first stored node on a new
 * thread. The outcome reaches the caller's Handler as one of the SET_* message codes. It depends
 * on the node list that getDevListStartRview has stored.
 */
package com.mivaro.smarthome.rviewmodule.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.Player.Core.PlayerClient;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.json.DevHardInfoRet;
import com.mivaro.smarthome.view.dialog.DialogManager;

import java.util.List;

public class RviewStartUtils {

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static RviewStartUtils instance;

    public static RviewStartUtils getInstance() {
        if (instance == null) {
            instance = new RviewStartUtils();
        }

        return instance;
    }

    /**
     * Message "what" codes sent to the Handler passed to restartDevice. SET_OK carries the
     * device's reply Value as the message object.
     */
    public static final int SET_OK = 0x8001;// 设置设备系统参数成功

    public static final int SET_ERROR = 0x8002;// 设置设备系统参数错误

    public static final int SET_NO_AUTHORITY = 0x8003;// 没有权限

    public static final String MODIFY_DEVICE_PARAMS_ACTION = "com.mivaro.smarthome.Rview.modify.device.params"; // 修改设备的参数广播

    /**
     * 重启设备
     */
    public void restartDevice(final DialogManager mDialogManager, final Handler commonHandler) {
        if (mDialogManager != null) {
            mDialogManager.displayProgressDialog("设备启动中...");
        }
        // The device call and reply parsing run on this new thread; results reach the caller only
        // through commonHandler.
        new Thread() {
            public void run() {
                List<PlayNode> mNodeList = RviewApplicationUtils.getInstance().getNodeList();
                PlayNode m_pSelectNode = null;
                if (mNodeList != null && mNodeList.size() > 0) {
                    // Index 0 is the root device node built first by getDevListStartRview.
                    m_pSelectNode = mNodeList.get(0);
                    if (m_pSelectNode != null) {
                        String deviceID = m_pSelectNode.getDeviceId();
                        if (TextUtils.isEmpty(deviceID)) {
                            // An empty device id ends the thread without sending any message. An
                            // empty or missing node list does the same.
                            return;
                        }
                        PlayerClient mPlayerclient = RviewApplicationUtils.getInstance().getPlayerclient();

                        // Builds {"Operation":11,"Request_Type":1,"Value":{"Child":1}}, whose
                        // bytes are sent to the device through CallCustomFunc.
                        JSONObject request = new JSONObject();
                        request.put("Operation", Integer.valueOf(11));
                        request.put("Request_Type", Integer.valueOf(1));
                        JSONObject value = new JSONObject();
                        value.put("Child", Integer.valueOf(1));
                        request.put("Value", value);
                        String reqData = request.toString();
                        byte[] retData = mPlayerclient.CallCustomFunc(deviceID, 0x10203, reqData.getBytes());
                        if (retData != null) {
                            // The reply bytes are trimmed and parsed as DevHardInfoRet. A null
                            // reply, or a parse that yields null, sends SET_ERROR.
                            String temp = new String(retData).trim();
                            DevHardInfoRet devResult = JSON.parseObject(temp, DevHardInfoRet.class);
                            if (devResult != null) {
                                // Result 1 maps to SET_OK, -1 to SET_NO_AUTHORITY, and any other
                                // value to SET_ERROR.
                                if (devResult.Result == 1) {
                                    Message msg = Message.obtain(commonHandler, SET_OK, devResult.Value);
                                    commonHandler.sendMessage(msg);
                                } else if (devResult.Result == -1) {
                                    commonHandler.sendEmptyMessage(SET_NO_AUTHORITY);
                                } else {
                                    commonHandler.sendEmptyMessage(SET_ERROR);
                                }
                            } else {
                                commonHandler.sendEmptyMessage(SET_ERROR);
                            }
                        } else {
                            commonHandler.sendEmptyMessage(SET_ERROR);
                        }
                    }
                }
                super.run();
            }

        }.start();
    }

    /**
     * 启动Rview
     */
    public void startRview(final Activity mContext, final DialogManager mDialogManager, final String mModelId, final String deviceName,
            final String mFid,final String mGwId,final String mDeviceId) {

        if (mDialogManager != null) {
            mDialogManager.displayProgressDialog("设备启动中...");
        }
        // This must run before the query so that the activity and the per-device memory path are
        // in place when the asynchronous reply arrives.
        RviewLoginUtils.getInstance().handlerLoginResult(mContext, mDeviceId);
        RviewLoginUtils.getInstance().getDevListStartRview(mDialogManager, mModelId, deviceName,mFid,mGwId,mDeviceId);
    }
}
