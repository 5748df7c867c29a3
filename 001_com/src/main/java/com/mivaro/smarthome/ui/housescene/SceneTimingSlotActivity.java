/*
 * Edits one time window for a scene: a start time, an end time, a switch and a set of repeat
 * weekdays, read and written as two comma-separated timer strings. initData decodes the "timerS"
 * and "timerE" extras, falling back to the current time, and snapshots the decoded values.
 * initView shows them and wires the three pop-up pickers and the switch, each of which writes
 * straight into the shared fields. Confirm re-encodes those fields through getTimerS and getTimerE
 * and returns them with RESULT_OK, while back compares the fields with the snapshot and either
 * finishes or asks before discarding edits.
 */
package com.mivaro.smarthome.ui.housescene;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.popmenu.TimingPopMenu;
import com.mivaro.smarthome.popmenu.TimingRepeatPopMenu;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;

import java.util.Calendar;

/**
 * 定时设置
 */
@Route(path = "/housescene/SceneTimingSlotActivity")
public class SceneTimingSlotActivity extends MyBaseActivity {

    private static final String TAG = "SceneTimingActivity";
    private TextView start_tv_time;
    private TextView end_tv_time;
    private ImageView time_switch;
    private RelativeLayout time_switch_rl;
    /**
     * When true the start and end rows are dimmed and not clickable and doConfirm skips its
     * same-time check; it is written as the leading T or F of both timer strings.
     */
    private boolean isOn;
    /**
     * Incoming timer strings in the form flag,hour,minute,days, where days is a decimal number
     * whose bits hold a valid flag and the weekdays, as decoded in initData.
     */
    private String mTimerS;
    private String mTimerE;
    private RelativeLayout mRepeatRootView;
    private TextView mRepeatView;

    /**
     * Start (S) and end (E) hour and minute strings; initData and the time pickers write them, the
     * time rows display them and getTimerS and getTimerE encode them.
     */
    private String mHourS;
    private String mMinuteS;
    private String mHourE;
    private String mMinuteE;
    /**
     * Text shown in the repeat row, produced by getRepeat.
     */
    private String mRepeat;
    /**
     * Seven '0'/'1' characters, Sunday first and Saturday last, the same order as the list in
     * SceneTimingRepeatActivity; null until a day mask is decoded or a picker returns one.
     */
    private String mSelectedPositions;
    private TimingRepeatPopMenu popMenu;
    private RelativeLayout start_time_root,end_time_root;
    /**
     * Snapshot of the five edited values taken at the end of initData; doBack compares against it
     * to decide whether to ask before leaving.
     */
    private String mOldHourS;
    private String mOldMinuteS;
    private String mOldHourE;
    private String mOldMinuteE;
    private String mOldSelectedPositions;
    private TimingPopMenu startPopMenu,endPopMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.scene_timing_slot_activity);
        initData();
        setSubPageTitle("生效时间段");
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
            public void onClick(View view) {
                doConfirm();
            }
        });
        initView();
    }

    /**
     * Compares the displayed texts, which are set every time the start and end fields are, so
     * equal times block saving unless the switch is on; both returned strings carry the same flag
     * and day mask.
     */
    private void doConfirm() {
        if (!isOn && start_tv_time.getText().toString().equals(end_tv_time.getText().toString())){
            TipToast.shortTip("开始时间不能与结束时间相同");
            return;
        }
        Intent data = new Intent();
        data.putExtra("timerS",getTimerS());
        data.putExtra("timerE",getTimerE());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Routes the hardware back key through doBack and consumes it, so the default finish does not
     * run before the change check.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A value counts as changed when its snapshot is non-empty and differs (a value that is now
     * null included) or when the snapshot is empty and the value now is not; snapshot "08" against
     * "09" is a change, null against null is not. Leaving through finish() without setResult gives
     * the caller RESULT_CANCELED.
     */
    private void doBack() {
        boolean isChange = false;
        if(!TextUtils.isEmpty(mOldHourS)&&!mOldHourS.equals(mHourS)){
            isChange = true;
        }
        if(TextUtils.isEmpty(mOldHourS)&&!TextUtils.isEmpty(mHourS)){
            isChange = true;
        }
        if(!TextUtils.isEmpty(mOldMinuteS)&&!mOldMinuteS.equals(mMinuteS)){
            isChange = true;
        }
        if(TextUtils.isEmpty(mOldMinuteS)&&!TextUtils.isEmpty(mMinuteS)){
            isChange = true;
        }
        if(!TextUtils.isEmpty(mOldHourE)&&!mOldHourE.equals(mHourE)){
            isChange = true;
        }
        if(TextUtils.isEmpty(mOldHourE)&&!TextUtils.isEmpty(mHourE)){
            isChange = true;
        }
        if(!TextUtils.isEmpty(mOldMinuteE)&&!mOldMinuteE.equals(mMinuteE)){
            isChange = true;
        }
        if(TextUtils.isEmpty(mOldMinuteE)&&!TextUtils.isEmpty(mMinuteE)){
            isChange = true;
        }
        if(!TextUtils.isEmpty(mOldSelectedPositions)&&!mOldSelectedPositions.equals(mSelectedPositions)){
            isChange = true;
        }
        if(TextUtils.isEmpty(mOldSelectedPositions)&&!TextUtils.isEmpty(mSelectedPositions)){
            isChange = true;
        }
        if (isChange){
            showExitView();
        }else{
            finish();
        }
    }

    private void initData() {
        Intent data = getIntent();
        if (data != null) {
            mTimerS = data.getStringExtra("timerS");
            mTimerE = data.getStringExtra("timerE");
        }
        // Every time field defaults to the current clock time padded to two digits (9:05 gives
        // "09" and "05"), and the label to the never text, before the extras overwrite them.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        mHourS = hour<10?"0"+hour:hour+"";
        mMinuteS = minute<10?"0"+minute:minute+"";
        mHourE = hour<10?"0"+hour:hour+"";
        mMinuteE = minute<10?"0"+minute:minute+"";
        mRepeat = "永不";
        // 本机的定时器开始时间
        if(!TextUtils.isEmpty(mTimerS)){
            String[] split = mTimerS.split(",");
            // Only a string of exactly four fields is decoded; a malformed non-empty start string,
            // or a flag other than T or F, leaves isOn at its default false, while an absent one
            // sets it true below.
            if(split!=null&&split.length==4){
                if(split[0].equals("T")){
                    isOn = true;
                }
                if (split[0].equals("F")){
                    isOn = false;
                }
                mHourS = split[1];
                mMinuteS = split[2];
                String days = "";
                try {
                    // If the conversion throws, days stays empty and the day block below is
                    // skipped.
                    days = Integer.toBinaryString(CommonUtils.string2Int(split[3]));
                } catch (Exception e) {
                    LogX.e(TAG,"getDays:e="+e);
                }
                // Eight binary digits means the value lies in 128–255, so the top bit is set;
                // smaller values, 0 included, keep the default selection. The digits read: valid
                // flag, Sunday, Saturday, then Friday down to Monday.
                if(!TextUtils.isEmpty(days)&&days.length()==8){
                    String isValid = days.substring(0,1);
                    String weekDays = days.substring(1);
                    String sunday = weekDays.substring(0,1);
                    String saturday  = weekDays.substring(1,2);
                    // Reverses the Friday-to-Monday run into Monday-to-Friday so the result is
                    // Sunday first; 193 is 11000001, giving weekDays 1000001 and
                    // mSelectedPositions 1100000, that is Sunday and Monday.
                    String otherDays = new StringBuffer(weekDays.substring(2)).reverse().toString();
                    if("1".equals(isValid)){
                        mSelectedPositions = sunday + otherDays + saturday;
                        mRepeat = getRepeat(mSelectedPositions);
                    }
                }
            }
        }else{
            isOn = true;
        }
        // 本机的定时器结束时间
        if(!TextUtils.isEmpty(mTimerE)){
            // The end string's flag is not read; only its time and day mask are used, and a valid
            // mask here replaces the one decoded from the start string.
            String[] split = mTimerE.split(",");
            if(split!=null&&split.length==4){
                mHourE = split[1];
                mMinuteE = split[2];
                String days = "";
                try {
                    days = Integer.toBinaryString(CommonUtils.string2Int(split[3]));
                } catch (Exception e) {
                    LogX.e(TAG,"getDays:e="+e);
                }
                if(!TextUtils.isEmpty(days)&&days.length()==8){
                    String isValid = days.substring(0,1);
                    String weekDays = days.substring(1);
                    String sunday = weekDays.substring(0,1);
                    String saturday  = weekDays.substring(1,2);
                    String otherDays = new StringBuffer(weekDays.substring(2)).reverse().toString();
                    if("1".equals(isValid)){
                        mSelectedPositions = sunday + otherDays + saturday;
                        mRepeat = getRepeat(mSelectedPositions);
                    }
                }
            }
        }
        // Taken after decoding, so clock-derived defaults also form the baseline and leaving
        // untouched asks nothing.
        mOldHourS = mHourS;
        mOldMinuteS = mMinuteS;
        mOldHourE = mHourE;
        mOldMinuteE = mMinuteE;
        mOldSelectedPositions = mSelectedPositions;
    }

    /**
     * Each picker is created anew on every tap with the current field values, so it opens on what
     * is shown, and its dismiss listener writes the result back.
     */
    private void initView() {
        start_tv_time = (TextView) findViewById(R.id.start_tv_time);
        end_tv_time = (TextView) findViewById(R.id.end_tv_time);
        time_switch_rl = (RelativeLayout) findViewById(R.id.time_switch_rl);
        time_switch = (ImageView) findViewById(R.id.time_switch);
        mRepeatRootView = (RelativeLayout) findViewById(R.id.repeat_root);
        mRepeatRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popMenu = new TimingRepeatPopMenu(SceneTimingSlotActivity.this.mContext,mSelectedPositions);
                popMenu.showAsDropDown(getWindow().getDecorView());
                popMenu.setOnShowDismissListener(onShowDismissListener);
            }
        });
        mRepeatView = (TextView) findViewById(R.id.repeat);
        setRepeat(mRepeat);
        start_time_root = (RelativeLayout) findViewById(R.id.start_root);
        start_time_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPopMenu = new TimingPopMenu(SceneTimingSlotActivity.this.mContext, mHourS, mMinuteS);
                startPopMenu.showAsDropDown(getWindow().getDecorView());
                startPopMenu.setOnShowDismissListener(startDismissListener);
            }
        });
        start_tv_time.setText(mHourS + ":" + mMinuteS);
        end_time_root = (RelativeLayout) findViewById(R.id.end_time_root);
        end_time_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endPopMenu = new TimingPopMenu(SceneTimingSlotActivity.this.mContext, mHourE, mMinuteE);
                endPopMenu.showAsDropDown(getWindow().getDecorView());
                endPopMenu.setOnShowDismissListener(endDismissListener);
            }
        });
        end_tv_time.setText(mHourE + ":" + mMinuteE);
        time_switch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning the switch on locks the start and end rows (not clickable, 60% opacity),
                // turning it off unlocks them; the block after the listener applies the same
                // mapping once for the decoded state.
                if (isOn) {
                    time_switch.setImageResource(R.drawable.tabmodule_switch_close);
                    isOn = false;
                    start_time_root.setClickable(true);
                    end_time_root.setClickable(true);
                    start_time_root.setAlpha(1.0f);
                    end_time_root.setAlpha(1.0f);
                } else {
                    time_switch.setImageResource(R.drawable.tabmodule_switch_open);
                    isOn = true;
                    start_time_root.setClickable(false);
                    end_time_root.setClickable(false);
                    start_time_root.setAlpha(0.6f);
                    end_time_root.setAlpha(0.6f);
                }
            }
        });
        if (isOn) {
            time_switch.setImageResource(R.drawable.tabmodule_switch_open);
            start_time_root.setClickable(false);
            end_time_root.setClickable(false);
            start_time_root.setAlpha(0.6f);
            end_time_root.setAlpha(0.6f);
        } else {
            time_switch.setImageResource(R.drawable.tabmodule_switch_close);
            start_time_root.setClickable(true);
            end_time_root.setClickable(true);
            start_time_root.setAlpha(1.0f);
            end_time_root.setAlpha(1.0f);
        }
    }

    /**
     * Rotates the Sunday-first string to Monday first, then maps all seven set to the every-day
     * label, Monday to Friday to the workday label and Saturday plus Sunday to the weekend label;
     * other masks list the set days, the first with the week prefix and the rest as bare day
     * characters, joined by the list mark.
     */
    private String getRepeat(String selectedPositions) {
        // Null or any length other than seven returns the never label.
        String result = "永不";
        if(!TextUtils.isEmpty(selectedPositions)&&selectedPositions.length()==7){
            String sunday = selectedPositions.substring(0,1);
            // 把周日挪到周六
            String weekDays = selectedPositions.substring(1)+sunday;
            StringBuilder builder = new StringBuilder();
            if("1111111".equals(weekDays)){
                builder.append("每天");
            }else if("1111100".equals(weekDays)){
                builder.append("工作日");
            }else if("0000011".equals(weekDays)){
                builder.append("周末");
            }else{
                boolean mHasElement = false;
                // Example: 0101000 rotates to 1010000 and yields the prefixed Monday entry then
                // Wednesday's bare character, read as Monday, Wednesday once the trailing mark is
                // cut below. An all-zero mask yields an empty string, not the never label.
                for (int i = 0; i < weekDays.length(); i ++){
                    String indexOf = weekDays.substring(i,i+1);
                    if("1".equals(indexOf)&&i == 0){
                        builder.append("周一、");
                        mHasElement = true;
                    }
                    if("1".equals(indexOf)&&i == 1){
                        if (mHasElement){
                            builder.append("二、");
                        }else{
                            builder.append("周二、");
                        }
                        mHasElement = true;
                    }
                    if("1".equals(indexOf)&&i == 2){
                        if (mHasElement){
                            builder.append("三、");
                        }else{
                            builder.append("周三、");
                        }
                        mHasElement = true;
                    }
                    if("1".equals(indexOf)&&i == 3){
                        if (mHasElement){
                            builder.append("四、");
                        }else{
                            builder.append("周四、");
                        }
                        mHasElement = true;
                    }
                    if("1".equals(indexOf)&&i == 4){
                        if (mHasElement){
                            builder.append("五、");
                        }else{
                            builder.append("周五、");
                        }
                        mHasElement = true;
                    }
                    if("1".equals(indexOf)&&i == 5){
                        if (mHasElement){
                            builder.append("六、");
                        }else{
                            builder.append("周六、");
                        }
                        mHasElement = true;
                    }
                    if("1".equals(indexOf)&&i == 6){
                        if (mHasElement){
                            builder.append("日、");
                        }else{
                            builder.append("周日、");
                        }
                        mHasElement = true;
                    }
                }
            }
            result = builder.toString();
        }
        if (!TextUtils.isEmpty(result)&&result.lastIndexOf("、")==(result.length()-1)){
            result = result.substring(0,result.length() - 1);
        }
        return result;
    }

    /**
     * Repeat picker result: stores the new Sunday-first string and refreshes the row label.
     */
    private TimingRepeatPopMenu.OnShowDismissListener onShowDismissListener = new TimingRepeatPopMenu.OnShowDismissListener() {
        @Override
        public void onShow() {

        }

        @Override
        public void onDismiss(String selectedPositions) {
            mSelectedPositions = selectedPositions;
            mRepeat = getRepeat(mSelectedPositions);
            setRepeat(mRepeat);
        }
    };
    private TimingPopMenu.OnShowDismissListener startDismissListener = new TimingPopMenu.OnShowDismissListener() {
        @Override
        public void onShow() {

        }

        @Override
        public void onDismiss(String hour, String minute) {
            // Rejects a start equal to the current end with a toast and keeps the old start and
            // its text.
            if(mHourE.equals(hour)&&mMinuteE.equals(minute)){
                TipToast.shortTip("开始时间不能与结束时间相同");
                return;
            }
            mHourS = hour;
            mMinuteS = minute;
            start_tv_time.setText(mHourS + ":" + mMinuteS);
        }
    };
    private TimingPopMenu.OnShowDismissListener endDismissListener = new TimingPopMenu.OnShowDismissListener() {
        @Override
        public void onShow() {

        }

        @Override
        public void onDismiss(String hour, String minute) {
            // Same rule as the start picker, checked against the current start; a null hour skips
            // the comparison and is stored as is.
            if(hour != null&&hour.equals(mHourS)&&mMinuteS.equals(minute)){
                TipToast.shortTip("开始时间不能与结束时间相同");
                return;
            }
            mHourE = hour;
            mMinuteE = minute;
            end_tv_time.setText(mHourE + ":" + mMinuteE);
        }
    };

    private void setRepeat(String repeat) {
        mRepeatView.setText(repeat);
    }

    /**
     * 把十进制字符串转换为整型，解析失败返回0
     */
    public static int string2Int(String str) {
        // Integer.valueOf throws NumberFormatException for null, empty, non-numeric or
        // out-of-int-range text, and all of these end in the catch; a leading minus sign is
        // accepted.
        int value = 0;
        try {
            value = Integer.valueOf(str);
        }catch (Exception e){
            LogX.e(TAG,"e="+e);
        }
        return value;
    }
    /**
     * Builds flag,hour,minute,days, the reverse of the decoding in initData. A seven-character
     * mask that is not all zero is reordered to Sunday, Saturday, Friday down to Monday, prefixed
     * with the valid bit and printed in decimal: 1100000 (Sunday, Monday) becomes 11000001, that
     * is 193. Otherwise days is 00000000, printed as 0.
     */
    private String getTimerE() {
        StringBuilder sb = new StringBuilder();
        if (isOn) {
            sb.append("T");
        } else {
            sb.append("F");
        }
        sb.append("," + mHourE);
        sb.append("," + mMinuteE);
        String days = "00000000";
        if (!TextUtils.isEmpty(mSelectedPositions)&&mSelectedPositions.length()==7&&!"0000000".equals(mSelectedPositions)){
            StringBuffer weekDays = new StringBuffer(mSelectedPositions).reverse();
            weekDays.delete(weekDays.length()-1,weekDays.length());
            weekDays.insert(0,mSelectedPositions.substring(0,1));
            days = "1"+weekDays;
        }
        try {
            days = Integer.valueOf(days,2).toString();
        }catch (Exception e){
            LogX.e(TAG,"e="+e);
        }

        sb.append("," + days);
        return sb.toString();
    }

    /**
     * Same encoding as getTimerE but with the start time, so the two strings differ only in hour
     * and minute.
     */
    private String getTimerS() {
        StringBuilder sb = new StringBuilder();
        if (isOn) {
            sb.append("T");
        } else {
            sb.append("F");
        }
        sb.append("," + mHourS);
        sb.append("," + mMinuteS);
        String days = "00000000";
        if (!TextUtils.isEmpty(mSelectedPositions)&&mSelectedPositions.length()==7&&!"0000000".equals(mSelectedPositions)){
            StringBuffer weekDays = new StringBuffer(mSelectedPositions).reverse();
            weekDays.delete(weekDays.length()-1,weekDays.length());
            weekDays.insert(0,mSelectedPositions.substring(0,1));
            days = "1"+weekDays;
        }
        try {
            days = Integer.valueOf(days,2).toString();
        }catch (Exception e){
            LogX.e(TAG,"e="+e);
        }

        sb.append("," + days);
        return sb.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one used by goTimingRepeat; a returned selection replaces the
        // current one and redraws the label, while a cancelled or other result is ignored.
        if (requestCode == 100){
            if (resultCode == Activity.RESULT_OK){
                if (data != null){
                    mSelectedPositions = data.getStringExtra("selected_position");
                    mRepeat = getRepeat(mSelectedPositions);
                    setRepeat(mRepeat);
                }
            }
        }
    }

    /**
     * Opens SceneTimingRepeatActivity with the current mask under request code 100; its answer is
     * handled in onActivityResult.
     */
    private void goTimingRepeat() {
        Intent intent = new Intent();
        intent.putExtra("selected_position",mSelectedPositions);
        intent.setClass(this,SceneTimingRepeatActivity.class);
        startActivityForResult(intent,100);
    }

    /**
     * Asks before discarding edits: the positive button finishes without a result, the negative
     * one runs no code of its own, so the page stays open.
     */
    private void showExitView() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitleVisible(false)
                .setMessage(R.string.exit_sure_content_txt)
                .setPositiveButton(R.string.quit_sure_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.txt_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }
}
