package com.mivaro.smarthome.rviewmodule.mkvsion.entity;

import android.graphics.Bitmap;

/** One picture or recording in the media list, with its thumbnail once loaded. */
public class MediaListItem {
    public Bitmap bmp;
    public String fileName;
    public String description;
    public boolean isVideo;
    public boolean isSelected;
    public boolean isShowDelete;

    public String getFileName() {
        return fileName;
    }
}
