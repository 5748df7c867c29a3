// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.Source;

public class TDevNodeInfor {
    public int dwVendorId, iChNo, iConnMode, streamtype;
    public String pDevId, pDevUser, pDevPwd;
}
