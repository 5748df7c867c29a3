/*
 * Shows a month calendar of the days that have cloud playback recordings for one device and hands
 * the chosen day back to the caller. onCreate reads the device id and start date from the intent,
 * builds the calendar, then asks BiuCloudDateServices for the recorded days; every month change
 * repeats that query. The returned date strings are turned into decorators by
 * parseSecondTimeAddDecorate, which is re-run whenever the list, the selection or the mode
 * changes. In normal mode, tapping a day finishes the screen with that day as the result. In edit
 * mode, several days can be selected and, after a confirm dialog, deleted through
 * BiuCloudDelDateServices.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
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
import com.mivaro.biucamera.main.services.bean.WjaCloudDelDateRequest;
import com.mivaro.biucamera.main.ui.seereplay.playback.decorator.MonthListTitleFormatter;
import com.mivaro.biucamera.main.ui.seereplay.playback.decorator.PlayCurrentDataDayDecorator;
import com.mivaro.biucamera.main.ui.seereplay.playback.decorator.PlayCurrentDayDecorator;
import com.mivaro.biucamera.main.ui.seereplay.playback.decorator.PlayDataDayDecorator;
import com.mivaro.biucamera.main.ui.seereplay.playback.decorator.PlayDefaultDayDecorator;
import com.mivaro.biucamera.main.ui.seereplay.playback.decorator.PlayEditextDayDecorator;
import com.mivaro.biucamera.main.ui.seereplay.playback.decorator.PlaySelectedDayDecorator;
import com.mivaro.biucamera.main.ui.seereplay.playback.task.BiuCloudDateServices;
import com.mivaro.biucamera.main.ui.seereplay.playback.task.BiuCloudDelDateServices;
import com.mivaro.biucamera.main.ui.seereplay.utils.SecondsUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 云回放日期选择日历
 */

public class BiuCameraCloudCalendarActivity extends BiuCameraBaseActivity implements View.OnClickListener {

    /**
     * Chosen day as "yyyy-MM-dd"; initData turns a missing extra into "" so it is never null, and
     * finish returns it as the result.
     */
    private String mCurrendDate = "";
    private static final String TAG = "WjaCloudCalendarActivity";
    //当前月份
    private String mCurrendMonth;
    //日历控件
    public MaterialCalendarView mCalendar;
    //有云回放数据的日期集合
    private List<String> mDateList;
    private TextView mEditTv;
    private TextView mDeleteTv;
    private View mDeleteView;
    private String mMacId;

    //返回
    private ImageButton mBackIb;

    /**
     * The decorators are kept in fields so each rebuild can remove the previous ones before adding
     * new ones.
     */
    private PlayDataDayDecorator mPlayDataDayDecorator;
    private PlaySelectedDayDecorator mPlaySelectedDayDecorator;
    private PlayCurrentDataDayDecorator mPlayCurrentDataDayDecorator;
    /**
     * Changed only in startAnimForDeleteButton, so the edit mode and the delete bar's slide
     * direction stay in step.
     */
    private boolean isEditStatus;
    private PlayEditextDayDecorator mPlayEditextDayDecorator;
    /**
     * Kept so switchEditStatus can ignore taps while either slide is still running.
     */
    private ObjectAnimator mObjectAnimatorIn;
    private ObjectAnimator mObjectAnimatorOut;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceStateState) {
        super.onCreate(savedInstanceStateState);
        setContentView(R.layout.biucamera_activity_cloud_calendar);
        // The progress dialog is hidden in every query callback, so it stays up until the first
        // month's answer arrives.
        showProgressDialog();
        initData();
        // initView must run before setListener, because the views that get listeners are looked up
        // there.
        initView();
        setListener();
        queryVideoDate();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mMacId = intent.getStringExtra("deviceMac");
            mCurrendDate = intent.getStringExtra("currentDate");
            // Guarding against null lets isEmpty and the date parsing below run safely; "" then
            // fails to parse and falls back to today.
            if (mCurrendDate == null) {
                mCurrendDate = "";
            }
        }
    }

    private void setListener() {
        mBackIb.setOnClickListener(this);
        mEditTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
    }

    private void initView() {
        setSubPageTitle(getString(R.string.wja_play_back_cloud_date));
        displayBackBtn(this);
        mBackIb = findViewById(R.id.btn_left);
        mEditTv = findViewById(R.id.edit_tv);
        mDeleteView = findViewById(R.id.delete_button_rl);
        mDeleteTv = findViewById(R.id.delete_button);
        mCalendar = (MaterialCalendarView) findViewById(R.id.calendar);
        // The value 2 matches java.util.Calendar.MONDAY, so each week row starts on Monday.
        mCalendar.state().edit().setFirstDayOfWeek(2).commit();
        mCalendar.setTitleFormatter(new MonthListTitleFormatter(getResources().getTextArray(R.array.biucamera_custom_months)));
        Date currentDate = formatYmdToDate(mCurrendDate);
        // If the passed date is empty or not in yyyy-MM-dd form, today's date is used to place the
        // calendar and the today marker.
        if (currentDate == null) {
            currentDate = formatYmdToDate(SecondsUtil.getCurrentYMDStr());
        }
        // The query key holds a full day string, not just a month; on a month change it is rebuilt
        // with the day fixed at 01.
        mCurrendMonth = (mCurrendDate.isEmpty() ? SecondsUtil.getCurrentYMDStr() : mCurrendDate);
        mCalendar.addDecorators(new PlayDefaultDayDecorator(), new PlayCurrentDayDecorator(this, currentDate));
        mCalendar.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // getMonth is zero-based here, so the 1 is added and the month is not zero-padded;
                // for example, month index 2 gives "-3-01".
                mCurrendMonth = date.getYear() + "-" + (date.getMonth() + 1) + "-01";
                showProgressDialog();
                queryVideoDate();
            }
        });
        mCalendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // In edit mode, Delete is enabled only while at least one day is selected. The
                // decorators are then rebuilt, and the selected-day decorator is layered on top of
                // them.
                if (isEditStatus) {
                    final List<CalendarDay> selectedDates = widget.getSelectedDates();
                    if (!selectedDates.isEmpty()) {
                        mDeleteTv.setEnabled(true);
                        mDeleteTv.setTextColor(ContextCompat.getColor(BiuCameraCloudCalendarActivity.this, R.color.color_ed5a38));
                    } else {
                        mDeleteTv.setEnabled(false);
                        mDeleteTv.setTextColor(ContextCompat.getColor(BiuCameraCloudCalendarActivity.this, R.color.color_ed5a3850));
                    }
                    parseSecondTimeAddDecorate();
                    if (!selectedDates.isEmpty()) {
                        mPlaySelectedDayDecorator = new PlaySelectedDayDecorator(BiuCameraCloudCalendarActivity.this, selectedDates);
                        mCalendar.addDecorator(mPlaySelectedDayDecorator);
                    }
                } else {
                    // Only a selection, not a deselection, ends the screen; finish then returns
                    // this day.
                    if (selected) {
                        mCurrendDate = formatSelectedDate(date.getDate());
                        finish();
                    }
                }
            }
        });
        mCalendar.setCurrentDate(currentDate);
    }


    /**
     * 查询有视频数据的日期
     */
    private void queryVideoDate() {
        BiuCloudDateServices biuCloudDateServices = new BiuCloudDateServices();
        biuCloudDateServices.addCallBack(new BiuCloudDateServices.CloudDateMainCallback() {
            @Override
            public void onQueryCloudDateSuccess(List<String> dateList) {
                hideProgressDialog();
                mDateList = dateList;
                // A loaded list marks Edit as usable; noData greys it out again on failure.
                mEditTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff4678ff));
                parseSecondTimeAddDecorate();
            }

            @Override
            public void onQueryCloudNoDateSuccess() {
                hideProgressDialog();
                TipToast.shortTip("暂无云回放数据");
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                // Clearing the list blocks entering edit mode, and noData leaves edit mode if it
                // is active.
                mDateList = null;
                noData();
                TipToast.shortTip("暂无云回放数据,请稍后重试");
            }
        });
        biuCloudDateServices.queryCloudDate(mCurrendMonth);
    }


    /**
     * Resets the Edit label and dims it. If edit mode is on, slides the delete bar out, which also
     * clears isEditStatus.
     */
    private void noData() {
        mEditTv.setText(R.string.edit);
        mEditTv.setTextColor(ContextCompat.getColor(mContext, R.color.white50));
        if (isEditStatus) {
            startAnimForDeleteButton(false);
        }
    }


    /**
     * 解析二次添加装饰
     */
    private void parseSecondTimeAddDecorate() {
        // Nothing is drawn until a date list has been loaded.
        if (mDateList == null) {
            return;
        }
        List<CalendarDay> calendarDays = new ArrayList<>();
        for (String str : mDateList) {
            // Null entries are skipped and unparsable ones are logged and skipped, so one bad
            // string does not drop the other days.
            if (null == str) {
                continue;
            }
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = simpleDateFormat.parse(str);
                calendarDays.add(CalendarDay.from(date));
            } catch (ParseException e) {
                LogX.easyD(TAG, "parseSecondTimeAddDecorate | 解析异常");
            }
        }
        // All earlier decorators are removed first so repeated rebuilds do not stack copies. The
        // current-data one is also nulled because it is recreated only in normal mode.
        if (mPlayDataDayDecorator != null) {
            mCalendar.removeDecorator(mPlayDataDayDecorator);
        }
        if (mPlaySelectedDayDecorator != null) {
            mCalendar.removeDecorator(mPlaySelectedDayDecorator);
        }
        if (mPlayEditextDayDecorator != null) {
            mCalendar.removeDecorator(mPlayEditextDayDecorator);
        }
        if (mPlayCurrentDataDayDecorator != null) {
            mCalendar.removeDecorator(mPlayCurrentDataDayDecorator);
            mPlayCurrentDataDayDecorator = null;
        }
        // The edit decorator is always rebuilt but added only in edit mode. Normal mode instead
        // adds the data-day decorator and the decorator for mCurrendDate.
        mPlayEditextDayDecorator = new PlayEditextDayDecorator(this, calendarDays);
        if (isEditStatus) {
            mCalendar.addDecorators(mPlayEditextDayDecorator);
        } else {
            mPlayDataDayDecorator = new PlayDataDayDecorator(calendarDays);
            mPlayCurrentDataDayDecorator = new PlayCurrentDataDayDecorator(mContext, formatYmdToDate(mCurrendDate));
            mCalendar.addDecorators(mPlayDataDayDecorator, mPlayCurrentDataDayDecorator);
        }
    }


    /**
     * 解析 yyyy-MM-dd 格式的日期，失败时返回 null
     */
    private Date formatYmdToDate(String dateStr) {
        // Returns null when the string does not parse, including for "".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = simpleDateFormat.parse(dateStr);
            return d;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives 0 instead of null when the string does not parse, so finish always has a millisecond
     * value.
     */
    private Long formatYmdToMill(String dateStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = simpleDateFormat.parse(dateStr);
            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Every exit, including the back button, goes through here and returns RESULT_OK. If no day
     * was tapped, the date passed in (or "") is returned, with 0 millis for "".
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("currentDate", mCurrendDate);
        intent.putExtra("currentDateMill", formatYmdToMill(mCurrendDate));
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v == mBackIb) {
            finish();
        } else if (v == mEditTv) {
            //编辑
            switchEditStatus();
        } else if (v == mDeleteTv) {
            //删除
            delCloudDate();
        }
    }


    /**
     * 删除云回放
     */
    private void delCloudDate() {
        // The first callback is the cancel button and does nothing; the second runs the delete.
        CommonDialog.showDialog(getActivity(), getResources().getString(R.string.wja_confirm_delete_cloud_video),
                "", "", "取消", "删除", new DialogInterface() {
                    @Override
                    public void invoke(Object... param) {
                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... param) {
                        // Filled below before the request is sent. On success, the same strings
                        // are removed from mDateList by equality, so their yyyy-MM-dd form must
                        // match the list's entries.
                        final ArrayList<String> delDateList = new ArrayList<>();
                        BiuCloudDelDateServices biuCloudDelDateServices = new BiuCloudDelDateServices();
                        biuCloudDelDateServices.addCallBack(new BiuCloudDelDateServices.CloudDateMainCallback() {
                            @Override
                            public void onDelCloudDateSuccess() {
                                hideProgressDialog();
                                // The selection is cleared and Delete disabled before the
                                // decorators are rebuilt from the shortened list.
                                mCalendar.clearSelection();
                                mDeleteTv.setEnabled(false);
                                mDeleteTv.setTextColor(ContextCompat.getColor(BiuCameraCloudCalendarActivity.this,
                                        R.color.color_ed5a3850));
                                mDateList.removeAll(delDateList);
                                if (mPlayDataDayDecorator != null) {
                                    mCalendar.removeDecorator(mPlayDataDayDecorator);
                                }
                                if (mPlayEditextDayDecorator != null) {
                                    mCalendar.removeDecorator(mPlayEditextDayDecorator);
                                }
                                parseSecondTimeAddDecorate();
                                TipToast.shortTip("删除云回放数据成功");
                            }

                            @Override
                            public void onMainServicesFail() {
                                hideProgressDialog();
                                TipToast.shortTip("删除云回放数据失败,请稍后重试");
                            }
                        });
                        WjaCloudDelDateRequest wjaCloudDelDateRequest = new WjaCloudDelDateRequest();
                        // The days are read at confirm time, after the callback is registered but
                        // before the request goes out.
                        for (CalendarDay calendarDay :mCalendar.getSelectedDates()) {
                            Date dateTime = calendarDay.getDate();
                            String dateTimeStr = formatSelectedDate(dateTime);
                            delDateList.add(dateTimeStr);
                        }
                        wjaCloudDelDateRequest.setMcId(mMacId);
                        wjaCloudDelDateRequest.setDateList(delDateList);
                        biuCloudDelDateServices.delCloudPlayByDateList(wjaCloudDelDateRequest);
                    }
                });
    }


    /**
     * Ignores taps while a slide is running or before any date list is loaded. Entering edit mode
     * allows multiple selection; leaving it restores single selection and clears the picked days.
     */
    private void switchEditStatus() {
        if (mObjectAnimatorIn != null && mObjectAnimatorIn.isRunning()) {
            return;
        }
        if (mObjectAnimatorOut != null && mObjectAnimatorOut.isRunning()) {
            return;
        }
        if (mDateList == null) {
            return;
        }
        if (!isEditStatus) {
            mCalendar.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
            mEditTv.setText(R.string.complete);
        } else {
            mCalendar.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
            mCalendar.clearSelection();
            mEditTv.setText(R.string.edit);
        }
        mEditTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff4678ff));
        // Must come before the rebuild, because startAnimForDeleteButton flips isEditStatus and
        // parseSecondTimeAddDecorate reads it to choose the decorators.
        startAnimForDeleteButton(!isEditStatus);
        parseSecondTimeAddDecorate();
    }

    /**
     * 删除按钮的进出动画，同时记录编辑状态
     */
    private void startAnimForDeleteButton(boolean isStartAnim) {
        // Every call sets the mode from its argument, so passing false both hides the bar and
        // leaves edit mode.
        isEditStatus = isStartAnim;
        if (isStartAnim) {
            // Slides from one view height below up to 0 over 300 ms; the height is read now, so
            // the view must already be laid out.
            mObjectAnimatorIn = ObjectAnimator.ofFloat(mDeleteView,
                    "translationY", mDeleteView.getHeight(), 0f);
            mObjectAnimatorIn.setDuration(300);
            mObjectAnimatorIn.setInterpolator(AnimationUtils.loadInterpolator(mContext,
                    android.R.interpolator.linear));
            mObjectAnimatorIn.start();
        } else {
            mObjectAnimatorOut = ObjectAnimator.ofFloat(mDeleteView,
                    "translationY", 0f, mDeleteView.getHeight());
            mObjectAnimatorOut.setDuration(300);
            mObjectAnimatorOut.setInterpolator(AnimationUtils.loadInterpolator(mContext,
                    android.R.interpolator.linear));
            mObjectAnimatorOut.start();
        }


    }


    /**
     * Uses the same yyyy-MM-dd pattern as the parsing, so returned and deleted dates match the
     * date list's string form.
     */
    private String formatSelectedDate(Date dateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateTimeStr = simpleDateFormat.format(dateTime);
        return dateTimeStr;
    }
}
