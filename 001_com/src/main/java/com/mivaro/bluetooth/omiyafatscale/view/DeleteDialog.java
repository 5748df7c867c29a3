/*
 * Confirmation dialog for removing a member, warning that the member's weighing records are
 * deleted too and calling the registered OnDeleteListener on confirm. onCreate inflates the
 * layout, wires both buttons to this dialog's onClick and widens the root view to four fifths of
 * the screen width held by the base dialog. The listener can be set any time before the OK tap;
 * with none set, OK only closes the dialog.
 */
package com.mivaro.bluetooth.omiyafatscale.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirBaseDialog;
import com.mivaro.smarthome.R;

public class DeleteDialog extends AirBaseDialog {

    public static final String TAG = DeleteDialog.class.getSimpleName();

    private View mRootView;
    private TextView mMessageView;
    private TextView mCancelBtn;
    private TextView mOkBtn;

    private OnDeleteListener onDeleteListener;

    public DeleteDialog(Context context) {
        super(context);
    }

    public DeleteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DeleteDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_dialog_delete_device_layout);
        initViews();
        mRootView = findViewById(R.id.air_dialog_root_view);
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        // Integer math on the inherited screen width: 1080 px gives 4 * 1080 / 5 = 864 px.
        layoutParams.width = 4 * mScreenWidth / 5;
        mRootView.setLayoutParams(layoutParams);
        mMessageView = (TextView) findViewById(R.id.air_message_tv);
        // The text says that deleting a member also deletes that member's weighing records, and
        // asks for confirmation.
        mMessageView.setText("删除成员时，该成员的称重记录也会被删除，你确定删除吗？");

    }

    private void initViews() {
        mOkBtn = (TextView) findViewById(R.id.air_dialog_ok_tv);
        mCancelBtn = (TextView) findViewById(R.id.air_dialog_cancel_tv);
        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.air_dialog_cancel_tv) {
            dismiss();
        } else if (id == R.id.air_dialog_ok_tv) {
            // Closing is requested before the callback runs, and the null check lets the dialog
            // work without a listener.
            dismiss();
            if (onDeleteListener != null) {
                onDeleteListener.onDelete();
            }
        }
    }

    public void setOnDeleteListener(OnDeleteListener l) {
        this.onDeleteListener = l;
    }

    public static interface OnDeleteListener {
        public void onDelete();
    }

}
