/*
 * Forwards onAppear, onPause and onResume to JS as events with an empty string payload. It does
 * this only while JS has opted in with registerLiveStatus, and unregisterLiveStatus stops the
 * events again.
 */
package com.mivaro.smarthome.reactnativelibrary.live;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.mivaro.smarthome.reactnativelibrary.BaseMoudle;

public class LiveModule extends BaseMoudle {
    private final String TAG = LiveModule.class.getName();
    /**
     * Starts false, so lifecycle calls made before registration send nothing. Repeated register or
     * unregister calls just set the same value again.
     */
    private boolean isSendEvent = false;
    private ReactContext mReactContext;

    public LiveModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        mReactContext = reactApplicationContext;
    }

    public void onAppear() {
        if (isSendEvent) {
            sendEvent("onAppear", "");
        }
    }

    public void onPause() {
        if (isSendEvent) {
            sendEvent("onPause", "");
        }
    }

    public void onResume() {
        if (isSendEvent) {
            sendEvent("onResume", "");
        }
    }

    @ReactMethod
    public void registerLiveStatus() {

        isSendEvent = true;
    }

    @ReactMethod
    public void unregisterLiveStatus() {

        isSendEvent = false;
    }

    @Override
    public String getName() {
        return "SNLiveModule";
    }

}
