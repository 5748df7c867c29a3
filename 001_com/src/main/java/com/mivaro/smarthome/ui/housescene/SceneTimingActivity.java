/*
 * Edits the time of day and the weekly repeat days of a scene timer, using a string of the form
 * "T,HH,MM,mask" where the mask is the decimal value of an 8-bit pattern. initData parses the
 * incoming extra into mHour, mMinute and mSelectedPositions and saves copies as the "old" values.
 * It must run before initView, which displays those values. Two pop-up menus change the values,
 * and doBack compares them with the saved copies to decide whether to ask before leaving.
 * doConfirm encodes the values with getTimer and, when from equals "auto", opens the
 * scene-creation screen with the string. Otherwise it returns the string as the activity result.
 */
package com.mivaro.smarthome.ui.housescene;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.linkage.eventmodel.FinishEvent;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.popmenu.TimingPopMenu;
import com.mivaro.smarthome.popmenu.TimingRepeatPopMenu;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.PickerView;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/scenemodule/goSceneTimingActivity")
public class SceneTimingActivity extends MyBaseActivity {
    private static final String TAG = "SceneTimingActivity";
    private String mHour;
    private String mMinute;
    /**
     * Label shown for the repeat row, produced by getRepeat from mSelectedPositions.
     */
    private String mRepeat;

    /**
     * Seven "0"/"1" characters, one per weekday. getRepeat's rotation shows that index 0 is Sunday
     * and indexes 1 to 6 are Monday to Saturday.
     */
    private String mSelectedPositions;

    /**
     * Values saved at the end of initData, which doBack uses to detect unsaved edits.
     */
    private String mOldHour;
    private String mOldMinute;
    private String mOldSelectedPositions;
    /**
     * initData replaces this default with the "from" extra, which is null when the extra is
     * absent.
     */
    public String from="auto";
    private String configName;

    //自动的
    public static final String addAutoScene="auto";
    //手动的
    public static final String addHandScene="hand";


    private RelativeLayout mHourContainerView;
    private PickerView mHourView;
    private RelativeLayout mMinuteContainerView;
    private PickerView mMinuteView;
    private RelativeLayout mRepeatRootView;
    private TextView mRepeatView;

    private String mTimer;

    private TextView tv_time;
    private RelativeLayout time_root;
    private TimingRepeatPopMenu popMenu;
    private TimingPopMenu timingPopMenu;

    private TimingRepeatPopMenu.OnShowDismissListener onShowDismissListener = new TimingRepeatPopMenu.OnShowDismissListener() {
        @Override
        public void onShow() {

        }

        @Override
        public void onDismiss(String selectedPositions) {
            // The menu returns the new seven-character pattern, and the label is rebuilt from it.
            mSelectedPositions=selectedPositions;
            mRepeat = getRepeat(selectedPositions);
            setRepeat(mRepeat);
        }
    };

    private TimingPopMenu.OnShowDismissListener timingShowDismissListener = new TimingPopMenu.OnShowDismissListener() {
        @Override
        public void onShow() {

        }

        @Override
        public void onDismiss(String hour, String minute) {
            // Hour and minute are kept as the menu's strings and go into the timer string as they
            // are.
            mHour=hour;
            mMinute=minute;
            tv_time.setText(mHour +":"+mMinute);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.scene_timing_activity);

        // Must come before initView, which reads mHour, mMinute and mRepeat to fill the views.
        initData();
        setSubPageTitle("定时执行");
        displayBackBtn(this, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                doBack();
            }
        });

        setHouseBackBG();

        setTitleColor(R.color.color_333333);

        initRightBtn("确定", R.color.app_main_color, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doConfirm();
            }
        });
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same unsaved-change check as the title back button, and
        // is consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                doBack();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * back事件监听
     */
    private void doBack() {

        // For each of hour, minute and days, a value counts as changed if the old value was
        // non-empty and now differs, or was empty and is now non-empty. For example, a null old
        // pattern followed by "0000000" counts as changed.
        boolean isChanged = false;

        if (!TextUtils.isEmpty(mOldHour) && !mOldHour.equals(mHour)) {
            isChanged = true;
        }

        if (TextUtils.isEmpty(mOldHour) && !TextUtils.isEmpty(mHour)) {
            isChanged = true;
        }

        if (!TextUtils.isEmpty(mOldMinute) && !mOldMinute.equals(mMinute)) {
            isChanged = true;
        }

        if (TextUtils.isEmpty(mOldMinute) && !TextUtils.isEmpty(mMinute)) {
            isChanged = true;
        }

        if (!TextUtils.isEmpty(mOldSelectedPositions) && !mOldSelectedPositions.equals(mSelectedPositions)) {
            isChanged = true;
        }

        if (TextUtils.isEmpty(mOldSelectedPositions) && !TextUtils.isEmpty(mSelectedPositions)) {
            isChanged = true;
        }


        if (isChanged) {
            showExitView();
        } else {
            finish();
        }
    }

    /**
     * 确定点击事件
     */
    private void doConfirm() {
        // In the "auto" flow, this screen opens the new-scene screen with type 32 and the encoded
        // timer, closes itself, and posts a FinishEvent to the default EventBus for any
        // subscribers.
        if (StringUtil.equals(from,addAutoScene)){
            Intent intent=new Intent();
            intent.putExtra("type",32);
            intent.putExtra("familyId", ApplicationUtils.getInstance().getmCurrentFamilyId());
            intent.putExtra("timeStr",getTimer());
            intent.putExtra("isModifyMode",false);
            intent.putExtra("configName","");
            intent.setClass(this, SceneNewModifyActivity.class);
            startActivity(intent);
            finish();
            EventBus.getDefault().post(new FinishEvent());

        }else {
            // In any other flow, the encoded timer goes back to the caller as the "timer" extra.
            Intent intent=new Intent();
            intent.putExtra("timer",getTimer());
            setResult(RESULT_OK,intent);
            finish();
        }


    }

    /**
     * The current pattern is passed on. The result comes back in onActivityResult under request
     * code 100.
     */
    private void goTimingRepeat(){

        Intent intent=new Intent();
        intent.putExtra("selected_position",mSelectedPositions);
        intent.setClass(this,SceneTimingRepeatActivity.class);
        startActivityForResult(intent,100);

    }

    /**
     * 初始数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mTimer = intent.getStringExtra("timer");
            from=intent.getStringExtra("from");
            configName= intent.getStringExtra("title");
        }

        // A missing timer defaults to 00:01 with mask 255. Because this splits into four parts,
        // the current time computed below is kept only when a string does not split into exactly
        // four fields.
        if (TextUtils.isEmpty(mTimer)) {
            mTimer = "T,00,01,255";
        }
        Calendar c = Calendar.getInstance();
        int h = c.get(Calendar.HOUR_OF_DAY);
        int m = c.get(Calendar.MINUTE);
        mHour = "" + (h < 10 ? "0" + h : h);
        mMinute = "" + (m < 10 ? "0" + m : m);
        mRepeat = "永不";
        if (!TextUtils.isEmpty(mTimer)){
            String[] times  = mTimer.split(",");
            if (times != null && times.length == 4) {
                mHour = times[1];
                mMinute = times[2];
                String dayTemp = "";
                try {
                    // The mask field is turned into binary, and only an 8-digit result (128 to
                    // 255) is decoded. An unparsable value leaves dayTemp empty, and the days stay
                    // unset.
                    dayTemp = Integer.toBinaryString(CommonUtils.string2Int(times[3]));
                } catch (Exception e) {
                    LogX.e(TAG, "getDays:e=" + e);
                }

                if (!TextUtils.isEmpty(dayTemp) && dayTemp.length() == 8) {
                    // The leading bit is an on flag, and the seven bits after it are reordered as
                    // first + reverse(last five) + second. For example, 130 is "10000010", with
                    // rest "0000010", giving "0" + "01000" + "0" = "0010000", which getRepeat
                    // shows as Tuesday. For 255, every day is set, shown as "每天".
                    String isStart = dayTemp.substring(0, 1);
                    dayTemp = dayTemp.substring(1);
                    String temp1 = dayTemp.substring(0, 1);
                    String temp2 = dayTemp.substring(1, 2);
                    String temp3 = dayTemp.substring(2);
                    StringBuffer buffer = new StringBuffer(temp3).reverse();
                    if ("1".equals(isStart)) {
                        mSelectedPositions = temp1 + buffer.toString() + temp2;
                        mRepeat = getRepeat(mSelectedPositions);
                    }
                }
            }
        }

        // Saved only after parsing, so an untouched screen never counts as changed.
        mOldHour = mHour;
        mOldMinute = mMinute;
        mOldSelectedPositions = mSelectedPositions;
    }

    private void initView() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        mRepeatRootView = (RelativeLayout) findViewById(R.id.repeat_root);
        mRepeatRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new menu is built on each tap with the current pattern, so it always opens on
                // the latest selection.
                popMenu = new TimingRepeatPopMenu(mContext, mSelectedPositions);
                popMenu.showAsDropDown(getWindow().getDecorView());
                popMenu.setOnShowDismissListener(onShowDismissListener);
            }
        });
        mRepeatView = (TextView) findViewById(R.id.repeat);
        setRepeat(mRepeat);

        //时间设置
        time_root= (RelativeLayout) findViewById(R.id.time_root);
        time_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also rebuilt on each tap, starting from the current hour and minute.
                timingPopMenu = new TimingPopMenu(mContext, mHour, mMinute);
                timingPopMenu.showAsDropDown(getWindow().getDecorView());
                timingPopMenu.setOnShowDismissListener(timingShowDismissListener);
            }
        });

        tv_time.setText(mHour +":"+mMinute);

    }
    private void setRepeat(String str) {
        mRepeatView.setText(str);
    }
    /**
     * Confirming leaves without saving, while cancelling just closes the dialog and stays on the
     * screen.
     */
    private void showExitView() {
        new CustomDialog.Builder(this).setTitleVisible(false).setMessage(R.string.exit_sure_content_txt)
                .setPositiveButton(R.string.quit_sure_txt, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton(R.string.txt_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    /**
     * 获取重复内容
     *
     * @param positions
     * @return
     */
    private String getRepeat(String positions) {
        String repeat;
        // Anything other than exactly seven characters is shown as "永不".
        if (TextUtils.isEmpty(positions) || positions.length() != 7) {
            repeat = "永不";
        } else {
            // Moves the Sunday character to the end, so that indexes 0 to 6 read Monday to Sunday
            // for the preset checks and the loop.
            String temp1 = positions.substring(0, 1);
            positions = positions.substring(1);
            positions += temp1;
            StringBuilder buffer = new StringBuilder();
            if ("1111111".equals(positions)) {
                buffer.append("每天");
            } else if ("1111100".equals(positions)) {
                buffer.append("工作日");
            } else if ("0000011".equals(positions)) {
                buffer.append("周末");
            } else {
                // The first selected day gets the "周" prefix, later days get only their day
                // character, and each is followed by "、". For example, the rotated pattern
                // "1010000" builds "周一、三、".
                boolean isFirst = false;
                for (int i = 0; i < positions.length(); i++) {
                    String str = positions.substring(i, i + 1);

                    if ("1".equals(str) && i == 0) {
                        buffer.append("周一、");
                        isFirst = true;
                    }

                    if ("1".equals(str) && i == 1) {
                        if (isFirst) {
                            buffer.append("二、");
                        } else {
                            buffer.append("周二、");
                        }
                        isFirst = true;
                    }

                    if ("1".equals(str) && i == 2) {
                        if (isFirst) {
                            buffer.append("三、");
                        } else {
                            buffer.append("周三、");
                        }
                        isFirst = true;
                    }

                    if ("1".equals(str) && i == 3) {
                        if (isFirst) {
                            buffer.append("四、");
                        } else {
                            buffer.append("周四、");
                        }
                        isFirst = true;
                    }

                    if ("1".equals(str) && i == 4) {
                        if (isFirst) {
                            buffer.append("五、");
                        } else {
                            buffer.append("周五、");
                        }
                        isFirst = true;
                    }

                    if ("1".equals(str) && i == 5) {
                        if (isFirst) {
                            buffer.append("六、");
                        } else {
                            buffer.append("周六、");
                        }
                        isFirst = true;
                    }

                    if ("1".equals(str) && i == 6) {
                        if (isFirst) {
                            buffer.append("日、");
                        } else {
                            buffer.append("周日、");
                        }
                        isFirst = true;
                    }
                }

            }
            repeat = buffer.toString();
        }

        // Strips the trailing separator, so "周一、三、" becomes "周一、三". An all-zero pattern builds an
        // empty string and is returned empty.
        if (!TextUtils.isEmpty(repeat)){
            int index = repeat.lastIndexOf("、");
            if (index == (repeat.length() - 1)) {
                repeat = repeat.substring(0, repeat.length() - 1);
            }
        }

        return repeat;
    }

    /**
     * 获取时间
     *
     * @return
     */
    private String getTimer() {
        StringBuilder builder = new StringBuilder();
        builder.append("T").append("," + mHour).append("," + mMinute);
        // With no days, a wrong length or all zeros, the mask stays all zero and encodes to 0.
        String dayTemp = "00000000";
        if (!TextUtils.isEmpty(mSelectedPositions) && mSelectedPositions.length() == 7 && !"0000000".equals(mSelectedPositions)) {
            // This is the inverse of initData's decoding. For example, "0010000" reversed is
            // "0000100", dropping the last character gives "000010", and putting the first
            // character in front gives "0000010". With the on flag added this is "10000010", which
            // is 130.
            StringBuffer buffer = new StringBuffer(mSelectedPositions).reverse();
            buffer.delete(buffer.length() - 1, buffer.length());
            buffer.insert(0, mSelectedPositions.substring(0, 1));
            dayTemp = "1" + buffer.toString();
        }
        try {
            // Parses the bits as base 2, so "11111111" becomes "255". If parsing fails, the raw
            // bit string is left in the timer.
            dayTemp = Integer.valueOf(dayTemp, 2).toString();
        } catch (Exception e) {
            LogX.e("SceneTimingActivity", "e=" + e);
        }

        builder.append("," + dayTemp);
        return builder.toString();
    }

    /**
     * Returns 0 instead of throwing when the text is null or not a whole number.
     */
    public static int string2Int(String string) {
        int intValue = 0;
        try {
            intValue = Integer.valueOf(string);
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }

        return intValue;
    }


    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only a confirmed result from the repeat screen opened by goTimingRepeat updates the
        // pattern and its label.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null){
            mSelectedPositions = data.getStringExtra("selected_position");
            mRepeat = getRepeat(mSelectedPositions);
            setRepeat(mRepeat);
        }
    }

}
