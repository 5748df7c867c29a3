/*
 * Confirmation dialog for removing a device. Confirming builds an unbind request for the stored
 * device id and starts it through an UnbindDeviceHandler, which is handed deleteHandler. When that
 * handler receives message 1547 it calls close(), which finishes the hosting Activity unless
 * isBackMainAfterDelete is true. One constructor instead pops up a CommonDialog at once and wires
 * its confirm button to the same request. The other constructors rely on the dialog being shown,
 * so that onCreate can inflate the layout and wire the buttons.
 */
package com.mivaro.smarthome.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mivaro.smarthome.controler.unbind.UnbindDeviceHandler;
import com.mivaro.smarthome.controler.unbind.UnbindReqBean;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.sndevicebusinessliabrary.R;

public class AirDeleteDeviceDialog extends AirBaseDialog {

    public static final String TAG = "AirDeleteDeviceDialog";
    private String mDeviceId;
    private TextView mOkBtn;
    private TextView mCancelBtn;
    private View mRootView;
    /**
     * When true, the hosting Activity stays open after a delete. The constructors without this
     * argument leave it false, so the Activity is finished.
     */
    private boolean isBackMainAfterDelete;
    /**
     * Message text for the layout; when null, the layout's own text is kept. It is read only in
     * initViews, so setting it after onCreate has no effect.
     */
    public String contentString;
    private TextView content;
    public AirDeleteDeviceDialog(Context context, String deviceId) {
        super(context);
        this.mDeviceId = deviceId;
    }
    public AirDeleteDeviceDialog(Context context, boolean cancelable, OnCancelListener cancelListener, String deviceId) {
        super(context, cancelable, cancelListener);
        this.mDeviceId = deviceId;
    }

    public AirDeleteDeviceDialog(Context context, int themeResId, String deviceId) {
        super(context, themeResId);
        this.mDeviceId = deviceId;
    }

    public AirDeleteDeviceDialog(Context context, int themeResId, String deviceId, boolean isBackMainAfterDelete) {
        super(context, themeResId);
        this.mDeviceId = deviceId;
        this.isBackMainAfterDelete = isBackMainAfterDelete;
    }

    /**
     * Immediately shows a separate CommonDialog with s as its message and cancel and confirm
     * buttons. Cancel does nothing and confirm sends the delete request. This constructor does not
     * show the dialog's own layout.
     */
    public AirDeleteDeviceDialog(Context context, String mDeviceId, boolean isBackMainAfterDelete,String s) {
        super(context);
        this.mDeviceId = mDeviceId;
        this.isBackMainAfterDelete = isBackMainAfterDelete;
        CommonDialog.showDialog(context, s ,"", "", "取消","确定",new DialogInterface() {
            @Override
            public void invoke(Object... params) {
            }
        },new DialogInterface() {
            @Override
            public void invoke(Object... params) {
               deleteDeviceRequest();
            }
        });
    }
    public AirDeleteDeviceDialog(Context context, int themeResId, String deviceId, boolean isBackMainAfterDelete,String contentString) {
        super(context, themeResId);
        this.mDeviceId = deviceId;
        this.isBackMainAfterDelete = isBackMainAfterDelete;
        this.contentString = contentString;
    }
    /**
     * Finishes the context only when it is an Activity that is not already finishing and
     * isBackMainAfterDelete is false; any other context is left alone.
     */
    private void close() {
        if (mContext != null && mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                if (!isBackMainAfterDelete) {
                    ((Activity) mContext).finish();
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler deleteHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1547) {
                close();
            }
        }
    };

    /**
     * Any exception while building or starting the request is logged and swallowed, so the caller
     * gets no failure signal.
     */
    private void deleteDeviceRequest(){
        try {
            UnbindReqBean bean = new UnbindReqBean();
            bean.setMcId(mDeviceId);
            UnbindDeviceHandler mHandler = new UnbindDeviceHandler(mContext, deleteHandler);
            mHandler.startRequest(bean);
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }
    }
    private void initViews() {
        mOkBtn = (TextView) findViewById(R.id.air_dialog_ok_tv);
        mCancelBtn = (TextView) findViewById(R.id.air_dialog_cancel_tv);
        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        content = (TextView) findViewById(R.id.air_message_tv);
        if(contentString!=null){
            content.setText(contentString);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.air_dialog_cancel_tv) {
            dismiss();
        } else if (id == R.id.air_dialog_ok_tv) {
            // The dialog is dismissed right after the request starts, without waiting for its
            // outcome; closing the Activity happens later through deleteHandler.
            deleteDeviceRequest();
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_dialog_delete_device_layout);
        initViews();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }

        mRootView = (View) findViewById(R.id.air_dialog_root_view);
        android.view.ViewGroup.LayoutParams params = mRootView.getLayoutParams();
        // Multiplies before dividing in integer arithmetic, so a 1080-pixel-wide screen gives
        // 1080*4/5 = 864 pixels.
        params.width = (int) (mScreenWidth*4/5);
        mRootView.setLayoutParams(params);
    }
}
