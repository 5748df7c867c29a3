/*
 * Shows custom-layout toasts from any thread. Each public tip method starts a short-lived
 * ToastThread whose StringToastRunnable does nothing except post the real work to a Handler on the
 * main looper. The posted block cancels the previous toast, inflates the layout, puts a string or
 * a resource id into toastContentTextView, optionally centers the toast, and shows it, so only the
 * newest toast stays on screen. init must run before any tip, because mContext and mHandler come
 * from it. setLayoutId may swap the layout, and 0 selects the built-in one.
 */
package com.mivaro.wjacamera.util.toast;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.wjacamera.R;

public final class WjaTipToast {
    /**
     * Serialises the cancel-and-replace of the shared mToast.
     */
    private static final Object SYSNOBJECT = new Object();
    private static Context mContext;
    private static Handler mHandler;
    private static Toast   mToast;
    /**
     * 0, the default, means R.layout.wja_view_toast. Any replacement layout must contain a
     * TextView with id toastContentTextView.
     */
    private static int mLayoutId;

    public static void init(Context context) {
        mContext = context;
        // Bound to the context's main looper so toasts are built and shown on the UI thread,
        // whichever thread called tip.
        mHandler = new Handler(context.getMainLooper());
    }

    public static void setLayoutId(int layoutId) {
        mLayoutId = layoutId;
    }

    private static void tip(String msg, int duration) {
        ToastThread thread = new ToastThread(new StringToastRunnable(mContext, msg, duration));
        thread.start();
    }

    public static void tipCenter(String msg, int duration) {
        // The duration is passed straight to Toast.setDuration, so callers supply
        // Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        ToastThread thread = new ToastThread(new StringToastRunnable(mContext, msg, duration, true));
        thread.start();
    }

    public static void tipLong(String msg) {
        tip(msg, Toast.LENGTH_LONG);
    }

    public static void tipShort(String msg) {
        tip(msg, Toast.LENGTH_SHORT);
    }

    private static void tip(int msgId, int duration) {
        // With an int message, overload resolution picks the constructor whose boolean is
        // isResourceId, so resource-id toasts are never centered.
        ToastThread thread = new ToastThread(new StringToastRunnable(mContext, msgId, duration, true));
        thread.start();
    }

    public static void tipLong(int s) {
        tip(s, Toast.LENGTH_LONG);
    }

    public static void tipShort(int s) {
        tip(s, Toast.LENGTH_SHORT);
    }

    public static class StringToastRunnable implements Runnable {

        public Context context;
        public String  msg;
        public int     msgId;
        public boolean isResourceId;
        public int     duration;
        public boolean isCenter;

        @Override
        public void run() {

            // Runs on the ToastThread; the post hands every view operation to the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (SYSNOBJECT) {
                        // Cancelling first keeps a burst of tips from queueing; each new toast
                        // replaces the one on screen.
                        if (mToast != null) {
                            mToast.cancel();
                        }
                        View view = LayoutInflater.from(context).inflate(mLayoutId == 0 ? R.layout.wja_view_toast : mLayoutId, null);
                        mToast = new Toast(context);
                        mToast.setDuration(duration);
                        mToast.setView(view);
                        TextView content = (TextView) view.findViewById(R.id.toastContentTextView);
                        if (isResourceId) {
                            content.setText(msgId);
                        } else {
                            content.setText(msg);
                        }
                        if (isCenter) {
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                        }
                        mToast.show();
                    }
                }
            });
        }

        /**
         * The three constructors are told apart by the second argument's type and by whether a
         * boolean is given. In the String-with-boolean form, the boolean means centering.
         */
        private StringToastRunnable(Context context, String msg, int duration) {
            this.context = context;
            this.msg = msg;
            this.duration = duration;
        }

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
    }

    /**
     * A plain Thread wrapper that can be built only inside WjaTipToast.
     */
    public static class ToastThread extends Thread {
        private ToastThread(Runnable runnable) {
            super(runnable);
        }
    }
}
