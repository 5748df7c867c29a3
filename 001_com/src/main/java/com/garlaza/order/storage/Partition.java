package com.garlaza.order.storage;

import com.google.gson.annotations.SerializedName;

/** One partition of the camera's memory card (the device reports sizes as hex text, e.g. "0x400"). */
public class Partition {
    @SerializedName("TotalSpace")
    private String totalSpace;
    @SerializedName("RemainSpace")
    private String remainSpace;

    public String getTotalSpace() { return totalSpace; }

    public String getRemainSpace() { return remainSpace; }
}
