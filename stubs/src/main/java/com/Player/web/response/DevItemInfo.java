// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.web.response;

public class DevItemInfo {
    public String node_id, parent_node_id, node_name, umid, ip, dev_id, dev_user, dev_passaword, conn_params;
    public int node_type, vendor_id, port, conn_mode, dev_ch_no, dev_stream_no;

    public static String toConnectParams(int vendorId, String devId, String ip, int port, String user, String pwd,
                                         int connMode, int chNo, int streamNo) {
        return "VendorId=" + vendorId + ",DevId=" + devId + ",DevIp=" + ip + ",DevPort=" + port + ",DevUserName=" + user
                + ",DevUserPwd=" + pwd + ",ConnMode=" + connMode + ",DevChNo=" + chNo + ",DevStreamNo=" + streamNo;
    }
}
