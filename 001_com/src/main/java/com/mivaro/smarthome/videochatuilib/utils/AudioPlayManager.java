/*
 * Plays ringtone sounds through one static MediaPlayer shared by all callers. playSound creates
 * the player on first use or resets the existing one, loads the asset descriptor, prepares
 * synchronously and starts on the ring stream. pause and resume toggle it through isPause, and
 * release frees the player so the next playSound builds a new one.
 */
package com.mivaro.smarthome.videochatuilib.utils;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioPlayManager {

    private static MediaPlayer mPlayer;
    /**
     * Set only when pause() stops a playing player; cleared by resume and by a later playSound.
     */
    private static boolean isPause;

    public static boolean isPause() {
        return isPause;
    }

    public static boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            isPause = true;
        }
    }

    public static void playSound(AssetFileDescriptor afd, boolean loop) {
        // 铃声播放工具
        if (null == mPlayer) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resetting on error returns the player to idle so the next playSound can set
                    // a new source; returning false also lets MediaPlayer invoke its completion
                    // listener.
                    mPlayer.reset();
                    return false;
                }
            });
        } else {
            mPlayer.reset();
            isPause = false;
        }
        try {
            mPlayer.setLooping(loop);
            mPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor is closed as soon as setDataSource returns, so callers must not reuse
            // it.
            afd.close();
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            // Failures are only printed, so callers get no signal that nothing is playing.
            e.printStackTrace();
        }
    }

    /**
     * 释放资源
     */
    public static void release() {
        if (null != mPlayer) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    public static void resume() {
        if (mPlayer != null && isPause) {
            mPlayer.start();
            isPause = false;
        }
    }
}
