// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the SDK's version facts and the local server's file name.
package com.galdarix.uhome.usdk.base;

public class SdkInfo {
    public static class Build {
        public static String getVersion() {
            return "4.0.0";
        }

        public static String getReleaseDate() {
            return "2017-06-01";
        }

        public static String getAarServerVersion() {
            return "4.0.0";
        }
    }

    public static String getServerFileName() {
        return "uSDKServer_" + Build.getAarServerVersion();
    }
}
