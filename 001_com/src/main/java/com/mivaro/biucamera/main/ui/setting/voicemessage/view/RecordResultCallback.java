/*
 * RecordGroupView calls these on recording state changes and listen-button clicks.
 */
package com.mivaro.biucamera.main.ui.setting.voicemessage.view;

public interface RecordResultCallback {
    void onStartRecord();
    void onEndRecord();
    void onRevStartRecord();
    void onPhoneListening();
    void onCameraListening();
}
