/*
 * Hides, shows or checks the soft keyboard through the system InputMethodManager, using either an
 * EditText or an Activity.
 */
package com.mivaro.smarthome.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 描述：键盘工具类
 */

public class KeybordsUtils {

    /**
     * 收起键盘方法
     *
     * @param mEditText
     * @param context
     */
    public static void closeKeybord(EditText mEditText, Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the field's window token rather than the view itself; flag 0 sets no
        // extra hide conditions.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * 弹出键盘
     *
     * @param mEditText
     * @param context
     */
    public static void openKeybord(EditText mEditText, Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput targets this field, while the toggle that follows acts on the window's
        // keyboard as a whole.
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        // 控制键盘状态
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 判断键盘是否弹出
     *
     * @param act
     * @return
     */
    public static boolean isSoftInputShow(Activity act) {
        // Reports true only when all three hold: the window has a decor view, the input method
        // manager says an input is active, and some view in the window has focus.
        return act.getWindow().peekDecorView() != null
                && ((InputMethodManager) act
                .getSystemService(act.INPUT_METHOD_SERVICE))
                .isActive() && act.getWindow().getCurrentFocus() != null;
    }
}
