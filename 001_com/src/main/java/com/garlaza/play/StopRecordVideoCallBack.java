package com.garlaza.play;

/** End of a recording: the file and its length in seconds, or failure. */
public interface StopRecordVideoCallBack {
    void onRecordVideoSuccess(String path, long recordTimeSecond);

    void onRecordVideoFail();
}
