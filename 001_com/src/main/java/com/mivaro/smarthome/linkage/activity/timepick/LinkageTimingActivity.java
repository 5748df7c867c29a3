/*
 * Edits a timer for a linkage with hour, minute and second pickers plus a repeat-days row, and
 * returns it to the caller as a "timer" extra. initData seeds the fields from the current clock or
 * from an incoming "timer" string. It also keeps a snapshot that doBack uses to ask before changes
 * are dropped. Picker callbacks and the repeat screen's result (request code 100) update the
 * fields, and getTimer encodes them as "T,hour,minute,second,dayCode" on confirm. initData must
 * run before initView, because the pickers are built from its lists and selections.
 */
package com.mivaro.smarthome.linkage.activity.timepick;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Route(path = "/scene/activity/LinkageTimingActivity")
public class LinkageTimingActivity extends MyBaseActivity {
    private static final String TAG = "LinkageTimingActivity";
    private String mTimer;
    /**
     * Seven '0'/'1' characters, with index 0 for Sunday through index 6 for Saturday, matching the
     * row order of the repeat screen; null while no days have been set.
     */
    private String mSelectedPositions;
    private RelativeLayout mHourContainerView;
    private PickerView mHourView;
    private RelativeLayout mMinuteContainerView;
    private PickerView mMinuteView;
    private RelativeLayout mSecondContainerView;
    private PickerView mSecondView;
    private RelativeLayout mRepeatRootView;
    private TextView mRepeatView;
    private List<String> mHourList;
    private List<String> mMinuteList;
    private List<String> mSecondList;
    private String mHour;
    private String mMinute;
    private String mSecond;
    /**
     * Captured at the end of initData, after any incoming timer is parsed; doBack compares the
     * live values against these.
     */
    private String mOldHour;
    private String mOldMinute;
    private String mOldSecond;
    private String mOldSelectedPositions;
    /**
     * Label shown in the repeat row, built by getRepeat.
     */
    private String mRepeat;

    private void doBack() {
        // Only hour, minute and repeat days are compared. A field counts as changed if its
        // snapshot was non-empty and differs (a null current value also differs), or if its
        // snapshot was empty and the current value is not. If anything changed a confirm dialog is
        // shown; otherwise the screen closes without a result.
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
        // E.g. no days on entry (null) and none now means unchanged; no days on entry and
        // "0100000" now means changed.
        if (TextUtils.isEmpty(mOldSelectedPositions) && !TextUtils.isEmpty(mSelectedPositions)) {
            isChanged = true;
        }
        if (isChanged) {
            showExitView();
        } else {
            finish();
        }
    }

    private void doConfirm() {
        Intent intent = new Intent();
        // The extra is set before validation; on rejection the intent is simply dropped and
        // nothing is returned.
        intent.putExtra("timer", getTimer());
        // Rejects a zero-length delay with no repeat days, which encodes a day code of 0. The
        // pickers give two-digit values, so 00:00:00 with no days produces "T,00,00,00,0" and is
        // caught here. Picking any repeat day makes the code at least 128, so the same time then
        // passes.
        if (!TextUtils.isEmpty(getTimer()) && ("T,0,0,0,0".equals(getTimer())
                || "T,0,0,00,0".equals(getTimer())
                || "T,0,00,00,0".equals(getTimer())
                || "T,0,00,0,0".equals(getTimer())
                || "T,00,00,00,0".equals(getTimer()))) {
            ToastUtil.showToast(this, "不允许添加00分钟00秒的延时", Toast.LENGTH_SHORT);
            return;
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 根据0,1串获取中文星期
     */
    private String getRepeat(String s) {
        // Null or any length other than seven gives "永不".
        String text = "永不";
        if (!TextUtils.isEmpty(s) && s.length() == 7) {
            // Moving the first (Sunday) character to the end gives Monday-first order, so j = 0 is
            // Monday and j = 6 is Sunday.
            String beforeString = s.substring(0, 1);
            String afterString = s.substring(1);
            s = afterString + beforeString;
            StringBuilder stringBuilder = new StringBuilder();
            // Three whole-week patterns get a single word: all days, Monday to Friday, or Saturday
            // plus Sunday.
            if ("1111111".equals(s)) {
                stringBuilder.append("每天");
            } else if ("1111100".equals((s))) {
                stringBuilder.append("工作日");
            } else if ("0000011".equals(s)) {
                stringBuilder.append("周末");
            } else {
                // The first selected day gets the full "周" prefix and later ones only the numeral,
                // each followed by "、". E.g. "0101010" rotates to "1010100" and builds "周一、三、五、",
                // which is trimmed below to "周一、三、五".
                boolean isFirstValuableString = false;//是否已有有效值
                for (int j = 0; j < s.length(); j++) {
                    String string = s.substring(j, j + 1);
                    if ("1".equals(string) && (j == 0)) {
                        isFirstValuableString = true;
                        stringBuilder.append("周一、");
                    }

                    if ("1".equals(string) && (j == 1)) {
                        if (isFirstValuableString) {
                            stringBuilder.append("二、");
                        } else {
                            stringBuilder.append("周二、");
                        }
                        isFirstValuableString = true;
                    }

                    if ("1".equals(string) && (j == 2)) {
                        if (isFirstValuableString) {
                            stringBuilder.append("三、");
                        } else {
                            stringBuilder.append("周三、");
                        }
                        isFirstValuableString = true;
                    }

                    if ("1".equals(string) && (j == 3)) {
                        if (isFirstValuableString) {
                            stringBuilder.append("四、");
                        } else {
                            stringBuilder.append("周四、");
                        }
                        isFirstValuableString = true;
                    }

                    if ("1".equals(string) && (j == 4)) {
                        if (isFirstValuableString) {
                            stringBuilder.append("五、");
                        } else {
                            stringBuilder.append("周五、");
                        }
                        isFirstValuableString = true;
                    }

                    if ("1".equals(string) && (j == 5)) {
                        if (isFirstValuableString) {
                            stringBuilder.append("六、");
                        } else {
                            stringBuilder.append("周六、");
                        }
                        isFirstValuableString = true;
                    }

                    if ("1".equals(string) && (j == 6)) {
                        if (isFirstValuableString) {
                            stringBuilder.append("日、");
                        } else {
                            stringBuilder.append("周日、");
                        }
                        isFirstValuableString = true;
                    }
                }
            }
            // An all-zero selection matches no pattern and appends nothing, so the label becomes
            // the empty string rather than "永不".
            text = stringBuilder.toString();
        }

        // Drops the trailing separator the loop leaves after the last day.
        if (!TextUtils.isEmpty(text) && text.lastIndexOf("、") == (text.length() - 1)) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /**
     * 获取"T,时,分,秒,星期码"字符串，其中星期码是8位二进制串（首位为循环标志）对应的十进制数
     */
    private String getTimer() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("T");
        stringBuilder.append("," + mHour);
        stringBuilder.append("," + mMinute);
        stringBuilder.append("," + mSecond);
        // With no usable selection all eight bits stay zero, so the day code becomes 0.
        String days = "00000000";
        if (!TextUtils.isEmpty(mSelectedPositions) && mSelectedPositions.length() == 7 && !"0000000".equals(mSelectedPositions)) {
            // Trace with "abcdefg" (a is Sunday): reversing gives "gfedcba", deleting the last
            // character gives "gfedcb", and inserting a gives "agfedcb". The leading "1" marks
            // repeating, so the bits read flag, Sun, Sat, Fri, Thu, Wed, Tue, Mon. Monday only
            // ("0100000") becomes "10000001", which is 129, so 08:30:00 yields "T,08,30,00,129".
            StringBuffer stringBuffer = new StringBuffer(mSelectedPositions);
            stringBuffer = stringBuffer.reverse();
            stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
            stringBuffer.insert(0, mSelectedPositions.substring(0, 1));
            days = "1" + stringBuffer;
        }
        try {
            // Converts the binary string to decimal; if the parse fails, the binary string itself
            // is appended.
            days = Integer.valueOf(days, 2).toString();
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }
        stringBuilder.append("," + days);
        return stringBuilder.toString();
    }

    private void goTimingRepeat() {
        Intent intent = new Intent();
        intent.putExtra("selected_position", mSelectedPositions);
        intent.setClass(LinkageTimingActivity.this, LinkageTimingRepeatActivity.class);
        // Request code 100 is the one onActivityResult handles; the current selection, possibly
        // null, is passed so the repeat screen can show it.
        startActivityForResult(intent, 100);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mTimer = intent.getStringExtra("timer");
        }

        // Defaults to the current clock time, zero-padded to two digits, so 9:05:07 becomes "09",
        // "05", "07".
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        mHour = "" + ((hour < 10) ? ("0" + hour) : (hour));
        mMinute = "" + ((minute < 10) ? ("0" + minute) : (minute));
        mSecond = "" + ((second < 10) ? ("0" + second) : (second));

        mHourList = new ArrayList<String>();
        // List index equals the value, so initView can select a picker row by parsing the string,
        // e.g. "08" gives index 8.
        for (int i = 0; i < 24; i++) {
            mHourList.add("" + ((i < 10) ? ("0" + i) : (i)));
        }

        mMinuteList = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            mMinuteList.add("" + ((i < 10) ? ("0" + i) : (i)));
        }

        mSecondList = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            mSecondList.add("" + ((i < 10) ? ("0" + i) : (i)));
        }
        mRepeat = "永不";

        if (!TextUtils.isEmpty(mTimer)) {
            String timerSub[] = mTimer.split(",");
            // Only a string that splits into exactly six comma-separated fields is read. Fields 1
            // to 3 are hour, minute and second, and field 4 is the day code; anything else keeps
            // the clock time.
            if (timerSub != null && timerSub.length == 6) {
                int hourSub = 0;
                int minuteSub = 0;
                int secondSub = 0;
                try {
                    hourSub = Integer.parseInt(timerSub[1]);
                    minuteSub = Integer.parseInt(timerSub[2]);
                    secondSub = Integer.parseInt(timerSub[3]);
                } catch (Exception e) {
                    // On any parse failure all three end up 0: hour and minute are reset here, and
                    // second is only assigned by the last parse, which cannot have succeeded.
                    hourSub = 0;
                    minuteSub = 0;
                }
                mHour = "" + ((hourSub < 10) ? ("0" + hourSub) : (hourSub));
                mMinute = "" + ((minuteSub < 10) ? ("0" + minuteSub) : (minuteSub));
                mSecond = "" + ((secondSub < 10) ? ("0" + secondSub) : (secondSub));
                String days = "";
                try {
                    days = Integer.toBinaryString(CommonUtils.string2Int(timerSub[4]));//获取二进制串
                } catch (Exception e) {
                    LogX.e(TAG, "getDays:e=" + e);
                }
                // Reverses getTimer, and only an eight-digit binary string (codes 128 to 255,
                // repeat flag set) is decoded. From "1agfedcb", prefix is a, suffix is g, and the
                // middle "fedcb" reversed is "bcdef", giving "abcdefg" again. E.g. 129 gives
                // "10000001", which decodes to "0100000", Monday only. Smaller codes leave no days
                // selected and the label "永不".
                if (!TextUtils.isEmpty(days) && days.length() == 8) {
                    String isCycle = days.substring(0, 1);
                    days = days.substring(1);
                    String prefix = days.substring(0, 1);
                    String suffix = days.substring(1, 2);
                    days = days.substring(2);
                    StringBuffer stringBuffer = new StringBuffer(days);
                    stringBuffer = stringBuffer.reverse();
                    days = stringBuffer.toString();
                    if ("1".equals(isCycle)) {
                        mSelectedPositions = prefix + days + suffix;
                        mRepeat = getRepeat(mSelectedPositions);
                    }
                }
            }
        }

        // The snapshot is taken after parsing, so doBack compares against the values the screen
        // opened with, not against the clock time.
        mOldHour = mHour;
        mOldMinute = mMinute;
        mOldSecond = mSecond;
        mOldSelectedPositions = mSelectedPositions;
    }

    private void initView() {
        mHourContainerView = (RelativeLayout) findViewById(R.id.hour_container);
        mHourView = new PickerView(this);
        // -1 for both sizes is MATCH_PARENT, so the picker fills its container.
        mHourContainerView.addView(mHourView, -1, -1);
        mHourView.setData(mHourList);
        // Picker row index equals the numeric value because each list runs from 0 upward; an
        // unparsable string selects row 0.
        mHourView.setSelected(string2Int(mHour));
        mHourView.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(int position) {
                // Guards against a position beyond the list before storing the chosen two-digit
                // string.
                if (mHourList != null && mHourList.size() > position) {
                    mHour = mHourList.get(position);
                }
            }
        });

        mMinuteContainerView = (RelativeLayout) findViewById(R.id.minute_container);
        mMinuteView = new PickerView(this);
        mMinuteContainerView.addView(mMinuteView, -1, -1);
        mMinuteView.setData(mMinuteList);
        mMinuteView.setSelected(string2Int(mMinute));
        mMinuteView.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(int position) {
                if (mMinuteList != null && mMinuteList.size() > position) {
                    mMinute = mMinuteList.get(position);
                }
            }
        });

        mSecondContainerView = (RelativeLayout) findViewById(R.id.second_container);
        mSecondView = new PickerView(this);
        mSecondContainerView.addView(mSecondView, -1, -1);
        mSecondView.setData(mSecondList);
        mSecondView.setSelected(string2Int(mSecond));
        mSecondView.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(int position) {
                if (mSecondList != null && mSecondList.size() > position) {
                    mSecond = mSecondList.get(position);
                }
            }
        });

        mRepeatRootView = (RelativeLayout) findViewById(R.id.repeat_root);
        mRepeatRootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goTimingRepeat();
            }
        });
        mRepeatView = (TextView) findViewById(R.id.repeat);
        // Shows "永不" or the label built from days parsed in initData.
        setRepeat(mRepeat);
    }

    private void setRepeat(String repeat) {
        mRepeatView.setText(repeat);
    }

    private void showExitView() {
        // Confirming leaves without setting a result, so the caller keeps its old timer; cancel
        // only closes the dialog.
        new CustomDialog.Builder(LinkageTimingActivity.this)
                .setTitleVisible(false)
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
                }).create().show();
    }

    /**
     * Returns 0 after logging for null or non-numeric input, e.g. "08" gives 8 and "ab" gives 0.
     */
    public static int string2Int(String string) {
        int value = 0;
        try {
            value = Integer.valueOf(string);
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }
        return value;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // A non-OK result or null data keeps the previous selection and label.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The new string replaces the old selection, and the label is rebuilt from
                        // it; an all-zero string gives an empty label.
                        mSelectedPositions = data.getStringExtra("selected_position");
                        mRepeat = getRepeat(mSelectedPositions);
                        setRepeat(mRepeat);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.linkage_activity_timing);
        // Must precede initView, which builds the pickers from the lists and selections set here.
        initData();
        setSubPageTitle("添加延时");
        // Toolbar back goes through doBack like the hardware key, so both ask before changes are
        // dropped.
        displayBackBtn(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
        // Consumes the back key so that doBack alone decides whether the screen finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
