/*
 * Plays one voice clip at a time through a single static MediaPlayer shared by all callers.
 * playSound creates the player on first use or resets it, then streams an http address
 * asynchronously or plays a local path synchronously. pause and resume toggle the isPause flag,
 * and release stops and frees the player so the next playSound builds a new one.
 */
package com.mivaro.smarthome.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

public class AudioPlayManager {

    /**
     * Shared across callers; null until the first playSound and again after release.
     */
    private static MediaPlayer mPlayer;
    private static boolean isPause;

    public static boolean isPause(){
        return isPause;
    }

    public static boolean isPlaying(){
        return mPlayer != null && mPlayer.isPlaying();
    }

    public static void pause(){
        if(mPlayer != null && mPlayer.isPlaying()){
            mPlayer.pause();
            isPause = true;
        }
    }

    public static void playSound(String voicePath, MediaPlayer.OnCompletionListener completionListener) {
        isPause = false;
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener(){

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) { //语音播放失败,重置播放器
                    // Resets the player after an error and returns false, so the completion
                    // listener is also called.
                    mPlayer.reset();
                    return false;
                }
            });
        } else {
            mPlayer.reset();
            isPause = false;
        }
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnCompletionListener(completionListener);
            // Any path containing "http" streams via prepareAsync and starts once prepared;
            // anything else is treated as a local file.
            if (!StringUtil.isBlank(voicePath) && voicePath.contains("http")) { //播放服务器播放传过来的地址
                mPlayer.setDataSource(ApplicationUtils.getInstance().getApplication(), Uri.parse(voicePath));
                mPlayer.prepareAsync();
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mPlayer.start();
                    }
                });
            } else { //语音地址为空或不是服务地址,播放本地存储的语音
                mPlayer.setDataSource(voicePath);
                // Blocking prepare, so a local clip starts before playSound returns; failures are
                // printed and swallowed.
                mPlayer.prepare();
                mPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void release(){
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    public static void resume(){
        // Resumes only a clip paused through pause, not one that finished or was never started.
        if(mPlayer != null && isPause){
            mPlayer.start();
            isPause = false;
        }
    }
}
