/*
 * Edits the two device timers, one to switch on and one to switch off, each held as a
 * comma-separated string read from the device bean. The code reads four parts by index: an enable
 * flag "T" or "F", hour, minute, and a decimal number whose binary digits mark weekdays. Tapping a
 * row opens TimingDayActivity for a result with the current string, and the switch icon flips the
 * enable flag in place. After either change the row is redrawn and the new string is sent at once
 * through CmdManager. On leaving, both strings are handed back to the caller.
 */
package com.mivaro.sweepingrobot.huabao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.sweepingrobot.huabao.controler.CmdKey;
import com.mivaro.sweepingrobot.huabao.controler.CmdManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 定时
 */

public class TimingActivity extends SmartHomeBaseActivity {

    /**
     * Request codes that tell onActivityResult which timer the day screen was editing.
     */
    private static final int OPEN_RESULT = 100;
    private static final int CLOSE_RESULT = 200;


    private final static String TAG = TimingActivity.class.getSimpleName();

    /**
     * 物模型
     */
    private PushType1ContentBean mPushType1ContentBean;

    /**
     * 物模型ID
     */
    private String mMacId;

    /**
     * 开
     */
    private TextView mOpenView;

    /**
     * 开时间
     */
    private TextView mOpenTimeView;

    /**
     * 开开关
     */
    private ImageView mOpenSwitchView;

    /**
     * 开容器
     */
    private RelativeLayout mOpenRootView;

    /**
     * 关
     */
    private TextView mCloseView;

    /**
     * 关时间
     */
    private TextView mCloseTimeView;

    /**
     * 关开关
     */
    private ImageView mCloseSwitchView;

    /**
     * 关容器
     */
    private RelativeLayout mCloseRootView;
    /**
     * 定时开
     */
    private String mOpenTimer;

    /**
     * 定时关
     */
    private String mCloseTimer;

    /**
     * 页面显示
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.irobot_activity_sweepingrobot_timing);
        initData();
        initTitle();
        initView();
    }

    /**
     * 获取数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mPushType1ContentBean = intent.getParcelableExtra("PushType1ContentBean");
            // Without the bean both timers stay null and both rows show as unset.
            if (mPushType1ContentBean != null) {
                mMacId = mPushType1ContentBean.getModId();
                mOpenTimer = CmdManager.getInstance().getCmdValueByCmdKey(mPushType1ContentBean, CmdKey.SN_TIMER_ON);
                // The device value "F,00,00,0" (disabled, 00:00, no days) is turned into null, so
                // the row shows "未设置" and tapping the switch opens the editor instead of toggling.
                if ("F,00,00,0".equals(mOpenTimer)) {
                    mOpenTimer = null;
                }
                mCloseTimer = CmdManager.getInstance().getCmdValueByCmdKey(mPushType1ContentBean, CmdKey.SN_TIMER_OFF);
                if ("F,00,00,0".equals(mCloseTimer)) {
                    mCloseTimer = null;
                }
            }
        }
    }

    /**
     * 返回数据
     */
    private void doBack() {
        // Both strings go back with RESULT_OK, even when nothing changed; an unset timer goes back
        // as null.
        Intent intent = new Intent();
        intent.putExtra("openTimer", mOpenTimer);
        intent.putExtra("closeTimer", mCloseTimer);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        setSubPageTitle("定时");
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
    }

    /**
     * View初始化
     */
    private void initView() {
        mOpenRootView = (RelativeLayout) findViewById(R.id.open_root);
        mOpenRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOpenTiming();
            }
        });
        mOpenView = (TextView) findViewById(R.id.open);
        mOpenTimeView = (TextView) findViewById(R.id.open_time);
        mOpenSwitchView = (ImageView) findViewById(R.id.open_switch);
        mOpenSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no timer stored there is nothing to toggle, so the switch opens the editor
                // instead.
                if (TextUtils.isEmpty(mOpenTimer)) {
                    goOpenTiming();
                } else {
                    // The tag mirrors the last drawn state set by setOpenSwitch, so it decides
                    // which way to flip the flag.
                    String tag = (String) mOpenSwitchView.getTag();
                    if ("T".equals(tag)) {
                        // replaceFirst changes the first occurrence only, which for a string
                        // starting with the flag is the flag itself; e.g. "T,08,30,255" becomes
                        // "F,08,30,255".
                        mOpenTimer = mOpenTimer.replaceFirst("T", "F");
                    } else {
                        mOpenTimer = mOpenTimer.replaceFirst("F", "T");
                    }
                    // The row is redrawn from the new string first, then the same string is sent
                    // to the device.
                    setOpenSwitch(mOpenTimer);
                    setOpen(mOpenTimer);
                    setOpenTime(mOpenTimer);
                    sendOpenOrder(mOpenTimer);
                }

            }
        });

        mCloseRootView = (RelativeLayout) findViewById(R.id.close_root);
        mCloseRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goCloseTiming();
            }
        });
        mCloseView = (TextView) findViewById(R.id.close);
        mCloseTimeView = (TextView) findViewById(R.id.close_time);
        mCloseSwitchView = (ImageView) findViewById(R.id.close_switch);

        mCloseSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mCloseTimer)) {
                    goCloseTiming();
                } else {
                    String tag = (String) mCloseSwitchView.getTag();
                    if ("T".equals(tag)) {
                        mCloseTimer = mCloseTimer.replaceFirst("T", "F");
                    } else {
                        mCloseTimer = mCloseTimer.replaceFirst("F", "T");
                    }
                    setCloseSwitch(mCloseTimer);
                    setClose(mCloseTimer);
                    setCloseTime(mCloseTimer);
                    sendCloseOrder(mCloseTimer);
                }

            }
        });

        // Draws both rows once from the values read in initData.
        setOpenSwitch(mOpenTimer);
        setOpen(mOpenTimer);
        setOpenTime(mOpenTimer);

        setCloseSwitch(mCloseTimer);
        setClose(mCloseTimer);
        setCloseTime(mCloseTimer);
    }

    /**
     * 去打开定时
     */
    private void goOpenTiming() {
        Intent intent = new Intent();
        intent.putExtra("timer", mOpenTimer);
        intent.setClass(TimingActivity.this, TimingDayActivity.class);
        // The edited string returns through onActivityResult under OPEN_RESULT.
        startActivityForResult(intent, OPEN_RESULT);
    }

    /**
     * @param timer 定时开数据
     *              设置定时开关
     */
    private void setOpenSwitch(String timer) {
        // The switch counts as on only when the string starts with "T"; then the row is drawn
        // white, and otherwise transparent.
        if (!TextUtils.isEmpty(timer) && timer.startsWith("T")) {
            mOpenRootView.setBackgroundColor(Color.parseColor("#ffffff"));
            mOpenSwitchView.setBackgroundResource(R.drawable.icon_switch_on);
            mOpenSwitchView.setTag("T");
        } else {
            mOpenRootView.setBackgroundColor(Color.parseColor("#00000000"));
            mOpenSwitchView.setBackgroundResource(R.drawable.icon_switch_off);
            mOpenSwitchView.setTag("F");
        }

    }

    /**
     * @param timer 定时开数据
     *              显示定时开
     */
    private void setOpen(String timer) {

        if (!TextUtils.isEmpty(timer)) {
            String[] split = timer.split(",");
            String hour;
            String min;
            // Only a string of exactly four parts yields hour and minute; "T,08,30,127" shows
            // "08:30", and any other shape shows just ":".
            if (split != null && split.length == 4) {
                hour = split[1];
                min = split[2];
            } else {
                hour = "";
                min = "";
            }
            mOpenView.setText(hour + ":" + min);
        } else {
            mOpenView.setText("");
        }
    }

    /**
     * @param timer 定时开数据
     *              显示定时开时间
     */
    private void setOpenTime(String timer) {
        if (!TextUtils.isEmpty(timer)) {
            String[] split = timer.split(",");
            String days;
            if (split != null && split.length == 4) {
                // The fourth part is the day number; when it is missing, getDays gets an empty
                // string and returns "永不".
                days = split[3];
            } else {
                days = "";
            }
            mOpenTimeView.setText(getDays(days));
        } else {
            mOpenTimeView.setText("未设置");
        }

    }

    /**
     * 去关定时
     */
    private void goCloseTiming() {
        Intent intent = new Intent();
        intent.putExtra("timer", mCloseTimer);
        intent.setClass(TimingActivity.this, TimingDayActivity.class);
        // The edited string returns through onActivityResult under CLOSE_RESULT.
        startActivityForResult(intent, CLOSE_RESULT);
    }

    /**
     * @param timer 定时关数据
     *              设置定时关开关控制的值
     */
    private void setCloseSwitch(String timer) {
        // Same rule as setOpenSwitch, applied to the off-timer row.
        if (!TextUtils.isEmpty(timer) && timer.startsWith("T")) {
            mCloseRootView.setBackgroundColor(Color.parseColor("#ffffff"));
            mCloseSwitchView.setBackgroundResource(R.drawable.icon_switch_on);
            mCloseSwitchView.setTag("T");
        } else {
            mCloseRootView.setBackgroundColor(Color.parseColor("#00000000"));
            mCloseSwitchView.setBackgroundResource(R.drawable.icon_switch_off);
            mCloseSwitchView.setTag("F");
        }

    }

    /**
     * @param timer 定时关数据
     *              设置定时关界面数据
     */
    private void setClose(String timer) {
        if (!TextUtils.isEmpty(timer)) {
            String[] split = timer.split(",");
            String hour;
            String min;
            // Same four-part rule as setOpen.
            if (split != null && split.length == 4) {
                hour = split[1];
                min = split[2];
            } else {
                hour = "";
                min = "";
            }
            mCloseView.setText(hour + ":" + min);
        } else {
            mCloseView.setText("");
        }
    }

    /**
     * @param timer 定时关数据
     *              设置定时关界面数据
     */
    private void setCloseTime(String timer) {
        if (!TextUtils.isEmpty(timer)) {
            String[] split = timer.split(",");
            String days;
            // Same day lookup as setOpenTime.
            if (split != null && split.length == 4) {
                days = split[3];
            } else {
                days = "";
            }
            mCloseTimeView.setText(getDays(days));
        } else {
            mCloseTimeView.setText("未设置");
        }

    }

    /**
     * 接收返回的响应
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or a result without data leaves both timers and the screen as they
        // were.
        if (resultCode == RESULT_OK && data != null) {
            String timer = data.getStringExtra("timer");
            LogX.e(TAG, "timer:" + timer);
            // The new value is stored, drawn and sent right away, not only when the page is left.
            if (requestCode == OPEN_RESULT) {
                mOpenTimer = timer;
                setOpenSwitch(timer);
                setOpen(timer);
                setOpenTime(timer);
                sendOpenOrder(timer);
            } else if (requestCode == CLOSE_RESULT) {
                mCloseTimer = timer;
                setCloseSwitch(timer);
                setClose(timer);
                setCloseTime(timer);
                sendCloseOrder(timer);
            }
        }
    }

    /**
     * @param timer 定时关指令
     *              下发定时关指令
     */
    private void sendCloseOrder(String timer) {
        // The map carries only the off-timer key, so this command changes only that timer.
        Map<String, String> cmdMap = new HashMap<>();
        cmdMap.put(CmdKey.SN_TIMER_OFF, timer);
        CmdManager.getInstance().sendCmd(mContext, mPushType1ContentBean, mMacId, cmdMap);
    }

    /**
     * @param timer 定时开指令
     *              下发定时开指令
     */
    private void sendOpenOrder(String timer) {
        // The map carries only the on-timer key.
        Map<String, String> cmdMap = new HashMap<>();
        cmdMap.put(CmdKey.SN_TIMER_ON, timer);
        CmdManager.getInstance().sendCmd(mContext, mPushType1ContentBean, mMacId, cmdMap);
    }

    /**
     * @param days  天数字符串
     * 得到天数
     */
    private String getDays(String days) {
        String Weekday = "";
        if (!TextUtils.isEmpty(days)){
            try {
                // The day number is parsed and written in binary without leading zeros; if parsing
                // throws, the error is logged and the days are treated as none.
                Weekday = Integer.toBinaryString(CommonUtils.string2Int(days));
            } catch (Exception e){
                LogX.e(TAG,"getDays:e="+e);
            }
        }
        LogX.d(TAG,"getDays:days="+Weekday);
        StringBuilder sb = new StringBuilder();

        // Only an 8-digit binary, i.e. a value from 128 to 255, is read; its top bit is dropped
        // and the other seven are weekday bits, so 127 or a failed parse ends as "永不".
        if (!TextUtils.isEmpty(Weekday)&&Weekday.length()==8) {
            String substring = Weekday.substring(1);
            // Three patterns get names: all seven bits gives every day, the low five bits give
            // workdays, the high two give the weekend.
            if ("1111111".equals(substring)) {
                sb.append("每天");
            } else if ("0011111".equals(substring)) {
                sb.append("工作日");
            } else if ("1100000".equals(substring)) {
                sb.append("周末");
            } else {
                StringBuffer buffer = new StringBuffer(substring);
                // Reversing puts the lowest bit at index 0, mapped to 周一, up to index 6 for 周日;
                // e.g. 133 is 10000101, the seven bits are 0000101, reversed 1010000, giving
                // "周一、周三、".
                String reverse = buffer.reverse().toString();
                for (int i = 0; i < reverse.length(); i++) {
                    String s = reverse.substring(i, i + 1);
                    if ("1".equals(s) && i == 6) {
                        sb.append("周日、");
                    }
                    if ("1".equals(s) && i == 5) {
                        sb.append("周六、");
                    }
                    if ("1".equals(s) && i == 4) {
                        sb.append("周五、");
                    }
                    if ("1".equals(s) && i == 3) {
                        sb.append("周四、");
                    }
                    if ("1".equals(s) && i == 2) {
                        sb.append("周三、");
                    }
                    if ("1".equals(s) && i == 1) {
                        sb.append("周二、");
                    }
                    if ("1".equals(s) && i == 0) {
                        sb.append("周一、");
                    }

                }
            }
        }

        // Removes the trailing separator left by the loop, so "周一、周三、" becomes "周一、周三".
        if (!TextUtils.isEmpty(sb)){
            int i = sb.lastIndexOf("、");
            if (i == sb.length()-1){
                sb.delete(sb.length()-1,sb.length());
            }
        }


        String day = sb.toString();
        // No named pattern and no day bits means the timer never repeats, shown as "永不".
        if (TextUtils.isEmpty(day)) {
            day = "永不";
        }
        return day;
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // The hardware back key returns the same result as the title back button, so the caller
        // gets both timers either way.
        doBack();
    }
}
