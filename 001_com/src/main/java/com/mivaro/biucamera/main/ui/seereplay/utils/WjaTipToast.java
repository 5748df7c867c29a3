/*
 * Shows custom-layout toasts from any thread. Each tip call starts a short-lived ToastThread whose
 * StringToastRunnable posts the real toast work to a Handler on the main looper. All calls share
 * static state: the context and handler set by init, the optional layout id, and the one toast on
 * screen, which each new toast cancels and replaces. init must run first, or mHandler is null and
 * the post fails inside an empty catch, so nothing appears.
 */
package com.mivaro.biucamera.main.ui.seereplay.utils;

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
    /**
     * The context is kept for the life of the process and used to inflate every toast, so the
     * caller of init decides which context that is.
     */
    private static Context mContext;
    private static Handler mHandler;
    private static Toast mToast;
    /**
     * Zero means no custom layout, which selects the default wja_view_toast layout.
     */
    private static int mLayoutId;

    public static void init(Context context) {
        mContext = context;
        // Tied to the context's main looper, so toast views are always built and shown on the UI
        // thread, whatever thread calls tip.
        mHandler = new Handler(context.getMainLooper());
    }

    public static void setLayoutId(int id) {
        mLayoutId = id;
    }

    private static void tip(String msg, int duration) {
        new ToastThread(new StringToastRunnable(mContext, msg, duration)).start();
    }

    public static void tipCenter(String msg, int duration) {
        new ToastThread(new StringToastRunnable(mContext, msg, duration, true)).start();
    }

    public static void tipLong(String msg) {
        tip(msg, Toast.LENGTH_LONG);
    }

    public static void tipShort(String msg) {
        tip(msg, Toast.LENGTH_SHORT);
    }

    private static void tip(int msgId, int duration) {
        // The int and true select the constructor that sets isResourceId, so the text is read as a
        // string resource id.
        new ToastThread(new StringToastRunnable(mContext, msgId, duration, true)).start();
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
        public boolean isResourceId;
        public int duration;
        public boolean isCenter;

        private StringToastRunnable(Context context, String msg, int duration) {
            this.context = context;
            this.msg = msg;
            this.duration = duration;
        }

        /**
         * Overloads differ only by String or int message, so the boolean means resource id here
         * but centered display in the String version below.
         */
        private StringToastRunnable(Context context, int msgId, int duration, boolean isResourceId) {
            this.context = context;
            this.msgId = msgId;
            this.isResourceId = isResourceId;
            this.duration = duration;
        }

        private StringToastRunnable(Context context, String msg, int duration, boolean isCenter) {
            this.context = context;
            this.msg = msg;
            this.duration = duration;
            this.isCenter = isCenter;
        }

        @Override
        public void run() {
            try {
                // Only the post is inside the try; errors thrown later in the posted runnable on
                // the main thread are not caught here.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Serializes the replacement of the shared mToast field.
                        synchronized (SYSNOBJECT) {
                            if (mToast != null) {
                                // Cancelling the previous toast makes a new message replace the
                                // one on screen instead of waiting behind it.
                                mToast.cancel();// 用于覆盖
                            }
                            int layoutId = mLayoutId == 0 ? R.layout.wja_view_toast : mLayoutId;
                            // Any custom layout must contain a TextView with the id
                            // toastContentTextView, which is looked up below and given the text.
                            View contentView = LayoutInflater.from(context).inflate(layoutId, null);
                            mToast = new Toast(context);
                            mToast.setDuration(duration);
                            mToast.setView(contentView);
                            TextView textView = (TextView) contentView.findViewById(R.id.toastContentTextView);
                            if (StringToastRunnable.this.isResourceId) {
                                textView.setText(msgId);
                            } else {
                                textView.setText(msg);
                            }
                            // Only tipCenter sets isCenter; other toasts keep the platform's
                            // default position.
                            if (isCenter) {
                                mToast.setGravity(Gravity.CENTER, 0, 0);
                            }
                            mToast.show();
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }


    public static class ToastThread extends Thread {
        private ToastThread(Runnable runnable) {
            super(runnable);
        }
    }
}
