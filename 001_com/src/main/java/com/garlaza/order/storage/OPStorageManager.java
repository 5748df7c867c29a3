/*
 * Describes one storage operation by action, partition number, serial number and type, which the
 * four-argument constructor sets together.
 */
package com.garlaza.order.storage;

import androidx.annotation.Keep;

@Keep
public class OPStorageManager {
    private String Action;
    private int PartNo;
    private int SerialNo;
    private String Type;

    @Keep
    public OPStorageManager() {
        super();
    }

    public OPStorageManager(String action, int partNo, int serialNo, String type) {
        Action = action;
        PartNo = partNo;
        SerialNo = serialNo;
        Type = type;
    }
}
