// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.Source;

import com.Player.web.request.ConnectInfo;

public class TDevNodeInfor {
    public int dwVendorId, iChNo, iConnMode, streamtype;
    public String pDevId, pDevUser, pDevPwd;

    /** The device, account and channel that connect parameters name; null for empty parameters. */
    public static TDevNodeInfor changeToTDevNodeInfor(String params, int connMode) {
        ConnectInfo c = ConnectInfo.changetoConnectInfo(params);
        if (c == null) return null;
        TDevNodeInfor t = new TDevNodeInfor();
        t.dwVendorId = c.VendorId;
        t.pDevId = c.DevId;
        t.pDevUser = c.DevUserName;
        t.pDevPwd = c.DevUserPwd;
        t.iChNo = c.DevChNo;
        t.streamtype = c.DevStreamNo;
        t.iConnMode = connMode;
        return t;
    }
}
