/*
 * Renders a thermostat-style temperature control: a circular seekbar, up and down buttons, a large
 * split-styled temperature readout and an indoor/outdoor line, all inflated from one layout in the
 * constructor. Button taps step the temperature by one within the min and max read from the
 * SN_TEMPERATURE key, while drags map seekbar progress to whole degrees and keep the current
 * fractional part. Each change is reported to the registered OnListener through a Handler that
 * waits 500 ms and drops any pending message of the same kind, so a burst of input yields one
 * callback with the latest value. onRefreshView applies pushed device state: it updates the
 * temperature only when it differs, refreshes the indoor and outdoor text, resolves the mode name
 * and chooses which of three panels is visible.
 */
package com.mivaro.smarthome.panel.view.seekbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.PushMessageItem;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.util.CommonUtils;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.reactnativelibrary.circleview.CircularSeekbar;
import com.mivaro.smarthome.utils.LogX;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class CircularSeekView extends BaseView
{
    private static final String TAG = "CircularSeekView";
    /**
     * Debounce window in milliseconds for all three listener callbacks.
     */
    private static final int DELAY = 500;
    private static final int UP_WHAT = 100;
    private static final int DOWN_WHAT = 101;
    private static final int PROGRESS_CHANGED_WHAT = 102;

    private CircularSeekbar mSeekbarView;
    private RelativeLayout mUpView, mDownView;
    private TextView mTempView, mIndoorTempView;
    private int mMaxTemp, mMinTemp;
    /**
     * Amount added or removed per button tap; doUp and doDown refuse a step that would leave the
     * min..max range.
     */
    private float step = 1f;
    private float mTemp;
    private float mNewTemp;
    /**
     * Starts at -111, and setIOdoorTemp omits the outdoor part while the value is still -111, so
     * it only shows once a push has set it.
     */
    private float mOutdoorTemp = -111;
    private String mIndoorTemp;
    private OnListener mOnListener;
    /**
     * Shared by setTemp and the Handler, so the readout and the string sent to the listener always
     * use the same precision; onRefreshView swaps it between one decimal and none.
     */
    private DecimalFormat fnum = new DecimalFormat("##0.0");
    private LinearLayout enable;

    private RelativeLayout templerlayout, circularseekbarwild;
    private TextView mWildtext;

    public String modeValue;
    public TextView tv_mode;

    private List<KeyItem> keys, keylist;
    private String state;
    private String[] states;
    private String value;


    /**
     * Runs on the thread that created the view and formats mTemp when the message is delivered,
     * not when it was queued, so the callback carries the value after the last tap or drag.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String temp = fnum.format(mTemp);
            switch (msg.what) {
                case UP_WHAT:
                    if (mOnListener != null) {
                        mOnListener.onUp(temp);
                    }
                    break;

                case DOWN_WHAT:
                    if (mOnListener != null) {
                        mOnListener.onDown(temp);
                    }
                    break;

                case PROGRESS_CHANGED_WHAT:
                    if (mOnListener != null) {
                        mOnListener.onStopTrackingTouch(temp);
                    }
                    break;
            }
        }
    };
    private Context context;

    /**
     * The layout must be inflated before initViews, because initViews looks up child views with
     * findViewById and would get null otherwise.
     */
    public CircularSeekView(Context context, List<KeyItem> keylist, List<KeyItem> keys) {
        super(context);
        this.context = context;
        this.keylist = keylist;
        this.keys = keys;

        InitViewConfig();
        initViews();
    }

    private void doDown() {
        // With min 16 and mTemp 16.5, 16.5 - 1 = 15.5 is below 16, so the tap is ignored and no
        // callback is queued.
        if (mTemp - step >= mMinTemp) {
            mTemp = mTemp - step;
            setTemp(mTemp);
            setProgress(mTemp);
            if (mOnListener != null) {
                // Removing the pending message first restarts the 500 ms wait on every tap, so
                // only the last tap of a quick series reaches onDown.
                mHandler.removeMessages(DOWN_WHAT);
                mHandler.sendEmptyMessageDelayed(DOWN_WHAT, DELAY);
            }
        }
    }

    /**
     * The argument is not read; the Handler reports the current mTemp, which the drag has already
     * updated through setTemp.
     */
    private void doProgressChanged(float temp) {
        if (mOnListener != null) {
            mHandler.removeMessages(PROGRESS_CHANGED_WHAT);
            mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED_WHAT, DELAY);
        }
    }

    private void doUp() {
        if (mTemp + step <= mMaxTemp) {

            mTemp = (float) (mTemp + step);
            setTemp(mTemp);
            setProgress(mTemp);
            if (mOnListener != null) {
                mHandler.removeMessages(UP_WHAT);
                mHandler.sendEmptyMessageDelayed(UP_WHAT, DELAY);
            }
        }
    }

    /**
     * Maps a temperature linearly onto the seekbar range and clamps it; with min 16, max 32 and a
     * seekbar max of 100, 24 gives 100 * (8 / 16) = 50.
     */
    private int getProgress(float temp) {
        int max = mSeekbarView.getmMax();
        int minusRes = mMaxTemp - mMinTemp;
        // A zero or negative span (for example min and max both still 0) avoids the division and
        // yields progress 0.
        int progress = minusRes > 0 ? (int) (max * ((temp - mMinTemp) * 1d / minusRes)) : 0;
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        return progress;
    }

    /**
     * Inverse of getProgress, truncated to whole degrees and clamped: with the same 16..32 range
     * and max 100, progress 57 gives 16 + (int) 9.12 = 25.
     */
    private int getTemp(int progress) {
        int max = mSeekbarView.getmMax();
        int minusRes = mMaxTemp - mMinTemp;
        int temp = max > 0 ? mMinTemp + (int)(minusRes * (progress * 1d / max)) : 0;
        if (temp < mMinTemp) {
            temp = mMinTemp;
        }
        if (temp > mMaxTemp) {
            temp = mMaxTemp;
        }

        return temp;
    }

    private void initViews() {
        if (keylist != null && keylist.size() >= 1) {
            // Keys that are empty leave their slot null, so the array always has one entry per key
            // item.
            String[] states = new String[keylist.size()];
            for (int i = 0; i < keylist.size(); i++) {
                String key = keylist.get(i).getKey();
                if (!TextUtils.isEmpty(key)) {
                    states[i] = key;
                }
            }
            setState(states);
            for (KeyItem ki : keylist) {
                if (ki.getSnPropertyId() != null && ki.getSnPropertyId().equals("SN_TEMPERATURE")) {
                    // A parsed min or max of 0 falls back to 16 or 32; if no SN_TEMPERATURE item
                    // exists both stay 0, and the seekbar mapping then collapses to progress 0.
                    mMinTemp = CommonUtils.string2Int(ki.getMin()) == 0 ? 16 : CommonUtils.string2Int(ki.getMin());
                    mMaxTemp = CommonUtils.string2Int(ki.getMax()) == 0 ? 32 : CommonUtils.string2Int(ki.getMax());
                }
            }
        }

        mUpView = findViewById(R.id.up_root);
        mUpView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doUp();
            }
        });
        mDownView = findViewById(R.id.down_root);
        mDownView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doDown();
            }
        });
        mTempView = findViewById(R.id.temp);
        mIndoorTempView = findViewById(R.id.indoor_temp);
        mSeekbarView = findViewById(R.id.circular_seekbar);

        // Drag updates only the readout and mTemp; the seekbar itself already shows the dragged
        // position, so setProgress is not called here.
        mSeekbarView.setOnSeekArcChangeListener(new CircularSeekbar.OnSeekArcChangeListener() {

            @Override
            public void onStopTrackingTouch(CircularSeekbar seekBar) {
                doProgressChanged(mTemp);
            }

            @Override
            public void onStartTrackingTouch(CircularSeekbar seekBar) {
            }

            @Override
            public void onProgressChanged(CircularSeekbar seekBar, int progress, boolean fromuser) {
                // Only user drags change the temperature, which keeps setProgress calls from doUp,
                // doDown and onRefreshView from feeding back into mTemp.
                if (fromuser) {
                    int temp = getTemp(progress);
                    BigDecimal dragTemp = new BigDecimal(temp);
                    BigDecimal maxTemp = new BigDecimal("" + mMaxTemp);
                    BigDecimal currentTemp = new BigDecimal("" + mTemp);

                    // keep the fractional part of the current temperature
                    float fraction = mTemp - currentTemp.intValue();

                    // The whole-degree drag value gets the old fractional part back, and if that
                    // passes the max one degree is removed: with max 32 and mTemp 25.5, a drag to
                    // 31 gives 31.5, while a drag to 32 gives 32.5 and so 31.5.
                    float newTemp = dragTemp.add(new BigDecimal(fraction)).compareTo(maxTemp) == 1 ? dragTemp.add(new BigDecimal(fraction)).subtract(new BigDecimal("1")).floatValue() : dragTemp.add(new BigDecimal(fraction)).floatValue();
                    LogX.d(TAG, "----------" + newTemp);
                    setTemp(newTemp);
                }
            }
        });

        tv_mode = findViewById(R.id.tv_mode);
        enable = findViewById(R.id.enable);
        templerlayout = findViewById(R.id.circular_seekbar_root);

        ImageView wildview = findViewById(R.id.wildiamgeview);
        // Tints the icon of the non-adjustable panel white.
        int color = Color.parseColor("#ffffff");
        wildview.setColorFilter(color);
        mWildtext = findViewById(R.id.wildtext);
        circularseekbarwild = findViewById(R.id.circular_seekbar_wild);
    }

    /**
     * The indoor part is empty when no indoor value has been pushed, and the outdoor part is
     * truncated to an int, so 12.8 shows as 12.
     */
    private void setIOdoorTemp(String IndoorTemp, float OutdoorTemp) {
        String mIndoorTempView_text = IndoorTemp == null ? "" : "室内" + IndoorTemp + "°  ";
        if (OutdoorTemp != -111) {
            mIndoorTempView_text += "室外" + (int) OutdoorTemp + "°";
        }

        mIndoorTempView.setText(mIndoorTempView_text);
        mWildtext.setText(mIndoorTempView_text);
    }

    private void setProgress(float temp) {
        mSeekbarView.setProgress(getProgress(temp));
    }

    /**
     * With the one-decimal format, 24.5 becomes "24.5" and the digits before the dot get one text
     * style and ".5" another; with the whole-number format there is no dot and plain text is set.
     */
    private void setTemp(float temp) {
        mTemp = temp;
        String tempString = fnum.format(mTemp);
        int firstDot = tempString.indexOf(".");
        if (firstDot != -1) {
            Spannable spannable = new SpannableString(tempString);
            spannable.setSpan(new TextAppearanceSpan(context, R.style.stylefornt0), 0, firstDot, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TextAppearanceSpan(context, R.style.stylefornt1), firstDot, tempString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTempView.setText(spannable, TextView.BufferType.SPANNABLE);
        } else {
            mTempView.setText(tempString);
        }
    }

    public void InitViewConfig() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view places the layout's children directly inside it.
        inflater.inflate(R.layout.view_panel_circular_seekbar, this, true);

    }

    @Override
    public void onRefreshView(PushMessage pushMessage, String nameString) {
        super.onRefreshView(pushMessage, nameString);

        // Finds the SN_MODE state and looks its raw value up in the parallel getSnV and getV lists
        // of the SN_MODE key, storing the display name at the same index for showEnable.
        for (int l = 0; l < pushMessage.getStateSet().size(); l++) {
            state = pushMessage.getStateSet().get(l).getState();
            if ("SN_MODE".equals(state)) {
                String value = pushMessage.getStateSet().get(l).getValue();
                for (int d = 0; d < keys.size(); d++) {
                    if (keys.get(d) != null && keys.get(d).getSnPropertyId() != null && keys.get(d).getSnPropertyId().equals("SN_MODE")) {
                        for (int k = 0; k < keys.get(d).getSnV().size(); k++) {
                            if (value.equals(keys.get(d).getSnV().get(k))) {
                                modeValue = keys.get(d).getV().get(k);
                            }
                        }
                    }
                }
            }
        }
        boolean enablebool = true;
        boolean wild = false;
        // An empty name list keeps the control enabled; otherwise it is disabled, and the wild
        // panel with the mode message appears only when SN_POWER is not among the names.
        if (!TextUtils.isEmpty(nameString)) {
            boolean power = true;
            for (String name : nameString.split(",")) {
                if (name.equals("SN_POWER")) {
                    power = false;
                    break;
                }
            }
            if (power) {
                enablebool = false;
                wild = true;
            } else {
                enablebool = false;
            }

        }
        if (keylist != null && keylist.size() > 0) {
            boolean tempPushed = false;
            // 获取推送数据
            for (int i = 0; i < keylist.size(); i++) {
                // For each key item only the first push item whose state equals its key is used,
                // because of the break below.
                for (PushMessageItem pushMessageItem : pushMessage.getStateSet()) {
                    if (pushMessageItem.getState().equals(keylist.get(i).getKey())) {
                        if ("SN_TEMPERATURE".equals(keylist.get(i).getSnPropertyId())) {
                            // The pushed text decides the precision: "26" switches to whole
                            // degrees, "26.5" to one decimal, which also changes what later
                            // callbacks send.
                            if (pushMessageItem.getValue().indexOf(".") == -1)
                                fnum = new DecimalFormat("##0");
                            else
                                fnum = new DecimalFormat("##0.0");

                            mNewTemp = CommonUtils.string2Float(pushMessageItem.getValue());
                            tempPushed = true;

                        } else if ("SN_OUTDOORTEMP".equals(keylist.get(i).getSnPropertyId())) {
                            mOutdoorTemp = CommonUtils.string2Float(pushMessageItem.getValue());
                        } else if ("SN_INDOORTEMP".equals(keylist.get(i).getSnPropertyId())) {
                            mIndoorTemp = pushMessageItem.getValue();

                        }

                        break;
                    }
                }
            }
            // The display and seekbar are reset only when the pushed value changes. If no
            // temperature item arrives, the display and seekbar are left as they are.
            if (tempPushed && mNewTemp != mTemp) {
                mTemp = mNewTemp;
                setTemp(mTemp);
                setProgress(mTemp);
            }
            // Runs on each push with a non-empty key list, so the last known indoor and outdoor
            // values are shown again even when this push carried neither.
            setIOdoorTemp(mIndoorTemp, mOutdoorTemp);
        }

        // Called even when the key list is empty, so visibility still follows nameString.
        showEnable(enablebool, wild);
    }

    /**
     * Exactly one of the three panels is left visible: the seekbar layout when enabled, the wild
     * panel with the mode text, or the plain disabled panel.
     */
    private void showEnable(boolean enable, boolean wild) {
        if (enable) {
            this.enable.setVisibility(View.GONE);
            this.templerlayout.setVisibility(VISIBLE);
            this.circularseekbarwild.setVisibility(GONE);
        } else {
            // modeValue is whatever the last SN_MODE push resolved to, so it is null in the
            // message if no mode has been matched yet.
            if (wild) {
                this.enable.setVisibility(View.GONE);
                this.templerlayout.setVisibility(View.GONE);
                this.circularseekbarwild.setVisibility(View.VISIBLE);
                tv_mode.setText(modeValue + "模式下，不可调节温度");
            } else {
                this.enable.setVisibility(View.VISIBLE);
                this.templerlayout.setVisibility(View.GONE);
                this.circularseekbarwild.setVisibility(View.GONE);
            }

        }
    }

    public void setmOnListener(OnListener listener) {
        mOnListener = listener;
    }

    /**
     * Each method receives the temperature already formatted with the current precision, after the
     * 500 ms debounce.
     */
    public interface OnListener {
        public void onUp(String temp);

        public void onDown(String temp);

        public void onStopTrackingTouch(String temp);
    }
}
