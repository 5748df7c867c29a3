/*
 * Shows lock logs in two tabs, "all" (全部) and "abnormal" (异常), each backed by a
 * PuretownLogFragment, plus a toolbar button that clears every log. onCreate builds the titles,
 * reads mac_id, device_category and member_id from the launching Intent, and passes the first two
 * to the presenter. It then builds the fragments and binds them to the pager and the tab layout.
 * Clearing runs a network check and a confirm dialog before the presenter's deleteLogs is called.
 */
package com.smarthome.puretownlock.locklog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.base.PuretownMVPBaseActivity;
import com.mivaro.base.hometabmodule.adapter.MyViewPageAdapter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * description: 智能门锁日志页
 */

public class PuretownLogActivity extends PuretownMVPBaseActivity<IBaseView, PuretownLogPresenter<IBaseView>>
        implements ViewPager.OnPageChangeListener {

    /**
     * Static, so a single flag is shared across every instance and other classes; onCreate resets
     * it to false each time the page is created.
     */
    public static boolean needRefresh;
    public MyViewPageAdapter logPageAdapter;
    public XTabLayout mXtabLayout;
    public NoScrollViewPager viewPager;
    /**
     * Holds the index of the selected tab, updated in onPageSelected; it starts at 0.
     */
    private int mCurrentIndex;
    private ArrayList<String> titleDatas;
    private ArrayList<Fragment> fragmentList;
    private String mac_id = "";
    private String device_category = "";
    private String member_id = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needRefresh = false;
        setContentView(R.layout.activity_puretown_log);

        titleDatas = new ArrayList<>();
        titleDatas.add("全部");
        titleDatas.add("异常");

        // initData must run before initView, because the fragments are built from the mac_id and
        // device_category that initData reads.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra and overwrites the empty-string
        // defaults, so these values may reach the presenter and the fragments as null.
        mac_id = intent.getStringExtra("mac_id");
        device_category = intent.getStringExtra("device_category");
        member_id = intent.getStringExtra("member_id");
        getPresenter().init(mac_id, device_category);
    }

    public void initView() {
        mXtabLayout = (XTabLayout) findViewById(R.id.xtablayout);

        viewPager = (NoScrollViewPager) findViewById(R.id.ns_viewpager);
        viewPager.addOnPageChangeListener(this);

        fragmentList = new ArrayList<>();
        // Index i (0 or 1) tells each fragment which tab it is, in the same order as titleDatas: 0
        // for all logs and 1 for abnormal.
        for (int i = 0; i < 2; i++) {
            fragmentList.add(new PuretownLogFragment(mac_id, device_category, i));
        }
        logPageAdapter = new MyViewPageAdapter(getSupportFragmentManager(), titleDatas, fragmentList);
        viewPager.setAdapter(logPageAdapter);

        mXtabLayout.setupWithViewPager(viewPager);
        mXtabLayout.setTabsFromPagerAdapter(logPageAdapter);
        viewPager.setNoScroll(false);
        // With only two pages, a limit of 2 keeps both fragments in memory, so switching tabs does
        // not recreate either one.
        viewPager.setOffscreenPageLimit(2);

        setSubPageTitle("门锁日志");
        displayBackBtn(this);
        initRightBtn("清空日志", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, so the confirm dialog appears only when a network
                // is available; otherwise a toast is shown instead.
                if (ApplicationUtils.getInstance().isNetworkConnected()) {
                    confirmDeleteAllLog();
                } else {
                    TipToast.tip("网络连接不可用，请检查你的手机网络！");
                }
            }
        });
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public PuretownLogPresenter<IBaseView> createPresenter() {
        return new PuretownLogPresenter<>();
    }

    /**
     * Left empty, so any result the presenter delivers through showView has no effect on this
     * screen.
     */
    @Override
    public void showView(int iDataType, Object iData) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 确认清空所有门锁日志
     */
    private void confirmDeleteAllLog() {
        // Only the confirm listener acts; the cancel listener is empty, so cancelling simply
        // closes the dialog.
        displayAlertDialog("是否确认清空全部日志？", "确认", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes through the presenter that initData set up with mac_id and
                // device_category.
                getPresenter().deleteLogs();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
