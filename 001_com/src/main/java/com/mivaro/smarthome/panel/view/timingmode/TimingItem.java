/*
 * Shows a timer button on a device panel and works out which of its two named timers, 开启时间 or
 * 关闭时间, fires next. refresh picks the data source by panel style. Style 1 rebuilds a response from
 * up to two JSON entries kept in SPUtils under deviceId + ":" + timer name. Any other style asks
 * QueryTimerManager, whose callback goes through beforeRefreshData to unwrap responseData. Both
 * paths end in refreshData, which stores the raw JSON, lights the button when either timer string
 * starts with "T", and reports the next timer's name and HH:mm to the OnListener. The constructor
 * must run initView before setState and refresh, since both use the inflated views.
 */
package com.mivaro.smarthome.panel.view.timingmode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.bean.PushMessage;
import com.mivaro.smarthome.panel.bean.QueryTimerResp;
import com.mivaro.smarthome.panel.bean.QueryTimerRespData;
import com.mivaro.smarthome.panel.manager.QueryTimerManager;
import com.mivaro.smarthome.panel.util.CommonUtils;
import com.mivaro.smarthome.panel.util.DateUtils;
import com.mivaro.smarthome.panel.util.SPUtils;
import com.mivaro.smarthome.panel.view.BaseView;
import com.mivaro.smarthome.panel.view.OnPanelClickListener;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TimingItem extends BaseView {
    private Context context;
    private ImageView buttonimage;
    private TextView buttontext;
    private OnPanelClickListener mOnPanelClickListener;
    /**
     * Last JSON handed to refreshData. It is kept even when blank or unparsable, so getmData
     * reflects the most recent refresh.
     */
    private String mData;
    private View bg;
    private String mColor;
    /**
     * A value of 1 makes refresh read timers from local preferences; any other value queries them
     * through QueryTimerManager.
     */
    private int mPanelStyle;
    private String mDeviceId;
    /**
     * Receives the next-timer result at the end of refreshData. When it is null the day
     * calculation still runs, but nothing is reported.
     */
    private OnListener mOnListener = null;
    private static final String TAG = "TimingItem";

    public String getmData() {
        return mData;
    }

    public void setmData(String mData) {
        this.mData = mData;
    }


    /**
     * color must be a string Color.parseColor accepts, because setState(false) tints the icon with
     * it outside any try block.
     */
    public TimingItem(Context context, String deviceId, String color, int panelStyle) {
        super(context);
        this.context = context;
        mDeviceId = deviceId;
        mColor = color;
        mPanelStyle = panelStyle;
        initView();
        setState(false);
        refresh();
    }

    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.activity_panel_buttonitem, this, true);
        buttonimage = findViewById(R.id.buttonimage);
        buttonimage.setImageResource(R.drawable.icon_panel_timing);
        buttontext = findViewById(R.id.buttontext);
        bg = findViewById(R.id.buttonitembg);
        try {
            // Tints the inflated background with the panel color; a bad color string or a
            // non-GradientDrawable background is only logged. setState, called right after in the
            // constructor, replaces this background with a drawable resource.
            GradientDrawable background = (GradientDrawable) bg.getBackground();
            background.setColor(Color.parseColor(mColor));
        } catch (Exception e) {
            LogX.e(TAG, "e=" + e);
        }
        // Clicks anywhere on the item are forwarded to the panel listener only if one has been
        // set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPanelClickListener != null) {
                    mOnPanelClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void onRefreshView(PushMessage pushMessage, String canuse) {
        super.onRefreshView(pushMessage, canuse);
        LogX.d(TAG, "onRefreshView:canuse=" + canuse);
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Local path: each stored entry is optional, so the list holds zero, one or two items. It
        // is wrapped with code "0" and serialised again so that refreshData parses it the same way
        // as a server reply.
        if (mPanelStyle == 1) {
            List<QueryTimerRespData> list = new ArrayList<>();
            String timer1String = SPUtils.getString(context, mDeviceId + ":" + "开启时间");
            if (StringUtil.isNotBlank(timer1String)) {
                QueryTimerRespData data1 = GsonUtils.fromJson(timer1String, QueryTimerRespData.class);
                list.add(data1);
            }
            String timer2String = SPUtils.getString(context, mDeviceId + ":" + "关闭时间");
            if (StringUtil.isNotBlank(timer2String)) {
                QueryTimerRespData data2 = GsonUtils.fromJson(timer2String, QueryTimerRespData.class);
                list.add(data2);
            }
            QueryTimerResp resp = new QueryTimerResp();
            resp.setCode("0");
            resp.setData(list);
            String result = GsonUtils.toJson(resp);
            refreshData(result);
        } else {
            // Remote path: the result arrives later through the QueryTimerManager callback, so the
            // button keeps its current state until then.
            queryTimer(mDeviceId);
        }
    }

    /**
     * Unwraps a server reply, which must parse, carry response code "0" and contain a responseData
     * string. Otherwise a toast is shown and the view is left as it is. Only the inner
     * responseData JSON is passed on to refreshData.
     */
    private void beforeRefreshData(String result) {
        HttpItapigBaseBean baseBean = null;
        try {
            baseBean = GsonUtils.fromJsonObject(result, QueryTimerResp.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (baseBean == null || !"0".equals(baseBean.getResponseCode())) {
            ToastUtil.showToast("查询失败！", Toast.LENGTH_SHORT);
            return;
        }
        String responseData = null;
        try {
            JSONObject jo = new JSONObject(result);
            // getString throws when the key is absent, so a missing responseData ends in the
            // JSONException toast rather than in the null check below.
            responseData = jo.getString("responseData");
        } catch (JSONException e) {
            ToastUtil.showToast(e.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        if (responseData == null) {
            ToastUtil.showToast("查询失败！", Toast.LENGTH_SHORT);
            return;
        }
        refreshData(responseData);
    }

    private void queryTimer(String deviceId) {
        // A new manager is made on each call, and its listener routes the raw reply to
        // beforeRefreshData.
        QueryTimerManager queryTimerManager = new QueryTimerManager(context);
        queryTimerManager.setmOnListener(new QueryTimerManager.OnListener() {
            @Override
            public void onResult(String result) {
                beforeRefreshData(result);
            }
        });
        queryTimerManager.queryTimer(deviceId);
    }


    private void refreshData(String resultData) {
        // Stored before any validation, so mData holds the latest input even if it proves blank or
        // unparsable.
        setmData(resultData);
        if (StringUtil.isBlank(resultData)) {
            return;
        }
        QueryTimerResp baseBean = null;
        try {
            baseBean = GsonUtils.fromJson(resultData, QueryTimerResp.class);
        } catch (Exception e) {
            LogX.e(TAG, "queryTimer:e=" + e);
        }
        // Unparsable JSON leaves the button state untouched, while an empty or missing data list
        // below switches it off.
        if (baseBean == null) {
            return;
        }
        List<QueryTimerRespData> jsonArray = baseBean.getData();
        if (jsonArray == null || jsonArray.size() == 0) {
            setState(false);
            return;
        }
        int t1 = 0;
        int t2 = 0;
        String timer1 = "";
        String timer2 = "";
        // Entries are matched by timerName, and a timer counts as active when its string starts
        // with "T". A repeated name overwrites the timer string, but a flag that is already set
        // stays set.
        for (QueryTimerRespData data : jsonArray) {
            String timerName = data.getTimerName();
            if ("开启时间".equals(timerName)) {
                timer1 = data.getTimer();
                if (StringUtil.isNotBlank(timer1) && timer1.startsWith("T")) {
                    t1 = 1;
                }
            } else if ("关闭时间".equals(timerName)) {
                timer2 = data.getTimer();
                if (StringUtil.isNotBlank(timer2) && timer2.startsWith("T")) {
                    t2 = 1;
                }
            }
        }
        //判断当前是否有定时器生效
        if (t1 != 0) {
            // The button is lit when either timer is active and off only when neither is; the
            // label is 定时 in every branch.
            if (t2 != 0) {
                setState(true);
                setText("定时");
            } else {
                setState(true);
                setText("定时");
            }
        } else {
            if (t2 != 0) {
                setState(true);
                setText("定时");
            } else {
                setState(false);
                setText("定时");
            }
        }
        //解析timer1,timer2
        if ((StringUtil.isNotBlank(timer1) || StringUtil.isNotBlank(timer2)) && timer1 != null && timer2 != null) {
            String hourMinute1 = "";
            String day1 = "";
            // Expects four comma-separated fields. Fields 1 and 2 form the time and field 3 is an
            // integer whose binary form is the day mask. For example "T,07,30,131" gives 07:30 and
            // "10000011".
            String[] split1 = timer1.split(",");
            if (split1 != null && split1.length == 4) {
                hourMinute1 = split1[1] + ":" + split1[2];
                try {
                    int o1 = CommonUtils.string2Int(split1[3]);//第一位不要
                    day1 = Integer.toBinaryString(o1);
                } catch (Exception e) {
                    LogX.e(TAG, "e=" + e);
                }
            }
            String hourMinute2 = "";
            String day2 = "";
            split1 = timer2.split(",");
            if (split1 != null && split1.length == 4) {
                hourMinute2 = split1[1] + ":" + split1[2];
                try {
                    int o2 = CommonUtils.string2Int(split1[3]);//第一位不要
                    day2 = Integer.toBinaryString(o2);
                } catch (Exception e) {
                    LogX.e(TAG, "e=" + e);
                }
            }
            String msg = "";
            // The weekday search runs only when both timers are active; otherwise the single
            // active timer is reported directly.
            if (timer1.startsWith("T") && timer2.startsWith("T")) {
                //判断定时将要什么时候执行先
                Calendar now = Calendar.getInstance();
                // Server time, when given as yyyyMMddHHmmss, replaces the device clock for all the
                // comparisons below.
                String srvTime = baseBean.getSrvTime();
                if (StringUtil.isNotBlank(srvTime)) {
                    Date date = DateUtils.string2Date(srvTime, "yyyyMMddHHmmss");
                    now.setTime(date);
                }
                int currentDay = now.get(Calendar.DAY_OF_WEEK) - 1;
                int currentHour = now.get(Calendar.HOUR_OF_DAY);
                int currentMinute = now.get(Calendar.MINUTE);
                // Zero-padded so that the lexicographic compareTo calls below follow clock order.
                // This also assumes the timer's hour and minute fields are two digits each.
                String currentHourMinute = (currentHour < 10 ? "0" + currentHour : "" + currentHour) + ":" + (currentMinute < 10 ? "0" + currentMinute : "" + currentMinute);
                LogX.d(TAG, "currentDay=" + currentDay + ";currentHourMinute=" + currentHourMinute);
                // Calendar gives Sunday 1 through Saturday 7. After the minus one above, this
                // remaps the days to Monday 0 through Sunday 6, the index used into the day masks.
                if (currentDay == 0) {
                    currentDay = 6;
                } else {
                    currentDay = currentDay - 1;
                }
                int nextDay1 = -1;
                // An eight-digit mask (values 128 to 255) has its top bit dropped and is reversed,
                // so character i is bit i. For example 131 becomes "1100000", which marks days 0
                // and 1.
                if (StringUtil.isNotBlank(day1) && day1.length() == 8) {
                    day1 = day1.substring(1);
                    day1 = new StringBuffer(day1).reverse().toString();
                } else {
                    // Any other mask, including a failed parse, becomes a one-shot seven-character
                    // mask with a single 1 on today, or on tomorrow if the time has passed. On day
                    // 6 that next day wraps to 0.
                    StringBuffer day1Buffer = new StringBuffer();
                    int index = currentDay;
                    if (hourMinute1.compareTo(currentHourMinute) <= 0) {
                        //错过这一天了
                        index = index + 1;
                        if (index >= 7) {
                            index = 0;
                        }
                    }
                    for (int i = 0; i < 7; i++) {
                        if (i == index) {
                            day1Buffer.append("1");
                        } else {
                            day1Buffer.append("0");
                        }
                    }
                    day1 = day1Buffer.toString();
                }
                int nextDay2 = -1;
                if (StringUtil.isNotBlank(day2) && day2.length() == 8) {
                    day2 = day2.substring(1);
                    day2 = new StringBuffer(day2).reverse().toString();
                } else {
                    StringBuffer day1Buffer = new StringBuffer();
                    int index = currentDay;
                    if (hourMinute2.compareTo(currentHourMinute) <= 0) {
                        //错过这一天了
                        index = index + 1;
                        if (index >= 7) {
                            index = 0;
                        }
                    }
                    for (int i = 0; i < 7; i++) {
                        if (i == index) {
                            day1Buffer.append("1");
                        } else {
                            day1Buffer.append("0");
                        }
                    }
                    day2 = day1Buffer.toString();
                }
                //从今天起向后查找下一个执行日
                for (int i = currentDay; i < day1.length(); i++) {
                    // Scans from today to the end of the week, and the first set day gives the
                    // offset. If that day is today and its time has passed, the offset becomes 7
                    // and the scan goes on. A later set day this week then overrides it. With only
                    // today set and its time passed, the result stays 7, a week away.
                    if ("1".equals(day1.substring(i, i + 1))) {
                        nextDay1 = i - currentDay;
                        if (nextDay1 == 0 && hourMinute1.compareTo(currentHourMinute) <= 0) {
                            //错过这一天了
                            nextDay1 = nextDay1 + 7;
                            continue;
                        }
                        break;
                    }
                }
                for (int i = currentDay; i < day2.length(); i++) {
                    if ("1".equals(day2.substring(i, i + 1))) {
                        nextDay2 = i - currentDay;
                        if (nextDay2 == 0 && hourMinute2.compareTo(currentHourMinute) <= 0) {
                            //错过这一天了
                            nextDay2 = nextDay2 + 7;
                            continue;
                        }
                        break;
                    }
                }
                //今天之前的日子顺延到下一周
                for (int i = 0; i < currentDay; i++) {
                    if ("1".equals(day1.substring(i, i + 1))) {
                        // Days before today wrap into next week with offset 7 - (currentDay - i).
                        // With currentDay 3 and day 0 set this gives 4, which is kept only if no
                        // nearer day was found.
                        int a = 7 - (currentDay - i);
                        if (nextDay1 == -1 || (a < nextDay1)) {
                            nextDay1 = a;
                        }
                        break;
                    }
                }
                for (int i = 0; i < currentDay; i++) {
                    if ("1".equals(day2.substring(i, i + 1))) {
                        int a = 7 - (currentDay - i);
                        if (nextDay2 == -1 || (a < nextDay2)) {
                            nextDay2 = a;
                        }
                        break;
                    }
                }

                // If only one timer has a run day, it wins; if neither does, the name and time are
                // cleared. hourMinute1 is reused as the time reported to the listener.
                if (nextDay1 == -1 || nextDay2 == -1) {
                    if (nextDay1 != -1) {
                        msg = "开启时间";
                    } else if (nextDay2 != -1) {
                        msg = "关闭时间";
                        hourMinute1 = hourMinute2;
                    } else {
                        hourMinute1 = "";
                        msg = "";
                    }
                } else {
                    // Otherwise the smaller day offset wins. On equal offsets the earlier HH:mm
                    // wins, and an exact tie goes to 开启时间.
                    if (nextDay1 < nextDay2) {
                        msg = "开启时间";
                    } else if (nextDay1 == nextDay2) {
                        if (hourMinute1.compareTo(hourMinute2) <= 0) {
                            msg = "开启时间";
                        } else {
                            msg = "关闭时间";
                            hourMinute1 = hourMinute2;
                        }
                    } else {
                        msg = "关闭时间";
                        hourMinute1 = hourMinute2;
                    }
                }
            } else {
                // With only one active timer, its name and time are reported without any day
                // calculation. With none, the listener gets two empty strings.
                if (timer1.startsWith("T")) {
                    msg = "开启时间";
                } else if (timer2.startsWith("T")) {
                    msg = "关闭时间";
                    hourMinute1 = hourMinute2;
                } else {
                    hourMinute1 = "";
                    msg = "";
                }
            }
            // Reports the chosen timer's name and HH:mm. This is skipped entirely when the parse
            // condition above failed.
            if (mOnListener != null) {
                mOnListener.onStatusResult(msg, hourMinute1);
            }
        }
    }

    /**
     * Swaps the whole background resource. The on state uses a white icon tint, and the off state
     * tints the icon with the panel color. Text color and label are the same in both states.
     */
    private void setState(boolean isstart) {
        if (isstart) {
            bg.setBackgroundResource(R.drawable.drawable_panel_shape_on);
            buttonimage.setColorFilter(Color.parseColor("#ffffff"));
            buttontext.setTextColor(Color.parseColor("#666666"));
            setText("定时");
        } else {
            bg.setBackgroundResource(R.drawable.drawable_panel_shape_off);
            buttonimage.setColorFilter(Color.parseColor(mColor));
            buttontext.setTextColor(Color.parseColor("#666666"));
            setText("定时");
        }
    }

    private void setText(String text) {
        buttontext.setText(text);
    }

    public void setmOnPanelClickListener(OnPanelClickListener onClickListener) {
        this.mOnPanelClickListener = onClickListener;
    }

    /**
     * Callback for the result of refreshData: status is a timer name or empty, and hourMinute is
     * the matching time or empty.
     */
    public interface OnListener {
        //分别返回定时状态，开关状态剩余时间
        void onStatusResult(String status, String hourMinute);
    }

    public void setmOnListener(OnListener onListener) {
        this.mOnListener = onListener;
    }
}
