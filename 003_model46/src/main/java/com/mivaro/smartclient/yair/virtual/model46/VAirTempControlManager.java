/*
 * Binds a temperature control found inside a container view: up and down buttons with their icons,
 * a value label, a symbol label and a center panel. The constructor stores the container and click
 * listener before looking up the child views, and every other method relies on that lookup.
 * updateTemp parses the value and ignores anything outside 16 to 32. Otherwise it shows the value
 * at full opacity, then either dims everything and disables both buttons (modes 0 and 6) or
 * enables them with the button at a limit switched off (modes 1 to 5). setIdleState and
 * setStartState hide or show the buttons and center panel.
 */
package com.mivaro.smartclient.yair.virtual.model46;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class VAirTempControlManager {

    private View tempView;
    private View.OnClickListener mClicker;
    private Context mContext;

    public VAirTempControlManager(Context context, View view,
            View.OnClickListener listener) {
        tempView = view;
        mClicker = listener;
        mContext = context;
        initTempView();
    }

    private View mTempUpView;

    private ImageView mTempUpIv;

    private View mTempDownView;

    private ImageView mTempDownIv;

    private TextView mTempValueTv;

    private TextView mTempSymbolTv;

    private View mTempView; // 温度控件view

    private View mCenterTempView;

    private void initTempView() {
        mTempUpView = findViewById(R.id.yzair_temp_up_view);
        mTempUpIv = (ImageView) findViewById(R.id.yzair_temp_up_iv);

        mTempDownView = findViewById(R.id.yzair_temp_down_view);
        mTempDownIv = (ImageView) findViewById(R.id.yzair_temp_down_iv);

        // Both button areas share one listener, so the caller tells them apart by comparing the
        // clicked view with getTempUpView or getTempDownView.
        mTempUpView.setOnClickListener(mClicker);
        mTempDownView.setOnClickListener(mClicker);

        mTempValueTv = (TextView) findViewById(R.id.yzair_temp_value_tv);
        mTempSymbolTv = (TextView) findViewById(R.id.yzair_temp_symbol_tv);

        mCenterTempView = findViewById(R.id.yzair_center_temp_view);
    }

    /**
     * Searches only within the container passed to the constructor, not the whole window.
     */
    private View findViewById(int id) {
        return tempView.findViewById(id);
    }

    public View getTempDownView() {
        return mTempDownView;
    }

    public View getTempUpView() {
        return mTempUpView;
    }

    public void setUpEnable(boolean enable) {
        mTempUpIv.setEnabled(enable);
        mTempUpView.setEnabled(enable);
    }

    public void setUpImageResource(int imageres) {
        mTempUpIv.setImageResource(imageres);
    }

    public void setDownEnable(boolean enable) {
        mTempDownIv.setEnabled(enable);
        mTempDownView.setEnabled(enable);
    }

    public void setDownImageResource(int imageres) {
        mTempDownIv.setImageResource(imageres);
    }

    public void updateTemp(int mode, String tempValue) {
        // Integer.valueOf throws NumberFormatException for text that is not a whole number, so the
        // caller must pass digits only.
        int temp = Integer.valueOf(tempValue);
        if (temp < 16 || temp > 32) {
            return;
        }
        mTempValueTv.setText(temp + "");
        mTempValueTv.setAlpha(1.0f);
        mTempSymbolTv.setAlpha(1.0f);
        // A mode outside 0 to 6 leaves the buttons as they were; only the text and opacity are
        // refreshed.
        switch (mode) {
        case 0:
        case 6:// 温度控件置灰
            setUpEnable(false);
            setDownEnable(false);
            setUpImageResource(R.drawable.yzair_temp_up_disable_icon);
            setDownImageResource(R.drawable.yzair_temp_down_disable_icon);
            mTempValueTv.setAlpha(0.3f);
            mTempSymbolTv.setAlpha(0.3f);

            break;
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
            setUpEnable(true);
            setDownEnable(true);
            setUpImageResource(R.drawable.yzair_temp_up_icon);
            setDownImageResource(R.drawable.yzair_temp_down_icon);
            // At the limits one direction is blocked: 16 disables only the down button, 32 only
            // the up button, and 20 leaves both enabled.
            if (temp == 16) {
                setDownEnable(false);
                setDownImageResource(R.drawable.yzair_temp_down_disable_icon);
            }
            if (temp == 32) {
                setUpEnable(false);
                setUpImageResource(R.drawable.yzair_temp_up_disable_icon);
            }
            break;
        }

    }

    /**
     * Applies the same 16 to 32 check as updateTemp but never touches button state or icons.
     */
    public void updateTempViews(String tempValue) {
        int temp = Integer.valueOf(tempValue);
        if (temp < 16 || temp > 32) {
            return;
        }
        mTempValueTv.setText(temp + "");
        mTempValueTv.setAlpha(1.0f);
        mTempSymbolTv.setAlpha(1.0f);

    }

    /**
     * Unlike updateTemp, no range check or parsing is done here.
     */
    public void setTempValue(String tempValue) {
        mTempValueTv.setText(tempValue);
    }

    public int getTempValue() {
        // Parses the label back into a number, so it throws if setTempValue left non-numeric text
        // there.
        return Integer.valueOf(mTempValueTv.getText().toString().trim());
    }

    /**
     * INVISIBLE keeps the views' layout space, so surrounding views do not move when the control
     * is hidden.
     */
    public void setIdleState() {
        mCenterTempView.setVisibility(View.INVISIBLE);
        mTempUpView.setVisibility(View.INVISIBLE);
        mTempDownView.setVisibility(View.INVISIBLE);
    }

    public void setStartState() {
        mCenterTempView.setVisibility(View.VISIBLE);
        mTempDownView.setVisibility(View.VISIBLE);
        mTempUpView.setVisibility(View.VISIBLE);
    }

}
