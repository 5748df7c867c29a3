/*
 * Builds a full-screen popup, anchored at the bottom, in which the user picks an integer between a
 * minimum and a maximum with a slider, then confirms or cancels through OnListener. The
 * constructor stores the settings and inflates and wires every view right away. showPop later
 * wraps that prepared view in a new PopupWindow and shows it, and the buttons and the top area
 * dismiss that window. Slider position and number map linearly, with progress read as a
 * percentage. The last slid value is kept in the static Constants.SLIDE_VALUE, so the next layer
 * whose range contains it starts there instead of at the passed value.
 */
package com.mivaro.smarthome.panel.view.layer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.util.Constants;

/**
 * @Description: 滑柄设置弹出框
 */
public class SeekbarLayer {

    //最小值
    private int mMin;
    //最大值
    private int mMax;
    //选择标题
    private String mTitle;
    //当前值
    private int mValue;
    //单位
    private String mUnit;
    //颜色
    private String mColor = "#00B4FA";

    private Context mContext;
    //popwindow
    private PopupWindow mPopWindow;
    private OnListener mOnListener;
    //视图跟控件
    private View mRootView;
    private View mTopView;
    private TextView mTitleView;
    private TextView mCancelView;
    private TextView mRightView;
    private TextView mUnitView;
    private TextView mValueView;
    private SeekBar mSeekbarView;
    private TextView mMinView;
    private TextView mMaxView;

    /**
     * The colour must be text that Color.parseColor accepts, because initViews applies it to views
     * before the constructor returns.
     */
    public SeekbarLayer(Context context, String title, String unit, int value, int min, int max, OnListener listener, String color) {
        mContext = context;
        mTitle = title;
        mUnit = unit;
        mValue = value;
        mMin = min;
        mMax = max;
        mOnListener = listener;
        mColor = color;
        initViews();
    }

    public interface OnListener {
        void onCancel();

        void onRight(int value);
    }

    /**
     * 对外提供一个方法来给外面实现取消和右上角的事件处理
     *
     * @param listener
     */
    public void setOnListener(OnListener listener) {
        mOnListener = listener;
    }

    /**
     * 初始化视图和控件
     */
    private void initViews() {
        // 当前值取自上一次滑动保存的值，超出范围时取构造参数
        if (Constants.SLIDE_VALUE >= mMin && Constants.SLIDE_VALUE <= mMax) {
            mValue = Constants.SLIDE_VALUE;
        }

        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_panel_seekbar_layer, null);
        //标题
        mTitleView = mRootView.findViewById(R.id.title);
        setTitle();
        //取消
        mCancelView = mRootView.findViewById(R.id.cancel);
        mCancelView.setTextColor(Color.parseColor(mColor));
        // Dismissing uses mPopWindow, which is only created when showPop runs, and the listener is
        // told after the window closes.
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if (mOnListener != null) {
                    mOnListener.onCancel();
                }
            }
        });
        //右
        mRightView = mRootView.findViewById(R.id.right);
        mRightView.setTextColor(Color.parseColor(mColor));
        // Confirm reports the value last computed from the slider, or the starting value if the
        // user never dragged.
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if (mOnListener != null) {
                    mOnListener.onRight(mValue);
                }
            }
        });
        //顶部
        mTopView = mRootView.findViewById(R.id.pop_top_view);
        // A tap on the area above the panel counts as a cancel, the same as the cancel button.
        mTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if (mOnListener != null) {
                    mOnListener.onCancel();
                }
            }
        });
        //单位
        mUnitView = mRootView.findViewById(R.id.unit);
        setUnit();
        //当前值
        mValueView = mRootView.findViewById(R.id.value);
        mValueView.setTextColor(Color.parseColor(mColor));
        setValue();
        //进度条
        mSeekbarView = mRootView.findViewById(R.id.seekbar);
        mSeekbarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the value, and only when min < max and max is positive;
                // otherwise the number stays as it was. Progress is read as a percent of the range
                // and cast toward zero: min 16, max 30, progress 50 gives 16 + 50 × 14 / 100 = 23.
                if (fromUser && mMin < mMax && mMax > 0) {
                    int range = mMax - mMin;
                    mValue = (int) (mMin + progress * 1.0f * range / 100);
                    // Stored in the shared static so the next layer opened with a fitting range
                    // starts from it.
                    Constants.SLIDE_VALUE = mValue;
                    setValue();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Runs after the listener is attached, but progress set from code arrives with fromUser
        // false, so it cannot overwrite mValue.
        setProgress();
        //最小值
        mMinView = mRootView.findViewById(R.id.min);
        setMin();
        //最大值
        mMaxView = mRootView.findViewById(R.id.max);
        setMax();
    }


    /**
     * 显示最大值
     */
    private void setMax() {
        mMaxView.setText(String.valueOf(mMax));
    }

    /**
     * 显示最小值
     */
    private void setMin() {
        mMinView.setText(String.valueOf(mMin));
    }

    /**
     * 设置当前进度
     */
    private void setProgress() {
        // This is the inverse of the drag mapping: value 23 in 16–30 gives (23 − 16) × 100 / 14 =
        // 50. A value outside the range, or an unusable range, leaves the slider where the layout
        // put it.
        if (mMin < mMax && mMax > 0) {
            if (mValue >= mMin && mValue <= mMax) {
                int range = mMax - mMin;
                int progress = (int) ((mValue - mMin) * 100.0f / range);
                mSeekbarView.setProgress(progress);
            }
        }
    }

    /**
     * 显示标题
     */
    private void setTitle() {
        mTitleView.setText(mTitle);
    }

    /**
     * 显示单位
     */
    private void setUnit() {
        mUnitView.setText(mTitle + " ");
    }

    /**
     * 显示当前值
     */
    private void setValue() {
        // Number and unit are joined with no space between them.
        mValueView.setText(String.valueOf(mValue) + mUnit);
    }

    public void setmColor(String mColor) {
        this.mColor = mColor;
    }

    //展示popwindow
    public void showPop(View parent) {
        // Each call builds a new window around the same root view, filling the screen and anchored
        // at the bottom of parent. The click handlers dismiss whichever window was built last.
        mPopWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable();
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
