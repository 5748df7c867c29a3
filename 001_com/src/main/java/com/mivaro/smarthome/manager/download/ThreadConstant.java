/*
 * Bundle keys for ControlDownManager.initParams: the download type id, the version id, the URL and
 * the RN flag.
 */
package com.mivaro.smarthome.manager.download;

public class ThreadConstant {
    public static final String DOWNLOAD_TYPE_ID = "typeId";
    public static final String DOWNLOAD_VERSION_ID = "versionId";

    public static final String DOWNLOAD_URL = "url";
    public static final String DOWNLOAD_RN_URL = "rn";
}
