package com.garlaza.play;

import com.Player.web.response.DevItemInfo;

/** One device channel to play: the device entry from the player SDK, as the play layout reads it. */
public class PlayNode {
    public DevItemInfo node;

    public static PlayNode ChangeData(DevItemInfo info) {
        PlayNode p = new PlayNode();
        p.node = info;
        return p;
    }

    public String getDevId() { return node.dev_id != null ? node.dev_id : node.umid; }

    public String getName() { return node.node_name; }

    public String getConnParams() { return node.conn_params; }

    /** The node's place in the device tree: its parent's id. */
    public String getRoute() { return node.parent_node_id; }

    public String getUmid() { return node.umid; }

    public String getDev_user() { return node.dev_user; }

    public String getDev_passaword() { return node.dev_passaword; }

    public int getDev_ch_no() { return node.dev_ch_no; }

    public int getDev_stream_no() { return node.dev_stream_no; }
}
