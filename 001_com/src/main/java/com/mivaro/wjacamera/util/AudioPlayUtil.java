/*
 * Plays the platform's shutter-click or recording-start sound through one shared MediaActionSound,
 * held by a lazily made singleton.
 */
package com.mivaro.wjacamera.util;

import android.app.Application;
import android.media.MediaActionSound;

/**
 * Plays the capture and the recording-start sounds of the live and playback screens.
 */
public class AudioPlayUtil {
    public static final int CAPTURE_SOUND = 1;
    public static final int RECORD_SOUND = 2;

    private static AudioPlayUtil sInstance;
    private final MediaActionSound mSound = new MediaActionSound();

    private AudioPlayUtil() {
    }

    /**
     * Synchronized so that two first callers on different threads still get the same single
     * instance.
     */
    public static synchronized AudioPlayUtil getInstance(Application application) {
        if (sInstance == null) {
            sInstance = new AudioPlayUtil();
        }
        return sInstance;
    }

    /**
     * Any type other than CAPTURE_SOUND or RECORD_SOUND plays nothing.
     */
    public void playAudioFile(int type) {
        if (type == CAPTURE_SOUND) {
            mSound.play(MediaActionSound.SHUTTER_CLICK);
        } else if (type == RECORD_SOUND) {
            mSound.play(MediaActionSound.START_VIDEO_RECORDING);
        }
    }
}
