/*
 * Edits an integer between a minimum and a maximum with a SeekBar plus minus and plus buttons that
 * step by 1. The bar's progress runs from 0 to max - min, and the value is always min + progress,
 * so getValue, setDefaultValue and the button handlers all convert through mMinValue. The progress
 * listener refreshes the current-value text and enables or disables the buttons at either end.
 */
package com.mivaro.smarthome.biucard.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.mivaro.smarthome.biucard.R;
import com.mivaro.smarthome.utils.StringUtil;

/**
 * 自定义控件，用于情景模式下，用滑条表达的编辑控件
 * <p>
 * 采用统一的白色背景
 * <p>
 * 该界面以滑动条为主，加减按钮每次改变1
 * <p>
 * 对外暴露提供，选中主色值接口 设置提供 某个选项的默认， 获取当前编辑的值
 *
 * 注意步长为1
 */
@SuppressLint("ViewConstructor")
public class SliderBarView extends BaseView{

    private Context mContext;

    private String mTitle; // 编辑框的标题

    private TextView mCurValueTv; // 显示当前编辑值的TextView

    private ImageView mMinusIv; // 减号按钮ImageView

    private ImageView mAddIv; // 加号按钮ImageView

    private AppCompatSeekBar mSeekBar; // 主要的滑动条

    private TextView mMinValueTv; // 滑动条的最小值指定

    private TextView mMaxValueTv; // 滑动条的最大值指定

    private int mMinValue; // 滑动条的最小值

    private int mMaxValue; // 滑动条的最大值

    /**
     * Appended only to the min and max labels.
     */
    private String mSymbol = "";

    public SliderBarView(Context context, String title, String key, String tap, String type,
                         int minValue, int maxValue, String symbol) {
        super(context);
        this.mContext = context;
        this.mTitle = title;
        this.key = key;
        this.tap = tap;
        this.type = type;
        this.mMinValue = minValue;
        this.mMaxValue = maxValue;
        this.mSymbol = symbol;

        init();
    }

    private void init() {
        // A slider always holds a value, so the control can be submitted without any touch.
        canSubmit = true;
        // Order matters: initData and initEvents use the views that initView looks up.
        initView();
        initData();
        initEvents();
    }

    private void initData() {
        if (mMinValueTv != null) {
            mMinValueTv.setText(StringUtil.getNotNullStr(mMinValue + mSymbol));
        }

        if (mMaxValueTv != null) {
            mMaxValueTv.setText(StringUtil.getNotNullStr(mMaxValue + mSymbol));
        }

        // Progress is offset by the minimum: min 16 and max 30 give a bar running from 0 to 14.
        mSeekBar.setMax(mMaxValue - mMinValue);
    }

    private void initEvents() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Set on every progress change, including ones from setDefaultValue, because
                // fromUser is not checked.
                isEdit = true;
                if ( mCurValueTv != null) {
                    mCurValueTv.setText(StringUtil.getNotNullStr((mMinValue + progress) + "℃"));
                }
                // At progress 0 minus is disabled, and plus is re-enabled only when the range is
                // non-empty.
                if (progress == 0) {
                    if (mMinusIv != null)
                        mMinusIv.setEnabled(false);
                    if (mAddIv != null && mMaxValue > mMinValue)
                        mAddIv.setEnabled(true);
                } else if (mMaxValue - mMinValue == progress) {

                    // At the top end plus is disabled and minus is enabled again.
                    if (mAddIv != null)
                        mAddIv.setEnabled(false);
                    if (mMinusIv != null)
                        mMinusIv.setEnabled(true);
                } else {
                    // Anywhere strictly between the ends, both buttons are usable.
                    mMinusIv.setEnabled(true);
                    mAddIv.setEnabled(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mMinusIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSeekBar != null) {
                    int curValue = mSeekBar.getProgress();
                    // Stops at 0; the step goes through onProgressChanged, which updates the text
                    // and the buttons.
                    if (curValue > 0) {
                        // API 24 and later animate the step; earlier versions jump straight to it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mSeekBar.setProgress(curValue - 1, true);
                        } else {
                            mSeekBar.setProgress(curValue - 1);
                        }
                    }
                }

            }
        });

        mAddIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSeekBar != null) {
                    int curValue = mSeekBar.getProgress();
                    // Stops at max - min, for example 14 for 16..30, so the value never passes
                    // mMaxValue.
                    if (curValue < mMaxValue - mMinValue) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mSeekBar.setProgress(curValue + 1, true);
                        } else {
                            mSeekBar.setProgress(curValue + 1);
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        this.setBackgroundResource(R.drawable.custom_view_white_bg);

        LayoutInflater.from(mContext).inflate(R.layout.value_edit_seek_bar_layout, this, true);

        // 控件的标题
        TextView titleTv = findViewById(R.id.value_edit_title);
        titleTv.setText(StringUtil.getNotNullStr(mTitle));

        mCurValueTv = findViewById(R.id.value_edit_current_value);
        mMinusIv = findViewById(R.id.value_edit_minus_iv);
        mAddIv = findViewById(R.id.value_edit_add_iv);
        mSeekBar = findViewById(R.id.value_edit_seek_bar);
        mMinValueTv = findViewById(R.id.value_edit_min_value);
        mMaxValueTv = findViewById(R.id.value_edit_max_value);

        // Expects the progress drawable to be a LayerDrawable whose layer 1 is a ClipDrawable
        // around a GradientDrawable, and gives that inner shape its default colour.
        GradientDrawable gradientDrawable = (GradientDrawable) ((ClipDrawable) ((LayerDrawable)
                mSeekBar.getProgressDrawable()).getDrawable(1)).getDrawable();
        if (gradientDrawable != null)
            gradientDrawable.setColor(Color.parseColor("#FF4678FF"));
    }

    /**
     * 对外暴露接口，设置当前编辑的颜色值，不设置为主色值
     *
     * @param colorString 需要设置的颜色值
     */
    @Override
    public void changeColor(String colorString) throws IllegalArgumentException {
        // Follows the same layer path as initView; an unreadable colour makes parseColor throw
        // IllegalArgumentException to the caller before anything has changed.
        GradientDrawable gradientDrawable = (GradientDrawable) ((ClipDrawable) ((LayerDrawable)
                mSeekBar.getProgressDrawable()).getDrawable(1)).getDrawable();
        if (gradientDrawable != null)
            gradientDrawable.setColor(Color.parseColor(colorString));

        if (mCurValueTv != null) {
            mCurValueTv.setTextColor(Color.parseColor(colorString));
        }
    }

    @Override
    public String getValue() {
        if (mSeekBar != null) {
            // Evaluated left to right, so the two ints add before becoming a string: progress 5
            // with min 16 gives "21".
            return mSeekBar.getProgress() + mMinValue + "";
        }
        // Falls back to the minimum when the bar is missing.
        return mMinValue + "";
    }

    /**
     * 对外暴露接口，设置当前编辑滑动条的value值
     *
     * @param value 当前滑动条的初始值
     */
    public void setDefaultValue(int value){
        // Out-of-range values are ignored and the bar stays where it is; 21 with min 16 sets
        // progress 5.
        if (value < mMinValue || value > mMaxValue) {
            return;
        }
        if (mSeekBar != null) {
            mSeekBar.setProgress(value - mMinValue);
        }
    }

    @Override
    public void setDefault(String value) {
        if (StringUtil.isNotBlank(value)) {
            // Blank text is ignored, and Integer.parseInt throws NumberFormatException for
            // non-numeric text such as a decimal.
            setDefaultValue(Integer.parseInt(value));
        }
    }

}
