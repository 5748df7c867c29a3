// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.openapi.bean;

public class EZStorageStatus {
    private String name;
    private int index, status, formatRate;

    public String getName() { return name; }

    public int getIndex() { return index; }

    public int getStatus() { return status; }

    public int getFormatRate() { return formatRate; }
}
