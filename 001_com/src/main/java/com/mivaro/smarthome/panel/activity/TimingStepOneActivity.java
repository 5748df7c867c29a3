/*
 * Shows and edits a device's two timers, named "开启时间" and "关闭时间", each a comma-separated string
 * whose leading T or F marks it enabled, followed by hour, minute and a weekday bitmask. onCreate
 * reads the intent extras, builds the views, resets both rows, shows any timer JSON passed in the
 * intent and then queries fresh data. Every query result, whether read from SPUtils or returned by
 * QueryTimerManager, ends in refresh, which fills the timer fields and redraws the rows. Toggling
 * a switch rewrites the enabled letter and saves it: to SPUtils when mPanelStyle is 1, otherwise
 * through SetTimerManager with a power command built from the panel template. Tapping a row opens
 * TimingStepTwoActivity, and any successful change sets isModify so that leaving the screen
 * returns RESULT_OK.
 */
package com.mivaro.smarthome.panel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.app.PanelConstant;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.QueryTimerResp;
import com.mivaro.smarthome.panel.bean.QueryTimerRespData;
import com.mivaro.smarthome.panel.bean.ShowApiResponse;
import com.mivaro.smarthome.panel.bean.panel.KeyItem;
import com.mivaro.smarthome.panel.bean.panel.PanelInfo;
import com.mivaro.smarthome.panel.manager.QueryTimerManager;
import com.mivaro.smarthome.panel.manager.SetTimerManager;
import com.mivaro.smarthome.panel.util.CommonUtils;
import com.mivaro.smarthome.panel.util.SPUtils;
import com.mivaro.smarthome.panel.view.title.TitleView;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TimingStepOneActivity extends BaseActivity {
    /**
     * Request codes for the editor opened from the open and close rows; onActivityResult uses them
     * to tell which row came back. 0x064 is 100 and 0x0c8 is 200.
     */
    private static final int OPEN_RESULT = 0x064;
    private static final int CLOSE_RESULT = 0x0c8;
    public static final int TIMING_RESULT = 0x12c;
    private static final String TAG = "TimingStepOneActivity";
    /**
     * Extra keys shared with TimingStepTwoActivity; doOpenRoot and doCloseRoot fill the outgoing
     * bundle with them, and initData reads the ones it receives.
     */
    public static final String DEVICE_ID_KEY = "device_id";
    public static final String PID_KEY = "pid";
    public static final String DATA_KEY = "data";
    public static final String POWER_KEY = "power_key";
    public static final String COLOR_KEY = "color_key";
    public static final String TIMER_KEY = "timer_key";
    public static final String OTHER_TIMER_KEY = "other_timer_key";
    public static final String TITLE_KEY = "title";
    public static final String OPEN_CLOSE_KEY = "open_close";
    /**
     * Row identifiers sent as OPEN_CLOSE_KEY and used as the type argument of updateTimer, which
     * also compares against the literals 1 and 2, so these values must stay 1 and 2.
     */
    public static final int OPEN = 1;
    public static final int CLOSE = 2;

    private RelativeLayout mTitleContainerView;
    private TitleView mTitleView;
    private RelativeLayout mOpenRootView;
    private RelativeLayout mCloseRootView;
    private TextView mOpenView;
    private TextView mCloseView;
    private TextView mOpenTimeView;
    private TextView mCloseTimeView;
    /**
     * The switch image views carry a tag of "T" or "F" set by setOpenSwitch and setCloseSwitch;
     * the click handlers read that tag, not the timer string, to decide the current state.
     */
    private ImageView mOpenSwitchView;
    private ImageView mCloseSwitchView;
    private ImageView mOpenSwitchCircleView;
    private ImageView mCloseSwitchCircleView;

    private String mDeviceId;
    private String mDeviceCategory;
    /**
     * Timer JSON passed in under DATA_KEY; onCreate hands it to refresh so the rows show something
     * before the query returns.
     */
    private String mData;
    /**
     * Property name used as the JSON key of the power command in getCmd, and forwarded to the
     * editor.
     */
    private String mPowerKey;
    /**
     * Theme color string, passed to Color.parseColor whenever a switch is drawn on, so it must be
     * in a form that method accepts.
     */
    private String mColor;


    /**
     * Raw timer strings last applied by refresh, or empty after initTimer; each is sent to the
     * editor both as its own row's timer and as the other row's timer.
     */
    private String mOpenTimer;
    private String mCloseTimer;

    /**
     * Whole query items behind each row; updateTimer and the switch handlers read their timer
     * strings. They stay null until a query returns an item with the matching name.
     */
    private QueryTimerRespData mOpenTimerData;
    private QueryTimerRespData mCloseTimerData;

    /**
     * A value of 1 keeps timers in SPUtils under "deviceId:timerName" instead of calling the timer
     * services.
     */
    private int mPanelStyle = 0;
    /**
     * Set after any successful save or edit; doBack turns it into RESULT_OK so the caller knows to
     * reload.
     */
    private boolean isModify = false;
    /**
     * Panel template JSON looked up by device category and parsed in initPower.
     */
    private String mTemplate;
    /**
     * Template key whose property id is SN_POWER. It is null when there is no template or no such
     * key, and updateTimer then keeps its default values 1 and 0.
     */
    private KeyItem powerKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_timing_step_one);
        // The order matters: initData supplies mColor for the title, and initView must find the
        // views before initTimer and refresh write to them. queryTimer runs last so that fetched
        // data replaces the intent data.
        initData();
        initTitle();
        initView();
        initTimer();
        refresh(mData);
        queryTimer(mDeviceId);
    }

    /**
     * Reads the extras only when both the intent and its bundle exist. Otherwise the fields stay
     * null, mPanelStyle stays 0, and the template lookup still runs with whatever category was
     * read.
     */
    private void initData() {
        Intent intent = that.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mPowerKey = bundle.getString(POWER_KEY);
                mDeviceId = bundle.getString(DEVICE_ID_KEY);
                mColor = bundle.getString(COLOR_KEY);
                mDeviceCategory = bundle.getString(PID_KEY);
                mData = bundle.getString(DATA_KEY);
                mPanelStyle = intent.getIntExtra("panel_style", 0);
            }
        }

        mTemplate = PanelConstant.getString(that, mDeviceCategory);

        initPower();
    }
    /**
     * Parses the template as ShowApiResponse<PanelInfo> and keeps the first key whose property id
     * is SN_POWER. It returns with powerKey untouched when the template is blank, fails to parse,
     * has a desc other than SUCCESS, has a code other than "0", or lists no keys.
     */
    private void initPower( ){
        if(StringUtil.isBlank(mTemplate)){
            return;
        }
        TypeToken<ShowApiResponse<PanelInfo>> type = new TypeToken<ShowApiResponse<PanelInfo>>(){};
        ShowApiResponse<PanelInfo> itapigBaseBean = (ShowApiResponse<PanelInfo>) GsonUtils.fromJsonFast(mTemplate, type.getType());


        if (itapigBaseBean == null || !"SUCCESS".equals(itapigBaseBean.desc) || itapigBaseBean.data == null) {
            LogX.e(TAG, "-----数据解析失败-----");
            return;
        }
        String code = itapigBaseBean.code;
        if (!"0".equals(code)) {
            return;
        }


        PanelInfo panelInfo = itapigBaseBean.data;
        if (panelInfo == null) {
            return;
        }


        List<KeyItem> keyItems = panelInfo.getKeys();
        if (keyItems != null && keyItems.size() > 0) {
            for (int i = 0; i < keyItems.size(); i++) {
                KeyItem keyItem = keyItems.get(i);
                String name = keyItem.getSnPropertyId();
                if ("SN_POWER".equals(name)) {
                    powerKey = keyItem;
                    return;
                }
            }
        }
    }

    /**
     * Empty strings put both rows in their unset look: switches off and tagged F, time labels
     * empty and day labels 未设置. The raw timers become empty rather than null, so the editor
     * receives empty extras.
     */
    private void initTimer() {
        setmOpenTimer("");
        setOpenSwitch("");
        setOpen("");
        setOpenTime("");
        setmCloseTimer("");
        setCloseSwitch("");
        setClose("");
        setCloseTime("");
    }

    private void initTitle() {
        mTitleContainerView = (RelativeLayout) findViewById(R.id.title);
        mTitleView = new TitleView(that);
        mTitleView.setTitleBackgroud(mColor);
        mTitleView.setTitle("定时");
        mTitleView.setMoreInVisibility();
        // Back from the title bar sets the result before finishing, the same as the system back
        // path in onBackPressedByProxy.
        mTitleView.setOnBackListener(new TitleView.OnBackListener() {
            @Override
            public void onBack() {
                doBack();
                close();
            }
        });
        mTitleContainerView.addView(mTitleView);
    }

    private void initView() {
        mOpenRootView = (RelativeLayout) findViewById(R.id.open_root);
        mOpenRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doOpenRoot();
            }
        });
        mOpenView = (TextView) findViewById(R.id.open);
        mOpenTimeView = (TextView) findViewById(R.id.open_time);
        mOpenSwitchView = (ImageView) findViewById(R.id.open_switch);
        mOpenSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doOpenSwitch();
            }
        });
        mOpenSwitchCircleView = (ImageView) findViewById(R.id.open_switch_circle);
        mCloseRootView = (RelativeLayout) findViewById(R.id.close_root);
        mCloseRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCloseRoot();
            }
        });
        mCloseView = (TextView) findViewById(R.id.close);
        mCloseTimeView = (TextView) findViewById(R.id.close_time);
        mCloseSwitchView = (ImageView) findViewById(R.id.close_switch);
        mCloseSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCloseSwitch();
            }
        });
        mCloseSwitchCircleView = (ImageView) findViewById(R.id.close_switch_circle);
    }

    /**
     * Leaves the result untouched when nothing changed.
     */
    private void doBack() {
        if (isModify) {
            that.setResult(Activity.RESULT_OK);
        }
    }

    /**
     * Opens the editor for the open timer. Besides its own timer it sends the close timer and the
     * close row's day label under CLOSE_TIME, so the editor sees the other row's setting; the
     * answer arrives in onActivityResult under OPEN_RESULT.
     */
    private void doOpenRoot() {
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_ID_KEY, mDeviceId);
        bundle.putString(POWER_KEY, mPowerKey);
        bundle.putString(TITLE_KEY, "开启");
        bundle.putInt(OPEN_CLOSE_KEY, OPEN);
        bundle.putString(COLOR_KEY, mColor);
        bundle.putString(TIMER_KEY, mOpenTimer);
        bundle.putString("CLOSE_TIME", mCloseTimeView.getText().toString());
        bundle.putString(OTHER_TIMER_KEY, mCloseTimer);
        bundle.putString(PID_KEY, mDeviceCategory);
        bundle.putInt("panel_style", mPanelStyle);
        startActivityForResultByProxy(TimingStepTwoActivity.class.getName(), bundle, OPEN_RESULT);
    }

    /**
     * Mirror of doOpenRoot for the close timer, sending the open row's timer and day label under
     * OPEN_TIME and using CLOSE_RESULT.
     */
    private void doCloseRoot() {
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_ID_KEY, mDeviceId);
        bundle.putString(POWER_KEY, mPowerKey);
        bundle.putString(TITLE_KEY, "关闭");
        bundle.putInt(OPEN_CLOSE_KEY, CLOSE);
        bundle.putString(COLOR_KEY, mColor);
        bundle.putString(TIMER_KEY, mCloseTimer);
        bundle.putString("OPEN_TIME", mOpenTimeView.getText().toString());
        bundle.putString(OTHER_TIMER_KEY, mOpenTimer);
        bundle.putString(PID_KEY, mDeviceCategory);
        bundle.putInt("panel_style", mPanelStyle);
        startActivityForResultByProxy(TimingStepTwoActivity.class.getName(), bundle, CLOSE_RESULT);
    }

    /**
     * A switch tagged T is turned off. An off switch is turned on only when a timer string already
     * exists; with no timer there is nothing to enable, so the editor opens instead.
     */
    private void doOpenSwitch() {
        if ("T".equals(mOpenSwitchView.getTag())) {
            updateTimer(OPEN, false);
        } else {
            String timer = "";
            if (mOpenTimerData != null) {
                timer = mOpenTimerData.getTimer();
            }
            if (StringUtil.isNotBlank(timer)) {
                updateTimer(OPEN, true);
            } else {
                doOpenRoot();
            }
        }
    }

    /**
     * Same decision as doOpenSwitch, applied to the close row.
     */
    private void doCloseSwitch() {
        if ("T".equals(mCloseSwitchView.getTag())) {
            updateTimer(CLOSE, false);
        } else {
            String timer = "";
            if (mCloseTimerData != null) {
                timer = mCloseTimerData.getTimer();
            }
            if (StringUtil.isNotBlank(timer)) {
                updateTimer(CLOSE, true);
            } else {
                doCloseRoot();
            }
        }
    }

    private void close() {
        that.finish();
    }

    public String getmOpenTimer() {
        return mOpenTimer;
    }

    public void setmOpenTimer(String mOpenTimer) {
        this.mOpenTimer = mOpenTimer;
    }

    public String getmCloseTimer() {
        return mCloseTimer;
    }

    public void setmCloseTimer(String mCloseTimer) {
        this.mCloseTimer = mCloseTimer;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK from one of the two editor requests counts as a change; any other result
        // or request code leaves the screen as it is.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == OPEN_RESULT) {
                isModify = true;
                queryTimer(mDeviceId);
            } else if (requestCode == CLOSE_RESULT) {
                isModify = true;
                queryTimer(mDeviceId);
            }
        }
    }

    /**
     * Shows hour:minute from the second and third fields of a four-field timer, so T,07,30,255
     * gives 07:30. A blank timer clears the label, and a non-blank timer with another field count
     * leaves both parts empty around the colon.
     */
    private void setOpen(String timer) {
        String title = "";
        if (StringUtil.isNotBlank(timer)) {
            String hour = "";
            String minute = "";
            String[] timeArr = timer.split(",");
            if (timeArr != null && timeArr.length == 4) {
                hour = timeArr[1];
                minute = timeArr[2];
            }
            title = hour + ":" + minute;
        }
        mOpenView.setText(title);
    }

    /**
     * Same formatting as setOpen, for the close row.
     */
    private void setClose(String timer) {
        String title = "";
        if (StringUtil.isNotBlank(timer)) {
            String hour = "";
            String minute = "";
            String[] timeArr = timer.split(",");
            if (timeArr != null && timeArr.length == 4) {
                hour = timeArr[1];
                minute = timeArr[2];
            }
            title = hour + ":" + minute;
        }
        mCloseView.setText(title);
    }

    /**
     * A timer starting with T counts as enabled: the row gets a white background, the switch is
     * tinted with mColor and shows its circle, and the tag becomes T. Anything else, including
     * blank, gives the transparent off look and tag F.
     */
    private void setOpenSwitch(String timer) {
        if (StringUtil.isNotBlank(timer) && timer.startsWith("T")) {
            mOpenRootView.setBackgroundColor(Color.parseColor("#ffffff"));
            mOpenSwitchView.setColorFilter(Color.parseColor(mColor));
            mOpenSwitchView.setImageResource(R.drawable.icon_panel_switch_bg);
            mOpenSwitchCircleView.setVisibility(View.VISIBLE);
            mOpenSwitchView.setTag("T");
        } else {
            mOpenRootView.setBackgroundColor(Color.parseColor("#00000000"));
            mOpenSwitchView.clearColorFilter();
            mOpenSwitchView.setImageResource(R.drawable.icon_panel_switch_off);
            mOpenSwitchCircleView.setVisibility(View.INVISIBLE);
            mOpenSwitchView.setTag("F");
        }
    }

    private void setCloseSwitch(String timer) {
        if (StringUtil.isNotBlank(timer) && timer.startsWith("T")) {
            mCloseRootView.setBackgroundColor(Color.parseColor("#ffffff"));
            mCloseSwitchView.setColorFilter(Color.parseColor(mColor));
            mCloseSwitchView.setImageResource(R.drawable.icon_panel_switch_bg);
            mCloseSwitchCircleView.setVisibility(View.VISIBLE);
            mCloseSwitchView.setTag("T");
        } else {
            mCloseRootView.setBackgroundColor(Color.parseColor("#00000000"));
            mCloseSwitchView.clearColorFilter();
            mCloseSwitchView.setImageResource(R.drawable.icon_panel_switch_off);
            mCloseSwitchCircleView.setVisibility(View.INVISIBLE);
            mCloseSwitchView.setTag("F");
        }
    }

    /**
     * Shows the day summary built by getDays from the fourth field. A blank timer shows 未设置, while
     * a timer with another field count passes an empty string and so shows 永不.
     */
    private void setOpenTime(String timer) {
        String title = "";
        if (StringUtil.isNotBlank(timer)) {
            String days = "";
            String[] timeArr = timer.split(",");
            if (timeArr != null && timeArr.length == 4) {
                days = timeArr[3];
            }
            title = getDays(days);
        } else {
            title = "未设置";
        }
        mOpenTimeView.setText(title);
    }

    /**
     * Same as setOpenTime, for the close row.
     */
    private void setCloseTime(String timer) {
        String title = "";
        if (StringUtil.isNotBlank(timer)) {
            String days = "";
            String[] timeArr = timer.split(",");
            if (timeArr != null && timeArr.length == 4) {
                days = timeArr[3];
            }
            title = getDays(days);
        } else {
            title = "未设置";
        }
        mCloseTimeView.setText(title);
    }

    /**
     * Turns the day field into an int through CommonUtils.string2Int and reads its binary form.
     * Only an eight-digit binary string, meaning values 128 to 255, is decoded: the leading bit is
     * dropped and the remaining seven bits map from lowest, Monday, to highest, Sunday. Any other
     * input, including blank, failed or out-of-range values, gives 永不.
     */
    private String getDays(String d) {
        String days = "";
        if (StringUtil.isNotBlank(d)) {
            try {
                days = Integer.toBinaryString(CommonUtils.string2Int(d));
            } catch (Exception e) {
                LogX.e(TAG, "getDays:e=" + e);
            }
        }
        LogX.d(TAG, "getDays:days=" + days);
        StringBuilder builder = new StringBuilder();
        // Example: 149 is 10010101; dropping the first digit leaves 0010101, which matches none of
        // the three named patterns.
        if (StringUtil.isNotBlank(days) && days.length() == 8) {
            days = days.substring(1);
            // Named patterns are checked before the per-day list: all seven bits, the low five
            // (Monday to Friday), or the top two (Sunday and Saturday).
            if ("1111111".equals(days)) {
                builder.append("每天");
            } else if ("0011111".equals(days)) {
                builder.append("工作日");
            } else if ("1100000".equals(days)) {
                builder.append("周末");
            } else {
                // Reversing puts Monday at index 0 and Sunday at index 6, so days are appended
                // Monday first. For 0010101 the reverse is 1010100, which gives 周一、周三、周五、.
                days = new StringBuffer(days).reverse().toString();
                for (int i = 0; i < days.length(); i++) {
                    String item = days.substring(i, i + 1);
                    if ("1".equals(item) && i == 6) {
                        builder.append("周日、");
                    }
                    if ("1".equals(item) && i == 5) {
                        builder.append("周六、");
                    }
                    if ("1".equals(item) && i == 4) {
                        builder.append("周五、");
                    }
                    if ("1".equals(item) && i == 3) {
                        builder.append("周四、");
                    }
                    if ("1".equals(item) && i == 2) {
                        builder.append("周三、");
                    }
                    if ("1".equals(item) && i == 1) {
                        builder.append("周二、");
                    }
                    if ("1".equals(item) && i == 0) {
                        builder.append("周一、");
                    }
                }
            }
        }
        // Removes the trailing separator, so the example above ends as 周一、周三、周五.
        if (StringUtil.isNotBlank(builder)) {
            if (builder.lastIndexOf("、") == builder.length() - 1) {
                builder.delete(builder.length() - 1, builder.length());
            }
        }
        days = builder.toString();
        // A value with no day bit set and a value that could not be decoded both end here.
        if (StringUtil.isBlank(days)) {
            days = "永不";
        }
        return days;
    }

    private void queryTimer(String deviceId) {
        // With mPanelStyle 1, the two timers are read back from SPUtils, wrapped in a
        // QueryTimerResp with code "0" and serialized, so refresh handles them like service data;
        // a missing entry simply leaves that item out. Otherwise QueryTimerManager runs the query
        // and its reply goes through beforeRefresh.
        if (mPanelStyle == 1) {
            List<QueryTimerRespData> dataList = new ArrayList<QueryTimerRespData>();

            // Local keys are the device id, a colon and the Chinese timer name, the same form
            // updateTimer writes.
            String openTimer = SPUtils.getString(that, mDeviceId + ":" + "开启时间");
            if (StringUtil.isNotBlank(openTimer)) {
                QueryTimerRespData data1 = GsonUtils.fromJson(openTimer, QueryTimerRespData.class);
                dataList.add(data1);
            }

            String closeTimer = SPUtils.getString(that, mDeviceId+":"+ "关闭时间");
            if (StringUtil.isNotBlank(closeTimer)) {
                QueryTimerRespData data2 = GsonUtils.fromJson(closeTimer, QueryTimerRespData.class);
                dataList.add(data2);
            }

            QueryTimerResp data = new QueryTimerResp();
            data.setCode("0");
            data.setData(dataList);
            refresh(GsonUtils.toJson(data));
        } else {
            QueryTimerManager queryTimerManager = new QueryTimerManager(that);
            queryTimerManager.setmOnListener(new QueryTimerManager.OnListener() {
                @Override
                public void onResult(String result) {
                    beforeRefresh(result);
                }
            });
            queryTimerManager.queryTimer(deviceId);
        }
    }

    /**
     * Requires responseCode "0" on the service reply, then passes only the responseData value, as
     * a string, to refresh. A parse failure or a non-zero code shows a generic toast, and a
     * JSONException shows its own message.
     */
    private void beforeRefresh(String result) {
        HttpItapigBaseBean bean = null;
        try {
            bean = GsonUtils.fromJsonObject(result, QueryTimerResp.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean != null && "0".equals(bean.getResponseCode())) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("responseData");
                if (data != null) {
                    refresh(data);
                } else {
                    ToastUtil.showToast("查询失败！", Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                ToastUtil.showToast(e.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.showToast("查询失败！", Toast.LENGTH_SHORT);
        }
    }

    //Type 1 开启 2 关闭
    private void updateTimer(int type, boolean state) {
        // Starts from the current timer of the chosen row; if that row has no data, the timer
        // stays empty and is saved or sent empty.
        String timer = "";
        if (type == OPEN) {
            if (mOpenTimerData != null) {
                timer = mOpenTimerData.getTimer();
            }
        } else if (type == CLOSE) {
            if (mCloseTimerData != null) {
                timer = mCloseTimerData.getTimer();
            }
        }
        // Only the first matching letter changes, which is the leading enabled flag in a timer
        // such as F,07,30,255, turning it into T,07,30,255.
        if (state) {
            if (StringUtil.isNotBlank(timer)) {
                timer = timer.replaceFirst("F", "T");
            }
        } else {
            if (StringUtil.isNotBlank(timer)) {
                timer = timer.replaceFirst("T", "F");
            }
        }

        // The plain name keys the local store, and its UTF-8 URL-encoded form goes to
        // SetTimerManager; an encoding failure leaves the encoded name empty.
        String timerName = "";
        String encodedTimerName = "";

        if (type == OPEN) {
            timerName = "开启时间";
            try {
                encodedTimerName = URLEncoder.encode(timerName, "UTF-8");
            } catch (Exception e) {
                LogX.e(TAG, "doConfirm:e=" + e);
            }
        } else if (type == CLOSE) {
            timerName = "关闭时间";
            try {
                encodedTimerName = URLEncoder.encode(timerName, "UTF-8");
            } catch (Exception e) {
                LogX.e(TAG, "doConfirm:e=" + e);
            }
        }

        // Local mode saves the item with state "1" under the same key queryTimer reads, then
        // re-queries so refresh redraws from the stored value; no service is called.
        if(mPanelStyle==1){
            isModify = true;
            QueryTimerRespData data = new QueryTimerRespData();
            data.setState("1");
            data.setTimer(timer);
            data.setTimerName(timerName);
            String result = GsonUtils.toJson(data);
            SPUtils.saveString(that, mDeviceId+":"+timerName, result);
            queryTimer(mDeviceId);
            return;
        }


        String key;
        // Failure to obtain the key is treated as an outdated client and stops the update with a
        // toast.
        try {
            key = ApplicationUtils.getInstance().getKey();
        } catch (Throwable e) {
            ToastUtil.showToast(that, "当前客户端版本过低，请升级", Toast.LENGTH_SHORT);
            return;
        }

        // power key values for on (o) and off (c)
        String o = "1";
        String c = "0";
        KeyItem powerKey = TimingStepOneActivity.this.powerKey;
        // Maps the template values to the device's own values. For example, snV ["0","1"] with k
        // ["B","A"] makes o "A" and c "B". Lists that are not both of size two leave the defaults.
        if (powerKey != null) {
            List<String> sv = powerKey.getSnV();
            List<String> so = powerKey.getK();
            if (sv != null && sv.size() == 2 && so != null && so.size() == 2) {
                for (int i = 0; i < sv.size(); i++) {
                    String value1 = sv.get(i);
                    if ("1".equals(value1)) {
                        o = so.get(i);
                    } else if ("0".equals(value1)) {
                        c = so.get(i);
                    }
                }
            }
        }
        // The open timer sends the on value and the close timer the off value.
        String value;
        if (type == 1) {
            value = o;
        } else if (type == 2) {
            value = c;
        } else {
            value = "";
        }

        // Without a key the command stays empty, but the timer is still sent.
        String cmd = "";
        if (StringUtil.isNotBlank(key)) {
            cmd = getCmd(mPowerKey, value);
        }


        SetTimerManager setTimerManager = new SetTimerManager(that);
        setTimerManager.setmOnListener(new SetTimerManager.OnListener() {
            @Override
            public void onResult(String result) {
                // A blank reply is ignored without any message.
                if (StringUtil.isBlank(result)) {
                    return;
                }
                HttpItapigBaseBean bean = null;
                try {
                    bean = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success marks the screen as modified and re-queries. Failure shows the service
                // message, or a generic retry text when there is none.
                if (bean != null && "0".equals(bean.getResponseCode())) {
                    ToastUtil.showToast("设置成功", Toast.LENGTH_SHORT);
                    isModify = true;
                    queryTimer(mDeviceId);
                } else {
                    String msg = "";
                    if (bean == null) {
                        msg = "";
                    } else {
                        msg = bean.getResponseMsg();
                    }
                    ToastUtil.showToast(StringUtil.isBlank(msg) ? "操作失败，请重试！" : msg, Toast.LENGTH_SHORT);
                }
            }
        });
        setTimerManager.setTimer(mDeviceId, timer, cmd, encodedTimerName);
    }

    /**
     * Builds a one-entry JSON object by joining strings, so key power and value 1 give
     * {"power":"1"}.
     */
    private String getCmd(String powerKey, String power) {
        StringBuffer result = new StringBuffer();
        result.append("{");
        result.append("\"" + powerKey + "\"");
        result.append(":");
        result.append("\"" + power + "\"");
        result.append("}");
        return result.toString();
    }

    /**
     * Parses a QueryTimerResp and routes each item by timer name to the open or close row, storing
     * the item and redrawing the switch, time and days. Items with other names are skipped, and a
     * later item with the same name overwrites an earlier one. Blank, unparsable or empty input
     * returns and leaves the rows unchanged.
     */
    private void refresh(String result) {
        if (StringUtil.isBlank(result)) {
            return;
        }
        QueryTimerResp bean = null;
        try {
            bean = GsonUtils.fromJson(result, QueryTimerResp.class);
        } catch (Exception e) {
            LogX.e(TAG, "queryTimer:e=" + e);
        }
        if (bean == null) {
            return;
        }
        List<QueryTimerRespData> data = bean.getData();
        if (data == null || data.size() == 0) {
            return;
        }

        for (QueryTimerRespData item : data) {
            String title = item.getTimerName();
            String timer = item.getTimer();
            if ("开启时间".equals(title)) {
                mOpenTimerData = item;
                setmOpenTimer(timer);
                setOpenSwitch(timer);
                setOpen(timer);
                setOpenTime(timer);
            } else if ("关闭时间".equals(title)) {
                mCloseTimerData = item;
                setmCloseTimer(timer);
                setCloseSwitch(timer);
                setClose(timer);
                setCloseTime(timer);
            }
        }
    }

    @Override
    public boolean onBackPressedByProxy() {
        // Sets the result before the base class handles the back press, as the title-bar back
        // does.
        doBack();
        return super.onBackPressedByProxy();
    }
}
