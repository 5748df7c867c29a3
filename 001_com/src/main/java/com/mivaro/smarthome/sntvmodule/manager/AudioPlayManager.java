/*
 * Plays one sound at a time through a single static MediaPlayer. playSound creates the player on
 * first use and resets it on later calls. pause and resume share the isPause flag, so resume only
 * restarts playback that pause stopped. release destroys the player and clears the field, so the
 * next playSound builds a new one.
 */
package com.mivaro.smarthome.sntvmodule.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.StringUtil;

/**
 * 说明：全局音频播放管理类
 */

public class AudioPlayManager {
    /**
     * Created lazily by playSound and reused across calls. Only release sets it back to null.
     */
    private static MediaPlayer mPlayer;
    /**
     * Set only when pause actually paused a playing sound. Cleared by resume or by the reset in
     * playSound.
     */
    private static boolean isPause;

    /**
     * 开始播放
     */
    public static void playSound(String audioUrl, MediaPlayer.OnCompletionListener listener) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    // Returns the player to idle after an error. Returning false makes MediaPlayer
                    // also call the completion listener.
                    mPlayer.reset();
                    return false;
                }
            });
        } else {
            // Reset puts the reused player back to idle so setDataSource may be called again.
            mPlayer.reset();
            isPause = false;
        }
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnCompletionListener(listener);
            if (!StringUtil.isBlank(audioUrl) && audioUrl.contains("http")) {//需要网络播放时
                mPlayer.setDataSource(ApplicationUtils.getInstance().getApplication(), Uri.parse(audioUrl));
                mPlayer.prepareAsync();
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        // Starting waits until asynchronous preparation has finished.
                        mPlayer.start();
                    }
                });
            } else {
                mPlayer.setDataSource(audioUrl);
                // prepare blocks the calling thread until the local source is ready.
                mPlayer.prepare();
                mPlayer.start();
            }
        } catch (Exception e) {
            // Any setup failure is only printed. Neither the caller nor the listener is told.
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放
     */
    public static void pause() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                isPause = true;
            }
        }
    }

    /**
     * 恢复播放
     */
    public static void resume() {
        // Needs isPause, so a finished or never-paused player is not restarted here.
        if (mPlayer != null && isPause) {
            mPlayer.start();
            isPause = false;
        }
    }

    /**
     * 释放资源
     */
    public static void release() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            // After this, the next playSound creates a fresh player with its own error listener.
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 是否正在播放
     */
    public static boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public static boolean isPause() {
        return isPause;
    }
}
