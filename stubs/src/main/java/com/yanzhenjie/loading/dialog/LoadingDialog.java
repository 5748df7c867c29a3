// Stand-in for yanzhenjie loading 1.0.2 (com.yanzhenjie:loading, not served): LoadingDialog, a
// small dialog with a spinner and a message.
package com.yanzhenjie.loading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    private final TextView mTvMessage;

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        mTvMessage = new TextView(context);
        layout.addView(mTvMessage);
        setContentView(layout);
    }

    public void setMessage(CharSequence message) {
        mTvMessage.setText(message);
    }

    public void setMessage(int message) {
        mTvMessage.setText(message);
    }
}
