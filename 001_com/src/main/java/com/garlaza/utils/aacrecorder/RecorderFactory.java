/*
 * Returns a new RecorderAac for any model string; a null model makes the String switch throw.
 */
package com.garlaza.utils.aacrecorder;

import androidx.annotation.NonNull;

public class RecorderFactory {
    @NonNull
    public Recorder newRecorder(String model) {
        switch (model) {
            case RecorderModel.RECORDER_MODEL_AAC:
                return new RecorderAac();
            default:
                return new RecorderAac();

        }
    }
}
