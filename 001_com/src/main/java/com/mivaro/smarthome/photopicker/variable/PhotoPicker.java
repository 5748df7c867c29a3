/*
 * Fixed string keys naming picker values (selected, local and preview photo paths, position, count
 * limit, delete and video flags) and one integer request code for the video album; the sender and
 * the reader must use the same constant.
 */
package com.mivaro.smarthome.photopicker.variable;

/**
 * 图片选择常量
 */
public class PhotoPicker {

    public static final String KEY_SELECTED_PHOTOS = "selected_photos";
    public static final String KEY_LOCAL_PHOTOS = "photo_paths";
    public static final String KEY_PREVIEW_PHOTOS = "preview_paths";

    public static final String KEY_REQUEST_CODE = "request_code";
    public static final String KEY_CURRENT_POSITION = "current_position";
    public static final String KEY_IS_MULTI_PHOTO = "is_multi_photo";
    public static final String KEY_ALLOW_COUNT = "allow_count";
    public static final String KEY_IS_NEED_DELETE = "is_need_delete";//是否需要删除

    public static final int ALBUM_VIDEO_REQUEST_CODE = 0x7;
    public static final String KEY_SELECTED_VIDEO_DURATION = "selected_video_duration";
    public static final String KEY_ONLINE_VIDEO = "is_online_video";

}
