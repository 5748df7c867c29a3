package com.galsania.avlib.bean;

/** A device's memory card: whether it is there (sdexist), free and total size in MB, earliest recording. */
public class TFCardInfo {
    private final String deviceId;
    private final int sdExist;
    private final float sdFreeSize;
    private final float sdTotalSize;
    private final String earlyFileName;

    public TFCardInfo(String deviceId, int sdExist, float sdFreeSize, float sdTotalSize, String earlyFileName) {
        this.deviceId = deviceId;
        this.sdExist = sdExist;
        this.sdFreeSize = sdFreeSize;
        this.sdTotalSize = sdTotalSize;
        this.earlyFileName = earlyFileName;
    }

    public String getDeviceId() { return deviceId; }

    public int getSdExist() { return sdExist; }

    public float getSdFreeSize() { return sdFreeSize; }

    public float getSdTotalSize() { return sdTotalSize; }

    public String getEarlyFileName() { return earlyFileName; }
}
