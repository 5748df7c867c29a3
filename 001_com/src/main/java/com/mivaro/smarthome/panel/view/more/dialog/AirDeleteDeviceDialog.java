/*
 * Confirmation dialog for unbinding a device. OK starts an unbind request for mDeviceId through
 * UnbindDeviceHandler and dismisses the dialog at once. The request's handler later posts back to
 * deleteHandler, which finishes the hosting activity if the context is one. Cancel only dismisses.
 * onCreate sizes the root view to four fifths of the screen width.
 */
package com.mivaro.smarthome.panel.view.more.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.smarthome.controler.unbind.UnbindDeviceHandler;
import com.mivaro.smarthome.controler.unbind.UnbindReqBean;
import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.utils.LogX;

/**
 * 删除设备确认弹框
 *
 */
public class AirDeleteDeviceDialog extends AirBaseDialog {
    public static final String TAG = "AirDeleteDeviceDialog";
    private TextView mOkBtn, mCancelBtn;
    private View mRootView;
    private String mDeviceId;
    @SuppressLint("HandlerLeak")
    private Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 解绑请求完成的消息
            if (msg.what == 1547) {
                close();
            }
        }
    };

    /**
     * Sets mContext and the screen width itself because the base single-argument constructor
     * leaves them unset; close() reads the first and onCreate the second.
     */
    public AirDeleteDeviceDialog(Context context, String deviceId) {
        super(context);
        mContext = context;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mDeviceId = deviceId;
    }

    /**
     * close() and onCreate rely on mContext and mScreenWidth, which this constructor sets up.
     */
    public AirDeleteDeviceDialog(Context context, int themeResId, String deviceId) {
        super(context, themeResId);
        mDeviceId = deviceId;
    }

    public AirDeleteDeviceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
            String deviceId) {
        super(context, cancelable, cancelListener);
        mDeviceId = deviceId;
    }

    /**
     * Ends the hosting activity once the unbind completes; a non-activity context or an activity
     * already finishing is left as is.
     */
    private void close() {
        if (mContext != null && mContext instanceof Activity) {
            Activity instance = (Activity) mContext;
            if (!instance.isFinishing()) {
                instance.finish();
            }
        }
    }

    private void deleteDeviceRequest() {
        try {
            UnbindReqBean bean = new UnbindReqBean();
            bean.setMcId(mDeviceId);
            // Any exception while building or starting the request is logged and swallowed;
            // onClick still dismisses the dialog.
            new UnbindDeviceHandler(mContext, deleteHandler).startRequest(bean);
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }
    }

    private void initViews() {
        mOkBtn = findViewById(R.id.air_dialog_ok_tv);
        mCancelBtn = findViewById(R.id.air_dialog_cancel_tv);
        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.air_dialog_cancel_tv) {
            dismiss();
        } else if (id == R.id.air_dialog_ok_tv) {
            // The result arrives later through deleteHandler, whether or not the dialog is still
            // showing.
            deleteDeviceRequest();
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_dialog_delete_device_layout);
        // The view lookups in initViews need the content view set on the line above.
        initViews();
        mRootView = findViewById(R.id.air_dialog_root_view);
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        // Multiplying before dividing keeps the fraction; a 1080-pixel-wide screen gives 864
        // pixels, while 4 / 5 alone would be 0 in integer math.
        layoutParams.width = mScreenWidth * 4 / 5;
        mRootView.setLayoutParams(layoutParams);
    }
}
