// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// where the SDK keeps its local server files, and the check that a server file is usable.
package com.galdarix.uhome.usdk.api;

import android.content.Context;

import java.io.File;

public class DeviceIdParser {
    public static File getServerDir(Context context) {
        File dir = new File(context.getFilesDir(), "usdk");
        dir.mkdirs();
        return dir;
    }

    public static boolean isValidServerFile(File file) {
        return file.isFile() && file.length() > 0;
    }
}
