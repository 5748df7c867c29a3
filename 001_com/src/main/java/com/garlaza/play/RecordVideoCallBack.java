package com.garlaza.play;

/** The play layout's recording: started, finished with its file and length, or failed. */
public interface RecordVideoCallBack {
    void onRecordStart();

    void onRecordVideoSuccess(String filePath, long date);

    void onRecordVideoFail();
}
