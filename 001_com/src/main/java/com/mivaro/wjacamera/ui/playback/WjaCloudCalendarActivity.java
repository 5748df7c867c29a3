/*
 * Shows a month calendar of the days that have cloud recordings for one camera, and hands a chosen
 * day back to the caller. onCreate reads the device id and current date from the intent, builds
 * the calendar, then asks WjaCloudDateServices for the recorded days. When they arrive,
 * parseSecondTimeAddDecorate turns the yyyy-MM-dd strings into CalendarDay objects and replaces
 * the decorators. In normal mode a tap on a day stores it, and finish() returns it as a string and
 * as milliseconds. In edit mode several days can be selected and sent to WjaCloudDelDateServices;
 * on success they are removed from mDateList and the calendar is redrawn.
 */
package com.mivaro.wjacamera.ui.playback;

import android.animation.ObjectAnimator;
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
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.services.bean.WjaCloudDelDateRequest;
import com.mivaro.wjacamera.services.playback.WjaCloudDateServices;
import com.mivaro.wjacamera.services.playback.WjaCloudDelDateServices;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.ui.playback.calendar.CurrentDayDecorator;
import com.mivaro.wjacamera.ui.playback.calendar.CustomDayDecorator;
import com.mivaro.wjacamera.ui.playback.calendar.DayDisableDecorator;
import com.mivaro.wjacamera.ui.playback.calendar.EnableDayDecorator;
import com.mivaro.wjacamera.ui.playback.calendar.EventDecorator;
import com.mivaro.wjacamera.ui.playback.calendar.EventDecoratorEdit;
import com.mivaro.wjacamera.ui.playback.calendar.EventDecoratorSelect;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WjaCloudCalendarActivity extends RootActivity implements View.OnClickListener {

    private static final String TAG = "WjaCloudCalendarActivity";
    public MaterialCalendarView mCalendar;
    private ImageButton mBackIb;
    private TextView mEditTv;
    private View mDeleteView;
    private TextView mDeleteTv;
    private String mMacId;
    /**
     * Null until the date query succeeds, and set back to null if it fails. switchEditStatus and
     * parseSecondTimeAddDecorate do nothing while it is null, so edit mode cannot start before
     * data arrives.
     */
    private List<String> mDateList;
    /**
     * The decorator fields keep the last added instances so each redraw can remove them before
     * adding new ones.
     */
    private EventDecorator eventDecorator;
    private EventDecoratorEdit eventDecoratorEdit;
    private EventDecoratorSelect eventDecoratorSelect;
    private EnableDayDecorator enableDayDecorator;

    /**
     * Besides animating the delete bar, the two animators act as a lock: switchEditStatus ignores
     * taps while either one is running.
     */
    private ObjectAnimator mObjectAnimatorIn;
    private ObjectAnimator mObjectAnimatorOut;

    /**
     * Changed only in startAnimForDeleteButton; true means multi-select with the delete bar slid
     * in.
     */
    private boolean isEditStatus;
    /**
     * 当前选中的具体某天，格式为yyyy-MM-dd
     */
    private String mCurrendDate;


    /**
     * 切换编辑状态
     */
    private void switchEditStatus() {

        // Ignoring taps during the 300 ms slide keeps the mode and the bar position in step.
        if (mObjectAnimatorIn != null && mObjectAnimatorIn.isRunning()) {
            return;
        }
        if (mObjectAnimatorOut != null && mObjectAnimatorOut.isRunning()) {
            return;
        }

        // Edit mode is refused until the query has returned a list.
        if (mDateList == null) {
            return;
        }
        if (!isEditStatus) {
            // 多选模式
            mCalendar.setSelectionMode(2);
            mEditTv.setText(R.string.complete);
        } else {
            // 单选模式
            mCalendar.setSelectionMode(1);
            // Leaving edit mode drops the selection so no day stays marked for deletion.
            mCalendar.clearSelection();
            mEditTv.setText(R.string.edit);
        }
        mEditTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff4678ff));


        // This call also flips isEditStatus, and parseSecondTimeAddDecorate reads the new value,
        // so it must run first.
        startAnimForDeleteButton(!isEditStatus);
        parseSecondTimeAddDecorate();
    }

    private void startAnimForDeleteButton(boolean beginAnim) {
        isEditStatus = beginAnim;
        if (beginAnim) {

            // Slides the bar up from an offset equal to its own height, read at the moment of the
            // call, to its resting position.
            mObjectAnimatorIn = ObjectAnimator.ofFloat(mDeleteView, "translationY", mDeleteView.getHeight(), 0);
            mObjectAnimatorIn.setDuration(300);
            mObjectAnimatorIn.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.interpolator.linear));

            mObjectAnimatorIn.start();


        } else {

            mObjectAnimatorOut = ObjectAnimator.ofFloat(mDeleteView, "translationY", 0, mDeleteView.getHeight());
            mObjectAnimatorOut.setDuration(300);
            mObjectAnimatorOut.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.interpolator.linear));
            mObjectAnimatorOut.start();
        }
    }


    /**
     * 格式化当前选中的日期格式，转换成yyyy-MM-dd格式
     *
     * @param dateToDate 选中的日期
     * @return 返回转换后的字符串
     */
    private String formatSelectedDate(Date dateToDate) {
        // Uses the default locale and time zone, so the string names the local calendar day.
        return new SimpleDateFormat("yyyy-MM-dd").format(dateToDate);
    }

    /**
     * 解析日期String转化成Date类型
     *
     * @param dateToDate 待转化的日期
     * @return 返回转换后的日期
     */
    private Date formatYmdToDate(String dateToDate) {
        // Returns null for null or unparsable input; initView then falls back to highlighting the
        // current day.
        if (dateToDate == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(dateToDate);

        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * 获取当前日历选中的日期为时间戳
     *
     * @param dateToMill 选中的日期
     * @return 返回转换后的时间戳
     */
    private Long formatYmdToMill(String dateToMill) {
        // Returns 0 rather than null for missing or bad input, so finish() always has a long to
        // send. A parsed value is local midnight at the start of that day.
        if (dateToMill == null) {
            return 0L;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(dateToMill).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Either extra may be absent; a null mMacId is passed as is to the query.
            mMacId = intent.getStringExtra("deviceMac");
            mCurrendDate = intent.getStringExtra("currentDate");
        }
    }

    private void initView() {
        setSubPageTitle(getString(R.string.wja_play_back_cloud_date));
        displayBackBtn(this);
        mBackIb = (ImageButton) findViewById(R.id.btn_left);
        mEditTv = (TextView) findViewById(R.id.edit_tv);
        mDeleteView = findViewById(R.id.delete_button_rl);
        mDeleteTv = (TextView) findViewById(R.id.delete_button);
        mCalendar = (MaterialCalendarView) findViewById(R.id.calendar);

        // A valid date from the caller is highlighted; otherwise the current day is.
        Date date = formatYmdToDate(mCurrendDate);
        if (date != null) {
            mCalendar.addDecorators(new DayDisableDecorator(), new CustomDayDecorator(this, date));
        } else {
            mCalendar.addDecorators(new DayDisableDecorator(), new CurrentDayDecorator(this));
        }
        mCalendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // In edit mode each tap toggles a day, and the delete button is enabled only while
                // at least one day is selected.
                if (isEditStatus) {
                    List<CalendarDay> dates = widget.getSelectedDates();

                    if (!dates.isEmpty()) {
                        //多日期 状态
                        mDeleteTv.setEnabled(true);
                        mDeleteTv.setTextColor(ContextCompat.getColor(WjaCloudCalendarActivity.this, R.color.color_ed5a38));
                    } else {
                        mDeleteTv.setEnabled(false);
                        mDeleteTv.setTextColor(ContextCompat.getColor(WjaCloudCalendarActivity.this, R.color.color_ed5a3850));
                    }
                    // The redraw removes the old selection decorator, so a fresh one is added
                    // afterwards for the current selection.
                    parseSecondTimeAddDecorate();
                    //多日期状态
                    //防止没数据时空指针异常，
                    if (!dates.isEmpty()) {
                        eventDecoratorSelect = new EventDecoratorSelect(WjaCloudCalendarActivity.this, dates);
                        mCalendar.addDecorator(eventDecoratorSelect);
                    }
                } else {

                    // Only a selection, not a deselection, counts in single mode; the day becomes
                    // the result and the screen closes at once.
                    if (selected) {
                        //单日期状态，选择跳转
                        mCurrendDate = formatSelectedDate(date.getDate());
                        finish();
                    }
                }
            }
        });

    }

    private void setListener() {
        mBackIb.setOnClickListener(this);
        mEditTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("currentDate", mCurrendDate);
        intent.putExtra("currentDateMill", formatYmdToMill(mCurrendDate));
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v == mBackIb) {
            finish();
        } else if (v == mEditTv) {
            switchEditStatus();
        } else if (v == mDeleteTv) {
            //删除云回放数据
            delCloudDate();
        }
    }


    private void delCloudDate() {
        // The request is built only after the user confirms.
        displayAlertDialog(R.string.wja_confirm_delete_cloud_video, R.string.wja_confirm, R.string.wja_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击确认按钮的listener
                final ArrayList<String> delCloudPlayList = new ArrayList<>();
                WjaCloudDelDateServices wjaCloudDelDateServices = new WjaCloudDelDateServices();
                wjaCloudDelDateServices.addCallBack(new WjaCloudDelDateServices.CloudDateMainCallback() {
                    @Override
                    public void onDelCloudDateSuccess() {
                        hideProgressDialog();
                        //如果删除成功，那么就清空选中的日期，并且更改图标
                        mCalendar.clearSelection();
                        mDeleteTv.setEnabled(false);
                        mDeleteTv.setTextColor(ContextCompat.getColor(WjaCloudCalendarActivity.this, R.color.color_ed5a3850));


                        //首先从日期列表中移除已删除的日期
                        mDateList.removeAll(delCloudPlayList);
                        if (eventDecorator != null) {
                            mCalendar.removeDecorator(eventDecorator);
                        }
                        if (enableDayDecorator != null) {
                            mCalendar.removeDecorator(enableDayDecorator);
                        }

                        parseSecondTimeAddDecorate();


                        // The selection decorator is not removed here; the redraw below removes it
                        // along with the others.
                        WjaToastUtil.showToastShort("删除云回放数据成功");


                    }

                    @Override
                    public void onMainServicesFail() {
                        hideProgressDialog();
                        //如果删除失败，那么保持原样，并且toast给出提示
                        WjaToastUtil.showToastShort("删除云回放数据失败,请稍后重试");

                    }
                });
                WjaCloudDelDateRequest wjaCloudDelDateRequest = new WjaCloudDelDateRequest();
                List<CalendarDay> dates = mCalendar.getSelectedDates();
                // Each selected day becomes one yyyy-MM-dd string in the request list.
                for (CalendarDay calendarDay : dates) {
                    String currentTime = formatSelectedDate(calendarDay.getDate());
                    delCloudPlayList.add(currentTime);
                }

                wjaCloudDelDateRequest.setMcId(mMacId);
                wjaCloudDelDateRequest.setDateList(delCloudPlayList);

                wjaCloudDelDateServices.delCloudPlayByDateList(wjaCloudDelDateRequest);
                // Both callbacks hide this progress dialog.
                showProgressDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击取消按钮的listener
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.wja_activity_cloud_calendar);
        // initData must run first because initView and queryVideoDate use mCurrendDate and mMacId;
        // initView must come before setListener, which needs the views it finds.
        initData();
        initView();
        setListener();
        queryVideoDate();

    }

    private void queryVideoDate() {

        WjaCloudDateServices wjaCloudDateServices = new WjaCloudDateServices();
        wjaCloudDateServices.addCallBack(new WjaCloudDateServices.CloudDateMainCallback() {
            @Override
            public void onQueryCloudDateSuccess(List<String> queryDateList) {
                // The list is kept as received, and later deletions change it in place.
                mDateList = queryDateList;
                parseSecondTimeAddDecorate();
                hideProgressDialog();
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                // Clearing the list turns off edit mode. noData greys the edit label and slides
                // the delete bar out if it was showing.
                mDateList = null;
                noData();
                WjaToastUtil.showToastShort("暂无云回放数据,请稍后重试");
            }
        });
        wjaCloudDateServices.queryCloudDate(mMacId);
        showProgressDialog();
    }

    private void noData() {
        mEditTv.setText(R.string.edit);
        mEditTv.setTextColor(ContextCompat.getColor(mContext, R.color.white50));
        if (isEditStatus) {
            startAnimForDeleteButton(false);
        }
    }

    /**
     * 如果日期列表发生变化，那么需要重新添加装饰
     */
    private void parseSecondTimeAddDecorate() {
        // There is nothing to draw before the query succeeds.
        if (mDateList == null) {
            return;
        }
        LogX.easyD(TAG, "parseSecondTimeAddDecorate | remoteDateList.size: " + mDateList.size());
        List<CalendarDay> dates = new ArrayList<>();
        // Null entries and strings that fail to parse are skipped, so fewer days may be marked
        // than the list holds.
        for (String dateStr : mDateList) {
            if (dateStr == null) {
                continue;
            }
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
                CalendarDay day = CalendarDay.from(date);
                dates.add(day);

            } catch (ParseException e) {
                LogX.easyD(TAG, "parseSecondTimeAddDecorate | 解析异常");
            }

        }
        //移除装饰
        if (eventDecorator != null) {
            mCalendar.removeDecorator(eventDecorator);
        }
        if (eventDecoratorEdit != null) {
            mCalendar.removeDecorator(eventDecoratorEdit);
        }
        if (eventDecoratorSelect != null) {
            mCalendar.removeDecorator(eventDecoratorSelect);
        }

        if (enableDayDecorator != null) {
            mCalendar.removeDecorator(enableDayDecorator);
        }
        // Built from the same parsed days as the event marker, so both always describe the same
        // set.
        enableDayDecorator = new EnableDayDecorator(dates);

        // The marker style follows the mode: EventDecoratorEdit in edit mode, EventDecorator
        // otherwise.
        if (isEditStatus) {
            eventDecoratorEdit = new EventDecoratorEdit(WjaCloudCalendarActivity.this, dates);
            mCalendar.addDecorators(eventDecoratorEdit, enableDayDecorator);
        } else {
            eventDecorator = new EventDecorator(dates);

            mCalendar.addDecorators(eventDecorator, enableDayDecorator);
        }


    }
}
