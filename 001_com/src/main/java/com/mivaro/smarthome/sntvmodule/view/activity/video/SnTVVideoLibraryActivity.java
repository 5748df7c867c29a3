/*
 * Shows one SnTVVideoLibraryFragment tab per FilmTagBean passed in the launch intent, labels each
 * tab with its tag name and opens on the passed position. gotoVideoLibraryActivity puts the list
 * and the position into the intent. onCreate then runs initData, which builds parallel title and
 * fragment lists from the tags, then initView, which hands both lists to MyViewPageAdapter and
 * links the tab layout to the pager, and finally setListener. The presenter is a plain
 * BasePresenter, and showView does nothing.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.androidkun.xtablayout.XTabLayout;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.FilmTagBean;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.sntvmodule.view.widget.ControlScrollViewPager;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 片库 页面
 * need pass 2 parameters,
 * the first is the selected item posistion,
 * the second is a List<FilmTagBean> data
 */
public class SnTVVideoLibraryActivity extends SnTVBaseActivity<IBaseView, BasePresenter<IBaseView>> {
    private XTabLayout mTabLayout;
    private ControlScrollViewPager mViewPager;
    /**
     * Parallel to mFragmentList: index i in each comes from the same tag bean, and the adapter
     * reads both lists by the same position.
     */
    private List<String> mTitleList;
    private List<Fragment> mFragmentList;
    private int mCurPostion;

    /**
     * The cast requires the caller to pass an ArrayList. Any other List implementation fails here
     * with a ClassCastException before the activity starts.
     */
    public static void gotoVideoLibraryActivity(Context act,List<FilmTagBean> tagBeanList, int position) {
        Intent intent = new Intent(act, SnTVVideoLibraryActivity.class);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) tagBeanList);
        act.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        // initData must run before initView because the adapter is built from its lists, and
        // setListener must run last because mTabLayout is assigned in initView.
        this.initData();
        this.initView();
        this.setListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_video_library;
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public void showView(int requestType, Object object) {

    }

    private void initData() {
        setSubPageTitle("片库");
        List<FilmTagBean> tagBeanList = getIntent().getParcelableArrayListExtra("list");
        // With no "position" extra the pager opens on the first tab.
        mCurPostion = getIntent().getIntExtra("position", 0);


        mTitleList = new ArrayList<>();
        mFragmentList = new ArrayList<>();

        for (int i = 0; i < ListUtils.getSize(tagBeanList); i++) {
            FilmTagBean bean = tagBeanList.get(i);
            mTitleList.add(bean.getTagName());
            //取programTypeId
            mFragmentList.add(SnTVVideoLibraryFragment.newInstance(bean.getProgramTypeId()));
        }

    }

    private void initView() {
        //初始化左箭头
        displayBackBtn(this);
        setSwipeBackEnable(false);

        findViewById(R.id.linersplit).setVisibility(View.GONE);

        mTabLayout = (XTabLayout) findViewById(R.id.video_lib_tabLayout);
        mViewPager = (ControlScrollViewPager) findViewById(R.id.video_lib_viewpager);
        mViewPager.setNoScroll(false);
        // A limit of 100 keeps every page on either side of the current one alive once it is
        // created, so for fewer than 100 tags, switching tabs does not destroy fragments.
        mViewPager.setOffscreenPageLimit(100);
        MyViewPageAdapter adapter = new MyViewPageAdapter(getSupportFragmentManager(), mTitleList, mFragmentList);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);

        // Called after setAdapter so the requested page index exists in the adapter.
        mViewPager.setCurrentItem(mCurPostion);
    }

    private void setListener() {
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Passes tab.j() to the pager as the page to show, with smooth scrolling.
                mViewPager.setCurrentItem(tab.j(), true);
                tab.j();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Returns null until initView has run during onCreate.
     */
    public ControlScrollViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Serves the fragments prebuilt in initData instead of creating new ones in getItem. It keeps
     * references to the activity's lists, so titleList must be at least as long as fragmentList,
     * or getPageTitle fails for the extra positions.
     */
    public class MyViewPageAdapter extends FragmentPagerAdapter {
        private List<String> titleList;
        private List<Fragment> fragmentList;

        public MyViewPageAdapter(FragmentManager fm, List<String> titleList, List<Fragment> fragmentList) {
            super(fm);
            this.titleList = titleList;
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            // The page count comes from the fragment list alone, so an empty tag list yields a
            // pager with no pages.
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
