/*
 * Registers SNSoundWave as the React Native component SNSoundWave. Each instance is built with the
 * themed context, and the url prop is forwarded to it.
 */
package com.mivaro.smarthome.reactnativelibrary.voicePlayer;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class SNSoundWaveManager extends SimpleViewManager<SNSoundWave> implements LifecycleEventListener {

    @NonNull
    @Override
    public String getName() {
        return "SNSoundWave";
    }

    @NonNull
    @Override
    public SNSoundWave createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new SNSoundWave(reactContext);
    }

    /**
     * Only stores the address; playback starts when the user taps the view's button.
     */
    @ReactProp(name = "url")
    public void setUrl(SNSoundWave soundWave, String url) {
        //播放地址
        soundWave.setVoiceUrl(url);
    }

    /**
     * The status value is received but not applied to the view.
     */
    @ReactProp(name = "status")
    public void setStatus(SNSoundWave soundWave, String status) {
    }

    /**
     * All three lifecycle callbacks have empty bodies, so host resume, pause and destroy do not
     * touch the player.
     */
    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
    }
}
