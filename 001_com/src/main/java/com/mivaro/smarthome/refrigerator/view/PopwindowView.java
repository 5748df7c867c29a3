/*
 * Builds a bottom-anchored popup for choosing a compartment temperature on a seek bar, with an
 * optional on/off switch row, and reports the result through the OnClickListener callbacks. The
 * constructor inflates and fills every view from its arguments, then wires the handlers. showPop
 * must be called afterwards to create and show the window. The value field is the shared state: it
 * starts as the current temperature, each seek bar change rewrites it, and onConfirm receives it.
 */
package com.mivaro.smarthome.refrigerator.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.refrigerator.R;

/**
 * 温度选择弹窗
 */
public class PopwindowView {

    private Context context;
    private String title;
    private String currentTemperature, lowTemperature, highTemperature;
    private View popView;
    private TextView tv_cancel;
    private TextView tv_title, tv_ok;
    private TextView current_temp;
    private SeekBar bubbleSeekBar;
    private TextView tv_low_temp, tv_high_temp;
    private RelativeLayout rl_layout;
    private FrameLayout fl_switch;
    private ImageView image_switch_off, image_switch_on;

    /**
     * Decides whether the switch row is shown at all; coldClosetValue only sets the switch's
     * starting position.
     */
    private boolean isAppear;
    private String coldClosetValue;

    /**
     * Temperature text handed to onConfirm; it stays null if the current temperature was empty and
     * the seek bar never moved.
     */
    private String value;

    private PopupWindow mPopWindow;

    private OnClickListener mOnClickListener;

    public PopwindowView(Context context, String title, String currentTemperature, String lowTemperature,
                         String highTemperature, boolean isAppear, String coldClosetValue, OnClickListener onClickListener) {
        this.context = context;
        this.title = title;
        this.currentTemperature = currentTemperature;
        this.lowTemperature = lowTemperature;
        this.highTemperature = highTemperature;
        this.isAppear = isAppear;
        this.coldClosetValue = coldClosetValue;
        mOnClickListener = onClickListener;

        // initViews must run first, because clickEvent attaches listeners to views that initViews
        // looks up.
        initViews();
        clickEvent();
    }

    /**
     * onConfirm gets the chosen temperature such as "-20"; onCancel fires for Cancel and for any
     * other dismissal; operateSwitch gets "1" or "0" on each switch tap, independent of confirm or
     * cancel.
     */
    public interface OnClickListener {
        void onConfirm(String value);

        void onCancel();

        void operateSwitch(String value);
    }

    private void clickEvent() {
        // 取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopWindow != null) {
                    // Clearing the dismiss listener first stops dismiss() from also firing
                    // onCancel, so each button yields a single callback.
                    mPopWindow.setOnDismissListener(null);
                    mPopWindow.dismiss();
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onCancel();
                }
            }
        });
        // 确定
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopWindow != null) {
                    mPopWindow.setOnDismissListener(null);
                    mPopWindow.dismiss();
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onConfirm(value);
                }
            }
        });
        // 冷藏室开关
        fl_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch position is read back from which image is visible, so the images are
                // the only record of its state.
                boolean isSwitchOff = image_switch_off.getVisibility() == View.VISIBLE;
                // This local shadows the value field, so switch taps never change the temperature
                // sent by onConfirm.
                String value = "";

                if (isSwitchOff) {
                    image_switch_off.setVisibility(View.INVISIBLE);
                    image_switch_on.setVisibility(View.VISIBLE);
                    bubbleSeekBar.setEnabled(true);
                    Drawable drawable = context.getResources().getDrawable(R.drawable.seekbar_thumb_normal);
                    bubbleSeekBar.setThumb(drawable);
                    value = "1";
                } else {
                    image_switch_off.setVisibility(View.VISIBLE);
                    image_switch_on.setVisibility(View.INVISIBLE);
                    bubbleSeekBar.setEnabled(false);
                    Drawable drawable = context.getResources().getDrawable(R.drawable.seekbar_thumb_pressed);
                    bubbleSeekBar.setThumb(drawable);
                    value = "0";
                }
                if (mOnClickListener != null) {
                    mOnClickListener.operateSwitch(value);
                }
            }
        });
    }


    private void initViews() {
        // 初始化View
        if(!TextUtils.isEmpty(title) && "冷藏室".equals(title)){
            popView = LayoutInflater.from(context).inflate(R.layout.refrigrator_show_pop, null);
        }else{
            popView = LayoutInflater.from(context).inflate(R.layout.refrigrator_show_pop_other, null);
        }
        // 取消按钮
        tv_cancel = popView.findViewById(R.id.tv_cancel);
        // 标题
        tv_title = popView.findViewById(R.id.tv_title);
        setTitle();
        // 确定按钮
        tv_ok = popView.findViewById(R.id.tv_ok);

        // 当前温度
        current_temp = popView.findViewById(R.id.current_temp);
        setCurrentTemp();

        // 温度滑块
        bubbleSeekBar = popView.findViewById(R.id.bubbleSeekBar);
        setBubbleSeekBar();

        // 最低值
        tv_low_temp = popView.findViewById(R.id.tv_low_temp);
        setLowTemp();

        // 最高值
        tv_high_temp = popView.findViewById(R.id.tv_high_temp);
        setHighTemp();

        // 开关控制
        rl_layout = popView.findViewById(R.id.rl_layout);
        fl_switch = popView.findViewById(R.id.fl_switch);
        image_switch_off = popView.findViewById(R.id.image_switch_off);
        image_switch_on = popView.findViewById(R.id.image_switch_on);

        // Runs last because it needs both the seek bar and the switch images already found.
        setVisibility();
    }

    /**
     * Offset between seek bar progress and shown temperature: °C = progress - rangeTemp. It stays
     * 0 for any lower bound not listed in setBubbleSeekBar.
     */
    private int rangeTemp = 0;

    private void setBubbleSeekBar() {
        if (!TextUtils.isEmpty(lowTemperature)) {
            String lowValue = lowTemperature;
            // Each known lower bound fixes the offset and the step count: "-18" maps progress
            // 0..15 to -18..-3 °C, "-24" maps 0..8 to -24..-16, and "2" maps 0..6 to 2..8.
            switch (lowValue) {
                case "-18":
                    rangeTemp = 18;
                    bubbleSeekBar.setMax(15);
                    break;
                case "-24":
                    rangeTemp = 24;
                    bubbleSeekBar.setMax(8);
                    break;
                case "2":
                    rangeTemp = -2;
                    bubbleSeekBar.setMax(6);
                    break;
            }
            // Example: lower bound "-24" and current "-20" give progress -20 + 24 = 4. parseInt
            // throws NumberFormatException for a null or non-integer current temperature. The
            // listener is attached after this, so this call neither rewrites value nor sends a
            // tracking code.
            bubbleSeekBar.setProgress(Integer.parseInt(currentTemperature) + rangeTemp);
        }

        bubbleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekbar, int position, boolean fromUser) {
                // Runs for drags and programmatic changes alike; progress 4 with offset 24 shows
                // and stores "-20".
                current_temp.setText("温度： " + String.valueOf(position - rangeTemp) + "°C");
                value = String.valueOf(position - rangeTemp);
                // 上报埋点
                if (rangeTemp == 24) {
                    StaticUtils.setElementNo("017003001");
                } else if (rangeTemp == -2) {
                    StaticUtils.setElementNo("018003001");
                } else if (rangeTemp == 18) {
                    StaticUtils.setElementNo("019003001");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
            }
        });
    }

    private void setCurrentTemp() {
        if (!TextUtils.isEmpty(currentTemperature)) {
            // Seeds value so that confirming without touching the seek bar returns the temperature
            // the popup opened with.
            value = currentTemperature;
            current_temp.setText("温度： " + currentTemperature + "°C");
        }
    }

    private void setHighTemp() {
        if (!TextUtils.isEmpty(highTemperature)) {
            tv_high_temp.setText(highTemperature + "°C");
        }
    }

    private void setLowTemp() {
        if (!TextUtils.isEmpty(lowTemperature)) {
            tv_low_temp.setText(lowTemperature + "°C");
        }
    }

    private void setTitle() {
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }

    private void setVisibility() {
        if (isAppear) {
            rl_layout.setVisibility(View.VISIBLE);
            // Only "0" starts the switch on, with dragging enabled; null, empty or any other value
            // starts it off with dragging disabled.
            if (!TextUtils.isEmpty(coldClosetValue) && "0".equals(coldClosetValue)) {
                image_switch_off.setVisibility(View.INVISIBLE);
                image_switch_on.setVisibility(View.VISIBLE);
                bubbleSeekBar.setEnabled(true);
                Drawable drawable = context.getResources().getDrawable(R.drawable.seekbar_thumb_normal);
                bubbleSeekBar.setThumb(drawable);
            } else {
                image_switch_off.setVisibility(View.VISIBLE);
                image_switch_on.setVisibility(View.INVISIBLE);
                bubbleSeekBar.setEnabled(false);
                Drawable drawable = context.getResources().getDrawable(R.drawable.seekbar_thumb_pressed);
                bubbleSeekBar.setThumb(drawable);
            }
        } else {
            // Hiding the row leaves the seek bar's enabled state and thumb untouched.
            rl_layout.setVisibility(View.GONE);
        }
    }

    public void showPop(View rootview) {
        // Each call builds a new window and points mPopWindow, which the button handlers dismiss,
        // at it.
        mPopWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x57000000);
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置弹出窗体可点击
        mPopWindow.setFocusable(true);
        // 设置点击窗口外边窗口消失
        mPopWindow.setOutsideTouchable(true);
        // The background set last is the one in effect; having a background plus outside
        // touchability lets touches outside the popup dismiss it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable());
        // 在底部显示
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);

        // Dismissals not caused by the Cancel and OK buttons, such as outside touches, reach
        // onCancel.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (mOnClickListener != null) {
                    mOnClickListener.onCancel();
                }
            }
        });
    }

}
