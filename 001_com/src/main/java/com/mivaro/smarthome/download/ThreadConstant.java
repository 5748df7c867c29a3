/*
 * String keys under which ControlDownManager.initParams reads download parameters from a Bundle.
 */
package com.mivaro.smarthome.download;

/**
 * 描述：下载参数键
 */
public class ThreadConstant {

    public static final String DOWNLOAD_TYPE_ID = "typeId";

    public static final String DOWNLOAD_VERSION_ID = "versionId";

    public static final String DOWNLOAD_URL = "url";
}
