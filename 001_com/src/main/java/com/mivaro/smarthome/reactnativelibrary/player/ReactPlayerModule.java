/*
 * Exposes audio playback to React Native under the name ReactPlayerModule and hands each URL to
 * the shared AudioPlayManager player.
 */
package com.mivaro.smarthome.reactnativelibrary.player;

import android.media.MediaPlayer;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ReactPlayerModule extends ReactContextBaseJavaModule {

    private ReactContext mReactContext;

    public ReactPlayerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "ReactPlayerModule";
    }

    /**
     * 播放音频
     * @param url
     */
    @ReactMethod
    public void playAudio(String url) {
        AudioPlayManager.playSound(url, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releasing on completion frees the player after each clip, so the next playAudio
                // creates a fresh one.
                AudioPlayManager.release();

            }
        });
    }

}
