package com.garlaza.play;

/** A picture or video file was written. */
public interface MediaCreateSucceedListener {
    void onSucceed(String filePath, long date);
}
