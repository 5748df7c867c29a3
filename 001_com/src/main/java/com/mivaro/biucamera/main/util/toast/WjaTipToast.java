/*
 * Shows toasts with a custom inflated layout, from any thread. init stores the Context and a
 * Handler on its main looper. Every tip call builds a StringToastRunnable and starts a new
 * ToastThread to run it, and that runnable posts the real work to the main thread. There, under
 * one lock, the previous toast is cancelled and replaced by a new one, so only the latest message
 * stays on screen. Calling a tip method before init throws on the worker thread, because mHandler
 * is still null.
 */
package com.mivaro.biucamera.main.util.toast;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.biucamera.R;

public final class WjaTipToast {

    private static final Object SYSNOBJECT = new Object();
    private static Context mContext;

    /**
     * Shared by all calls and only touched inside the SYSNOBJECT block on the main thread.
     */
    private static Toast mToast;
    /**
     * 0 means R.layout.wja_view_toast is used. Any other layout must contain a TextView with id
     * toastContentTextView.
     */
    private static int mLayoutId;
    private static Handler mHandler;

    public static void init(Context application) {
        mContext = application;
        mHandler = new Handler(mContext.getMainLooper());
    }

    public static void setLayoutId(int layoutId) {
        mLayoutId = layoutId;
    }

    private static void tip(String msg, int duration) {
        StringToastRunnable runnable = new StringToastRunnable(mContext, msg, duration);
        Thread thread = new ToastThread(runnable);
        thread.start();
    }

    /**
     * Uses the four-argument String constructor, so isCenter is set and the caller's duration is
     * used.
     */
    public static void tipCenter(String msg, int duration) {
        StringToastRunnable runnable = new StringToastRunnable(mContext, msg, duration, true);
        Thread thread = new ToastThread(runnable);
        thread.start();
    }

    public static void tipLong(String msg) {
        tip(msg, Toast.LENGTH_LONG);
    }

    public static void tipShort(String msg) {
        tip(msg, Toast.LENGTH_SHORT);
    }

    public static class ToastThread extends Thread {

        private ToastThread(Runnable runnable) {
            super(runnable);
        }
    }

    private static void tip(int msgId, int duration) {
        // Overload resolution picks the int constructor, so true sets isResourceId, not isCenter.
        // Resource-id toasts are never centered.
        StringToastRunnable runnable = new StringToastRunnable(mContext, msgId, duration, true);
        Thread thread = new ToastThread(runnable);
        thread.start();
    }

    public static void tipLong(int msgId) {
        tip(msgId, Toast.LENGTH_LONG);
    }

    public static void tipShort(int msgId) {
        tip(msgId, Toast.LENGTH_SHORT);
    }

    public static class StringToastRunnable implements Runnable {

        public Context context;
        public String msg;
        public int msgId;
        public int duration;
        public boolean isResourceId;
        public boolean isCenter;

        /**
         * Leaves isResourceId and isCenter false, giving plain text at the toast's default
         * gravity.
         */
        private StringToastRunnable(Context context, String text, int duration) {
            this.context = context;
            this.msg = text;
            this.duration = duration;
        }

        private StringToastRunnable(Context context, int resId, int duration, boolean isResourceId) {
            this.context = context;
            this.msgId = resId;
            this.isResourceId = isResourceId;
            this.duration = duration;
        }
        private StringToastRunnable(Context context, String text, int duration, boolean isCenter) {
            this.context = context;
            this.msg = text;
            this.duration = duration;
            this.isCenter = isCenter;
        }

        @Override
        public void run() {
            // The toast is built and shown on the main looper. The worker thread only hands off
            // the work and then ends.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (SYSNOBJECT) {
                        if (mToast != null) {
                            mToast.cancel();
                        }
                        int layoutId =
                                mLayoutId == 0 ? R.layout.wja_view_toast
                                        : mLayoutId;
                        View v = LayoutInflater.from(context)
                                .inflate(layoutId, null);
                        // A fresh Toast and view are built per message, so a layout change through
                        // setLayoutId takes effect on the next toast.
                        mToast = new Toast(context);
                        mToast.setDuration(duration);
                        mToast.setView(v);
                        TextView textview = (TextView) v.findViewById(R.id.toastContentTextView);
                        if (isResourceId) {
                            textview.setText(msgId);
                        } else {
                            textview.setText(msg);
                        }
                        if(isCenter) {
                            mToast.setGravity(Gravity.CENTER,0,0);
                        }
                        mToast.show();
                    }
                }
            });
        }
    }

}
