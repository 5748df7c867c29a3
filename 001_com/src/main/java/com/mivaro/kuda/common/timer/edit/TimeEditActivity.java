/*
 * Lets the user pick an alarm's hour, minute and repeat days, sends the whole alarm list to a
 * device through a server API, and stores the change locally once the server accepts it. initView
 * takes the alarm from the launching Intent or builds one from the current time, and the two
 * wheels write the picked hour and minute back into it. initData turns the alarm's week digits
 * into the selects array, which the repeat popup edits. The filter button runs setClock, which
 * fills the remaining alarm fields and sends a nested JSON request. The reply reaches
 * handleMessage through mHandler, which updates CustomConfigUtils and closes the screen. Back and
 * the left button both ask for confirmation before leaving without saving.
 */
package com.mivaro.kuda.common.timer.edit;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.OnWheelScrollListener;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter.NumericWheelAdapter;
import com.mivaro.kuda.common.CustomConfigUtils;
import com.mivaro.kuda.common.WeCareUtils;
import com.mivaro.kuda.common.bean.Alarm;
import com.mivaro.kuda.common.bean.ClockSetReqData;
import com.mivaro.kuda.common.bean.ReqCommon;
import com.mivaro.kuda.common.bean.ReqCommonData;
import com.mivaro.kuda.common.bean.ResultCommonBean;
import com.mivaro.kuda.common.controller.CommonHandler;
import com.mivaro.kuda.common.popwindow.IPopListener;
import com.mivaro.kuda.common.popwindow.PopListManager;
import com.mivaro.kuda.common.popwindow.PopupWindowManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimeEditActivity extends SmartHomeBaseActivity implements Handler.Callback, View.OnClickListener {
    private RelativeLayout timeWeekLayout;
    private ImageButton buttonLeft = null;
    private Button btnFilter = null;
    private TextView weeksTv = null;
    private String[] mWeeks = null;
    private WheelView mWheelHour;
    private WheelView mWheelMunite;
    /**
     * One slot per week name from the string array, where 1 marks that day as selected; slot i
     * stands for day digit i + 1.
     */
    private int[] selects;
    public static final String ALARM_KEY = "alarm_key";
    public static final String ALARM_INDEX = "alarm_index";
    private Alarm mAlarm;
    /**
     * Position of the edited alarm in the stored alarm list; it is read only when mIsEdit is true.
     */
    private int index;
    /**
     * True whenever the Intent has extras, even if those extras carry no alarm.
     */
    private boolean mIsEdit;

    private Dialog mDialog;

    private Handler mHandler;
    /**
     * The what code CommonHandler uses when it posts the clock-set reply to mHandler.
     */
    private static final int CLOCK_SUCCESS = 0x29;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_edit);
        initView();
        initListener();
        initData();

    }

    private void initView() {
        timeWeekLayout = (RelativeLayout) findViewById(R.id.time_week_layout);
        buttonLeft = (ImageButton) findViewById(R.id.btn_left);
        btnFilter = (Button) findViewById(R.id.btn_filter);
        weeksTv = (TextView) findViewById(R.id.weeks_tv);

        Bundle bundle = getIntent().getExtras();
        Calendar mCalendar = Calendar.getInstance();

        // Any extras bundle counts as edit mode; index defaults to 0 if ALARM_INDEX is absent.
        if (null != bundle) {
            mAlarm = bundle.getParcelable(ALARM_KEY);
            mIsEdit = true;
            index = bundle.getInt(ALARM_INDEX);
        }

        if (null == mAlarm) {
            mAlarm = new Alarm();
            mAlarm.setYear("" + mCalendar.get(Calendar.YEAR));
            mAlarm.setMonth("" + (mCalendar.get(Calendar.MONTH) + 1));
            mAlarm.setDay("" + mCalendar.get(Calendar.DAY_OF_MONTH));
            mAlarm.setHour("" + mCalendar.get(Calendar.HOUR_OF_DAY));
            mAlarm.setMinute("" + mCalendar.get(Calendar.MINUTE));
            mAlarm.setSecond("" + mCalendar.get(Calendar.SECOND));
            mAlarm.setType("1");

            // Calendar counts Sunday as 1, while the alarm uses Monday = 1 to Sunday = 7. So
            // Wednesday (4) becomes 3, and Sunday (1) becomes 7.
            int day = mCalendar.get(Calendar.DAY_OF_WEEK);
            if (day == 1) {
                day = 7;
            } else {
                day = day - 1;
            }

            mAlarm.setWeek("" + day);
        }

        mWheelHour = (WheelView) findViewById(R.id.time_hour);
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(mContext, 0, 23);
        hourAdapter.setLabel("");
        mWheelHour.setViewAdapter(hourAdapter);
        mWheelHour.setCyclic(true);

        mWheelHour.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Hours below 10 are stored zero-padded, so 7 becomes "07". Integer.valueOf still
                // parses "07" back to 7 when the wheel is set.
                if (wheel.getCurrentItem() < 10) {
                    mAlarm.setHour("0" + wheel.getCurrentItem());
                } else {
                    mAlarm.setHour("" + wheel.getCurrentItem());
                }
            }
        });
        // The hour string must parse as an integer, or Integer.valueOf throws here; the same holds
        // for the minute below.
        mWheelHour.setCurrentItem(Integer.valueOf(mAlarm.getHour()));

        mWheelMunite = (WheelView) findViewById(R.id.time_minute);
        NumericWheelAdapter miniteAdapter = new NumericWheelAdapter(mContext, 0, 59);
        miniteAdapter.setLabel("");
        mWheelMunite.setViewAdapter(miniteAdapter);
        mWheelMunite.setCyclic(true);

        mWheelMunite.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (wheel.getCurrentItem() < 10) {
                    mAlarm.setMinute("0" + wheel.getCurrentItem());
                } else {
                    mAlarm.setMinute("" + wheel.getCurrentItem());
                }
            }
        });
        mWheelMunite.setCurrentItem(Integer.valueOf(mAlarm.getMinute()));

        setSubPageTitle(R.string.edit);
        buttonLeft.setVisibility(View.VISIBLE);
        btnFilter.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        timeWeekLayout.setOnClickListener(this);
        buttonLeft.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
    }

    private void initData() {
        mWeeks = getResources().getStringArray(R.array.wecare_time_week_day);
        // Must run after initView, because mAlarm has to exist before its week string is read
        // here.
        selects = new int[mWeeks.length];
        mHandler = new Handler(this);
        String weeks = mAlarm.getWeek();
        if (!TextUtils.isEmpty(weeks)) {

            // each digit of the week string is a selected day, starting at 1
            String[] week = weeks.split("");

            // The isEmpty check skips the empty leading piece that some Java versions produce for
            // split(""). For "135", slots 0, 2 and 4 are set; a digit of 0 maps to slot 0.
            for (int i = 0; i < week.length; i++) {
                if (!TextUtils.isEmpty(week[i])) {
                    int days = ((Integer.valueOf(week[i])) > 0) ? (Integer.valueOf(week[i]) - 1) : 0;
                    selects[days] = 1;
                }
            }
        }
        // Type "2" marks an alarm with no repeat days and shows the "never" label instead of the
        // day list.
        if ("2".equals(mAlarm.getType())) {
            weeksTv.setText("永不");
        } else {
            String weeksTxt = WeCareUtils.getWeekTxt(selects, mWeeks);
            weeksTv.setText(weeksTxt);
        }


    }

    private void showWeeksPop() {
        List<PopupWindowManager.PopListInfo> mDataSet = new ArrayList<>();

        int length = mWeeks.length;
        for (int i = 0; i < length; i++) {
            PopupWindowManager.PopListInfo popListInfo = new PopupWindowManager.PopListInfo();
            popListInfo.name = mWeeks[i];
            mDataSet.add(popListInfo);
        }
        // The popup works on a copy, so toggling days leaves selects unchanged until OK accepts
        // them.
        int[] itemStatus = Arrays.copyOf(selects, selects.length);

        PopListManager items = new PopListManager(this, mDataSet, itemStatus, new PopupWindowManager.OnItemClicker() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        }, new IPopListener() {
            @Override
            public void listener(Object[] params, View view) {
                switch (view.getId()) {
                    case R.id.air_pop_ok_tv:
                        if (null != params && params.length > 0) {
                            // params[0] is expected to be the popup window, and the popup's
                            // current selection array travels in the OK view's tag.
                            PopupWindow popupWindow = (PopupWindow) params[0];
                            int[] selects = (int[]) view.getTag();
                            String txt = WeCareUtils.getWeekTxt(selects, mWeeks);
                            // An empty selection produces the "never" text; the toast then asks
                            // for a day and the popup stays open.
                            if ("永不".equals(txt)) {
                                displayToast("请选择重复日期");
                            } else {
                                TimeEditActivity.this.selects = selects;
                                mAlarm.setType("1");
                                weeksTv.setText(txt);
                                popupWindow.dismiss();
                            }
                        }

                        break;
                    default:
                        break;
                }
            }
        });
        items.setTitle(getResources().getString(R.string.txt_time_repeat_title));
        items.showPop(timeWeekLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                showSureDialog();
                break;
            case R.id.time_week_layout:
                showWeeksPop();
                break;
            case R.id.btn_filter:
                setClock();
                break;
            case R.id.air_pop_ok_tv:
                // Unlike the popup's own listener, this branch adopts the tag array before
                // validating it, and it sets the label even when it reads "never", reopening the
                // popup in that case.
                selects = (int[]) v.getTag();
                String txt = WeCareUtils.getWeekTxt(selects, mWeeks);
                if ("永不".equals(txt)) {
                    displayToast("请选择重复日期");
                    showWeeksPop();
                } else {
                    mAlarm.setType("1");
                }
                weeksTv.setText(txt);
                break;

            default:
                break;
        }
    }

    /**
     * Joins the 1-based numbers of the selected days in order, for example {1,0,1,0,0,0,0} gives
     * "13". Returns "" when nothing is selected.
     */
    private String getWeeks(int[] selects) {

        int length = selects.length;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            if (selects[i] == 1) {
                stringBuilder.append("" + (i + 1));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns 1 as soon as any day is selected, or 0 when none is.
     */
    private int getWeekType(int[] selects) {

        int result = 0;
        for (int val : selects) {
            if (val == 1) {
                result = 1;
                break;
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        showSureDialog();
    }

    /**
     * Shared by the left button and the back key. Cancel only closes the dialog, while OK finishes
     * the activity without sending or saving anything.
     */
    private void showSureDialog() {
        final Dialog dialog = new Dialog(this, R.style.selector_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.delete_device_dialog_layout, null);
        ((TextView) view.findViewById(R.id.delete_dialog_msg)).setText(R.string.wecare_abort_modify_message);
        TextView cancle = (TextView) view.findViewById(R.id.delete_device_dialog_cancle);
        TextView ok = (TextView) view.findViewById(R.id.delete_device_dialog_ok_btn);
        ok.setText(R.string.yzair_pop_ok);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();

            }
        });

        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * The loading dialog shown here is dismissed in handleMessage when the CLOCK_SUCCESS or 44
     * message arrives.
     */
    private void setClock() {
        showLoading();
        CommonHandler commonHandler = new CommonHandler(this, mHandler, CLOCK_SUCCESS, ResultCommonBean.class);
        ReqCommonData reqCommonData = new ReqCommonData();
        reqCommonData.setApi("/open/v1/clock/set");

        ClockSetReqData reqMode = new ClockSetReqData();
        reqMode.setDevice_id("#" + ActionConstants.MAC_ID + "#");
        reqMode.setPhone_platform("1");

        List<Alarm> mAlarmList = CustomConfigUtils.getInstance().getmAlarmConfigList();

        Calendar mCalendar = Calendar.getInstance();
        if (null == mAlarm) {
            mAlarm = new Alarm();
        }
        // Type becomes 1 when days are selected or 0 when none are; a 0 is turned into "2" further
        // down.
        mAlarm.setType("" + getWeekType(selects));
        // The date always becomes today and the seconds become "00", whatever the alarm held
        // before.
        mAlarm.setYear("" + mCalendar.get(Calendar.YEAR));
        mAlarm.setMonth("" + (mCalendar.get(Calendar.MONTH) + 1));
        mAlarm.setDay("" + mCalendar.get(Calendar.DAY_OF_MONTH));
        mAlarm.setSecond("00");

        String week = getWeeks(selects);
        // With no days selected, today's day number (Monday = 1 to Sunday = 7) is sent, so the
        // week field is never empty.
        if (TextUtils.isEmpty(week)) {
            int day = mCalendar.get(Calendar.DAY_OF_WEEK);
            if (day == 1) {
                day = 7;
            } else {
                day = day - 1;
            }

            mAlarm.setWeek("" + day);
        } else {
            mAlarm.setWeek(getWeeks(selects));
        }

        if (TextUtils.isEmpty(mAlarm.getType()) || "0".equals(mAlarm.getType())) {
            mAlarm.setType("2");
        }

        mAlarm.setIntervaltime("1");
        mAlarm.setIntervalunit("1");

        if (TextUtils.isEmpty(mAlarm.getValid())) {
            mAlarm.setValid("1");
        }

        // The new or edited alarm goes first, followed by the stored alarm list. When editing, the
        // stored original at index is left out, so the request carries every alarm exactly once.
        List<Alarm> mAlarmListResult = new ArrayList<>();
        // For example, with a stored list [A,B,C] and index 1, the list becomes [M,A,B,C], and
        // removing position 2 leaves [M,A,C]. The + 1 accounts for the new alarm inserted at
        // position 0. If index is not below the stored list size, nothing is removed.
        mAlarmListResult.add(mAlarm);
        mAlarmListResult.addAll(mAlarmList);
        if (mIsEdit && index < mAlarmList.size()) {
            mAlarmListResult.remove(index + 1);
        }

        reqMode.setAlarm(mAlarmListResult);

        // The payload is encoded twice: the ClockSetReqData JSON goes in as a string field of
        // ReqCommonData, which is then serialized again as cmd.
        Gson gson = new Gson();
        reqCommonData.setData(gson.toJson(reqMode));
        String cmd = gson.toJson(reqCommonData);
        ReqCommon reqCommon = new ReqCommon();
        reqCommon.setDeviceId(ActionConstants.MAC_ID);
        reqCommon.setModelId(ActionConstants.MODEL_ID);
        reqCommon.setCmd(cmd);
        commonHandler.sendRequest(reqCommon);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CLOCK_SUCCESS:
                dismissLoading();
                if (!isFinishing() && msg.obj != null) {
                    ResultCommonBean result = (ResultCommonBean) msg.obj;
                    // Only a result code of "2000" counts as success; a null result or a missing
                    // inner result falls through to the failure toast.
                    if (null != result && null != result.getResult() && "2000".equals(result.getResult().getCode())) {
                        if (mIsEdit) {
                            // The local list is changed the same way as the request: replaced at
                            // index when editing, or inserted at position 0 for a new alarm.
                            CustomConfigUtils.getInstance().updateAlarmConfig(index, mAlarm);
                        } else {
                            CustomConfigUtils.getInstance().addAlarmConfig(0, mAlarm);
                        }

                        // Result 22 is set and the screen closes only on a "2000" code. Any other
                        // code shows the failure toast and keeps the screen open.
                        setResult(22);
                        finish();
                    } else {
                        displayToast("设置失败！");
                    }

                } else {
                    displayToast("设置失败！");
                }

                break;
            // Message 44 is handled only as a load failure: it hides the loading dialog and shows
            // a toast while the activity is still open.
            case 44:
                dismissLoading();
                if (!isFinishing()) {
                    displayToast("加载失败");

                }
                break;

            default:
                break;
        }
        // Returning false reports that this callback did not fully handle the message.
        return false;
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        // A held dialog that is not showing is reused. Otherwise a new dialog is created and
        // replaces the reference, so a dialog that is already showing is no longer tracked.
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show();
        } else {
            mDialog = DialogUtils.getLoadingDialog(this, false);
            mDialog.show();
        }
    }

    /**
     * 隐藏加载框
     */
    private void dismissLoading() {
        // Only the most recent dialog held in mDialog is dismissed.
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }

}
