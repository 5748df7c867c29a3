package com.garlaza.constants;

import com.garlaza.BiuSdkConfig;

public class BiuCameraUrls {

    /**
     * The holder class creates the instance on first access to Singleton, so the JVM's class-init
     * locking covers its construction.
     */
    public static BiuCameraUrls getInstance() {
        return Singleton.mBiuCameraUrls;
    }

    private BiuCameraUrls() {
    }

    /**
     * Any environment not listed falls back to the production host, the same as PRD. Every host
     * ends with a slash, so path prefixes are appended without a separator.
     */
    public void switchEnv() {
        switch (BiuSdkConfig.getEnv()) {
            case XZPRE:
                itApigUrl = "http://api-pre.vendor.example/";
                break;
            case SIT:
                itApigUrl = "https://api-sit.vendor.example/";
                break;
            case XGPRE:
                itApigUrl = "https://api-pre2.vendor.example/";
                break;
            case PRD:
                itApigUrl = "https://api.vendor.example/";
                break;
            default:
                itApigUrl = "https://api.vendor.example/";
                break;
        }
        if (server != null) {
            itApigUrl = server + "/" + itApigUrl.substring(itApigUrl.indexOf("//") + 2);
        }
    }

    private String server;

    /**
     * The server every call goes to ("http://127.0.0.1:port"), or null for the environment's hosts: with one set,
     * itApigUrl points at it, its host kept as the first path segment. It runs switchEnv() at once.
     */
    public void setServer(String server) {
        this.server = server;
        switchEnv();
    }

    public static class Singleton {
        private static BiuCameraUrls mBiuCameraUrls = new BiuCameraUrls();

        private Singleton() {
        }
    }

    /**
     * This is empty until switchEnv() runs.
     */
    public String itApigUrl = "";
    public final String ITAPIGURL_TOKEN = "api/basic/openapi/";
    public final String ITAPIGURL_SHSYS_COOKIE = "api/trade/shsys/";
    public final String ITAPIGURL_SHCSS_COOKIE = "api/trade/shcss/";
    public final String ITAPIGURL_CAMPLAT_COOKIE = "api/trade/camplat/";


}
