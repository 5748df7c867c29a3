/*
 * Shows a month calendar for choosing a storage-card playback date. It starts from the
 * "currentDate" intent extra, or from mBiuCameraCardDataTask.getNowMonth() when that is absent,
 * and asks the task for the "AMR" days of that month. The task's callback fills mDateList, and
 * parseSecondTimeAddDecorate turns those days into a CardDataDayDecorator, layered with the
 * default and selected-day decorators. Paging to another month queries again through getData2Date.
 * Tapping a day posts a sticky SelectCardData with that date on EventBus and closes the page;
 * EventBus registration follows onStart and onDestroy.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback;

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
import com.mivaro.biucamera.main.ui.lookEvent.calendar.EventDefaultDayDecorator;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCameraCardDataTask;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCameraDateReslutCallback;
import com.mivaro.biucamera.main.ui.seereplay.playback.decorator.CardDataDayDecorator;
import com.mivaro.biucamera.main.ui.seereplay.playback.decorator.CardSelectedDayDecorator;
import com.mivaro.biucamera.main.ui.seereplay.playback.decorator.MonthListTitleFormatter;
import com.mivaro.biucamera.main.ui.seereplay.playback.fragment.bean.SelectCardData;
import com.mivaro.smarthome.utils.LogX;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 存储卡回放日期日历页面
 */

public class BiuCameraCardCalendarActivity extends BiuCameraBaseActivity implements View.OnClickListener {

    private static final String TAG = "BiuCameraEventCalendarActivity";
    private TextView mEditTv;//编辑
    private ImageButton mBackIb;//返回
    private CardSelectedDayDecorator mCurrentDateDecorator;//当前日期背景
    /**
     * Days that have data for the month shown; emptied at each query and filled on the UI thread
     * by the task callback.
     */
    private List<Day> mDateList;//时间列表
    /**
     * Kept so the previous data decorator can be removed before a new one is added for a fresh
     * result.
     */
    private CardDataDayDecorator eventDecorator;
    private BiuCameraCardDataTask mBiuCameraCardDataTask;
    private int mVideoType;
    /**
     * A "yyyy-MM-dd" style string set from the intent, the first day of a paged-to month, or the
     * tapped day.
     */
    private String mCurrendDate;
    public MaterialCalendarView mCalendar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biucamera_activity_cloud_calendar);

        // The dialog stays up until the first query's callback calls hideProgressDialog.
        showProgressDialog();
        // initData must come first, because initView reads mCurrendDate and calls
        // mBiuCameraCardDataTask.
        initData();
        initView();
        setListener();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The check stops a second registration when onStart runs again after the activity was
        // stopped.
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

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mCurrendDate = intent.getStringExtra("currentDate");
        }
        if (mBiuCameraCardDataTask == null) {
            mBiuCameraCardDataTask = new BiuCameraCardDataTask();
        }
        mDateList = new ArrayList<>();
    }

    private void initView() {
        setSubPageTitle("回放日期");
        displayBackBtn(this);
        // The same view is compared against in onClick to close the page.
        mBackIb = findViewById(R.id.btn_left);

        mEditTv = findViewById(R.id.edit_tv);
        mEditTv.setVisibility(View.GONE);

        mCalendar = findViewById(R.id.calendar);
        // The value 2 matches java.util.Calendar.MONDAY, so weeks start on Monday.
        mCalendar.state().edit().setFirstDayOfWeek(2).commit();
        mCalendar.setTitleFormatter(new MonthListTitleFormatter(getResources().getTextArray(R.array.biucamera_custom_months)));
        Date date = null;
        if (mCurrendDate == null || mCurrendDate.isEmpty()) {
            mCurrendDate = mBiuCameraCardDataTask.getNowMonth();
        }
        // A string that fails to parse yields null, and then no decorators are added at this
        // point.
        date = formatYmdToDate(mCurrendDate);
        //当前选择时间背景
        mCurrentDateDecorator = new CardSelectedDayDecorator(this, date);
        if (date != null) {
            //事件日历默认背景
            mCalendar.addDecorators(new EventDefaultDayDecorator(), mCurrentDateDecorator);
        }
        //月份改变的监听器
        mCalendar.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // getMonth is zero-based here, hence the +1; month index 2 becomes "3", giving an
                // unpadded first-of-month string such as year-3-01 for getData2Date.
                mCurrendDate = (date.getYear() + "-" + (date.getMonth() + 1) + "-" + "01");
                showProgressDialog();
                getData2Date(mCurrendDate);
            }
        });
        mCalendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                String tipInfo = date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay();
                // All decorators are dropped, and parseSecondTimeAddDecorate then re-adds the
                // default, data and new selected-day decorators.
                mCalendar.removeDecorators();
                mCurrentDateDecorator = new CardSelectedDayDecorator(mContext, formatYmdToDate(tipInfo));
                parseSecondTimeAddDecorate();
                // Unlike tipInfo, this output is zero-padded, so the posted date is always in full
                // yyyy-MM-dd form.
                mCurrendDate = formatSelectedDate(date.getDate());
                // Sticky, so a subscriber that registers after this activity finishes still
                // receives the chosen date.
                EventBus.getDefault().postSticky(new SelectCardData(mCurrendDate));
                finish();
            }
        });
        mCalendar.setCurrentDate(date);
        // Initial query for the starting month; later months are loaded by the month listener.
        getData2Date(mCurrendDate);
    }

    //无数据时编辑颜色为白色
    private void noData() {
        mEditTv.setText(R.string.edit);
        mEditTv.setTextColor(ContextCompat.getColor(mContext, R.color.white50));
    }

    //格式化date2ymd
    private String formatSelectedDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    //格式化ymd2毫秒
    private Long formatYmdToMill(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date1;
        try {
            date1 = simpleDateFormat.parse(date);
            return date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    private Date formatYmdToDate(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns null on a parse failure; initView checks for this before adding decorators.
        return null;
    }


    /**
     * 事件日历解析第二次，加载并且重新添加日历背景
     */
    private void parseSecondTimeAddDecorate() {
        // Nothing to draw before initData has created the list.
        if (mDateList == null) {
            return;
        }
        LogX.easyD(TAG, "parseSecondTimeAddDecorate | remoteDateList.size: " + mDateList.size());
        List<CalendarDay> list = new ArrayList<>();
        for (Day remoteData : mDateList) {
            if (remoteData != null) {
                try {
                    // Day parts are joined without padding, and SimpleDateFormat's lenient parse
                    // still accepts them; an entry that fails is logged and skipped, so one bad
                    // day does not drop the rest.
                    list.add(CalendarDay.from(new SimpleDateFormat("yyyy-MM-dd").parse(remoteData.getYear() + "-" + remoteData.getMonth() + "-" + remoteData.getDay())));
                } catch (ParseException e) {
                    LogX.easyD(TAG, "parseSecondTimeAddDecorate | 解析异常");
                }
            }

        }
        //清除之前的背景
        if (eventDecorator != null) {
            mCalendar.removeDecorator(eventDecorator);
        }
        eventDecorator = new CardDataDayDecorator(list);
        // A new EventDefaultDayDecorator is added on each pass, together with the data decorator
        // and the current selected-day decorator.
        mCalendar.addDecorators(new EventDefaultDayDecorator(), eventDecorator, mCurrentDateDecorator);

    }

    //监听事件
    private void setListener() {
        mBackIb.setOnClickListener(this);
        mEditTv.setOnClickListener(this);

    }

    public void getData2Date(String date) {
        // Cleared before the new query so that days from the previous month are not shown with the
        // new one.
        mDateList.clear();
        // Only the year and month of the Day built from date are sent; the day part plays no role
        // in the query.
        Day day = mBiuCameraCardDataTask.getDay(date);
        mBiuCameraCardDataTask.getSDDate("AMR", day.getYear(), day.getMonth(), new BiuCameraDateReslutCallback() {

            @Override
            public void data(final List<Day> list) {
                hideProgressDialog();
                // The callback may arrive off the main thread, so the list and decorator changes
                // are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDateList.addAll(list);
                        //解析第二次
                        parseSecondTimeAddDecorate();
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View view) {
        //返回
        if (view == mBackIb) {
            finish();
        }
    }

}
