/*
 * Plays one remote audio clip with MediaPlayer and reports its end to a single listener. setMurl
 * stores the address. PlayVoiceUrl replaces the player and posts a message; the handler then
 * checks the address, sets the data source and prepares asynchronously, starting playback once
 * prepared. The listener fires on natural completion, on an empty address and on a data-source
 * failure, so callers can treat it as playback being over.
 */
package com.mivaro.smarthome.reactnativelibrary.voicePlayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.mivaro.smarthome.utils.ToastUtil;

public class SNSoundWaveUtil {

    public MediaPlayer player = null;
    public Context mContext;
    private String murl;
    public OnMusicCompletionListener onCompletionListener;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (TextUtils.isEmpty(murl)) {
                ToastUtil.showToast(mContext, "暂无播放音频", Toast.LENGTH_SHORT);
                if (onCompletionListener != null) {
                    onCompletionListener.onMusicCompletion();
                }
                return;
            }
            // A playing clip is stopped and reset before setDataSource, because setDataSource
            // needs an idle player.
            if (player.isPlaying()) {
                player.stop();
                player.reset();
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                // A failing data source is logged and reported as completion.
                player.setDataSource(murl);
            } catch (Exception e) {
                e.printStackTrace();
                if (onCompletionListener != null) {
                    onCompletionListener.onMusicCompletion();
                }
                return;
            }
            // prepareAsync returns at once; the prepared listener below starts playback when
            // loading finishes.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                }
            });
        }
    };


    public SNSoundWaveUtil(Context context) {
        mContext = context;
    }

    public void PlayVoiceUrl() {
        Message message = new Message();
        message.what = 1;
        // Each request gets a fresh MediaPlayer; the previous one is released first, which frees
        // its resources and drops its callbacks.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onMusicCompletion();
                }
            }
        });

        // The completion listener is attached before the message is sent, so the new player
        // already reports its end when playback begins.
        handler.sendMessage(message);
    }

    public String getMurl() {
        return murl;
    }

    public void setMurl(String murl) {
        this.murl = murl;
    }

    public void setOnMusicCompletionListener(OnMusicCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public interface OnMusicCompletionListener {
        /**
         * 完成回调监听器
         */
        void onMusicCompletion();
    }

    public void stop() {
        // Does nothing before the first PlayVoiceUrl. reset is allowed in every state, so a voice
        // that is still loading is dropped and does not start once prepared.
        if (player != null) {
            player.reset();
        }
    }

}
