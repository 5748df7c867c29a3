/*
 * Shows day, week and month blood pressure trends for the device and user that BloodMainActivity
 * passes in, with one BloodPressureTrendFragment per period in a ViewPager. onCreate reads the
 * intent, builds the three pages, then links the radio group to them.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.ui;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.lsbloodpressuremodule.R;
import com.mivaro.smarthome.lsbloodpressuremodule.adapter.TrendFragmentAdapter;
import com.mivaro.smarthome.lsbloodpressuremodule.presenter.BloodPressureTrendPresenter;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureTrendActivity extends MyBaseActivity<IBaseView, BloodPressureTrendPresenter> {

    /**
     * Period keys handed to BloodPressureTrendFragment.newInstance, one for each page.
     */
    public static final String DAY_TREND = "DAY";
    public static final String WEEK_TREND = "WEEK";
    public static final String MONTH_TREND = "MONTH";

    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;
    /**
     * pid and mac start empty but become null when the intent lacks those extras.
     */
    private String pid = "";
    private String mac = "";
    /**
     * Defaults to 1 when the intent has no "userNo", as in BloodMainActivity.
     */
    private int userNo;


    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public BloodPressureTrendPresenter createPresenter() {
        return new BloodPressureTrendPresenter(this);
    }

    @Override
    public void showView(int requestCode, Object data) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure_trend_statistic);
        setStatusBar(R.color.ls_main_color);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        pid = getIntent().getStringExtra("pid");
        mac = getIntent().getStringExtra("mac");
        userNo = getIntent().getIntExtra("userNo", 1);
    }

    private void initView() {
        setSubPageTitle(R.string.trend_statistic);
        displayBackBtn(this);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mRadioGroup = (RadioGroup) findViewById(R.id.date_rg);

        // With three pages, a limit of 2 keeps every fragment alive from any position, so
        // switching periods does not rebuild them.
        mViewPager.setOffscreenPageLimit(2);

        // The page order day, week, month must match the indices 0, 1 and 2 used in setListener.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(BloodPressureTrendFragment.newInstance(DAY_TREND, mac, pid, userNo));
        fragments.add(BloodPressureTrendFragment.newInstance(WEEK_TREND, mac, pid, userNo));
        fragments.add(BloodPressureTrendFragment.newInstance(MONTH_TREND, mac, pid, userNo));
        TrendFragmentAdapter fragmentAdapter = new TrendFragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.setFragments(fragments, mac, pid, userNo);
        mViewPager.setAdapter(fragmentAdapter);
    }

    private void setListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.day_rb) {
                    // Passing false jumps to the page without a scroll animation.
                    mViewPager.setCurrentItem(0, false);
                } else if (checkedId == R.id.week_rb) {
                    mViewPager.setCurrentItem(1, false);
                } else if (checkedId == R.id.month_rb) {
                    mViewPager.setCurrentItem(2, false);
                }
            }
        });
    }
}
