/*
 * Exposes a React Native module that opens PwdTimeLimitView in a dialog over the current activity.
 * chooseWiFiDatePicker builds a fresh view and preloads it with the index, times and weekday mask
 * passed from JavaScript. It wires the view's confirm, cancel and outside-tap callbacks to
 * hideDialog, then replaces any open dialog with a new one. The activity, view and dialog fields
 * hold only the latest call's objects, so hideDialog and show act on the newest dialog.
 */
package com.mivaro.smarthome.reactnativelibrary.lock;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.mivaro.smarthome.reactnativelibrary.BaseMoudle;
import com.mivaro.smarthome.reactnativelibrary.R;
import com.mivaro.smarthome.reactnativelibrary.SNPickerView.util.MIUIUtils;
import com.mivaro.smarthome.reactnativelibrary.router.RNActivityManager;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NumFormatUtils;

public class WifiDataPickModule extends BaseMoudle {
    private static final String TAG = WifiDataPickModule.class.getSimpleName();

    private Activity activity;

    private Dialog dialog;
    private PwdTimeLimitView pwdTimeLimitView;
    private ReactContext mReactContext;

    public WifiDataPickModule(ReactApplicationContext reactContext){
        super(reactContext);
        mReactContext = reactContext;
    }

    /**
     * Needs activity and pwdTimeLimitView set first. The window gets a dimmed background colour, a
     * transparent pixel format, full width and bottom gravity. Its type depends on the API level
     * and, below O, on MIUI detection.
     */
    private void createDialog(){
        dialog = new Dialog(activity, R.style.pickerDialog);
        dialog.setContentView(pwdTimeLimitView);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(0x57000000));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            } else {
                if (MIUIUtils.isMIUI()){
                    lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                }
            }

            lp.format = PixelFormat.TRANSPARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    /**
     * A null or already hidden dialog is only logged, so repeated close calls do nothing.
     */
    private void hideDialog(){
        if (null == dialog) {
            LogX.e(TAG, "dialog is null");
            return ;
        }

        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            LogX.e(TAG, "dialog is not show, don't cancel");
        }
    }

    /**
     * A null dialog, or one already on screen, is only logged, so a second show call never stacks
     * another window.
     */
    private void show(){
        if (null == dialog) {
            LogX.e(TAG, "dialog is null");
            return ;
        }

        if (!dialog.isShowing()) {
            dialog.show();
        } else {
            LogX.e(TAG,"dialog is isShowing, not to show");
        }
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name.
        return "SNWiFIDatePickerModule";
    }

    /**
     * type is only logged, and nothing happens when there is no current activity. index is applied
     * before the times, so it becomes the view's initial selection. Empty time strings, and ones
     * that parse to 0, leave the view's empty start and end defaults. weekDay is passed through in
     * every case.
     */
    @ReactMethod
    public void chooseWiFiDatePicker(String type, String index, String startTime,
                                   String endTime, String weekDay) {

        LogX.e(TAG, "type=" + type);
        LogX.e(TAG, "index=" + index);
        LogX.e(TAG, "startTime=" + startTime);
        LogX.e(TAG, "endTime=" + endTime);
        LogX.e(TAG, "weekDay=" + weekDay);

        if (null == (activity = RNActivityManager.currentActivity())) {
            return;
        }

        // Built with the module's ReactContext, which sentEvent casts the view's context back to.
        pwdTimeLimitView = new PwdTimeLimitView(mReactContext);
        pwdTimeLimitView.setWhichChecked(NumFormatUtils.stringToInt(index));
        if (!TextUtils.isEmpty(startTime)) {
            long longStartTime = NumFormatUtils.stringToLong(startTime);
            if (0 != longStartTime) {
                pwdTimeLimitView.setStartTimeValue(longStartTime);
            }
        }

        if (!TextUtils.isEmpty(endTime)) {
            long longEndTime = NumFormatUtils.stringToLong(endTime);
            if (0 != longEndTime) {
                pwdTimeLimitView.setEndTimeValue(longEndTime);
            }
        }
        pwdTimeLimitView.setWeekDay(NumFormatUtils.stringToInt(weekDay));
        // All three callbacks only close the dialog. The chosen value reaches JavaScript through
        // the view's chooseDate event, not through this module.
        pwdTimeLimitView.setClickListener(new PwdTimeLimitView.ClickListener() {
            @Override
            public void onSure() {
                hideDialog();

            }

            @Override
            public void onCancel() {
                hideDialog();
            }
        });
        pwdTimeLimitView.setCloseListener(new PwdTimeLimitView.CloseListener() {
            @Override
            public void onClose() {
                hideDialog();
            }
        });

        // A picker still open from an earlier call is closed first, since the new dialog takes
        // its place in the field that the buttons dismiss.
        hideDialog();
        createDialog();
        show();
    }


}
