package com.garlaza.play;

/** Start of a recording, or its failure. */
public interface StartRecordVideoCallBack {
    void onRecordStart();

    void onRecordVideoFail();
}
