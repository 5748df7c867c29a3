/*
 * Shows and hides loading dialogs for JS in two ways. The plain pair delegates to the
 * DialogManager of the activity that RNActivityManager reports as current. The WithBg pair owns a
 * MyProgressDialog built with a transparent style. The two dialogs are separate, so each show must
 * be matched by the hide of the same kind. Calls made with no current activity, or before a dialog
 * exists, do nothing.
 */
package com.mivaro.smarthome.reactnativelibrary.loadview;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.reactnativelibrary.ReactNativeActivity;
import com.mivaro.smarthome.reactnativelibrary.router.RNActivityManager;
import com.mivaro.smarthome.view.dialog.DialogManager;
import com.mivaro.smarthome.view.dialog.MyProgressDialog;

public class ReactLoadViewModule extends ReactContextBaseJavaModule {
    /**
     * Reloaded from the current activity at the start of each plain show or hide, so each call
     * uses that activity's manager.
     */
    private DialogManager mDialogManager;

    public ReactLoadViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void displayProgressDialog(String text) {
        SnBaseActivity mSnBaseActivity = RNActivityManager.currentActivity();
        if (mSnBaseActivity == null) {
            return;
        }
        mDialogManager = mSnBaseActivity.mDialogManager;
        if (mDialogManager != null) {
            mDialogManager.displayProgressDialog(text);
        }
    }

    /**
     * The dialog is reused while the current activity stays the same, and created again when
     * the current activity changes.
     */
    private MyProgressDialog myProgressDialog;
    private ReactNativeActivity myProgressDialogActivity;

    /**
     * 显示有背景的等待框
     */
    @ReactMethod
    public void displayProgressDialogWithBg(String text) {
        ReactNativeActivity mReactNativeActivity = RNActivityManager.currentActivity();
        if (mReactNativeActivity == null) {
            return;
        }
        // For example, showing on activity A, showing again on A, then showing on B builds two
        // dialogs. The second call only updates A's text.
        if (myProgressDialog == null || myProgressDialogActivity != mReactNativeActivity) {
            myProgressDialog = new MyProgressDialog(mReactNativeActivity, R.style.transparent_dialog);
            myProgressDialogActivity = mReactNativeActivity;
        }
        myProgressDialog.setMessage(text);
        myProgressDialog.show();
    }

    /**
     * 隐藏
     */
    @ReactMethod
    public void hideProgressDialog() {
        SnBaseActivity mSnBaseActivity = RNActivityManager.currentActivity();
        if (mSnBaseActivity == null) {
            return;
        }
        mDialogManager = mSnBaseActivity.mDialogManager;
        if (mDialogManager != null) {
            mDialogManager.hideProgressDialog();
        }
    }

    /**
     * 隐藏有背景的等待框
     */
    @ReactMethod
    public void hideProgressDialogWithBg() {
        // Dismisses the cached dialog whichever activity is now current. The instance is kept, so
        // the next show on the same activity reuses it.
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    @Override
    public String getName() {
        return "ReactLoadViewModule";
    }
}
