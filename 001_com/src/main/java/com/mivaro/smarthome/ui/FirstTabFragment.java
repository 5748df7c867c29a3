/*
 * Hosts a two-page pager: page 0 is the cloud home (device) fragment and page 1 is the scene
 * fragment, and swiping between them is turned off. The two text buttons change the page, and each
 * also recolors both buttons, swaps the tab background, and toggles the add-device icon and the
 * scene title image. onCreateView wires the views, listeners and adapter, then registers a
 * broadcast receiver on the host activity, which onDestroy unregisters. The receiver switches the
 * scene title image between outdoor and indoor artwork using a boolean extra. The add-device icon
 * sends a logged-out user to login and a logged-in user to the device-adding screen.
 */
package com.mivaro.smarthome.ui;

import android.annotation.SuppressLint;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.ui.device.FragmentListPageAdapter;
import com.mivaro.smarthome.ui.findDevices.DeviceAddHomePageActivity;
import com.mivaro.smarthome.ui.scene.SceneFragment;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.view.ControlScrollViewPager;

/**
 * 首页fragment
 *
 */
@SuppressLint("NewApi")
public class FirstTabFragment extends Fragment {
    /**
     * Page count returned by getCount and used as the modulus in changeCurrentFragment; index 0 is
     * the home page and index 1 the scene page.
     */
    private static final int FRAGMENT_NUM = 2;
    public boolean mIsOutdoor = true;
    /**
     * 设备、场景切换ViewPager
     */

    private ControlScrollViewPager mGroupViewPager;
    /**
     * ViewPager适配器
     */
    private TabPagerAdapter mPagerAdapter;
    /**
     * 设备界面切换场景按钮
     */
    private TextView mDeviceToScene;
    /**
     * 场景界面切换设备按钮
     */
    private TextView mSceneToDevice;

    /**
     * 添加设备按钮
     */
    private ImageView mAddDeviceIv;
    /**
     * 场景界面背景
     */
    private ImageView mSceneTitleBg;
    /**
     * 设备场景切换背景
     */
    private LinearLayout mDeviceSceneLayout;

    private View mView;

    private SmartHomeBaseActivity mActivity;

    public static FirstTabFragment newInstance() {
        FirstTabFragment firstTabFragment = new FirstTabFragment();
        return firstTabFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host must be a SmartHomeBaseActivity, or this cast throws ClassCastException; the
        // reference is later used for colors, the login redirect and receiver (un)registration.
        mActivity = (SmartHomeBaseActivity) getActivity();

        mView = inflater.inflate(R.layout.activity_first_tab, container, false);
        mGroupViewPager = (ControlScrollViewPager) mView.findViewById(R.id.first_tab_viewpager);
        mDeviceToScene = (TextView) mView.findViewById(R.id.device_to_scene_btn);
        mSceneToDevice = (TextView) mView.findViewById(R.id.scene_to_device_btn);
        mAddDeviceIv = (ImageView) mView.findViewById(R.id.add_device_btn);
        mSceneTitleBg = (ImageView) mView.findViewById(R.id.scene_title_bg_iv);
        mDeviceSceneLayout = (LinearLayout) mView.findViewById(R.id.device_scene_bg_layout);

        // 设备界面切换场景按钮事件处理
        mDeviceToScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSceneToDevice.setTextColor(mActivity.getResources().getColor(R.color.white));
                mDeviceToScene.setTextColor(mActivity.getResources().getColor(R.color.btn_press_txt_color));
                // Index 1 is the scene page; the add-device icon is hidden because it belongs only
                // to the device page, and the scene title image is shown at once.
                mGroupViewPager.setCurrentItem(1);
                mDeviceSceneLayout.setBackgroundResource(R.drawable.scene_to_device_tab_bg);
                mAddDeviceIv.setVisibility(View.INVISIBLE);
                mSceneTitleBg.setVisibility(View.VISIBLE);
            }
        });

        // 场景界面切换设备按钮事件处理
        mSceneToDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSceneToDevice.setTextColor(mActivity.getResources().getColor(R.color.btn_press_txt_color));
                mDeviceToScene.setTextColor(mActivity.getResources().getColor(R.color.white));
                mGroupViewPager.setCurrentItem(0);
                mDeviceSceneLayout.setBackgroundResource(R.drawable.device_to_scene_tab_bg);
                mAddDeviceIv.setVisibility(View.VISIBLE);
                // Unlike showing, hiding the scene title image waits 200 ms and then checks that
                // the pager is still on page 0, so a quick switch back to scenes within that
                // window leaves it visible.
                mSceneTitleBg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mGroupViewPager.getCurrentItem() == 0) {
                            mSceneTitleBg.setVisibility(View.INVISIBLE);
                        }
                    }
                }, 200);

            }
        });

        mAddDeviceIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (view.getId() == R.id.add_device_btn) {
                    // The element number is recorded before the login check, so it is set whether
                    // or not the user goes on to log in.
                    StaticUtils.setElementNo("007001003");
                }

                // A null user bean means no one is logged in; the login screen is opened with the
                // argument 2 instead of the device-adding screen.
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    mActivity.toLoginActivity(2);
                } else {
                    Intent intentDeviceAdd = new Intent();
                    intentDeviceAdd.setClass(mActivity, DeviceAddHomePageActivity.class);
                    startActivity(intentDeviceAdd);
                }
            }
        });

        // With scrolling off, pages change only through the two buttons or changeCurrentFragment.
        mGroupViewPager.setScrollable(false);
        mPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        mGroupViewPager.setAdapter(mPagerAdapter);
        // The adapter doubles as the page-change listener, but all of its callbacks are empty, so
        // no state follows page changes.
        mGroupViewPager.setOnPageChangeListener(mPagerAdapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivaro.smarthome.scenebgchange.action");
        // The receiver is registered on the activity rather than the fragment, so it lives until
        // onDestroy unregisters it from the same mActivity.
        mActivity.registerReceiver(mBroadcastReceiver, filter);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Supplies the two child fragments and keeps a reference to each, so repeated getItem calls
     * for a position return the same instance.
     */
    class TabPagerAdapter extends FragmentListPageAdapter implements ViewPager.OnPageChangeListener {
        private SceneFragment sceneFragment = null;
        private CloudHomeTabFragment cloudHomeTabFragment = null;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Any position other than 0 returns the scene fragment.
            if (position == 0) {
                // Each page fragment is created on first request and then reused by this adapter.
                if (cloudHomeTabFragment == null) {
                    cloudHomeTabFragment = CloudHomeTabFragment.newInstance();
                }
                fragment = cloudHomeTabFragment;
            } else {
                if (sceneFragment == null) {
                    sceneFragment = SceneFragment.newInstance();
                }
                fragment = sceneFragment;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return FRAGMENT_NUM;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

    }

    /**
     * Cycles pages: from 0 it goes to (0+1)%2 = 1, from 1 to (1+1)%2 = 0; unlike the buttons, it
     * changes no colors, backgrounds or icon visibility.
     */
    public void changeCurrentFragment() {
        mGroupViewPager.setCurrentItem((mGroupViewPager.getCurrentItem() + 1) % FRAGMENT_NUM);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.mivaro.smarthome.scenebgchange.action")) {
                // A missing extra defaults to true, which selects the outdoor image.
                boolean isOutdoorFlag = intent.getBooleanExtra("isOutdoorFlag", true);
                if (isOutdoorFlag) {
                    mSceneTitleBg.setImageResource(R.drawable.outdoor_bg_first_scene);
                } else {
                    mSceneTitleBg.setImageResource(R.drawable.indoor_bg_first_scene);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        if (mBroadcastReceiver != null) {
            // The receiver is removed from the activity it was registered on in onCreateView.
            mActivity.unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }


}
