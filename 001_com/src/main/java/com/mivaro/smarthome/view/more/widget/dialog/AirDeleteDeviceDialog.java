/*
 * Confirms removal of one device. OK sends an unbind request for the id given at construction and
 * dismisses at once, and the request's result comes back later as a message on deleteHandler. When
 * that message has what 1547, close() finishes the Activity the dialog was built with, so the
 * screen showing the removed device goes away. Cancel only dismisses.
 */
package com.mivaro.smarthome.view.more.widget.dialog;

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

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.controler.unbind.UnbindDeviceHandler;
import com.mivaro.smarthome.controler.unbind.UnbindReqBean;
import com.mivaro.smarthome.utils.LogX;

public class AirDeleteDeviceDialog extends AirBaseDialog {

    private TextView mOkBtn;
    private TextView mCancelBtn;

    private View mRootView;
    public static final String TAG = "AirDeleteDeviceDialog";
    private String mDeviceId;

    @SuppressLint("HandlerLeak")
    private Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 解绑成功后关闭所在页面
            if (msg.what == 1547) {
                close();
            }
        }
    };

    /**
     * This path sets mContext and mScreenWidth itself, so the unbind request gets the context and
     * close() can finish the Activity.
     */
    public AirDeleteDeviceDialog(Context context, String uid) {
        super(context);
        mContext = context;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Sent as the mcId of the unbind request.
        mDeviceId = uid;
    }

    public AirDeleteDeviceDialog(Context context, int themeResId, String uid) {
        super(context, themeResId);
        mDeviceId = uid;
    }

    protected AirDeleteDeviceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, String uid) {
        super(context, cancelable, cancelListener);
        mDeviceId = uid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_dialog_delete_device_layout);
        initViews();
        // This lookup must come after setContentView, because the root view only exists once the
        // layout is inflated.
        mRootView = findViewById(R.id.air_dialog_root_view);
        ViewGroup.LayoutParams params = mRootView.getLayoutParams();
        // Takes 4/5 of the screen width, e.g. 1080 px gives 864 px.
        params.width = mScreenWidth * 4 / 5;
        mRootView.setLayoutParams(params);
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
            deleteDeviceRequest();
            // The dialog dismisses right after starting the request and does not wait for its
            // result, which arrives later through deleteHandler.
            dismiss();
        }
    }

    private void close() {
        // Only an Activity context can be finished, and any other context leaves the screen as it
        // is; the isFinishing check keeps finish from being called again on an Activity already
        // closing.
        if (mContext != null && mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                ((Activity) mContext).finish();
            }
        }
    }

    private void deleteDeviceRequest() {
        try {
            UnbindReqBean reqBean = new UnbindReqBean();
            reqBean.setMcId(mDeviceId);
            UnbindDeviceHandler unbindDeviceHandler = new UnbindDeviceHandler(mContext, deleteHandler);
            unbindDeviceHandler.startRequest(reqBean);
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }
    }
}
