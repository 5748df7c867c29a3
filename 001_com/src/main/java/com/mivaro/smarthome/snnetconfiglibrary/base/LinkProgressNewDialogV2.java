/*
 * Shows a full-screen progress dialog while a device is being added. A handler ticks the progress
 * bar from 0 to 100, a repeating animator cycles dots in a text view, and the device icon is
 * loaded from a URL. show starts the ticking and the animation; dismiss stops both and resets the
 * bar to 0, so a later show starts over. The listener learns whether the run ended on its own at
 * 100 (false) or because the user confirmed giving up (true). The back key and the cancel button
 * both ask for confirmation first.
 */
package com.mivaro.smarthome.snnetconfiglibrary.base;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

public class LinkProgressNewDialogV2 extends Dialog {
    private static final int MSG_PROGRESS_UPDATE = 100;
    private TextView msgView;
    private ProgressBar roundProgressBar;
    private TextView loading_text_tv;
    private ImageButton cancelView;
    private ImageView add_device_loading_device_iv;
    private OnProgressListener onProgressListener;
    /**
     * Roughly the seconds the bar takes to fill: the steps up to 80 and the steps after 80 each
     * take about maxTime/2 seconds. It is read on every tick, so changing it mid-run alters the
     * remaining steps.
     */
    private int maxTime = 80;
    public ValueAnimator valueAnimator;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int progress = roundProgressBar.getProgress();
            int preProgress = progress + 1;
            roundProgressBar.setProgress(preProgress);
            Log.e("LinkProgressNewDialog", "progress:" + preProgress);
            if (preProgress >= 100) {
                dismiss2();
                if (onProgressListener != null) {
                    //自动结束 非主动丢弃
                    onProgressListener.onProgressCancel(false);
                }
            } else if (preProgress > 80) {
                mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, ((maxTime / 2) * 1000) / 20);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, ((maxTime / 2) * 1000) / 80);
            }
        }
    };
    /**
     * Dismisses only while showing, and swallows any exception from dismiss, because it runs from
     * a handler message rather than from a user action.
     */
    private void dismiss2() {
        if (isShowing()) {
            {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Frames of zero to three dots, each padded to five characters so the text length stays the
     * same.
     */
    public String[] scoreText = new String[]{
            "     ",
            ".    ",
            ". .  ",
            ". . .",
    };
    public String deviceIconUrl = "";
    /**
     * The icon URL is only stored here; it is loaded in onCreate, once the views exist.
     */
    public LinkProgressNewDialogV2(Context context,String deviceIconUrl) {
        super(context, R.style.sndistributionbusinesslibrary_add_device_loading_dialog);
        this.deviceIconUrl = deviceIconUrl;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    /**
     * msgView is assigned in onCreate, so call this only after the dialog has been created.
     */
    public void setMsg(String msg) {
        msgView.setText(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_progress_new_layout_v2);
        // Stretches the dialog window to fill the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        roundProgressBar = findViewById(R.id.progressBar);
        msgView = findViewById(R.id.msg);
        cancelView = findViewById(R.id.btn_left);
        add_device_loading_device_iv =  findViewById(R.id.add_device_loading_device_iv);
        ImageLoaderUtil.getInstance().displayImage(getContext(),R.drawable.add_device_loading_device_default,deviceIconUrl,add_device_loading_device_iv);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAlartDialog();
            }
        });
        // Taps outside never close the dialog; the back key is routed to the confirmation in
        // onBackPressed.
        setCanceledOnTouchOutside(false);
        setStatusBarColor(this,getContext().getResources().getColor(R.color.white));
        loading_text_tv = (TextView) findViewById(R.id.loading_text_tv);
        //设置加载动画
        loadingImage( loading_text_tv);
    }
    /**
     * The animator runs from 0 to 4 over 2 s and repeats forever. value % 4 folds the end value 4
     * back to frame 0, which keeps the index inside scoreText. The animator is built only once, so
     * later calls just restart it.
     */
    private void loadingImage(final TextView textView) {
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofInt(0, 4).setDuration(2000);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    textView.setText("" + scoreText[value % scoreText.length]);
                }
            });
        }
        valueAnimator.start();
    }
    /**
     * Works for any Dialog. Status bar coloring applies only on Lollipop and later. The divider
     * step is wrapped so that a missing divider view, or any other failure, is silently ignored.
     */
    public static void setStatusBarColor(Dialog dialog, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = dialog.getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(statusColor);
        }
        try {
            //标题分割线设为透明
            int id = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(id);
            divider.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }
    }
    /**
     * Asks the user to confirm giving up. The first action does nothing, so the dialog and the
     * ticking keep running. The second action dismisses the dialog, which stops the ticking, and
     * reports true to the listener.
     */
    public void cancelAlartDialog() {
        CommonDialog.showDialog(getContext(), "是否放弃添加设备", "请再等一等，设备正在努力配网中，是否放弃添加设备？", "", "否", "是", new DialogInterface() {
            @Override
            public void invoke(Object... args) {
            }
        }, new DialogInterface() {
            @Override
            public void invoke(Object... args) {
                //放弃配网
                dismiss();
                if (onProgressListener != null) {
                    //主动丢弃
                    onProgressListener.onProgressCancel(true);
                }
            }
        });
    }
    /**
     * Restarts the dot animation if dismiss cancelled it, and sends the first tick with no delay;
     * after that, the ticks reschedule themselves.
     */
    @Override
    public void show() {
        super.show();
        if (valueAnimator != null && !valueAnimator.isStarted()) {
            valueAnimator.start();
        }
        mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
    }
    /**
     * Removing the pending tick ends the self-rescheduling chain; resetting the bar to 0 makes the
     * next show start from empty.
     */
    @Override
    public void dismiss() {
        mHandler.removeMessages(MSG_PROGRESS_UPDATE);
        if (roundProgressBar != null) {
            roundProgressBar.setProgress(0);
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        super.dismiss();
    }
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }
    /**
     * isCancel is true when the user confirmed giving up, and false when the bar reached 100 on
     * its own.
     */
    public interface OnProgressListener {
        void onProgressCancel(boolean isCancel);
    }

    /**
     * The back key never closes the dialog directly; it opens the same confirmation as the cancel
     * button.
     */
    @Override
    public void onBackPressed() {
        cancelAlartDialog();
    }
}
