/*
 * Shows a wheel picker for one oven setting, either a temperature or a time, and reports the
 * chosen value through OnPluginDialogCallback. Callers configure it through the setters and
 * setTitle before it is first shown. onCreate reads those fields once to pick the value range from
 * the bake type and temperature, size the wheel from the screen, and build its adapter. Either
 * button hands the result to the callback, if one was given, and then dismisses the dialog.
 */
package com.mivaro.smarthome.ui.scene;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.view.wheel.NumericWheelAdapter;
import com.mivaro.smarthome.view.wheel.WheelView;

public class PluginCustomDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView mTitleTv;
    private WheelView mPluginWheelView;
    private Button mOkBtn;
    private Button mCancelBtn;
    /**
     * Passed to the wheel and, with mDivider, to the adapter in onCreate; the constructor taking
     * divider and isNumber sets both at once.
     */
    private boolean mIsNumber = true;
    private int mDivider = 1;
    /**
     * Starts as 1 to 100. onCreate replaces it for any time dialog and for temperature dialogs
     * whose bake type is 0 to 10, so a setMinMaxValue range only survives in a temperature dialog
     * with another bake type.
     */
    private int minValue = 1;
    private int maxValue = 100;
    private String mLabel;
    private String mTitle;
    /**
     * Whether the wheel shows an "on" entry at the top; for time dialogs with bake type 0 to 10,
     * onCreate overwrites the value given to setmHasOn.
     */
    private boolean mHasOn = false;
    private int mDialogType = 0;
    /**
     * Sent as the first argument of every callback, whatever the dialog type.
     */
    private static final int TEMP_FLAG = 2;
    /**
     * Set only by the constructors that take a theme id; onCreate reads the context's resources.
     */
    private Resources mRes;
    /**
     * Only the callback constructor sets it; onClick skips it when null.
     */
    private OnPluginDialogCallback mCallback;

    /**
     * 屏幕高度
     */
    private int mScreenHeight;
    /**
     * 屏幕宽度
     */
    private int mScreenWidth;

    /**
     * Chooses the range in onCreate together with mDialogType.
     */
    private int mBakeType;
    private int mTemp;

    public PluginCustomDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public PluginCustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        mRes = context.getResources();
    }

    public PluginCustomDialog(Context context, int themeResId, int divider, boolean isNumber) {
        super(context, themeResId);
        this.mContext = context;
        this.mDivider = divider;
        this.mIsNumber = isNumber;
        mRes = context.getResources();

    }

    public PluginCustomDialog(Context context, int themeResId, OnPluginDialogCallback callback) {
        super(context, themeResId);
        this.mContext = context;
        this.mCallback = callback;
        mRes = context.getResources();
    }

    protected PluginCustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * 设置对话框类型（1为温度，其他为时间）
     * @param dialogType
     */
    public void setDialogType(int dialogType) {
        mDialogType = dialogType;
    }

    /**
     * 设置滚轮间隔
     * @param divider
     */
    public void setDivider(int divider) {
        this.mDivider = divider;
    }

    /**
     * 设置是否数字
     * @param isNumber
     */
    public void setIsNumber(boolean isNumber) {
        this.mIsNumber = isNumber;
    }

    /**
     * 设置最大最小值
     * @param min
     * @param max
     */
    public void setMinMaxValue(int min, int max) {
        this.minValue = min;
        this.maxValue = max;
    }

    /**
     * 设置小标
     * @param label
     */
    public void setLabel(String label) {
        this.mLabel = label;
    }

    /**
     * 设置"开启"是否显示在最上面
     * @param hasOn
     */
    public void setmHasOn(boolean hasOn) {
        mHasOn = hasOn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_custom_dialog_layout);
        mTitleTv = (TextView) findViewById(R.id.apk_dialog_title);
        mTitleTv.setText(mTitle);
        mOkBtn = (Button) findViewById(R.id.apk_dialog_ok_btn);
        mOkBtn.setOnClickListener(this);
        mCancelBtn = (Button) findViewById(R.id.apk_dialog_cancel_btn);
        mCancelBtn.setOnClickListener(this);

        // Ranges must be settled here, before the adapter is built from minValue and maxValue
        // below.
        if (mDialogType == 1) {
            setBakeTempMinMaxValue(mBakeType);
        } else {
            setBakeTimeMinMaxValue(mBakeType);
        }
        mPluginWheelView = (WheelView) findViewById(R.id.apk_wheelview);
        // Screen size is read first because setWheelItemSize derives the text size from its
        // height.
        getScreenDisplay();
        setWheelItemSize();
        NumericWheelAdapter numAdapter = new NumericWheelAdapter(minValue, maxValue);
        numAdapter.setDivider(mDivider);
        mPluginWheelView.setIsNumber(mIsNumber);
        mPluginWheelView.setHasOn(mHasOn);

        mPluginWheelView.setAdapter(numAdapter);
        mPluginWheelView.setCenterDrawableId(R.drawable.time_left_wheel_select_bg);
        mPluginWheelView.setCyclic(true);
        mPluginWheelView.setLabel(mLabel);
        mPluginWheelView.setCurrentItem(0);
        mPluginWheelView.setVisibleItems(5);
        mPluginWheelView.setDrawShadows(false);
        mPluginWheelView.setItemHeight(getContext().getResources().getInteger(R.integer.item_height));
        ViewGroup.LayoutParams params = mPluginWheelView.getLayoutParams();
        // 取4/5的宽度
        params.width = mScreenWidth * 4 / 5;
        mPluginWheelView.setLayoutParams(params);
    }

    /**
     * Resets to 1 to 99 first, so a bake type outside 0 to 10 gets that range while mHasOn keeps
     * whatever was set before.
     */
    private void setBakeTimeMinMaxValue(int bakeType) {
        minValue = 1;
        maxValue = 99;
        switch (bakeType) {
            case 0:
                minValue = 1;
                maxValue = 120;
                mHasOn = false;
                break;
            case 1:
                minValue = 1;
                maxValue = 30;
                mHasOn = false;
                break;
            case 2:
                minValue = 2;
                maxValue = 6;
                mHasOn = false;
                break;
            case 3:
                minValue = 1;
                maxValue = 60;
                mHasOn = false;
                break;
            case 4:
                minValue = 1;
                maxValue = 30;
                mHasOn = false;
                break;
            case 5:
                minValue = 1;
                maxValue = 60;
                mHasOn = false;
                break;
            case 6:
                minValue = 30;
                maxValue = 60;
                mHasOn = false;
                break;
            case 7:
                minValue = 1;
                maxValue = 60;
                mHasOn = false;
                break;
            case 8:
            case 9:
            case 10:
                // When mTemp is 85 or less, the top rises to 100 and the "on" entry is shown;
                // above 85 the wheel keeps 1 to 99 with no "on" entry.
                if (mTemp <= 85) {
                    minValue = 1;
                    maxValue = 100;
                    mHasOn = true;
                } else {
                    minValue = 1;
                    maxValue = 99;
                    mHasOn = false;
                }
                break;
        }
    }

    /**
     * Unlike the time ranges there is no default here, so a bake type outside 0 to 10 keeps the
     * current minValue and maxValue, and mHasOn is never touched.
     */
    private void setBakeTempMinMaxValue(int bakeType) {
        switch (bakeType) {
            case 0:
                minValue = 100;
                maxValue = 230;
                break;
            case 1:
                minValue = 150;
                maxValue = 230;
                break;
            case 2:
                minValue = 200;
                maxValue = 230;
                break;
            case 3:
                minValue = 100;
                maxValue = 200;
                break;
            case 4:
                minValue = 100;
                maxValue = 230;
                break;
            case 5:
                minValue = 65;
                maxValue = 200;
                break;
            case 6:
                minValue = 100;
                maxValue = 230;
                break;
            case 7:
                minValue = 65;
                maxValue = 230;
                break;
            case 8:
                minValue = 40;
                maxValue = 200;
                break;
            case 9:
                minValue = 40;
                maxValue = 200;
                break;
            case 10:
                minValue = 40;
                maxValue = 230;
                break;
        }
    }

    /**
     * 获取屏幕大小
     */
    private void getScreenDisplay() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

    /**
     * 设置item的大小跟随屏幕大小变化
     */
    private void setWheelItemSize() {
        // Integer division runs before the multiply: a 1920-pixel-high screen gives 1920 / 100 =
        // 19, then 19 * 3 = 57, not 57.6.
        int mTextSize = mScreenHeight / 100 * 3;
        ((WheelView) mPluginWheelView).TEXT_SIZE = mTextSize;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is kept for onCreate, which puts it into the layout's own title view rather
        // than the dialog's title bar; a null title throws NullPointerException from toString.
        this.mTitle = title.toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apk_dialog_ok_btn:
                if (mCallback != null) {
                    // The wheel's current value is converted to text by string concatenation
                    // before reaching onSure.
                    mCallback.onSure(TEMP_FLAG, "" + mPluginWheelView.getCurrentItemValue());
                }
                break;
            case R.id.apk_dialog_cancel_btn:
                if (mCallback != null) {
                    mCallback.onCancel(TEMP_FLAG);
                }
                break;
            default:
                break;
        }
        // Reached for every click, including ids other than the two buttons, so the dialog closes
        // whether or not a callback exists.
        this.dismiss();
    }

    /**
     * 设置烤类型
     * @param bakeType
     */
    public void setBakeType(int bakeType) {
        mBakeType = bakeType;
    }

    /**
     * Only read by setBakeTimeMinMaxValue for bake types 8 to 10, so it must be set before the
     * dialog is shown.
     */
    public void setTemp(int temp) {
        mTemp = temp;
    }
}
