/*
 * Builds the upload address for images and videos anew on every call. The host is chosen by the
 * environment that DebugOrRelease reports and is optionally nested under a server from
 * SmartHomeConfig, then the fixed upload path is appended. Both methods follow identical steps and
 * give the same address.
 */
package com.mivaro.smarthome.urls;

import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;

public class SmarthomeUrlsUpload {

    /**
     * biu图片上传
     */
    public static String getBiuTVUploadUrl() {
        String host;
        // PRE and XZPRE share one host; any other value, including null, falls through to the sit
        // host.
        if (SmartHomeConfig.Env.PRD.equals(DebugOrRelease.getDebugOrRelease())) {
            host = "https://upload-prd.example/";
        } else if (SmartHomeConfig.Env.PRE.equals(DebugOrRelease.getDebugOrRelease())
                || SmartHomeConfig.Env.XZPRE.equals(DebugOrRelease.getDebugOrRelease())) {
            host = "https://upload-pre.example/";
        } else {
            host = "https://upload-sit.example/";
        }
        // with the app pointed at a server, its host is a path segment there, as every address
        String server = SmartHomeConfig.getServer();
        // The scheme is stripped before nesting: server S and the pre host give
        // S/upload-pre.example/camplat-oss/upload/uploadFile.do, while with no server the full
        // host is used.
        return (server != null ? server + "/" + host.replaceFirst("^https?://", "") : host) + "camplat-oss/upload/uploadFile.do";
    }

    /**
     * biu视频上传
     */
    public static String getVideoUploadUrl() {
        String host;
        if (SmartHomeConfig.Env.PRD.equals(DebugOrRelease.getDebugOrRelease())) {
            host = "https://upload-prd.example/";
        } else if (SmartHomeConfig.Env.PRE.equals(DebugOrRelease.getDebugOrRelease())
                || SmartHomeConfig.Env.XZPRE.equals(DebugOrRelease.getDebugOrRelease())) {
            host = "https://upload-pre.example/";
        } else {
            host = "https://upload-sit.example/";
        }
        String server = SmartHomeConfig.getServer();
        // Same nesting rule as the image address, so with no server this is the chosen host plus
        // the upload path.
        return (server != null ? server + "/" + host.replaceFirst("^https?://", "") : host) + "camplat-oss/upload/uploadFile.do";
    }
}
