/*
 * A modal dialog for an offline device that offers three choices: watch cloud playback, watch
 * event playback, or quit. Each choice is forwarded to an optional WatchCloudPlayListener. Only
 * quit dismisses the dialog itself; the other two leave it open for the listener to handle.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.biucamera.R;

/**
 * 设备离线弹窗
 */

public class BiuCameraDeviceOfflineDialog extends Dialog implements View.OnClickListener {

    private TextView watchCloudTV;

    private TextView watchEventTV;

    private TextView quitTV;

    /**
     * May be null; every click checks it before calling.
     */
    public WatchCloudPlayListener watchCloudPlayListener;

    public BiuCameraDeviceOfflineDialog(Context context,WatchCloudPlayListener watchCloudPlayListener,  int themeResId) {
        super(context, themeResId);
        this.watchCloudPlayListener = watchCloudPlayListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wja_dialog_device_offline);
        // The dialog cannot be closed by an outside touch or the back key, so the user must pick
        // one of the three options.
        setIsCanceledOnOutside(false);
        watchCloudTV = (TextView) findViewById(R.id.watchCloudTV);
        watchEventTV = (TextView) findViewById(R.id.watchEventTV);
        quitTV = (TextView) findViewById(R.id.quitTV);
        watchCloudTV.setOnClickListener(this);
        watchEventTV.setOnClickListener(this);
        quitTV.setOnClickListener(this);
    }

    public void setIsCanceledOnOutside(boolean cancel) {
        this.setCanceledOnTouchOutside(cancel);
        this.setCancelable(cancel);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id, matching the three views wired up in onCreate.
        int id = v.getId();
        if (id == R.id.quitTV) {
            // The dialog is dismissed before exit is called, so the listener runs after it has
            // closed.
            dismiss();
            if (watchCloudPlayListener != null) {
                watchCloudPlayListener.exit();
            }
        } else if (id == R.id.watchCloudTV) {
            // The dialog stays open; closing it is up to the listener.
            if (watchCloudPlayListener != null) {
                watchCloudPlayListener.watchCloud();
            }
        } else if (id == R.id.watchEventTV) {
            if (watchCloudPlayListener != null) {
                watchCloudPlayListener.watchEvent();
            }
        }
    }


    /**
     * 对话框事件处理接口
     */
    public interface WatchCloudPlayListener {

        /**
         * 观看云回放
         */
        void watchCloud();

        /**
         * 观看事件回放
         */
        void watchEvent();


        /**
         * 退出
         */
        void exit();

    }

}
