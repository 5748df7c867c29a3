/*
 * Hosts four HistoryDataFragment pages in a tabbed ViewPager. onCreate builds the tab titles and
 * reads the device and member ids from the intent. Each fragment receives those ids plus its page
 * index 0 to 3. MyViewPageAdapter pairs titleDatas and fragmentList by position, so both lists
 * must keep the same order and length.
 */
package com.mivaro.snscale;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bluetoothmodule.R;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.snscale.fragment.HistoryDataFragment;
import com.mivaro.snscale.presenter.SnScaleHistoryDataPresenter;
import com.mivaro.smarthome.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 历史数据页
 */
public class SnScaleHistoryDataActivity extends MyBaseActivity<IBaseView, SnScaleHistoryDataPresenter<IBaseView>> implements ViewPager.OnPageChangeListener {
    public XTabLayout topic_tabLayout; // 滑动tab
    public NoScrollViewPager vp_content;
    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> titleDatas; // Tab名字集合
    private int mCurrentIndex;
    public MyViewPageAdapter myViewPageAdapter;
    private String macId = "";
    private String pid = "";
    private String memberId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_sn_scale_history);
        // Title i labels the fragment created with index i in initView, so the order here must
        // match that index.
        titleDatas = new ArrayList<>();
        titleDatas.add("全部");
        titleDatas.add("最近1周");
        titleDatas.add("最近1月");
        titleDatas.add("最近3月");
        // initData must run before initView because the fragments are created with these ids.
        initData();
        initView();
    }


    private void initData() {
        // getStringExtra returns null for a missing key, so an absent extra replaces the ""
        // default with null before it reaches the fragments.
        Intent intent = getIntent();
        macId = intent.getStringExtra("mac_id");
        pid = intent.getStringExtra("device_category");
        memberId = intent.getStringExtra("member_id");
    }

    public void initView() {
        topic_tabLayout = findViewById(R.id.topic_tabLayout);
        vp_content = findViewById(R.id.topic_top_vp_content);
        fragmentList = new ArrayList<>();
        // The count of 4 is tied to the four titles; getPageTitle would go out of range if there
        // were more fragments than titles.
        for (int i = 0; i < 4; i++) {
            HistoryDataFragment fragment = HistoryDataFragment.newInstance(macId, pid, memberId, i);
            fragmentList.add(fragment);
        }

        myViewPageAdapter = new MyViewPageAdapter(getSupportFragmentManager(), titleDatas, fragmentList);
        vp_content.setAdapter(myViewPageAdapter);

        // setupWithViewPager takes each tab's text from the adapter's getPageTitle.
        topic_tabLayout.setupWithViewPager(vp_content);// 将TabLayout和ViewPager绑定
        topic_tabLayout.setTabsFromPagerAdapter(myViewPageAdapter);// 给Tabs设置适配器
        vp_content.setNoScroll(false);
        // With 4 pages no page has more than 3 others on one side, so a limit of 4 keeps every
        // fragment alive and keeps its loaded data across tab switches.
        vp_content.setOffscreenPageLimit(4);
        setSubPageTitle("历史数据");
        displayBackBtn(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stores the selected page index whenever this listener is invoked.
        mCurrentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showView(int i, Object o) {

    }

    @Override
    public SnScaleHistoryDataPresenter<IBaseView> createPresenter() {
        return new SnScaleHistoryDataPresenter<>();
    }

    @Override
    public IBaseView createView() {
        // The activity itself serves as the view for the presenter.
        return this;
    }


    /**
     * Fixed-page adapter over the lists passed in by the activity: the page count comes from
     * fragmentList and each title from titleList at the same position.
     */
    public class MyViewPageAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragmentList;
        private ArrayList<String> titleList;

        public MyViewPageAdapter(FragmentManager fm, ArrayList<String> titleList, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.titleList = titleList;
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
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
