/*
 * Shows a month calendar for one device and highlights the days that have stored recordings, then
 * reports the day the user taps. The incoming date sets the initial month and selected day, and
 * each month change triggers a new query through BiuCameraCardDataTask. The query result fills
 * mDateList, which parseSecondTimeAddDecorate turns into calendar decorators on the UI thread.
 * Tapping a day posts a sticky EventSelectDayBean on EventBus with the day, its text form and the
 * video type, then closes the screen.
 */
package com.mivaro.biucamera.main.ui.lookEvent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.ui.lookEvent.bean.Day;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventSelectDayBean;
import com.mivaro.biucamera.main.ui.lookEvent.calendar.EventDataDayDecorator;
import com.mivaro.biucamera.main.ui.lookEvent.calendar.EventDefaultDayDecorator;
import com.mivaro.biucamera.main.ui.lookEvent.calendar.EventSelectedDayDecorator;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCameraCardDataTask;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCameraDateReslutCallback;
import com.mivaro.biucamera.main.ui.seereplay.playback.decorator.MonthListTitleFormatter;
import com.mivaro.smarthome.utils.LogX;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 日期筛选。选择日期后，回到录像回放页面
 */
public class BiuCameraEventCalendarActivity extends BiuCameraBaseActivity implements View.OnClickListener {

    public static final int RESULT_SELECT_TIME = 11;

    private static final String TAG = "BiuCameraEventCalendarActivity";

    private ImageButton mBackIb;
    private View mDeleteView;
    private TextView mEditTv;
    private TextView mDeleteTv;

    /** 日历控件 */
    public MaterialCalendarView mCalendar;

    /** 设备mac */
    private String mMacId;
    /** 日期，格式为 2018-4-1 */
    private String mCurrendDate;

    /**
     * Created once in initData; every month query goes through it, so initView must run after
     * initData.
     */
    private BiuCameraCardDataTask mBiuCameraCardDataTask;
    /**
     * Marks the currently selected day; it is rebuilt on each tap and always added last when
     * decorators are refreshed.
     */
    private EventSelectedDayDecorator mCurrentDateDecorator;
    /** 有录像文件 */
    private EventDataDayDecorator eventDecorator;
    /**
     * Days with recordings from the most recent query only; cleared at the start of each query,
     * never merged across months.
     */
    private List<Day> mDateList;
    /** 录像类型 */
    private int mVideoType;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // showProgressDialog comes before the first query, and initData must precede initView,
        // because initView reads mCurrendDate and calls mBiuCameraCardDataTask.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biucamera_activity_cloud_calendar);
        showProgressDialog();
        initData();
        initView();
        setListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times in one lifetime, so the isRegistered check keeps
        // registration from being repeated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 把日期格式化为 yyyy-MM-dd
     *
     * @param date 选择的日期
     * @return 格式化后的日期
     */
    private String formatSelectedDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 格式为 2018-4-1 转换为 Date 对象
     */
    private Date formatYmdToDate(String ymd) {
        // SimpleDateFormat is lenient by default, so a single-digit month or day such as
        // "2018-4-1" still parses with this pattern; unparseable or malformed input returns null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return sdf.parse(ymd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 格式为 2018-4-1 转换为毫秒数
     */
    private Long formatYmdToMill(String ymd) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return sdf.parse(ymd).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure yields 0L instead of throwing.
        return 0L;
    }

    /**
     * 录像类型对应的事件类型字符串
     */
    private String getEventTypeStr() {
        // Maps 1 to "AM", 2 to "M" and 3 to "A"; any other value falls back to "AM", as does the
        // intent default of 1.
        int videoType = mVideoType;
        if (videoType == 1) {
            return "AM";
        }
        if (videoType == 2) {
            return "M";
        }
        if (videoType == 3) {
            return "A";
        }
        return "AM";
    }

    private void setListener() {
        mBackIb.setOnClickListener(this);
        mEditTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mMacId = intent.getStringExtra("deviceMac");
            mCurrendDate = intent.getStringExtra("currentDate");
            // A missing "videoType" extra defaults to 1.
            mVideoType = intent.getIntExtra("videoType", 1);
        }

        if (mBiuCameraCardDataTask == null) {
            mBiuCameraCardDataTask = new BiuCameraCardDataTask();
        }
        mDateList = new ArrayList<>();
    }

    private void initView() {
        // 设置标题
        setSubPageTitle("\u5361\u5b58\u50a8");
        // 添加返回按钮
        displayBackBtn(this);
        mBackIb = findViewById(R.id.btn_left);
        mEditTv = findViewById(R.id.edit_tv);
        mEditTv.setVisibility(View.GONE);
        mDeleteView = findViewById(R.id.delete_button_rl);
        mDeleteTv = findViewById(R.id.delete_button);
        mCalendar = findViewById(R.id.calendar);
        // Java's Calendar numbers Monday as 2, so weeks start on Monday.
        mCalendar.state().edit()
                .setFirstDayOfWeek(2)
                .commit();
        // 日历头部布局的设置，如显示年月
        mCalendar.setTitleFormatter(new MonthListTitleFormatter(getResources().getTextArray(R.array.biucamera_custom_months)));

        // If "currentDate" is missing or unparseable, date is null, the initial selected-day
        // decorators are skipped, and the null still goes to EventSelectedDayDecorator and
        // setCurrentDate below.
        Date date = formatYmdToDate(mCurrendDate);
        mCurrentDateDecorator = new EventSelectedDayDecorator(this, date);

        if (date != null) {
            // 默认选中的日期
            mCalendar.addDecorators(new EventDefaultDayDecorator(), mCurrentDateDecorator);
        }

        // 设置日历月份翻页的监听事件
        mCalendar.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // 每次月份变化都刷新
                mCurrendDate = date.getYear() + "-" + (date.getMonth() + 1) + "-" + "01";
                showProgressDialog();
                getData2Date(mCurrendDate, getEventTypeStr());
            }
        });

        // 日期选择监听事件
        mCalendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // 不管是否有录像文件，都允许点击查询该日期的录像文件列表
                String selectedDate = date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay();
                // Clears every decorator, including the recording markers, before they are rebuilt
                // from the current mDateList with the new selected day.
                mCalendar.removeDecorators();
                mCurrentDateDecorator = new EventSelectedDayDecorator(mContext, formatYmdToDate(selectedDate));

                // 选择日期后，在日历上刷新数据
                parseSecondTimeAddDecorate();
                // The event is sticky, so the receiving screen still gets it even if it subscribes
                // after this activity finishes.
                EventBus.getDefault().postSticky(new EventSelectDayBean(new Day(date.getYear(), date.getMonth() + 1, date.getDay()), selectedDate,mVideoType));
                finish();
            }
        });

        mCalendar.setCurrentDate(date);
        getData2Date(mCurrendDate, getEventTypeStr());
    }

    /**
     * 获取日历上高亮日期的数据
     */
    public void getData2Date(@NonNull String date, String type) {

        // Clearing before the request means a slow earlier response can still add its days to the
        // list for the newer month.
        mDateList.clear();

        Day day = mBiuCameraCardDataTask.getDay(date);
        // Only the year and month from the parsed Day are sent, so one request covers a whole
        // month.
        mBiuCameraCardDataTask.getSDDate(type, day.getYear(), day.getMonth(), new BiuCameraDateReslutCallback() {
            @Override
            public void data(final List<Day> list) {
                // The dialog is hidden from the callback's thread, while the list change and
                // redraw are posted to the UI thread.
                hideProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDateList.addAll(list);
                        parseSecondTimeAddDecorate();
                    }
                });
            }
        });
    }

    /**
     * 刷新数据 - 选择日期后，给有数据的日期添加标识
     */
    private void parseSecondTimeAddDecorate() {
        if (mDateList == null) {
            return;
        }

        LogX.easyD(TAG, "parseSecondTimeAddDecorate | remoteDateList.size: " + mDateList.size());
        List<CalendarDay> remoteDateList = new ArrayList<>();
        for (Day day : mDateList) {
            if (day == null) {
                continue;
            }

            try {
                // Day months are one-based, as built in onDateSelected, so they fit the "MM" field
                // directly; a Day that fails to parse is logged and skipped.
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(day.getYear() + "-" + day.getMonth() + "-" + day.getDay());
                CalendarDay calendarDay = CalendarDay.from(date);
                remoteDateList.add(calendarDay);
            } catch (ParseException e) {
                LogX.easyD(TAG, "parseSecondTimeAddDecorate | 解析异常");
            }

        }

        // 解析完远程的日期数据后，添加装饰
        if (eventDecorator != null) {
            // The previous recording decorator is removed first so that markers from an earlier
            // month or result do not pile up.
            mCalendar.removeDecorator(eventDecorator);
        }
        eventDecorator = new EventDataDayDecorator(remoteDateList);
        // mCurrentDateDecorator is added after the data decorator so that the selected-day style
        // is applied last.
        mCalendar.addDecorators(new EventDefaultDayDecorator(), eventDecorator, mCurrentDateDecorator);
    }
    private void noData(){
        mEditTv.setText(R.string.edit);
        mEditTv.setTextColor(ContextCompat.getColor(mContext,R.color.white50));
    }

    @Override
    public void onClick(View v) {
        // The edit and delete views are also registered, but only the back button has an action
        // here.
        if (v == mBackIb) {
            finish();
        }
    }
}
