/*
 * Lets the user pick a birth date on year, month and day wheels and returns it to the calling
 * screen as a zero-padded "yyyy-MM-dd" string in the "age" result extra. onCreate first seeds
 * initYear, initMonth and initDay from an optional "birthday" extra. getDataPick then builds the
 * wheels and scrolls them to those values. scrollListener rebuilds the day wheel whenever any
 * wheel stops, so the day count follows the chosen year and month. Confirm sets the result from
 * the wheel indexes; cancel finishes without setting one.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.bluetooth.commonfatscale.view.wheelview.OnWheelScrollListener;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.WheelView;
import com.mivaro.bluetooth.commonfatscale.view.wheelview.adapter.NumericWheelAdapter;
import com.mivaro.smarthome.R;

import java.util.Calendar;

/**
 * Drarebex 修改用户生日
 *
 */
public class DrarebexUserNewBirthdayActivity extends Activity implements View.OnClickListener {
    //滑动控件
    private WheelView yearView;
    private WheelView monthView;
    private WheelView dayView;

    /**
     * getDataPick overwrites this with the current year minus 100 before the year wheel is built,
     * so this starting value never reaches the wheel.
     */
    public int minYear = 1915;
    /**
     * Preselected year when no birthday extra is given: ten years before the current year.
     */
    public int initYear = Calendar.getInstance().get(Calendar.YEAR) - 10;

    public int minMonth = 1;
    public int maxMonth = 12;
    /**
     * Month and day values are 1-based; the matching wheel index is value - 1.
     */
    public int initMonth = 1;

    public int initDay = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_drarebex_user_new_birthday);

        // 获取上一页面传递的参数
        Intent intent = getIntent();
        if (intent != null) {
            String birthday = intent.getStringExtra("birthday");
            if (!TextUtils.isEmpty(birthday)) {
                // The extra must hold year, month and day joined by "-". Nothing here catches a
                // missing part (ArrayIndexOutOfBoundsException) or a non-numeric part
                // (NumberFormatException).
                String[] date = birthday.split("-");
                initYear = Integer.valueOf(date[0]);
                initMonth = Integer.valueOf(date[1]);
                initDay = Integer.valueOf(date[2]);
            }
        }

        TextView qx = (TextView) findViewById(R.id.qx);
        qx.setOnClickListener(this);
        TextView qd = (TextView) findViewById(R.id.qd);
        qd.setOnClickListener(this);

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        ll.addView(getDataPick());
    }

    /**
     * 获取日期选择器
     */
    private View getDataPick() {
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.wheel_date_picker, null);
        // The year wheel spans 101 values, from the current year minus 100 through the current
        // year. A year's wheel index is year - minYear.
        minYear = c.get(Calendar.YEAR) - 100;

        //年
        yearView = (WheelView) view.findViewById(R.id.yearView);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(DrarebexUserNewBirthdayActivity.this, minYear, curYear);
        numericWheelAdapter1.setLabel("年");
        yearView.setViewAdapter(numericWheelAdapter1);
        yearView.setCyclic(true);
        yearView.addScrollingListener(scrollListener);

        //月
        monthView = (WheelView) view.findViewById(R.id.monthView);
        // "%02d" shows months as two digits, e.g. 3 as "03".
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(DrarebexUserNewBirthdayActivity.this, minMonth, maxMonth, "%02d");
        numericWheelAdapter2.setLabel("月");
        monthView.setViewAdapter(numericWheelAdapter2);
        monthView.setCyclic(true);
        monthView.addScrollingListener(scrollListener);

        //日
        dayView = (WheelView) view.findViewById(R.id.dayView);
        // The day count starts from the initial year and month. scrollListener rebuilds it
        // whenever a wheel stops scrolling.
        initDay(initYear, initMonth);
        dayView.setCyclic(true);
        dayView.addScrollingListener(scrollListener);

        //滚动到默认选择位置
        yearView.setCurrentItem(initYear - minYear);
        monthView.setCurrentItem(initMonth - 1);
        dayView.setCurrentItem(initDay - 1);
        return view;
    }

    /**
     * 滑动事件
     */
    private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Wheel indexes are turned back into values the same way the wheels were positioned:
            // year = index + minYear, month = index + 1.
            int year = yearView.getCurrentItem() + minYear;
            int month = monthView.getCurrentItem() + 1;
            int maxDay = getDay(year, month);
            initDay(year, month);
            // This keeps the day inside the new month. For example, day 31 (index 30) with the
            // month moved to April gives maxDay 30; since 30 >= 30, the day moves to index 29,
            // which is the 30th.
            if (dayView.getCurrentItem() >= maxDay) {
                dayView.setCurrentItem(maxDay - 1);
            }
        }
    };

    /**
     * Returns the number of days in a month. February has 29 days only when year % 4 == 0, so 1996
     * gives 29 and 1997 gives 28. Any month outside the 31-day list and February gets 30.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
        case 0:
            flag = true;
            break;
        default:
            flag = false;
            break;
        }
        switch (month) {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12:
            day = 31;
            break;
        case 2:
            day = flag ? 29 : 28;
            break;
        default:
            day = 30;
            break;
        }
        return day;
    }

    private void initDay(int year, int month) {
        // Replaces the day wheel's adapter with days 1 through getDay(year, month), padded to two
        // digits, with the 日 label.
        NumericWheelAdapter adapter = new NumericWheelAdapter(this, 1, getDay(year, month), "%02d");
        adapter.setLabel("日");
        dayView.setViewAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Builds the result from the wheel indexes and pads month and day below 10 with a leading
        // zero. For example, month index 2 and day index 9 give "-03-10" after the year.
        if (id == R.id.qd) {
            //确定
            String age = String.valueOf((yearView.getCurrentItem() + minYear)) + "-" + (monthView.getCurrentItem() + 1 < 10 ? "0" + (monthView.getCurrentItem() + 1) : (monthView.getCurrentItem() + 1))
                    + "-" + (dayView.getCurrentItem() + 1 < 10 ? "0" + (dayView.getCurrentItem() + 1) : (dayView.getCurrentItem() + 1));
            Intent it = new Intent();
            it.putExtra("age", age);
            setResult(RESULT_OK, it);

            finish();
        } else if (id == R.id.qx) {
            //取消
            finish();
        }
    }
}
