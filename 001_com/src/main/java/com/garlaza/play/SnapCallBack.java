package com.garlaza.play;

/** Result of a snapshot: the picture's path, or failure. */
public interface SnapCallBack {
    void onSnapSuccess(String path);

    void onSnapFail();
}
