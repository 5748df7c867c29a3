// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.Source;

import java.io.Serializable;

/** A node of the device tree kept on the vendor server: its id, its parent's, its name, vendor and connection. */
public class TFileListNode implements Serializable {
    public String dwNodeId, dwParentNodeId, sNodeName, sDevId;
    public int usVendorId, iConnMode, ucIfArming, iNodeType;
}
