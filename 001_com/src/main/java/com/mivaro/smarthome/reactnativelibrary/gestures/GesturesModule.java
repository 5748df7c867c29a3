/*
 * Lets JS turn swipe-back on or off for the activity that RNActivityManager reports as current.
 */
package com.mivaro.smarthome.reactnativelibrary.gestures;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.mivaro.smarthome.reactnativelibrary.BaseMoudle;
import com.mivaro.smarthome.reactnativelibrary.router.RNActivityManager;

public class GesturesModule extends BaseMoudle {

    private final String TAG = GesturesModule.class.getName();
    private ReactContext mReactContext;


    public GesturesModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        mReactContext = reactApplicationContext;
    }

    @ReactMethod
    public void CloseGesturesModule(String open) {
        // Any exception is caught and dropped, so the JS call never reports an error and the swipe
        // setting stays as it was.
        try {
            // Only the string "1" disables swipe-back. Any other value, including null, enables
            // it.
            if ("1".equals(open)) {
                RNActivityManager.currentActivity().setSwipeBackEnable(false);
            } else {
                RNActivityManager.currentActivity().setSwipeBackEnable(true);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public String getName() {
        return "SNGesturesModule";
    }
}
