package com.mivaro.smarthome.ezcamera.util;

import android.os.Environment;

/**
 * The third-party camera's local album folder, where its captures and recordings are saved.
 */
public class Constants {
    public static final String ALBUM_DIR = Environment.getExternalStorageDirectory().getPath() + "/SmartHome/EZ/Album/";
}
