/*
 * Shows a dialog that can be left only through its three buttons. One dismisses it and calls the
 * listener's watchCloud. One calls watchEvent and leaves the dialog open. One dismisses it and
 * finishes the playback activity passed to the constructor. Views and click handling are set up in
 * onCreate, which also turns off outside taps and the back key.
 */
package com.mivaro.wjacamera.ui.playback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.wjacamera.R;

public class WjaDeviceOfflineDialog extends Dialog implements View.OnClickListener{

    private WjaCloudPlayBackActivity wjaCloudPlayBackActivity;
    private TextView watchCloudTV;
    private TextView watchEventTV;
    private TextView quitTV;
    private WatchCloudPlayListener watchCloudPlayListener;

    /**
     * The listener may be null; onClick then skips the callbacks but still dismisses or finishes
     * as usual.
     */
    public WjaDeviceOfflineDialog(Context context, WjaCloudPlayBackActivity wjaCloudPlayBackActivity, WatchCloudPlayListener watchCloudPlayListener, int themeResId) {
        super(context, themeResId);
        this.wjaCloudPlayBackActivity = wjaCloudPlayBackActivity;
        this.watchCloudPlayListener = watchCloudPlayListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.watchCloudTV) {
            dismiss();
            if(watchCloudPlayListener != null) {
                watchCloudPlayListener.watchCloud();
            }
        } else if (id == R.id.watchEventTV) {
            // Unlike the other two buttons, this one does not dismiss the dialog, so the listener
            // must close it if needed.
            if(watchCloudPlayListener != null) {
                watchCloudPlayListener.watchEvent();
            }
        } else if (id == R.id.quitTV) {
            dismiss();
            // Closes the playback screen as well as the dialog.
            wjaCloudPlayBackActivity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wja_dialog_device_offline);
        // Passing false makes the dialog ignore both outside taps and the back key.
        setIsCanceledOnOutside(false);
        watchCloudTV = findViewById(R.id.watchCloudTV);
        watchEventTV = findViewById(R.id.watchEventTV);
        quitTV = findViewById(R.id.quitTV);
        watchCloudTV.setOnClickListener(this);
        watchEventTV.setOnClickListener(this);
        quitTV.setOnClickListener(this);

    }

    public void setIsCanceledOnOutside(boolean isCanceledOnOutside){
        // One flag controls both outside-touch cancelling and back-key cancelling.
        setCanceledOnTouchOutside(isCanceledOnOutside);
        setCancelable(isCanceledOnOutside);
    }

    @Override
    public void show() {
        super.show();
    }

    public interface WatchCloudPlayListener{
        //回放云视频
        void watchCloud();
        //查看事件
        void watchEvent();
    }

}
