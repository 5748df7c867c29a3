/*
 * Hosts two pages inside a non-swiping pager: call records at index 0 and contacts at index 1,
 * with a title bar whose buttons change with the selected page. onCreateView inflates the layout
 * once and runs initView, which builds the pages, the adapter, the tab strip and every click
 * listener; later calls reuse that view. The isShowDeleteAll flag is shared by the page-change
 * listener, the EventBus handler and the delete-all dialog callback. switchNightMode passes the
 * mode to both pages and recolours the tabs with the same two colour sets initView picks at
 * startup.
 */
package com.mivaro.communicatemodule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.mivaro.communicatemodule.R;
import com.mivaro.communicatemodule.eventbus.ShowOrHideDeleteAll;
import com.mivaro.communicatemodule.manager.CallManager;
import com.mivaro.communicatemodule.manager.DialogManager;
import com.mivaro.smarthome.event.hometab.NightModeEvent;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.view.NoScrollViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通讯录主Fragment
 *
 */
public class CommunicateTabFragment extends BaseFragment {

    /**
     * Parallel to fragmentList: title i labels fragment i, and the adapter reads both lists by the
     * same position.
     */
    private ArrayList<String> titleDatas;
    private ArrayList<Fragment> fragmentList;
    private View rootView;
    private XTabLayout xTabLayout;
    private NoScrollViewPager noScrollVp;
    private ImageButton iBtnAdd;
    /**
     * Declared as BaseFragment but cast to CallRecordFragment and ContactFragment elsewhere; those
     * casts depend on initView assigning exactly these types.
     */
    private BaseFragment mCallRecordFragment;
    private BaseFragment mContactFragment;
    private TextView tvDeleteAll;

    /**
     * 是否显示删除全部
     */
    private boolean isShowDeleteAll = false;
    /**
     * 是否夜间模式
     */
    private boolean isNightMode;
    private View viewTitleBg;
    private ImageButton btn_left;

    /**
     * getCount comes from fragmentList alone, so titleList needs at least as many entries or
     * getPageTitle throws IndexOutOfBoundsException.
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

    /**
     * Needs rootView already inflated; onCreateView calls it only once, the first time the view is
     * created.
     */
    private void initView() {
        viewTitleBg = rootView.findViewById(R.id.status_bar_view);
        xTabLayout = (XTabLayout) rootView.findViewById(R.id.xtab);
        noScrollVp = (NoScrollViewPager) rootView.findViewById(R.id.no_scroll_vp);
        iBtnAdd = (ImageButton) rootView.findViewById(R.id.ibtn_add);
        btn_left = (ImageButton) rootView.findViewById(R.id.btn_left);
        tvDeleteAll = (TextView) rootView.findViewById(R.id.tv_delete_all);
        // Starting tab colours follow the global night-mode switch; refreshPage later repeats the
        // same two branches from an event.
        if (NightModeSwitch.getInstance().isInNightMode()) {
            xTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_F1F1F1));
            xTabLayout.b0(getResources().getColor(R.color.color_888888), getResources().getColor(R.color.color_F1F1F1));
        } else {
            xTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_333333));
            xTabLayout.b0(getResources().getColor(R.color.color_B4B4B4), getResources().getColor(R.color.color_333333));
        }
        // Status bar height plus 48dp converted to pixels, e.g. a 72 px status bar at density 3.0
        // gives 72 + 48 × 3.0 = 216 px.
        int layoutHeight = (int) (ScreenUtils.getStatusBarHeight(getActivity()) + 48 * ScreenUtils.getScreenDensity(getActivity()));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
        viewTitleBg.setLayoutParams(params);

        titleDatas = new ArrayList<String>();
        titleDatas.add(getString(R.string.communicate_record));
        titleDatas.add(getString(R.string.communicate_contact));

        mCallRecordFragment = CallRecordFragment.newInstance();
        mContactFragment = ContactFragment.newInstance();

        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(mCallRecordFragment);
        fragmentList.add(mContactFragment);

        MyViewPageAdapter adapter = new MyViewPageAdapter(getChildFragmentManager(), titleDatas, fragmentList);
        noScrollVp.setAdapter(adapter);

        // With only two pages, a limit of 2 keeps both fragments attached instead of destroying
        // the one not on screen.
        noScrollVp.setOffscreenPageLimit(2);
        noScrollVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Page 0 restores delete-all from the stored flag and hides add; any other page hides
            // delete-all and shows add.
            public void onPageSelected(int position) {
                if (position == 0) {
                    tvDeleteAll.setVisibility(isShowDeleteAll ? View.VISIBLE : View.GONE);
                    iBtnAdd.setVisibility(View.GONE);
                } else {
                    tvDeleteAll.setVisibility(View.GONE);
                    iBtnAdd.setVisibility(View.VISIBLE);
                }
            }

            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab strip is tied to the pager and given the same adapter, so tabs follow the
        // adapter's page order.
        xTabLayout.setupWithViewPager(noScrollVp);
        xTabLayout.setTabsFromPagerAdapter(adapter);
        iBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add is shown only on the contacts page, so the click is forwarded there.
                if (mContactFragment != null) {
                    ((ContactFragment) mContactFragment).startAddContact();
                }
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity rather than only this fragment.
                getActivity().finish();
            }
        });
        tvDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records are cleared only from the confirm button; cancel passes no listener and
                // just closes the dialog.
                DialogManager.showConfirmDialog(getContext(), "确认删除全部通话记录？", "取消", null, "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallManager.clearRecordList();
                        if (mCallRecordFragment != null) {
                            ((CallRecordFragment) mCallRecordFragment).showEmptyView();
                        }
                        // Resetting the flag as well keeps onPageSelected from showing the button
                        // again when page 0 is reselected.
                        tvDeleteAll.setVisibility(View.GONE);
                        isShowDeleteAll = false;
                    }
                });
            }
        });
    }

    public static CommunicateTabFragment newInstance() {
        return new CommunicateTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is inflated and set up only once and reused when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.communicate_fragment_communicate_tab, container, false);
            initView();
        }
        // The reused view may still be attached to an old container; adding a view that already
        // has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Runs on the main thread because it changes view visibility. The flag is stored even when the
     * button stays hidden. For example, show=true while on page 1 leaves the button GONE, but
     * switching to page 0 then shows it. A hide event also puts the records page into its empty
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowOrHideDeleteAll event) {
        isShowDeleteAll = event.isShow();
        tvDeleteAll.setVisibility(event.isShow() && getCurrentPage() == 0 ? View.VISIBLE : View.GONE);
        if (!isShowDeleteAll && mCallRecordFragment != null) {
            ((CallRecordFragment) mCallRecordFragment).showEmptyView();
        }
    }

    /**
     * Stores the mode from the event, pushes it to both child pages, then recolours the tab strip.
     */
    public void switchNightMode(NightModeEvent event) {
        if (event.isOpenNightMode) {
            isNightMode = true;
        } else {
            isNightMode = false;
        }

        ((CallRecordFragment) mCallRecordFragment).updateUi(isNightMode);

        ((ContactFragment) mContactFragment).updateUi(isNightMode);

        refreshPage(event);
    }

    /**
     * Picks colours from the event flag rather than the isNightMode field, using the same
     * resources as initView.
     */
    private void refreshPage(NightModeEvent event) {
        if (event.isOpenNightMode) {
            xTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_F1F1F1));
            xTabLayout.b0(getResources().getColor(R.color.color_888888), getResources().getColor(R.color.color_F1F1F1));
        } else {
            xTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_333333));
            xTabLayout.b0(getResources().getColor(R.color.color_B4B4B4), getResources().getColor(R.color.color_333333));
        }
    }

    /**
     * Returns -1 before initView has created the pager; onEvent compares with 0, so -1 keeps
     * delete-all hidden.
     */
    public int getCurrentPage() {
        if (noScrollVp != null) {
            return noScrollVp.getCurrentItem();
        }
        return -1;
    }

}
