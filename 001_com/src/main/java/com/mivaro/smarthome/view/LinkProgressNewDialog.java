/*
 * A progress dialog whose RoundProgressBar advances one step per Handler message from show() until
 * it reaches 100. At 100 it dismisses itself and reports onProgressCancel(false). The cancel
 * button and back navigation report onProgressCancel(true). dismiss removes pending messages and
 * resets the bar, so the next show starts the count again.
 */
package com.mivaro.smarthome.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mivaro.router.blink.view.RoundProgressBar;
import com.mivaro.smarthome.snviewlibrary.R;

/**
 * 设备连接的进度框
 *
 */
public class LinkProgressNewDialog extends Dialog{

    private static final int MSG_PROGRESS_UPDATE = 100;
    private RoundProgressBar roundProgressBar;
    private TextView msgView;
    private TextView cancelView;
    private OnProgressListener onProgressListener;
    /**
     * Controls the delay of the final steps: each update past progress 80 waits (maxTime - 60) *
     * 1000 / 20 ms. The default 80 gives 1000 ms.
     */
    private int maxTime=80;


    public LinkProgressNewDialog(Context context) {
        super(context, R.style.selector_dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_progress_new_layout);
        roundProgressBar = findViewById(R.id.progress);
        msgView = findViewById(R.id.msg);
        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss first, so the ticks stop before the listener runs.
                dismiss();
                if (onProgressListener!=null){
                    onProgressListener.onProgressCancel(true);
                }
            }
        });
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void dismiss() {
        // Stops pending ticks and resets the bar, so a later show() starts from 0.
        mHandler.removeMessages(MSG_PROGRESS_UPDATE);
        if (roundProgressBar != null) {
            roundProgressBar.setProgress(0);
        }
        super.dismiss();
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public void setMsg(String msg) {
        this.msgView.setText(msg);
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int progress = roundProgressBar.getProgress();
            roundProgressBar.setProgress(progress + 1);
            if (progress + 1 >= 100) {
                // Progress reached 100: close and report false, meaning the time ran out rather
                // than a user cancel.
                dismiss2();
                if (onProgressListener!=null){
                    onProgressListener.onProgressCancel(false);
                }
                return;
            }
            // Updates through progress 80 come every 750 ms, about 60 s in all. With maxTime 80
            // the remaining 19 steps add about 19 s. A maxTime of 60 or less gives a zero or
            // negative delay, which Handler treats as immediate.
            if (progress + 1 > 80) {
                mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, (maxTime - 60) * 1000 / 20);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 750);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super.onBackPressed cancels, and so dismisses, a cancelable dialog. The listener is told
        // true either way.
        super.onBackPressed();
        if (onProgressListener!=null){
            onProgressListener.onProgressCancel(true);
        }
    }

    /**
     * Dismisses only while showing and swallows any exception, for the self-close at 100.
     */
    private void dismiss2() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // The first tick runs immediately and schedules every later one.
        mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
    }

    public interface OnProgressListener {
        /**
         * True for cancel button or back navigation, false when the progress finishes.
         */
        void onProgressCancel(boolean fromCancel);
    }

    public void setOnProgressListener(OnProgressListener onProgressListener){
        this.onProgressListener=onProgressListener;
    }
}
