/*
 * Shows a confirmation dialog asking whether to delete one data entry. onCreate inflates the
 * layout, sets this dialog as click handler for both buttons and sizes the root view to four
 * fifths of the screen width. Confirm calls the registered listener's onDel, if one is set, and
 * then closes, while cancel just closes. Set the listener before the user taps to be notified.
 */
package com.mivaro.bluetooth.commonfatscale.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirBaseDialog;
import com.mivaro.smarthome.R;

public class HistoryDelDataDialog extends AirBaseDialog {
    public static final String TAG = HistoryDelDataDialog.class.getSimpleName();
    private View mRootView;
    private TextView mOkBtn;
    private TextView mCancelBtn;
    private TextView mTipView;
    private OnListener onListener;

    public HistoryDelDataDialog(final Context context) {
        super(context);
    }

    public HistoryDelDataDialog(final Context context, final boolean cancelable,
                                final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public HistoryDelDataDialog(final Context context, final int themeResId) {
        super(context, themeResId);
    }

    /**
     * This must run after setContentView, because the views are looked up in the inflated layout.
     */
    private void initViews() {
        mTipView = (TextView) findViewById(R.id.air_message_tv);
        mTipView.setText("确定删除该条数据吗？");
        mOkBtn = (TextView) findViewById(R.id.air_dialog_ok_tv);
        mCancelBtn = (TextView) findViewById(R.id.air_dialog_cancel_tv);

        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final int i = view.getId();
        if (i == R.id.air_dialog_cancel_tv) {
            dismiss();
        }
        if (i == R.id.air_dialog_ok_tv) {
            // Without a listener the confirm tap still closes the dialog, but no deletion callback
            // fires.
            if(onListener != null){
                onListener.onDel();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_dialog_delete_device_layout);
        initViews();
        mRootView = findViewById(R.id.air_dialog_root_view);
        final ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        // mScreenWidth comes from the base dialog. On a 1080-pixel screen this gives 1080 * 4 / 5
        // = 864 pixels, and integer division drops any fraction.
        layoutParams.width = mScreenWidth * 4 / 5;
        mRootView.setLayoutParams(layoutParams);
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener{
        void onDel();
    }
}
