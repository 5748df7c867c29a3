/*
 * Edits one on or off timer with an hour picker, a minute picker and a repeat row, which opens
 * TimingStepThreeActivity to choose weekdays. initData decodes the incoming "T,HH,MM,N" timer into
 * time fields and a seven-character weekday string, and getTimer encodes them back. doConfirm
 * first rejects a timer that matches the opposite timer. It then either stores the timer as JSON
 * through SPUtils (panel style 1) or sends it with a power command through SetTimerManager, and
 * finishes with RESULT_OK on success. Backing out compares the re-encoded timer with the received
 * one and asks before discarding changes.
 */
package com.mivaro.smarthome.panel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.app.PanelConstant;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.QueryTimerRespData;
import com.mivaro.smarthome.panel.bean.ShowApiResponse;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.bean.panel.PanelInfo;
import com.mivaro.smarthome.panel.manager.SetTimerManager;
import com.mivaro.smarthome.panel.util.CommonUtils;
import com.mivaro.smarthome.panel.util.SPUtils;
import com.mivaro.smarthome.panel.view.dialog.PanelDialog;
import com.mivaro.smarthome.panel.view.dialog.PanelDialogManager;
import com.mivaro.smarthome.panel.view.timing.PickerView;
import com.mivaro.smarthome.panel.view.title.TitleView;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 定时-第二步
 * 
 */
public class TimingStepTwoActivity extends BaseActivity{
    /**
     * Request code for the weekday page; onActivityResult only handles results that carry this
     * code.
     */
    private static final int REPEAT_RESULT = 300;
    private static final String TAG = "TimingStepTwoActivity";
    private RelativeLayout mTitleContainerView;
    private TitleView mTitleView;
    private String mTitle;
    private String mColor;
    private RelativeLayout mHourContainerView;
    private RelativeLayout mMinuteContainerView;
    private PickerView mHourView;
    private PickerView mMinuteView;
    private List<String> mHourList;
    private List<String> mMinuteList;
    private String mHour;
    private String mMinute;
    private RelativeLayout mRepeatRootView;
    private TextView mRepeatView;
    /**
     * The received timer string "T,HH,MM,N", where N packs an enable flag and seven day bits.
     * initData decodes it, and doBack compares it with the freshly encoded timer.
     */
    private String mTimer;
    /**
     * The opposite timer in the same format; only its hour and minute fields are used, in
     * doConfirm.
     */
    private String mOtherTimer;
    /**
     * Seven '0'/'1' characters with Sunday at index 0 through Saturday at index 6, exchanged with
     * TimingStepThreeActivity.
     */
    private String mSelectedPositions;
    private String mRepeat;
    private String mTemplate;
    /**
     * 1 selects the "on" value and name "开启时间", and 2 selects "off" and "关闭时间". Any other value
     * leaves both empty in doConfirm.
     */
    private int mOpenClose;
    private String mDeviceId;
    private String mPowerKey;
    private String mDeviceCategory;
    /**
     * Set by initPower to the template key whose property id is SN_POWER; it stays null when no
     * template or no such key exists.
     */
    private KeyItem powerKey;
    private int mPanelStyle = 0;// 默认0老的面板设定，1认为是新的面板
    /**
     * Only one of these is read, chosen by mTitle. In doConfirm it is compared with the repeat
     * label currently shown.
     */
    private String closTime;
    private String opeTime;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_panel_timing_step_two);

        initData();
        
        initTitle();
        
        initView();
    }
    
    @Override
    public boolean onBackPressedByProxy() {
        if(!doBack()){
            return true;
        }
        return super.onBackPressedByProxy();
    }
    
    private void close() {
        that.finish();
    }
    
    private void initData() {
        Intent intent = that.getIntent();
        Bundle bundle = null;
        if(intent != null){
            bundle = intent.getExtras();
            if(bundle != null){
                mDeviceId = bundle.getString("device_id");
                mPowerKey = bundle.getString("power_key");
                mTitle = bundle.getString("title");
                if ("开启".equals(mTitle)) {
                    closTime = bundle.getString("CLOSE_TIME");
                } else if ("关闭".equals(mTitle)) {
                    opeTime = bundle.getString("OPEN_TIME");
                }
                mOpenClose = bundle.getInt("open_close", 0);
                mColor = bundle.getString("color_key");
                mTimer = bundle.getString("timer_key");
                mOtherTimer = bundle.getString("other_timer_key");
                mDeviceCategory = bundle.getString("pid");
                mPanelStyle = intent.getIntExtra("panel_style", 0);// 默认0老的面板设定，1认为是新的面板
            }
        }

        // 默认使用当前时间
        Calendar calendar = Calendar.getInstance();
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        int curMinute = calendar.get(Calendar.MINUTE);
        // Zero-padding, for example 7 to "07", makes the value match the picker entries and the
        // string comparisons in doConfirm.
        mHour = "" + (curHour < 10 ? "0" + curHour : curHour);
        mMinute = "" + (curMinute < 10 ? "0" + curMinute : curMinute);

        mHourList = new ArrayList<String>();
        // Entry i is i zero-padded, so an entry's numeric value equals its picker index, which
        // initView relies on when preselecting.
        for(int i = 0; i < 24; i++){
            mHourList.add((i < 10 ? "0" : "") + i);
        }
        mMinuteList = new ArrayList<String>();
        for(int i =0; i < 60; i++){
            mMinuteList.add((i < 10 ? "0" : "") + i);
        }
        // 设置重复时间
        mRepeat = "永不";
        if (StringUtil.isNotBlank(mTimer)) {
            String[] strs = mTimer.split(",");
            // Only a timer with exactly four comma fields is decoded; otherwise the current time
            // and "永不" are kept.
            if (strs != null && strs.length == 4) {
                mHour = strs[1];
                mMinute = strs[2];
                
                String days = "";// 1111100
                try {
                    // A parse failure is only logged, which leaves days empty so the length check
                    // below skips decoding.
                    days = Integer.toBinaryString(CommonUtils.string2Int(strs[3]));
                } catch (Exception e) {
                    LogX.e(TAG, "getDays:e="+e);
                }
                // The binary string is eight characters long only for N from 128 to 255, that is,
                // when the top flag bit is set. N = 0 gives "0" and is skipped.
                if (StringUtil.isNotBlank(days) && days.length() == 8) {
                    String first = days.substring(0, 1);// 开关（1有效，0无效）
                    days = days.substring(1);// 1111100
                    String days1 = days.substring(0, 1);// 1d
                    String days2 = days.substring(1, 2);// 7d
                    String days3 = days.substring(2);// 6d...
                    String days4 = new StringBuffer(days3).reverse().toString();// 1d...
                    if ("1".equals(first)) {
                        // Trace with N = 207, "11001111": the flag is "1", days is "1001111",
                        // days1 is "1", days2 is "0", and days3 "01111" reverses to "11110". The
                        // result is "1111100" (Sunday to Thursday). After the flag, the bits are
                        // ordered Sunday, Saturday, Friday … Monday.
                        mSelectedPositions = days1 + days4 + days2;
                        mRepeat = getRepeat(mSelectedPositions);
                    }
                }
            }
        }
        // The template is looked up by the "pid" category, and initPower parses it to find the
        // power key.
        mTemplate = PanelConstant.getString(that, mDeviceCategory);
        initPower();
    }
    
    private void setHour() {
        
    }
    
    private void setMinute() {
        
    }
    
    /**
     * Builds the repeat label from a seven-character positions string. Any other input, including
     * null, yields "永不".
     */
    private String getRepeat(String days) {
        String week = "";
        if (StringUtil.isNotBlank(days) && days.length() == 7) { // 1111100
            // Moves Sunday to the end so index 0 is Monday; for example, "1111100" becomes
            // "1111001". The fixed patterns below match Monday-first strings.
            days = days.substring(1) + days.substring(0, 1);
            StringBuilder sb = new StringBuilder();
            if ("1111111".equals(days)) {
                sb.append("每天");
            } else if ("1111100".equals(days)) {
                sb.append("工作日");
            } else if ("0000011".equals(days)) {
                sb.append("周末");
            } else {
                // Otherwise each set day is appended with a "、" separator. "0000000" matches
                // nothing and yields an empty string.
                for (int i = 0; i < days.length(); i++) {
                    String day = days.substring(i, i + 1);
                    if ("1".equals(day) && i==0){
                        sb.append("周一、");
                    }
                    if ("1".equals(day) && i==1){
                        sb.append("周二、");
                    }
                    if ("1".equals(day) && i==2){
                        sb.append("周三、");
                    }
                    if ("1".equals(day) && i==3){
                        sb.append("周四、");
                    }
                    if ("1".equals(day) && i==4){
                        sb.append("周五、");
                    }
                    if ("1".equals(day) && i==5){
                        sb.append("周六、");
                    }
                    if ("1".equals(day) && i==6){
                        sb.append("周日、");
                    }
                }
            }
            week = sb.toString();
        }else{
            week = "永不";
        }
        // Drops the trailing separator, so "周一、周三、" becomes "周一、周三".
        if (StringUtil.isNotBlank(week) && week.lastIndexOf("、") == (week.length() -1)) {
            week = week.substring(0, week.length() - 1);
        }
        return week;
    }
    
    /**
     * T,13,00,124
     * @return
     */
    private String getTimer() {
        // Encodes the picked time and weekdays as "T,HH,MM,N", the inverse of initData's decoding.
        StringBuilder timer = new StringBuilder();
        timer.append("T").append("," + mHour).append("," + mMinute);

         String days = "00000000";
         // Only a valid, non-empty selection sets the flag bit. Otherwise days stays all zeros and
         // the result ends in ",0".
         if (StringUtil.isNotBlank(mSelectedPositions) && mSelectedPositions.length() == 7 && !"0000000".equals(mSelectedPositions)) {
             StringBuffer sb = new StringBuffer(mSelectedPositions).reverse();
             sb.delete(sb.length() - 1, sb.length());// 7 6 5 4 3 2
             sb.insert(0, mSelectedPositions.substring(0, 1)); // 1 7 6 5 4 3 2
             // Trace with "1111100": reversed it is "0011111", dropping the last character gives
             // "001111", and inserting "1" gives "1001111". Prefixing the flag gives "11001111",
             // which is 207.
             days = "1" + sb; // 11111100
         }
        try {
            // The binary string is parsed in base 2; if parsing fails, the binary text itself is
            // appended.
            days = Integer.valueOf(days, 2).toString();
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }
        timer.append("," + days);
        return timer.toString();
    }
    
    /**
     * 获取指令
     * @param powerKey
     * @param power
     * @return
     */
    private String getCmd(String powerKey, String power) {
        StringBuffer sb = new StringBuffer();
        // For example, ("SN_POWER", "1") gives {"SN_POWER":"1"}.
        return sb.append("{").append("\"" + powerKey + "\"")
                .append(":").append("\"" + power + "\"")
                .append("}").toString();
    }
    
    private void initTitle() {
        mTitleContainerView = (RelativeLayout) findViewById(R.id.title);
        mTitleView = new TitleView(that);
        mTitleView.setTitleBackgroud(mColor);
        mTitleView.setTitle(mTitle);
        mTitleView.setMoreInVisibility();
        mTitleView.setRightVisibility();
        mTitleView.setRight("确定");
        mTitleView.setOnRightListener(new TitleView.OnRightListener() {
            @Override
            public void onRight() {
                doConfirm();
            }
        });
        mTitleView.setOnBackListener(new TitleView.OnBackListener() {
            @Override
            public void onBack() {
                // Closes directly only when nothing changed; otherwise doBack's dialog decides.
                if(doBack()){
                    close();
                }
            }
        });
        mTitleContainerView.addView(mTitleView);
    }

    private void initView() {
        mHourContainerView = (RelativeLayout) that.findViewById(R.id.hour_container);
        mHourView = new PickerView(that);
        mHourContainerView.addView(mHourView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mHourView.setData(mHourList);
        // The index equals the numeric hour because entry i holds i.
        mHourView.setSelected(CommonUtils.string2Int(mHour));
        mHourView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(int selected) {
                // Guards against an index outside the list before updating mHour; mMinute below is
                // guarded the same way.
                if (mHourList != null && mHourList.size() > selected) {
                    mHour = mHourList.get(selected);
                }
            }
        });
        mMinuteContainerView = (RelativeLayout) that.findViewById(R.id.minute_container);
        mMinuteView = new PickerView(that);
        mMinuteContainerView.addView(mMinuteView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mMinuteView.setData(mMinuteList);
        mMinuteView.setSelected(CommonUtils.string2Int(mMinute));
        mMinuteView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(int selected) {
                if (mMinuteList != null && mMinuteList.size() > selected) {
                    mMinute = mMinuteList.get(selected);
                }
            }
        });
        mRepeatRootView = (RelativeLayout) that.findViewById(R.id.repeat_root);
        mRepeatRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doRepeatRoot();
            }
        });
        mRepeatView = (TextView) that.findViewById(R.id.repeat);
        // 设置重复
        setRepeat(mRepeat);
    }
    
    private void setRepeat(String repeat) {
        mRepeatView.setText(repeat);
    }
    
    private void doRepeatRoot() {
        Bundle bundle = new Bundle();
        bundle.putString("title", mTitle);
        bundle.putString("color_key", mColor);
        // Passes the current selection so the weekday page opens with it preselected.
        bundle.putString(TimingStepThreeActivity.SELECTED_POSITIONS_KEY, mSelectedPositions);
        startActivityForResultByProxy(TimingStepThreeActivity.class.getName(), bundle, REPEAT_RESULT);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REPEAT_RESULT) {
                if (data != null) {
                    // A missing extra gives null, which getRepeat shows as "永不".
                    mSelectedPositions = data.getStringExtra(TimingStepThreeActivity.SELECTED_POSITIONS_KEY);
                    mRepeat = getRepeat(mSelectedPositions);
                    setRepeat(mRepeat);
                }
            }
        }
    }
    
    private boolean doBack() {
        boolean state = false;
        String timer = getTimer();
        // substring(2) skips the leading "T,", so hour, minute and day number are compared. A
        // blank mTimer always counts as changed, so the dialog appears.
        if (StringUtil.isNotBlank(mTimer) && mTimer.length() > 2 && StringUtil.isNotBlank(timer)
                && timer.length() > 2 && mTimer.substring(2).equals(timer.substring(2))) {
            state = true;
        } else {
            state = false;
        }
        // Returning false lets onBackPressedByProxy consume the back press while the dialog is
        // open; confirming the dialog closes the page.
        if (!state) {
            PanelDialogManager manager = new PanelDialogManager(that, mColor);
            manager.show(false, "要舍弃对该定时的修改吗？", "", true, "确定", new PanelDialog.OnListener() {
                @Override
                public void onConfirm() {
                    close();
                }

                @Override
                public void onCancel() {
                }
            });
        }else{
            state = true;
        }
        return state;
    }

    private void doConfirm() {
        String hour = "";
        String minute = "";
        // Hour and minute stay empty unless the opposite timer has four fields; in that case the
        // clash check below cannot match.
        if (StringUtil.isNotBlank(mOtherTimer)) {
            String[] str = mOtherTimer.split(",");
            if (str != null && str.length == 4) {
                hour = str[1];
                minute = str[2];
            }
        }
        // The shown repeat label, not the positions string, is compared with the opposite timer's
        // label.
        String repeatStartTime = mRepeatView.getText().toString();
        LogX.e(TAG, "repeatStartTime=" + repeatStartTime);
        LogX.e(TAG, "closTime=" + closTime);
        LogX.e(TAG, "opeTime=" + opeTime);
        LogX.e(TAG, "mTitle=" + mTitle);
        if ("开启".equals(mTitle)) {
            // Rejects the timer when its repeat label, hour and minute all equal the opposite
            // timer's; a toast is shown and the page stays open.
            if (closTime.equals(repeatStartTime) && mHour.equals(hour) && mMinute.equals(minute)) {
                Toast.makeText(that, "你设置的开关时间相同，请重新设置", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if ("关闭".equals(mTitle)) {
            if (opeTime.equals(repeatStartTime) && mHour.equals(hour) && mMinute.equals(minute)) {
                Toast.makeText(that, "你设置的开关时间相同，请重新设置", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        
        
        String timer = getTimer();
        // 新的面板
        if (mPanelStyle == 1) {
            Intent intent = new Intent();
            QueryTimerRespData timerDatas = new QueryTimerRespData();
            timerDatas.setState("1");
            timerDatas.setTimer(timer);
            String timerName = "";
            if (mOpenClose == 1) {
                timerName = "开启时间";
            } else if (mOpenClose == 2) {
                timerName = "关闭时间";
            }
            timerDatas.setTimerName(timerName);
            String strTimer = GsonUtils.toJson(timerDatas);
            // Stored under the device id followed by ":" and the timer name, with state "1".
            SPUtils.saveString(that, mDeviceId + ":" + timerName, strTimer);
            that.setResult(RESULT_OK, intent);
            close();
        } else {
            String deviceId = mDeviceId;
            LogX.d(TAG, "doConfirm:timer=" + timer);
            String key = "";
            try {
                // Any Throwable here shows an "upgrade the client" toast and stops before anything
                // is sent.
                key = ApplicationUtils.getInstance().getKey();
            } catch (Throwable e1) {
                ToastUtil.showToast(that, "当前客户端版本过低，请升级", Toast.LENGTH_SHORT);
                return;
            }
            String on = "1";
            String off = "0";
            // Maps the on and off values when both lists have exactly two entries. Where a SnV
            // entry is "1", the K entry at the same index becomes "on"; where it is "0", that
            // entry becomes "off". Without a usable power key, "1" and "0" are used.
            if (powerKey != null) {
                List<String> snvlist = powerKey.getSnV();
                List<String> keyOptionslist = powerKey.getK();
                if (snvlist != null && snvlist.size() == 2 && keyOptionslist != null
                        && keyOptionslist.size() == 2) {
                    for (int i = 0; i < snvlist.size(); i++) {
                        String key1 = snvlist.get(i);
                        String key0 = keyOptionslist.get(i);
                        if ("1".equals(key1)) {
                            on = key0;
                        } else if ("0".equals(key1)) {
                            off = key0;
                        }
                    }
                }
            }
            String param = "";
            if (mOpenClose == 1) {
                param = on;
            } else if (mOpenClose == 2) {
                param = off;
            }
            String cmd = "";// {"SN_POWER":"0"}
            // The command is built only when a key was obtained; otherwise an empty cmd is sent.
            if (StringUtil.isNotBlank(key)) {
                cmd = getCmd(mPowerKey, param);
            }
            String timerName = "";
            if (mOpenClose == 1) {
                // The timer name is sent URL-encoded in UTF-8.
                try {
                    timerName = URLEncoder.encode("开启时间", "UTF-8");
                } catch (Exception e) {
                    LogX.e(TAG, "doConfirm:e="+e);
                }
            } else if (mOpenClose == 2) {
                try {
                    timerName = URLEncoder.encode("关闭时间", "UTF-8");
                } catch (Exception e) {
                    LogX.e(TAG, "doConfirm:e="+e);
                }
            }
            SetTimerManager manager = new SetTimerManager(that);
            manager.setmOnListener(new SetTimerManager.OnListener() {
                @Override
                public void onResult(String strRes) {
                    // A blank response is ignored: no toast is shown and the page stays open.
                    if (StringUtil.isBlank(strRes)) {
                        return;
                    }
                    HttpItapigBaseBean entity = null;
                    try {
                        entity = GsonUtils.fromJson(strRes, HttpItapigBaseBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Response code "0" means success: a toast, RESULT_OK and close. Otherwise the
                    // server message, or a default retry text when it is blank, is shown and the
                    // page stays open.
                    if (entity != null && "0".equals(entity.getResponseCode())) {
                        ToastUtil.showToast("设置成功", Toast.LENGTH_SHORT);
                        Intent intent = new Intent();
                        that.setResult(RESULT_OK, intent);
                        close();
                    } else {
                        String errorMsg = "";
                        if (entity == null) {
                            errorMsg = "";
                        } else {
                            errorMsg = entity.getResponseMsg();
                        }
                        if (StringUtil.isBlank(errorMsg)) {
                            errorMsg = "操作失败，请重试！";
                        }
                        ToastUtil.showToast(errorMsg, Toast.LENGTH_SHORT);
                    }
                }
            });
            // Sends the request; the outcome arrives in the listener set above.
            manager.setTimer(deviceId, timer, cmd, timerName);
        }
    }
    
    private void initPower() {
        if (StringUtil.isBlank(mTemplate)) {
            return;
        }
        Type t = new TypeToken<ShowApiResponse<PanelInfo>>() {
        }.getType();
        ShowApiResponse<PanelInfo> itapigBaseBean = (ShowApiResponse<PanelInfo>) GsonUtils.fromJsonFast(mTemplate, t);
        // Requires desc "SUCCESS", non-null data and code "0"; otherwise powerKey stays null and
        // doConfirm uses "1" and "0".
        if (itapigBaseBean != null && "SUCCESS".equals(itapigBaseBean.desc)
                && itapigBaseBean.data != null) {
            if (!"0".equals(itapigBaseBean.code)) {
                return;
            }
            PanelInfo panelBean = itapigBaseBean.data;
            if (panelBean == null) {
                return;
            }
            List<KeyItem> dataList = panelBean.getKeys();
            if (dataList != null && dataList.size() > 0) {
                // The first key with property id SN_POWER is used, and the search stops there.
                for(int i = 0; i < dataList.size(); i++) {
                    KeyItem itemTmp = dataList.get(i);
                    if ("SN_POWER".equals(itemTmp.getSnPropertyId())) {
                        powerKey = itemTmp;
                        break;
                    }
                }
            } 
        } else {
            LogX.e(TAG, "-----数据解析失败-----");
            return;
        }
    }
}
