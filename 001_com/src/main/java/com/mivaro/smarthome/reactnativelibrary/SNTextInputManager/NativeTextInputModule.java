/*
 * Lets JavaScript call hiddenKeyboard to dismiss the soft keyboard for the whole activity, not for
 * one particular input. It clears focus from whichever view holds it, on the UI thread, and asks
 * the input method service to hide the keyboard for the window of the activity's decor view.
 */
package com.mivaro.smarthome.reactnativelibrary.SNTextInputManager;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.mivaro.mobile.ebuy.snsdk.util.UiThreadUtil;
import com.mivaro.smarthome.reactnativelibrary.BaseMoudle;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;

public class NativeTextInputModule extends BaseMoudle {
    private ReactNativeActivity mActivity;
    private ReactContext mReactContext;

    public NativeTextInputModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "NativeTextInputModule";
    }

    @ReactMethod
    public void hiddenKeyboard() { // react-native 调用此方法
        hideKeyboard();
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) (getReactApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        // Focus is cleared on the UI thread because it touches views. If the focused view is a
        // TextInputView's field, this also fires that view's onBlur1 event. The posted work may
        // run after the hide request below.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    view.clearFocus();
                }
            }
        });
        // The decor view's window token covers any focused field in the window, not just a
        // TextInputView.
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

    }
}
