/*
 * Hosts the lock password management screen: it reads the device mac from the launching intent,
 * then lets the presenter choose an admin or a common user layout. The presenter's choice arrives
 * through showView, which switches to the UI thread and fills the shared title and fragment lists
 * before handing them to the pager adapter. Admins get two tabs, period and temporary passwords,
 * plus an add button that is hidden while the second tab is shown. Other users get only the period
 * page, with the tab strip hidden.
 */
package com.smarthome.puretownlock.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.base.PuretownMVPBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 密码管理
 */
public class PuretownPwdManagerActivity extends PuretownMVPBaseActivity<IBaseView, PuretownPwdManagerPresenter<IBaseView>> implements ViewPager.OnPageChangeListener {

    public MyViewPageAdapter myViewPageAdapter;
    private TextView mTvAdd;
    private View mLinersplit;
    private XTabLayout topic_tabLayout;
    private NoScrollViewPager vp_content;
    /**
     * Parallel lists: index i of titleDatas is the title of page i in fragmentList, and the
     * adapter keeps these same list objects rather than copies.
     */
    private ArrayList<String> titleDatas;

    private ArrayList<Fragment> fragmentList;
    /**
     * Device identifier from the "mac_id" extra; it goes into each PeriodPasswordFragment's
     * arguments and to the add screen.
     */
    private String mac;


    @Override
    public PuretownPwdManagerPresenter<IBaseView> createPresenter() {
        return new PuretownPwdManagerPresenter<>();
    }


    @Override
    public IBaseView createView() {
        return this;
    }

    private void getIntentData() {
        // This is null when the screen is started without the extra, and that null is then
        // forwarded to the fragments.
        mac = getIntent().getStringExtra("mac_id");
    }

    /**
     * Starts this screen with the mac under the same "mac_id" key that getIntentData reads.
     */
    public static void goToPuretownPwdManagerActivity(Context context , String mac) {
        Intent intent = new Intent(context, PuretownPwdManagerActivity.class);
        intent.putExtra("mac_id",mac);
        context.startActivity(intent);

    }

    private void initView() {
        displayBackBtn(this);
        setSubPageTitle("密码管理");
        mTvAdd = (TextView) findViewById(R.id.btn_right_tv);
        mLinersplit = findViewById(R.id.linersplit);
        mLinersplit.setVisibility(View.GONE);
        topic_tabLayout = (XTabLayout) findViewById(R.id.topic_tabLayout);
        vp_content = (NoScrollViewPager) findViewById(R.id.topic_top_vp_content);
        // The activity listens for page changes so that onPageSelected can toggle the add button.
        vp_content.addOnPageChangeListener(this);
        titleDatas = new ArrayList<>();
        fragmentList = new ArrayList<>();
        // The presenter calls showView with IS_ADMIN or IS_COMMON_USER, and showView builds one of
        // the two layouts below.
        getPresenter().initView();
    }

    //*****************是管理员的View***********************
    private void showAdminView(){
        topic_tabLayout.setVisibility(View.VISIBLE);
        mTvAdd.setVisibility(View.VISIBLE);
        mTvAdd.setText("新增");
        mTvAdd.setTextSize(16);
        mTvAdd.setTextColor(getResources().getColor(R.color.color_30abef));
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CreateOrModifyPwdActivity with true, null and the current mac.
                CreateOrModifyPwdActivity.goToCreateOrModifyPwdActivity(mContext,true,null,mac);
            }
        });
        // Titles are added in the same order as the fragments below, period at index 0 and
        // temporary at index 1, and onPageSelected relies on that order.
        titleDatas.add(getString(R.string.period_password));
        titleDatas.add(getString(R.string.temp_password));
        Fragment fragment = new PeriodPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mac_id",mac);
        fragment.setArguments(bundle);

        fragmentList.add(fragment);
        // TempPasswordFragment gets no arguments, so it does not receive the mac.
        fragmentList.add(new TempPasswordFragment());
        myViewPageAdapter = new MyViewPageAdapter(getSupportFragmentManager(), titleDatas, fragmentList);
        vp_content.setAdapter(myViewPageAdapter);
        // A limit of 1 keeps the neighbouring page alive, so with two tabs neither fragment is
        // torn down when switching.
        vp_content.setOffscreenPageLimit(1);
        topic_tabLayout.setupWithViewPager(vp_content);
        topic_tabLayout.setTabsFromPagerAdapter(myViewPageAdapter);
    }

    //*****************不是管理员的View***********************
    private void showCommonUserView(){
        // The tab strip is hidden; this method does not change the add button.
        topic_tabLayout.setVisibility(View.GONE);
        titleDatas.add(getString(R.string.period_password));
        Fragment fragment = new PeriodPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mac_id",mac);
        fragment.setArguments(bundle);
        fragmentList.add(fragment);
        myViewPageAdapter = new MyViewPageAdapter(getSupportFragmentManager(), titleDatas, fragmentList);
        vp_content.setAdapter(myViewPageAdapter);
        vp_content.setOffscreenPageLimit(1);
        topic_tabLayout.setupWithViewPager(vp_content);
        topic_tabLayout.setTabsFromPagerAdapter(myViewPageAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initView so that findViewById finds the views. The mac is
        // read first so it is set before the presenter triggers fragment creation.
        setContentView(R.layout.activity_puretown_pwd_manager);
        getIntentData();
        initView();

    }


    //*****************MVP方式***********************
    @Override
    public void showView(int code, Object o) {
        // The layout work is posted to the UI thread, so showView may be called from any thread;
        // codes other than the two known ones are ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (code){
                    case PuretownPwdManagerPresenter.UICode.IS_ADMIN:
                        showAdminView();
                        break;
                    case PuretownPwdManagerPresenter.UICode.IS_COMMON_USER:
                        showCommonUserView();
                        break;
                    default:break;
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        if(mTvAdd == null) return;
        // Page 1 is the temporary tab in the admin layout, so the add button is hidden there and
        // shown on any other page.
        if (i == 1) {
            mTvAdd.setVisibility(View.GONE);
        } else {
            mTvAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * As a non-static inner class, each adapter instance holds a reference to this activity.
     */
    public class MyViewPageAdapter extends FragmentPagerAdapter {

        private ArrayList<String> titleList;
        private ArrayList<Fragment> fragmentList;

        public MyViewPageAdapter(FragmentManager fragmentManager, ArrayList<String> pTitleList, ArrayList<Fragment> pFragmentList) {
            super(fragmentManager);
            this.titleList = pTitleList;
            this.fragmentList = pFragmentList;
        }

        @Override
        public int getCount() {
            // The page count follows the fragment list, so titleList must have at least as many
            // entries or getPageTitle throws an index error.
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
}
