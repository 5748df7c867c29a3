/*
 * Holds a version check answer, with every field kept as a string and none of them parsed here.
 * Callers must read and compare the version code, size and flags themselves. It is Serializable,
 * so it can travel whole as an Intent extra or in a Bundle.
 */
package com.mivaro.smarthome.bean.update;

import java.io.Serializable;

/** The server's answer to a version check: the newest version and where and how to get it. */
public class UpdateBean implements Serializable {

    private String latestVersionCode;
    private String latestVersionName;
    private String versionDesc;
    private String downloadUrl;
    private String downloadSign;
    private String fileSize;
    private String forceUpgrade;
    private String needNotice;

    public String getLatestVersionCode() {
        return latestVersionCode;
    }

    public String getLatestVersionName() {
        return latestVersionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadSign() {
        return downloadSign;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getForceUpgrade() {
        return forceUpgrade;
    }

    public String getNeedNotice() {
        return needNotice;
    }

    @Override
    public String toString() {
        // Leaves out the description, download sign and file size, so a logged line carries only
        // the version, link and the two flags.
        return "UpdateBean{latestVersionCode=" + latestVersionCode + ", latestVersionName=" + latestVersionName
                + ", downloadUrl=" + downloadUrl + ", forceUpgrade=" + forceUpgrade + ", needNotice=" + needNotice + "}";
    }
}
