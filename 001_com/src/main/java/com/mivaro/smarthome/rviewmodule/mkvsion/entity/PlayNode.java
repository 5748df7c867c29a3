package com.mivaro.smarthome.rviewmodule.mkvsion.entity;

import android.text.TextUtils;

import com.Player.Source.TFileListNode;
import com.Player.web.request.ConnectInfo;
import com.Player.web.response.DevItemInfo;

import java.io.Serializable;

/**
 * One node of an Rview camera's tree: the device itself (a DVR, type 1) or one of its channels (a camera,
 * type 2), with the address and account it is reached by. The screens pass it on as a Serializable extra.
 */
public class PlayNode implements Serializable {

    public TFileListNode node = new TFileListNode();
    public String umid, ip, dev_user, dev_passaword, connecParams, playbackParams;
    public int port, dev_ch_no, dev_ch_num, dev_stream_no;
    /** 0 unselected, 1 selected, 2 playing elsewhere (the channel pickers). */
    public int selectState;
    /** The play state the play layout last gave it. */
    public int nodeState;
    /** Whether a DVR's channels are shown under it. */
    public boolean isExanble;
    private String route;
    private int level, childrenCount;

    /** Makes a node out of an entry of the vendor's device list. */
    public static PlayNode ChangeData(DevItemInfo item) {
        PlayNode playNode = new PlayNode();
        playNode.node.dwNodeId = item.node_id;
        playNode.node.dwParentNodeId = item.parent_node_id;
        playNode.node.sNodeName = item.node_name;
        playNode.node.sDevId = item.dev_id;
        playNode.node.usVendorId = item.vendor_id;
        playNode.node.iConnMode = item.conn_mode;
        playNode.node.iNodeType = item.node_type;
        playNode.umid = item.umid;
        playNode.ip = item.ip;
        playNode.port = item.port;
        playNode.dev_user = item.dev_user;
        playNode.dev_passaword = item.dev_passaword;
        playNode.dev_ch_no = item.dev_ch_no;
        playNode.dev_stream_no = item.dev_stream_no;
        // The node lists hand the account, channel and stream inside the connect parameters; a device's channel
        // there is its channel count.
        ConnectInfo params = ConnectInfo.changetoConnectInfo(item.conn_params);
        if (params != null) {
            playNode.dev_user = params.DevUserName;
            playNode.dev_passaword = params.DevUserPwd;
            playNode.dev_ch_no = params.DevChNo;
            playNode.dev_stream_no = params.DevStreamNo;
            playNode.dev_ch_num = playNode.IsDvr() ? params.DevChNo : 0;
        }
        playNode.connecParams = item.conn_params;
        playNode.playbackParams = item.conn_params;
        return playNode;
    }

    public TFileListNode getNode() {
        return node;
    }

    public String getName() {
        return node.sNodeName;
    }

    public String getParentId() {
        return node.dwParentNodeId;
    }

    /** The parameters the player client connects the node by. */
    public String getDeviceId() {
        return connecParams;
    }

    public boolean IsDirectory() {
        return node.iNodeType == 0;
    }

    public boolean IsDvr() {
        return node.iNodeType == 1;
    }

    public boolean isCamera() {
        return node.iNodeType == 2;
    }

    /** A node can be reached when it has an address: its cloud id or its IP. */
    public boolean isOnline() {
        return !TextUtils.isEmpty(umid) || !TextUtils.isEmpty(ip);
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getChildrenCount() {
        return childrenCount;
    }

    public void setChildrenCount(int childrenCount) {
        this.childrenCount = childrenCount;
    }
}
