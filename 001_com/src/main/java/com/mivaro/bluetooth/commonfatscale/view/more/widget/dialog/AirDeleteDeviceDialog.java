/*
 * Confirmation dialog for deleting one device, identified by the id given to the constructor.
 * Pressing OK builds an unbind request with that id, starts it through UnbindDeviceHandler and
 * dismisses at once. deleteHandler is passed into that request; on message 1547 it finishes the
 * host Activity, and on any other message it shows a failure toast. Cancel only dismisses.
 * onCreate sizes the dialog to four fifths of the screen width.
 */
package com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog;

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
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.controler.unbind.UnbindDeviceHandler;
import com.mivaro.smarthome.controler.unbind.UnbindReqBean;

/**
 * 删除当前设备的窗口
 */

public class AirDeleteDeviceDialog extends AirBaseDialog {
    public static final String TAG = "AirDeleteDeviceDialog";

    private TextView mOkBtn;
    private TextView mCancelBtn;
    private View mRootView;
    private String mDeviceId;
    /**
     * Hides the base class's mContext. Every constructor here sets this copy, while the base copy
     * is set only by the themed constructor.
     */
    private Context mContext;

    @SuppressLint("HandlerLeak")
    private Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1547 leads to close(); every other what value shows the same failure
            // toast.
            switch (msg.what) {
                case 1547: // 解绑成功
                    close();
                    break;
                default:
                    Toast.makeText(mContext,"删除设备失败",Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    public AirDeleteDeviceDialog(Context context, String deviceID) {
        super(context);
        mContext = context;
        mDeviceId = deviceID;


    }
    public AirDeleteDeviceDialog(Context context, int themeResId, String deviceID) {
        super(context, themeResId);
        mContext = context;
        mDeviceId = deviceID;

    }

    public AirDeleteDeviceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, String deviceID) {
        super(context, cancelable, cancelListener);
        mContext = context;
        mDeviceId = deviceID;
    }

    private void close() {
        // Finishes the host only when the context is an Activity that is not already finishing;
        // any other context leaves the screen as it is.
        if (mContext != null && mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                ((Activity) mContext).finish();
            }
        }
    }

    /**
     * 空气删除请求
     */
    private void deleteDeviceRequest() {
        try {
            UnbindReqBean bean = new UnbindReqBean();
            bean.setMcId(mDeviceId);
            UnbindDeviceHandler handler = new UnbindDeviceHandler(mContext, deleteHandler);
            handler.startRequest(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }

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
        if (id == R.id.air_dialog_cancel_tv){
            dismiss();
        }else if (id == R.id.air_dialog_ok_tv){//发送删除请求
            deleteDeviceRequest();
            // The dialog closes without waiting for the outcome; deleteHandler acts on it later.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_dialog_delete_device_layout);
        initViews();

        mRootView = findViewById(R.id.air_dialog_root_view);
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        // mScreenWidth stays zero unless the themed constructor ran, so the live display width is
        // read instead; e.g. 1080 px gives a width of 864.
        int screenWidth = mScreenWidth > 0 ? mScreenWidth : getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = 4 * screenWidth / 5;
        mRootView.setLayoutParams(layoutParams);
    }

}
