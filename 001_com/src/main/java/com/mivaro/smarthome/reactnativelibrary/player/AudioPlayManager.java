/*
 * Keeps a single shared MediaPlayer in static state, so at most one sound plays at a time.
 * playSound creates the player on first use or resets the existing one. It then plays a remote URI
 * with asynchronous preparation, or a local path with synchronous preparation. pause and resume
 * toggle the isPause flag, and release stops and discards the player so that the next playSound
 * builds a new one.
 */
package com.mivaro.smarthome.reactnativelibrary.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.utils.StringUtil;

/**
 * 声音播放管理类
 *
 */
public class AudioPlayManager {

	private static MediaPlayer mPlayer;
	/*
	 * 标志当前先前状态是否为暂停
	 */
	private static boolean isPause;

	public static boolean isPause(){
		return isPause;
	}

	/*
	 * 停止并释放播放器
	 */
	public static void release() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying())
				mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	/*
	 * 播放音乐
	 */
	public static void playSound( String path,
			MediaPlayer.OnCompletionListener listener) {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Resetting returns the player to its idle state so the next playSound can
					// reuse it. Returning false makes MediaPlayer also call the completion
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
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置音频流类型
			mPlayer.setOnCompletionListener(listener);
			// Any path that contains "http" anywhere goes the URI route; blank and other paths are
			// passed to setDataSource as file paths.
			if(!StringUtil.isBlank(path)&&path.contains("http")){
				mPlayer.setDataSource(SnSdkManager.getInstance().getContext(),Uri.parse(path));
				mPlayer.prepareAsync();
				mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer player) {
						mPlayer.start();
					}
				});
			}else{
				mPlayer.setDataSource(path);
				mPlayer.prepare();
				mPlayer.start();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 暂停播放
	 *
	 */
	public static void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
			isPause = true;
		}
	}

	/**
	 * 继续播
	 *
	 */
	public static void resume() {
		if (mPlayer != null && isPause == true) {
			mPlayer.start();
			isPause = false;
		}
	}


	/*
	 * 是否在播放音乐
	 */
	public static boolean isPlaying() {
		if (mPlayer == null) {
			return false;
		} else if (mPlayer.isPlaying()) {
			return true;
		} else {
			return false;
		}
	}


}
