/*
 * Shows short toast messages through one shared static Toast, so each new message replaces the
 * text of the previous one instead of creating another toast.
 */
package com.mivaro.base.login.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    public static Toast toast;
    public static void showMsg(Context context,String str){
        try {
            // The first call creates the toast with the given context, and later calls only change
            // its text.
            if (null != toast) {
                toast.setText(str);
            } else {
                toast = Toast.makeText(context,str,Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch(Exception e) {
            // Called off the main thread: show the toast on the main looper
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,str,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
