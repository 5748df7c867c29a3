/*
 * Shows an hour wheel (0 to 23) and a minute wheel (0 to 59) for setting a scheduled time, and
 * returns the choice through OnPluginDialogCallback as the hours and minutes joined by a
 * semicolon. The title must be stored before the dialog is shown, because onCreate copies it into
 * the view. onCreate also builds both wheels and scales their text to the screen height. Either
 * button reports ORDER_DIALOG_FLAG and then dismisses the dialog.
 */
package com.mivaro.smartclient.virtual.oven;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.smartclient.virtual.oven.wheel.PluginNumericPluginWheelAdapter;
import com.mivaro.smartclient.virtual.oven.wheel.PluginWheelView;

/**
 * 预约设置，自定义dialog
 */
public class PluginOrderSetDialog extends Dialog implements View.OnClickListener {
    /**
     * Flag reported by both buttons, distinct from the 0, 1 and 2 that the other dialogs send to
     * the same callback type.
     */
    public static final int ORDER_DIALOG_FLAG = 3;

    private Context mContext;
    private PluginWheelView mHours;
    private PluginWheelView mMins;

    private TextView mTitleTv;
    private Button mOkBtn;
    private Button mCancelBtn;

    private OnPluginDialogCallback mCallback;

    private String mOkTxt;
    private String mCancelTxt;
    private String mTitle;
    private int mScreenHeight;
    private int mScreenWidth;
    private Resources mRes;

    public PluginOrderSetDialog(Context context) {
        super(context);
        mContext = context;
    }

    public PluginOrderSetDialog(Context context,int theme) {
        super(context, theme);
        mContext = context;
    }

    protected PluginOrderSetDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public PluginOrderSetDialog(Context context, int theme, OnPluginDialogCallback callback) {
        super(context, theme);
        mContext = context;
        this.mCallback = callback;
        mRes = context.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_order_set_dialog);

        mHours = (PluginWheelView) findViewById(R.id.hour);
        mMins = (PluginWheelView) findViewById(R.id.min);


        // Both wheels get the same settings apart from their range, their hour or minute label and
        // their selection background.
        mHours.setAdapter(new PluginNumericPluginWheelAdapter(0, 23));
        mHours.setCenterDrawableId(R.drawable.apk_time_left_wheel_select_bg);
        mHours.setIsNumber(true);
        mHours.setCyclic(true);
        mHours.setLabel("时");
        mHours.setCurrentItem(0);
        mHours.setVisibleItems(5);
        mHours.setDrawShadows(false);
        mHours.setItemHeight(getContext().getResources().getInteger(R.integer.item_height));

        mMins.setAdapter(new PluginNumericPluginWheelAdapter(0, 59));
        mMins.setCenterDrawableId(R.drawable.apk_time_right_wheel_select_bg);
        mMins.setIsNumber(true);
        mMins.setCyclic(true);
        mMins.setLabel("分");
        mMins.setCurrentItem(0);
        mMins.setVisibleItems(5);
        mMins.setDrawShadows(false);
        mMins.setItemHeight(getContext().getResources().getInteger(R.integer.item_height));

        // Runs after the wheels are found, since setWheelItemSize writes to both of them.
        getScreenDisplay();
        setWheelItemSize();

        mTitleTv = (TextView)findViewById(R.id.apk_dialog_title);
        mTitleTv.setText(mTitle);
        mOkBtn = (Button) findViewById(R.id.apk_dialog_ok_btn);
        mCancelBtn = (Button) findViewById(R.id.apk_dialog_cancel_btn);
        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    private void getScreenDisplay(){
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

    /**
     * Both wheels share one text size: the screen height divided by 100 with truncation, then
     * times 3, for example 57 for 1920 pixels.
     */
    private void setWheelItemSize(){
        int textSize = mScreenHeight/100*3;
        mHours.TEXT_SIZE = textSize;
        mMins.TEXT_SIZE = textSize;
    }

    /**
     * Cancel and OK both carry ORDER_DIALOG_FLAG; the callback is skipped when it is null, but
     * dismiss runs for any click.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.apk_dialog_cancel_btn:
                if (mCallback != null) {
                    mCallback.onCancel(ORDER_DIALOG_FLAG);
                }
                break;
            case R.id.apk_dialog_ok_btn:
                // 结果格式为 "时;分"
                String time = mHours.getCurrentItemString()+";"+mMins.getCurrentItemString();
                if (mCallback != null) {
                    mCallback.onSure(ORDER_DIALOG_FLAG, time);
                }
                break;
        }
        PluginOrderSetDialog.this.dismiss();
    }

    /**
     * This overload takes only a String: a CharSequence argument goes to Dialog's own setTitle and
     * never reaches mTitleTv. The value is applied in onCreate, so calling this after creation
     * leaves the shown title unchanged.
     */
    public void setTitle(String title){
        this.mTitle = title;
    }

    public void setCancelTxt(String cancelTxt){
        this.mCancelTxt = cancelTxt;
    }

    public void setOkTxt(String okTxt){
        this.mOkTxt = okTxt;
    }
}
