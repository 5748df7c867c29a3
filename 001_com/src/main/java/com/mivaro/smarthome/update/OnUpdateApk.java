package com.mivaro.smarthome.update;

/** Told by an update dialog that the user chose to download the APK at url. */
public interface OnUpdateApk {
    void apkDownload(String url);
}
