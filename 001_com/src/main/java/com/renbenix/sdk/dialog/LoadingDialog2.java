/*
 * Shows a full-screen progress overlay by adding a view straight to an activity's WindowManager
 * instead of using a Dialog. showWithMessage clears any earlier overlay, and init records the
 * activity and a fresh container. displayMessage, posted to the UI thread, then inflates the
 * layout into that container and adds it. dismiss removes whichever container was current when it
 * was called, and reset clears the shared activity, container and progressView fields that the
 * other calls check first.
 */
package com.renbenix.sdk.dialog;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.sdk.util.ResUtils;
import com.renbenix.sdk.util.SdkLog;

public class LoadingDialog2 {

    public static LoadingDialog2 instance = null;
    public LinearLayout container;
    public View progressView;

    public Activity activity;

    public synchronized static LoadingDialog2 getInstance() {
        if (instance == null) {
            instance = new LoadingDialog2();
        }
        return instance;
    }

    public void show(Activity activity) {
        showWithMessage(activity, -1);
    }

    /**
     * With a null activity nothing is shown, and only the earlier overlay removal still takes
     * effect.
     */
    public void showWithMessage(Activity activity, final int resId) {
        if (container != null) {
            dismiss();
        }

        if (activity == null) {
            return;
        }

        init(activity);

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                displayMessage(resId);
            }

        });

    }

    public void onCancel() {
    }

    /**
     * Resetting first drops references to any previous overlay. The container is built on the
     * application context, so it does not keep the activity itself.
     */
    public final void init(Activity activity) {
        reset();
        this.activity = activity;
        this.container = new LinearLayout(this.activity.getApplicationContext());
    }

    public void dismiss() {

        // progressView is set only once displayMessage has run, so a dismiss before that point has
        // nothing added to remove.
        if (container == null || progressView == null) {
            return;
        }

        if (activity == null) {
            SdkLog.logDebug("dialog dismiss mActivity = null");
            return;
        }

        // Captures the current pair so that a show issued before this posted removal runs does not
        // lose its new overlay; that show replaces the fields.
        final Activity dismissActivity = activity;
        final LinearLayout dismissContainer = container;
        dismissActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    dismissActivity.getWindowManager().removeView(dismissContainer);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Resets only when no newer overlay has taken over the fields; otherwise it
                    // would wipe the state of the overlay that was just shown.
                    if (container == dismissContainer) {
                        reset();
                    }
                    SdkLog.logDebug("dialog dismiss end");
                }
            }
        });

    }

    public final void reset() {
        activity = null;
        progressView = null;
        container = null;
    }

    /**
     * resId 为 -1 时使用布局默认文字，为 -2 时隐藏文字
     */
    public final void displayMessage(int resId) {

        if (activity == null) {
            SdkLog.logDebug("dialog test mActivity = null");
            return;
        }
        progressView = activity.getLayoutInflater().inflate(ResUtils.getResourceId("renbenix_dialog_progress", "layout"), null);
        TextView textView = (TextView) progressView.findViewById(ResUtils.getResourceId("progress_txt", "id"));
        // Any value other than -1 and -2 is passed to getStringById as a string resource id.
        if (resId != -1) {

            if (resId == -2) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(ResUtils.getStringById(resId));
            }
        }
        RelativeLayout.LayoutParams progViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        progressView.setLayoutParams(progViewParam);
        container.addView(progressView);

        // TYPE_APPLICATION added through the activity's WindowManager attaches the window to that
        // activity, and FLAG_NOT_FOCUSABLE keeps the overlay from taking key focus.
        WindowManager.LayoutParams contailerViewParm = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // A finishing activity gets no overlay. Errors from addView are swallowed with the fields
        // still set, so a later dismiss still attempts removal and catches its failure.
        if (!activity.isFinishing()) {
            try {
                activity.getWindowManager().addView(container, contailerViewParm);
            } catch (Exception e) {
            }
        }
    }

}
