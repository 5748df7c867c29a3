/*
 * Shows a single wheel picker for a bake time or temperature, with the range chosen from the bake
 * type, and returns the picked value as a string through OnPluginDialogCallback. Callers set the
 * dialog type, bake type, current temperature and title before showing it. onCreate then fixes the
 * range, builds a numeric adapter over it, configures the wheel, and scales its text and width to
 * the screen. Either button reports flag 2 to the callback, if one was given, and closes the
 * dialog.
 */
package com.mivaro.smartclient.virtual.oven;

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

import com.mivaro.smartclient.virtual.oven.wheel.PluginNumericPluginWheelAdapter;
import com.mivaro.smartclient.virtual.oven.wheel.PluginWheelView;

/**
 * 时间/温度设置，自定义dialog
 */
public class PluginCustomDialog extends Dialog implements View.OnClickListener {

    /**
     * Same value as the literal flag passed to both callback methods in onClick.
     */
    private final int TEMP_FLAG = 2;

    private Context mContext;
    private TextView mTitleTv;
    private PluginWheelView mPluginWheelView;
    private Button secondBtn;
    private Button cancelBtn;
    private int mScreenHeight;
    private int mScreenWidth;
    private String mTitle;
    private int mDialogType;

    private OnPluginDialogCallback mCallback;


    private boolean mIsNumber = true;            // 是数字，如果是其他字符串，可以设置labelString
    private int mDivider = 1;//分度值

    private int minValue = 1;// 最小值
    private int maxValue = 100;// 最大值
    private String mLabel;// 标记，圈圈
    /**
     * Passed to the wheel in onCreate; in time mode, bake types 0 to 10 overwrite it before that
     * happens.
     */
    private boolean mHasOn = false;
    //烘焙类型
    private int mBakeType;
    //当前温度
    private int mTemp;
    private Resources mRes;

    public PluginCustomDialog(Context context) {
        super(context);
        mDialogType = 0;
        this.mContext = context;
    }

    public PluginCustomDialog(Context context,int theme) {
        super(context,theme);
        mDialogType = 0;
        this.mContext = context;
        mRes = context.getResources();
    }

    public PluginCustomDialog(Context context,int theme, int divider, boolean isNumber) {
        super(context,theme);
        mDialogType = 0;
        this.mContext = context;
        this.mDivider = divider;
        this.mIsNumber = isNumber;
        mRes = context.getResources();
    }

    public PluginCustomDialog(Context context, int theme, OnPluginDialogCallback callback) {
        super(context,theme);
        mDialogType = 0;
        this.mContext = context;
        this.mCallback = callback;

        mRes = context.getResources();
    }

    protected PluginCustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mDialogType = 0;
        this.mContext = context;
    }

    /**
     * 1 selects the temperature range in onCreate; any other value, including the default 0,
     * selects the time range.
     */
    public void setDialogType(int dialogType){
        mDialogType = dialogType;
    }

    public void setDivider(int divider){
        this.mDivider = divider;
    }

    public void setIsNumber(boolean isNumber){
        this.mIsNumber = isNumber;
    }

    /**
     * onCreate recalculates the range afterwards: time mode always resets it, and temperature mode
     * keeps these values only for a bake type outside 0 to 10.
     */
    public void setMinMaxValue(int min,int max){
        this.minValue = min;
        this.maxValue = max;
    }

    public void setLabel(String label){
        this.mLabel = label;
    }

    public void setmHasOn(boolean hasOn){
        this.mHasOn = hasOn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_custom_dialog_layout);
        mTitleTv = (TextView)findViewById(R.id.apk_dialog_title);
        mTitleTv.setText(mTitle);
        secondBtn  = (Button)findViewById(R.id.apk_dialog_ok_btn);
        secondBtn.setOnClickListener(this);
        cancelBtn = (Button)findViewById(R.id.apk_dialog_cancel_btn);
        cancelBtn.setOnClickListener(this);

        // The range has to be settled here, before the adapter is built from minValue and maxValue
        // below.
        if(mDialogType == 1){
            //按照烘焙类型设置温度的最大值和最小值
            setBakeTempMinMaxValue(mBakeType);
        }else{
            //按照烘焙类型设置时间的最大值和最小值
            setBakeTimeMinMaxValue(mBakeType);

        }
        mPluginWheelView = (PluginWheelView)findViewById(R.id.apk_wheelview);
        getScreenDisplay();
        setWheelItemSize();
        PluginNumericPluginWheelAdapter numAdapter = new PluginNumericPluginWheelAdapter(minValue, maxValue);
        numAdapter.setDivider(mDivider);
        mPluginWheelView.setIsNumber(mIsNumber);
        mPluginWheelView.setHasOn(mHasOn);
        mPluginWheelView.setAdapter(numAdapter);

        // The wheel is set cyclic and starts at item 0 with five rows visible.
        mPluginWheelView.setCenterDrawableId(R.drawable.apk_time_left_wheel_select_bg);
        mPluginWheelView.setCyclic(true);
        mPluginWheelView.setLabel(mLabel);
        mPluginWheelView.setCurrentItem(0);
        mPluginWheelView.setVisibleItems(5);
        mPluginWheelView.setDrawShadows(false);
        mPluginWheelView.setItemHeight(getContext().getResources().getInteger(R.integer.item_height));

        // The wheel width is four fifths of the screen width, for example 864 pixels on a
        // 1080-wide screen.
        ViewGroup.LayoutParams params = mPluginWheelView.getLayoutParams();
        params.width = 4*mScreenWidth/5;
        mPluginWheelView.setLayoutParams(params);

    }

    /**
     * Starts from 1 to 99, which an unlisted bake type keeps along with the current mHasOn; listed
     * types replace both. Types 8 to 10 depend on mTemp, so setTemp must come before show: a
     * temperature of 80 gives 1 to 100 with mHasOn true, while 90 gives 1 to 99 with mHasOn false.
     */
    private void setBakeTimeMinMaxValue(int bakeType){
        this.minValue = 1;
        this.maxValue = 99;
        switch (bakeType){
            case 0:
                this.minValue = 1;
                this.maxValue = 60;
                this.mHasOn = false;
                break;
            case 1:
                this.minValue = 1;
                this.maxValue = 30;
                this.mHasOn = false;
                break;
            case 2:
                this.minValue = 1;
                this.maxValue = 30;
                this.mHasOn = false;
                break;
            case 3:
                this.minValue = 1;
                this.maxValue = 60;
                this.mHasOn = false;
                break;
            case 4:
                this.minValue = 2;
                this.maxValue = 6;
                this.mHasOn = false;
                break;
            case 5:
                this.minValue = 1;
                this.maxValue = 60;
                this.mHasOn = false;
                break;
            case 6:
                this.minValue = 30;
                this.maxValue = 60;
                this.mHasOn = false;
                break;
            case 7:
                this.minValue = 1;
                this.maxValue = 60;
                this.mHasOn = false;
                break;
            case 8:
            case 9:
            case 10:
                if(this.mTemp <= 85){
                    this.minValue = 1;
                    this.maxValue = 100;
                    this.mHasOn = true;
                }else{
                    this.minValue = 1;
                    this.maxValue = 99;
                    this.mHasOn = false;
                }
                break;
        }
    }

    /**
     * Sets a range only for bake types 0 to 10; any other type leaves the range from the field
     * defaults or setMinMaxValue, which is 1 to 100 by default.
     */
    private void setBakeTempMinMaxValue(int bakeType){
        switch (bakeType){
            case 0:
                this.minValue = 100;
                this.maxValue = 230;
                break;
            case 1:
                this.minValue = 150;
                this.maxValue = 230;
                break;
            case 2:
                this.minValue = 200;
                this.maxValue = 230;
                break;
            case 3:
                this.minValue = 65;
                this.maxValue = 200;
                break;
            case 4:
                this.minValue = 100;
                this.maxValue = 230;
                break;
            case 5:
                this.minValue = 100;
                this.maxValue = 200;
                break;
            case 6:
                this.minValue = 100;
                this.maxValue = 230;
                break;
            case 7:
                this.minValue = 65;
                this.maxValue = 230;
                break;
            case 8:
                this.minValue = 40;
                this.maxValue = 200;
                break;
            case 9:
                this.minValue = 40;
                this.maxValue = 200;
                break;
            case 10:
                this.minValue = 40;
                this.maxValue = 230;
                break;
        }
    }

    private void getScreenDisplay(){
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

    /**
     * Integer division runs first, so a 1920-pixel height gives 19 times 3, a text size of 57, and
     * a 1999-pixel height gives the same.
     */
    private void setWheelItemSize(){
        int textSize = mScreenHeight/100*3;
        mPluginWheelView.TEXT_SIZE = textSize;
    }

    /**
     * Only stores the title; onCreate copies it into the title view, so calling this after
     * creation does not change the shown text, and a null title throws NullPointerException.
     */
    @Override
    public void setTitle(CharSequence title){
        mTitle = title.toString();
    }

    /**
     * OK sends the wheel's current item value converted to a string. Both results are skipped when
     * no callback was given, and the dialog is dismissed for any click routed here.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.apk_dialog_cancel_btn:
                if (mCallback != null) {
                    mCallback.onCancel(2);
                }
                break;
            case R.id.apk_dialog_ok_btn:
                if (mCallback != null) {
                    mCallback.onSure(2,mPluginWheelView.getCurrentItemValue()+"");
                }
                break;
            default:
                break;
        }
        PluginCustomDialog.this.dismiss();
    }

    /**
     * Chooses the row in both range tables; it must be set before show because onCreate reads it.
     */
    public void setBakeType(int bakeType){
        this.mBakeType = bakeType;
    }

    /**
     * Read only by the time ranges of bake types 8 to 10, where a temperature of 85 or below
     * allows 100.
     */
    public void setTemp(int temperature){
        this.mTemp = temperature;
    }
}
