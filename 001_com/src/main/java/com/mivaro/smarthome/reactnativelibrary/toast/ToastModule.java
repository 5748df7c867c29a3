/*
 * Shows Android toasts for JS through the module "ReactToastModule". The JS-facing toast(text)
 * throttles calls with sendTime and then hands each accepted call to toast(text, duration), which
 * shows a short toast on the current RN activity. Any exception thrown while building or showing
 * the toast is swallowed.
 */
package com.mivaro.smarthome.reactnativelibrary.toast;

import android.os.Build;
import android.text.Html;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;
import com.mivaro.smarthome.reactnativelibrary.router.RNActivityManager;

/**
 * @desc Toast控件
 */

public class ToastModule extends ReactContextBaseJavaModule {
    private final String TAG = ToastModule.class.getName();
    private ReactContext mReactContext;
    public long sendTime = 0;

    public ToastModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    /**
     * 吐司
     * @param text
     * @param duration
     */
    public void toast(String text, int duration) {
        try {
            ReactNativeActivity activity = RNActivityManager.currentActivity();
            // On devices reporting manufacturer HUAWEI, the text is wrapped in a black font tag
            // and rendered through Html.fromHtml. Any HTML markup in the text is interpreted
            // there.
            if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
                text = "<font color='#000000'>" + text + "</font>";
                Toast.makeText(activity, Html.fromHtml(text), duration).show();
            } else {
                Toast.makeText(activity, text, duration).show();
            }
        } catch (Exception e) {
            // 吐司失败时忽略
        }
    }

    /**
     * RN层调用此接口
     * @param text
     */
    @ReactMethod
    public void toast(String text) {
        long current = System.currentTimeMillis();
        // sendTime starts at 0, so the first call always passes, and only accepted calls update
        // it. Example: calls at 1000 and 1400 ms, where the second is dropped (400 ≤ 500), then a
        // call at 1600 ms is shown.
        if (current - sendTime > 500) {
            sendTime = current;
            toast(text, Toast.LENGTH_SHORT);
        }
    }


    @Override
    public String getName() {
        return "ReactToastModule";
    }

}
