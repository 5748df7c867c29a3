package com.mivaro.smarthome.rviewmodule.mkvsion.entity;

import android.os.Environment;

import java.io.File;

/** Where the Rview camera screens keep their files: settings, and the signed-in user's pictures and recordings. */
public class Config {
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/SmartHome/SecurityCamera/";
    public static final String SETTING_PATH = ROOT_DIR + "setting.dat";
    /** The user's picture folder (one folder per device below it), set at sign-in by InitUserDir. */
    public static String UserImageDir = ROOT_DIR + "image/";

    /** Points the folders at the user of that server and makes them. */
    public static void InitUserDir(String server, String userId) {
        UserImageDir = ROOT_DIR + userId + "/image/";
        new File(UserImageDir).mkdirs();
    }
}
