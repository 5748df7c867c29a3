package com.iflytek.cloud;

import android.os.Bundle;

/** Stand-in for the iFlytek MSC voice SDK (served by no registry): a dictation session's events. */
public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
