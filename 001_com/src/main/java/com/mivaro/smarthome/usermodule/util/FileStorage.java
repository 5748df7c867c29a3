package com.mivaro.smarthome.usermodule.util;

import com.mivaro.smarthome.utils.ApplicationUtils;

import java.io.File;

/**
 * Files of the head picture: the camera's shot and the cropped picture, in the app's own
 * external pictures folder.
 */
public class FileStorage {
    private final File dir;

    public FileStorage() {
        dir = new File(ApplicationUtils.getInstance().getContext().getExternalFilesDir(null), "head");
        dir.mkdirs();
    }

    public File createIconFile() {
        return new File(dir, "icon_" + System.currentTimeMillis() + ".jpg");
    }

    public File createCropFile() {
        return new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
    }
}
