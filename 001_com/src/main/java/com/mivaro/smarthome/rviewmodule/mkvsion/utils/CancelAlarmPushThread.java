/*
 * Sends one alarm-settings command for a single device through the shared ClientCore and reports
 * the outcome to the caller's handler. Despite the class name, start() runs on the calling thread
 * and the result arrives later in an anonymous Handler. That handler checks for a 200 response,
 * sets ucIfArming to 0 on every matching node in the app-wide node list, and then sends 0 to the
 * caller. On failure it sends 1.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.Player.Source.TDevNodeInfor;
import com.Player.web.request.P2pConnectInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCore;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;

import java.util.List;

/**
 * 取消报警推送
 */

public class CancelAlarmPushThread {

    public String deviceId;// 设备id

    public PlayNode node;

    public android.os.Handler handler;

    /**
     * Defaults to 2. setOpcode returns this, so it can be chained before start().
     */
    public int opcode = 2;

    public String parameters;

    /**
     * The caller's handler receives what = 0 on success and 1 on any other response.
     */
    public CancelAlarmPushThread(Context context, String deviceId, String parameters, PlayNode node, android.os.Handler handler) {
        this.deviceId = deviceId;
        this.handler = handler;
        this.parameters = parameters;
        this.node = node;
    }

    /**
     * 构造连接信息
     *
     * @param core
     * @param node
     * @return
     */
    public P2pConnectInfo createConnectInfo(ClientCore core, PlayNode node) {
        // This empty info is returned unchanged if node is null or the conversion yields null, so
        // start() always sends a non-null element.
        P2pConnectInfo info = new P2pConnectInfo();
        if (node != null) {
            TDevNodeInfor pTDevNodeInfor = TDevNodeInfor.changeToTDevNodeInfor(node.getDeviceId(), node.node.iConnMode);
            if (pTDevNodeInfor != null) {
                info = new P2pConnectInfo();
                info.umid = pTDevNodeInfor.pDevId;
                info.user = pTDevNodeInfor.pDevUser;
                info.passwd = pTDevNodeInfor.pDevPwd;
                info.dev_name = node.getName();
                // The core derives dev_id from the node id, the device id and the channel number.
                info.dev_id = core.encryptDevId(node.node.dwNodeId, pTDevNodeInfor.pDevId, pTDevNodeInfor.iChNo);
                info.channel = pTDevNodeInfor.iChNo;
            }
        }
        return info;
    }

    public int getOpcode() {
        return opcode;
    }

    public CancelAlarmPushThread setOpcode(int opcode) {
        this.opcode = opcode;
        return this;
    }

    public void start() {
        // The same five alarm command codes are sent on every call.
        int alarmcmds[] = {1, 2, 3, 4, 5};
        String[] cms = new String[]{deviceId};
        ClientCore core = ClientCore.getInstance();
        // The connection info is handed to the core first, then the opcode request is issued in a
        // separate call.
        core.alarmSettings(new P2pConnectInfo[]{createConnectInfo(core, node)});
        core.alarmSettings(opcode, parameters, alarmcmds, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResponseCommon response = (ResponseCommon) msg.obj;
                // A null response or any header code other than 200 counts as failure.
                if ((response != null) && (response.h.e == 200)) {
                    List<PlayNode> nodes = RviewApplicationUtils.getInstance().getNodeList();
                    for (int i = 0; i < nodes.size(); i++) {
                        PlayNode mi = nodes.get(i);
                        // Every node whose sDevId equals deviceId is updated, so duplicate entries
                        // are all cleared.
                        if (deviceId.equals(nodes.get(i).node.sDevId)) {
                            mi.node.ucIfArming = 0;
                        }
                    }
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }, cms);
    }
}
