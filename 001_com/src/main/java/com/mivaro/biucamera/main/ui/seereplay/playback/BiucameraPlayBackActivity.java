/*
 * Hosts two playback screens for one camera: a cloud playback fragment and, only when the
 * launching intent marks the device offline, an SD-card playback fragment, with a tab bar to
 * switch between them. onCreate runs the thread pool, title bar, data and view setup in that
 * order. initData reads the camera id and online flag and adds the first fragment, then initView
 * builds the tabs, whose selection routes through switchFragment. mPosition records the fragment
 * on screen and survives recreation through the saved state. mOrientation, set through
 * setScreenOrientation, decides whether the back button and back key leave the screen or ask the
 * current fragment to change its screen mode.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.bean.BiuCameraPlayDisplayEvent;
import com.mivaro.biucamera.main.ui.seereplay.playback.fragment.base.BiuCameraBaseCloudPlayBackFragment;
import com.mivaro.biucamera.main.ui.seereplay.playback.fragment.base.BiucameraBaseCardPlayBackFragment;
import com.mivaro.wjacamera.util.WjaNetUtil;
import com.mivaro.wjacamera.util.ThreadPoolUtils;
import com.mivaro.biucamera.main.util.WjaCameraUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 回放
 */
@Route(path = "/biucamera/ui/BiuCameraPlayBackActivity")
public class BiucameraPlayBackActivity extends BiuCameraBaseActivity {


    /**
     * 当前日期回调给fragment
     */
    public final int REQUESTCODE_CLOUDDATE = 100;
    /**线程池*/
    public ThreadPoolUtils mFixedThread;
    /**
     * tab
     */
    private XTabLayout mTabLayout;
    /**
     * Bundle key under which onSaveInstanceState stores mPosition and initData reads it back after
     * recreation.
     */
    private String TAG_SAVE_POSITION = "position";
    /**
     * tab 参数
     */
    private RelativeLayout.LayoutParams mTabParams;
    /**
     * 云播放
     */
    private BiuCameraBaseCloudPlayBackFragment mCloudFragment;
    /**
     * sd卡播放回放
     */
    private BiucameraBaseCardPlayBackFragment mCardFragment;
    /**
     * Index of the cloud tab and fragment; it is also the slot in mPlayBackArrays that holds the
     * cloud tab's label.
     */
    private int POSITION_CLOUD = 0;
    /**
     * Index of the card tab and fragment; that tab is only built when mIsOnLine is false.
     */
    private int POSITION_CARD = 1;
    /**
     * tab index
     */
    private int mCurrentIndex = 0;

    /**
     * 当前位置
     */
    public int mPosition;

    /**
     * tab 文本
     */
    private String[] mPlayBackArrays = new String[2];

    /**设备在线
     */
    private boolean mIsOnLine = false;
    /**
     * 设备id
     */
    private String mMacId;
    /**
     * 网络环境
     */
    public int mCurrentNetState;
    /**
     * 头
     */
    public RelativeLayout mHeadView;

    /**
     * 头布局
     */
    private RelativeLayout titleLayout;
    /**
     * 返回按钮
     */
    private ImageButton btn_left;

    /**是否横屏(默认竖屏)*/
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * 第一次试用提示
     */
    public TextView mTvWarnTip1;
    /**
     * 第二条试用提示
     */
    private TextView mTvWarnTip2;
    /**
     * 是否显示试用文案(默认不显示)
     */
    public boolean mIsShowBuyTip = false;

    public int FLAG_TRY = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biucamera_activity_play_back);
        initThreadPool();
        initTitleBar();
        // initData must run before initView, because initView reads mIsOnLine and copies the
        // mPosition that switchFragment sets inside initData.
        initData(savedInstanceState);
        initView();

    }

    /**
     * Creates a fixed pool of two threads; onDestroy shuts it down and clears the field.
     */
    private void initThreadPool() {
        //初始化线程池
        mFixedThread = new ThreadPoolUtils(ThreadPoolUtils.Type.FixedThread,2);
    }


    private void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Both extras come from the launching intent; a missing online flag counts as online
            // (false), so both tabs are built.
            mMacId = getIntent().getStringExtra("biucamera_umid");
            mIsOnLine = getIntent().getBooleanExtra("biucamera_online", false);
            // Sets a static field on the cloud fragment class before switchFragment below can
            // create that fragment.
            BiuCameraBaseCloudPlayBackFragment.mMacId = mMacId;//设置全局变量mId
        }

        // On a fresh start, switchFragment with isFirst true adds the cloud fragment without
        // hiding anything first.
        if (savedInstanceState == null) {
            switchFragment(POSITION_CLOUD, true);
        } else {
            //在外部Activity回收的情况下,fm会保持Fragment的状态  包括其内部所有的view 会出现重叠 所以这里需要处理一下.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // After recreation the FragmentManager has restored the old fragments, but
            // mCloudFragment and mCardFragment are null again, so getFragmentByPosition builds new
            // instances; hiding every restored fragment first keeps it from drawing under the new
            // one.
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    if (fragment != null) {
                        ft.hide(fragment);
                    }
                }
            ft.commit();
            }

            // Reopens the saved tab; a missing key reads as 0, which is the cloud position.
            switchFragment(savedInstanceState.getInt(TAG_SAVE_POSITION), true);
        }
    }

    private void initTitleBar() {
        titleLayout = findViewById(R.id.biu_header_rl_container);
        // mutate() gives this view its own copy of the drawable state, so setting alpha to 0 does
        // not change other users of the same background.
        titleLayout.getBackground().mutate().setAlpha(0);//背景色完全透明

        btn_left = findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In portrait the button leaves the screen; in landscape it only asks the current
                // fragment to change its screen mode.
                if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    BiucameraPlayBackActivity.this.onBackPressed();
                    finish();
                } else {
                    upDataOrientation();
                }

            }
        });

    }

    private void initView() {
        mPlayBackArrays[0] = getString(R.string.wja_play_back_cloud);
        // mCurrentIndex starts from the position that initData already opened.
        mCurrentIndex = mPosition;
        mTabLayout = findViewById(R.id.tab);
        mTabParams = (RelativeLayout.LayoutParams) mTabLayout.getLayoutParams();
        // When online only the cloud tab exists, so the bar spans the full width; when offline it
        // wraps its two tabs.
        if (mIsOnLine) {//在线
            mTabParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {//离线
            mTabParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

        mTabLayout.setLayoutParams(mTabParams);

        //云播放 tab
        XTabLayout.Tab tab = mTabLayout.S();
        tab.u(mPlayBackArrays[POSITION_CLOUD]);
        tab.t(mPlayBackArrays[POSITION_CLOUD]);
        mTabLayout.E(tab);

        // The card tab and its label exist only for offline devices; when online,
        // mPlayBackArrays[1] stays null.
        if (!mIsOnLine) {
            //sd卡回放 tab
            mPlayBackArrays[1] = getString(R.string.wja_play_back_card);
            XTabLayout.Tab sDCard = mTabLayout.S();
            sDCard.u(mPlayBackArrays[POSITION_CARD]);
            sDCard.t(mPlayBackArrays[POSITION_CARD]);
            mTabLayout.E(sDCard);
        }

        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The selected tab is matched against the cloud label, and any tab that does not
                // match is treated as the card tab.
                if (mPlayBackArrays[POSITION_CLOUD].equals(tab.k())) {
                    mCurrentIndex = POSITION_CLOUD;
                    switchFragment(POSITION_CLOUD, false);
                } else {
                    mCurrentIndex = POSITION_CARD;
                    switchFragment(POSITION_CARD, false);
                }

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        mHeadView = findViewById(R.id.buyTipRl);
        mTvWarnTip1 = findViewById(R.id.tvPlayBackTip1);
        mTvWarnTip2 = findViewById(R.id.tvPlayBackTip2);

        mTvWarnTip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }


    private Fragment getFragmentByPosition(int position) {

        // Positions outside the array fall back to cloud, for example -1 or 2 become 0.
        if ((position < 0 || position >= mPlayBackArrays.length)) {
            position = 0;
        }
        // Each fragment is created once and cached, so later switches reuse the same instance and
        // its state.
        if (position == POSITION_CLOUD) {//云回放
            if (null == mCloudFragment) {
                mCloudFragment = new BiuCameraBaseCloudPlayBackFragment();

            }
            return mCloudFragment;
        } else {
            if (null == mCardFragment) {//sd卡回放
                // newInstance is called on a freshly built card fragment and receives the camera
                // id.
                mCardFragment = new BiucameraBaseCardPlayBackFragment().newInstance(mMacId);
            }
            return mCardFragment;
        }
    }

    /***
     * 切换fragment
     */
    private void switchFragment(int position, boolean isFirst) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment targetFrag = getFragmentByPosition(position);
        // On first use the fragment is only added. After that, the fragment at the old mPosition
        // is hidden. For example, going from cloud (0) to card (1) the first time hides cloud and
        // adds card, and going back hides card and shows cloud.
        if (isFirst) {
            transaction.add(R.id.flContent, targetFrag);
        } else {
            Fragment originFrag = getFragmentByPosition(mPosition);
            if (!targetFrag.isAdded()) {
                transaction.hide(originFrag).add(R.id.flContent, targetFrag);
            } else {
                transaction.hide(originFrag).show(targetFrag);
            }
        }
        // mPosition is updated before commit so the next switch hides the fragment now being
        // shown.
        mPosition = position;

        transaction.commit();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(TAG_SAVE_POSITION, mPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the network state each time the activity becomes visible.
        mCurrentNetState = WjaNetUtil.isNetWorkState(BiucameraPlayBackActivity.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the cloud date request is handled; every result is still
        // passed on to super.
        if (RESULT_OK == resultCode
                && REQUESTCODE_CLOUDDATE == requestCode) {
            if (null != data && !isFinishing()) {
                BiuCameraBaseCloudPlayBackFragment biuCameraBaseCloudPlayBackFragment
                        = (BiuCameraBaseCloudPlayBackFragment) getFragmentByPosition(POSITION_CLOUD);
                if (null != biuCameraBaseCloudPlayBackFragment) {
                    mCloudFragment.getSelectedDayVideos(data.getStringExtra("currentDate"), data.getLongExtra("currentDateMill", 0));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 让当前fragment切换横竖屏
     */
    private void upDataOrientation() {
        // Sends the screen-mode change to whichever fragment mCurrentIndex points at; the two
        // checks do not overlap.
        if (mCurrentIndex == POSITION_CLOUD) {
            BiuCameraBaseCloudPlayBackFragment fragment = (BiuCameraBaseCloudPlayBackFragment) getFragmentByPosition(mCurrentIndex);
            if (fragment != null) {
                fragment.changeSreen();
            }
        }

        if (mCurrentIndex == POSITION_CARD) {
            BiucameraBaseCardPlayBackFragment fragment = (BiucameraBaseCardPlayBackFragment) getFragmentByPosition(mCurrentIndex);
            if (fragment != null) {
                fragment.changeSreen();
            }
        }

    }

    /**
     * 更新界面
     */
    private void updateOperatorUI() {

        // Portrait leaves full screen and shows the tabs; landscape enters full screen and hides
        // them, passing true or false to the navigation-bar helper to match.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            fullScreen(false);
            mTabLayout.setVisibility(View.VISIBLE);
            WjaCameraUtils.setNavigationBarVisibility(this, false);
        } else {
            fullScreen(true);
            mTabLayout.setVisibility(View.INVISIBLE);
            WjaCameraUtils.setNavigationBarVisibility(this, true);
        }
    }

    /**
     * 屏幕是否为全屏
     *
     * @param enable true代表开启全屏,false代表恢复原来状态
     */
    private void fullScreen(boolean enable) {
        Window window = getWindow();
        // FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window extend
        // past the screen decorations; the else branch clears both.
        if (enable) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attr);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 设置横竖屏状态UI
     *
     * @param orientation
     */
    public final void setScreenOrientation(int orientation) {

        // The stored orientation is what the back button and onBackPressed read.
        mOrientation = orientation;

        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            mTabLayout.setVisibility(View.VISIBLE);
            // The tip header shows only in portrait and only while mIsShowBuyTip is true.
            if (mIsShowBuyTip) {//试用文案
                mHeadView.setVisibility(View.VISIBLE);
            } else {
                mHeadView.setVisibility(View.GONE);
            }
        } else {
            // updateOperatorUI runs right after this line and sets the tab bar to INVISIBLE in
            // landscape, so that is the final state.
            mTabLayout.setVisibility(View.GONE);
            mHeadView.setVisibility(View.GONE);
        }

        updateOperatorUI();
    }

    @Override
    public void onBackPressed() {

        // In landscape the back key asks the current fragment to change its screen mode instead of
        // leaving.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏返回键
            Fragment fragment = getFragmentByPosition(mPosition);
            if (fragment instanceof BiuCameraBaseCloudPlayBackFragment) {
                // On API level 26 the default back handling runs instead of the screen-mode
                // change.
                if(Build.VERSION.SDK_INT == 26){//8.0系统直接返回
                    super.onBackPressed();
                }else{
                    ((BiuCameraBaseCloudPlayBackFragment) fragment).changeSreen();
                }
            } else if (fragment instanceof BiucameraBaseCardPlayBackFragment) {
                if(Build.VERSION.SDK_INT == 26){//8.0系统直接返回
                    super.onBackPressed();
                }else{
                    ((BiucameraBaseCardPlayBackFragment) fragment).changeSreen();
                }

            }
        } else {
            // In portrait the default back handling applies.
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pool's threads and clears the field so it is not reused.
        if(null != mFixedThread){
            mFixedThread.shutDownNow();
            mFixedThread = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posts a display event with false when the activity pauses and true when it resumes, so
        // subscribers can follow whether playback is on screen.
        EventBus.getDefault().post(new BiuCameraPlayDisplayEvent(false));
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new BiuCameraPlayDisplayEvent(true));
    }
}
