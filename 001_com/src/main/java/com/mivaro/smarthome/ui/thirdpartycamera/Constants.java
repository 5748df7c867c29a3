/*
 * Holds fixed package names for two camera plug-ins, plus the file name and directory used for one
 * plug-in's cookie file.
 */
package com.mivaro.smarthome.ui.thirdpartycamera;

import android.os.Environment;

public class Constants {

    public static final String EZVIZ_PLUG_PACKAGE_NAME = "com.mivaro.yscameraplugin";
    public static final String LE_CHANGE_PLUG_PACKAGE_NAME = "com.mivaro.cameraplugin.lechange";
    public static final String LECHANGE_COOKIENAME = "lechange_cookie_name.txt";
    /**
     * Built once when the class loads, from the external storage path at that moment.
     */
    public static final String LECHANGE_COOKIEDIR = Environment.getExternalStorageDirectory().getPath()
            + "/smarthome/plugin/LeChange/";
    
}
