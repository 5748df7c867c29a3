/*
 * Hosts the playback screen for one device, whose MAC arrives in the "deviceMac" extra, with two
 * tabs that switch between a cloud fragment and an SD card fragment in one container.
 * switchFragment is the single path for showing a fragment: it adds the target on first use, or
 * hides the current one and then shows or adds the target, and it records mPosition, which is
 * saved and restored across recreation. setScreenOrientation records the orientation and toggles
 * the tabs, buy tip, title bar and fullscreen. In landscape, back is passed to the fragment's
 * setOrientation, except on API 26. The two-thread pool and both fragments' video views are
 * released in onDestroy.
 */
package com.mivaro.wjacamera.ui.playback;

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
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.ui.playback.fragment.WjaCloudFragment;
import com.mivaro.wjacamera.ui.playback.fragment.WjaSdCardFragment;
import com.mivaro.wjacamera.ui.playback.fragment.base.WjaBasePlayBackFragment;
import com.mivaro.wjacamera.ui.setting.cloudservice.WjaCloudServiceActivity;
import com.mivaro.wjacamera.util.ThreadPoolUtils;
import com.mivaro.wjacamera.util.WjaCameraUtils;
import com.mivaro.wjacamera.util.WjaNetUtil;

import java.util.List;

@Route(path = "/wjacamera/ui/playback/WjaPlayBackActivity")
public class WjaPlayBackActivity extends RootActivity {

    /**
     * Request code checked in onActivityResult; only results with this code, RESULT_OK and
     * non-null data reach the cloud fragment.
     */
    public final int REQUESTCODE_CLOUDDATE = 100;
    /**
     * Bundle key under which mPosition survives recreation; initData reads it back.
     */
    private String TAG_SAVE_POSITION = "position";
    /**
     * Tab indexes, also used as indexes into mPlayBackArrays; getFragmentByPosition maps only
     * these two values, and anything else falls back to cloud.
     */
    private int POSITION_CLOUD = 0;
    private int POSITION_CARD = 1;
    public int FLAG_TRY = 1;
    /**
     * Tab labels filled in initView; tab selection compares against these strings, so if both
     * labels were equal every tab would select cloud.
     */
    private String[] mPlayBackArrays = new String[2];
    /**
     * Starts as portrait and changes only through setScreenOrientation; onBackPressed and
     * updateOperatorUI read it.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    private String mMacId;
    /**
     * Created lazily by getFragmentByPosition and reused for every later switch; in a recreated
     * activity both start null again.
     */
    private WjaBasePlayBackFragment mCloudFragment;
    private WjaBasePlayBackFragment mCardFragment;
    private XTabLayout mTabLayout;
    /**
     * Index of the fragment now shown; switchFragment hides the fragment at this index before
     * showing another.
     */
    public int mPosition;

    private ImageButton btn_left;
    private RelativeLayout titleLayout;
    /**
     * Fixed pool of two threads, built in onCreate and shut down with shutDownNow and nulled in
     * onDestroy.
     */
    public ThreadPoolUtils mFixedThread;

    public RelativeLayout mHeadView;
    public TextView mTvWarnTip1;
    private TextView mTvWarnTip2;

    /**
     * Refreshed from WjaNetUtil in onStart, each time the activity becomes visible.
     */
    public int mCurrentNetState;
    /**
     * In portrait, setScreenOrientation shows the buy-tip header only while this is true.
     */
    public boolean mIsShowBuyTip = false;
    /**
     * Becomes true on the first restart and is not cleared anywhere here.
     */
    public boolean mIsOnRestart = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wja_activity_play_back);
        // The pool is built before initData adds the first fragment.
        initThreadPool();
        initTitleBar();
        initView();
        initData(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mCurrentNetState = WjaNetUtil.isNetWorkState(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        mIsOnRestart = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(TAG_SAVE_POSITION, mPosition);
        super.onSaveInstanceState(outState);
    }

    private void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // The MAC goes both to this activity and to the static field on
            // WjaBasePlayBackFragment, so both fragments read one value; it is null when the extra
            // is missing.
            WjaBasePlayBackFragment.mMacId = mMacId = getIntent().getStringExtra("deviceMac");
        }
        if (savedInstanceState == null) {
            // Fresh start: the cloud fragment is added without hiding anything because the
            // container is still empty.
            switchFragment(POSITION_CLOUD, true);
        } else {
            // After recreation the FragmentManager has already reattached the old fragments while
            // mCloudFragment and mCardFragment are null. Every restored fragment is hidden first,
            // then switchFragment adds a new instance for the saved position.
            FragmentManager mFragmentManager = getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            List<Fragment> mFragmentList = mFragmentManager.getFragments();
            if (mFragmentList != null) {
                for (Fragment fragment : mFragmentList) {
                    if (fragment != null) {
                        mFragmentTransaction.hide(fragment);
                    }
                }
                mFragmentTransaction.commit();
            }
            // getInt returns 0, the cloud position, when the key is absent.
            int positon = savedInstanceState.getInt(TAG_SAVE_POSITION);
            switchFragment(positon, true);
        }
    }

    private void initThreadPool() {
        mFixedThread = new ThreadPoolUtils(ThreadPoolUtils.Type.FixedThread, 2);
    }

    private void initTitleBar() {
        titleLayout = findViewById(R.id.titleLayout);
        btn_left = findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // finish() runs whatever onBackPressed did, so this button closes the screen even
                // when onBackPressed only turned back to portrait.
                WjaPlayBackActivity.this.onBackPressed();
                finish();
            }
        });
    }

    private void initView() {
        mPlayBackArrays[0] = getString(R.string.wja_play_back_cloud);
        mPlayBackArrays[1] = getString(R.string.wja_play_back_card);
        mTabLayout = findViewById(R.id.tab);
        XTabLayout.Tab mCloudTab = mTabLayout.S();
        XTabLayout.Tab mCardTab = mTabLayout.S();
        mCloudTab.u(mPlayBackArrays[POSITION_CLOUD]);
        mCloudTab.t(mPlayBackArrays[POSITION_CLOUD]);

        mCardTab.u(mPlayBackArrays[POSITION_CARD]);
        mCardTab.t(mPlayBackArrays[POSITION_CARD]);

        mTabLayout.E(mCloudTab);
        mTabLayout.E(mCardTab);

        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Any tab whose k() differs from the cloud label counts as the card tab; false
                // makes switchFragment hide the current fragment rather than add over it.
                if (mPlayBackArrays[POSITION_CLOUD].equals(tab.k())) {
                    switchFragment(POSITION_CLOUD, false);
                } else {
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
                // Opens the cloud service screen for this device; the four remaining arguments are
                // passed empty.
                WjaCloudServiceActivity.forward(WjaPlayBackActivity.this, mMacId, "", "", "", "");
            }
        });
    }

    private Fragment getFragmentByPosition(int position) {
        // Out-of-range positions map to cloud, e.g. 5 or -1 yields the cloud fragment; the clamped
        // value is used only here and is not stored.
        int mCurrentPosition = 0 <= position && position < mPlayBackArrays.length ? position : POSITION_CLOUD;
        if (mCurrentPosition == POSITION_CLOUD) {
            if (mCloudFragment == null) {
                mCloudFragment = new WjaCloudFragment();
            }
            return mCloudFragment;
        } else {
            if (mCardFragment == null) {
                mCardFragment = new WjaSdCardFragment();
            }
            return mCardFragment;
        }
    }

    /**
     * Shows the fragment for position in R.id.flContent. With needReInit the target is added
     * without hiding anything; the callers use this when nothing else is visible. Otherwise the
     * fragment at mPosition is hidden and the target is shown, or added if it was never added.
     * E.g. going from card (1) to cloud (0) hides the card fragment and shows the existing cloud
     * one.
     */
    private void switchFragment(int position, boolean needReInit) {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        Fragment targetFragment = getFragmentByPosition(position);
        if (needReInit) {
            mFragmentTransaction.add(R.id.flContent, targetFragment);
        } else {
            Fragment srcFragment = getFragmentByPosition(mPosition);
            if (!targetFragment.isAdded()) {
                mFragmentTransaction.hide(srcFragment).add(R.id.flContent, targetFragment);
            } else {
                mFragmentTransaction.hide(srcFragment).show(targetFragment);
            }
        }
        // mPosition changes before commit, and commit runs asynchronously, so later calls see the
        // new position before the transaction executes.
        mPosition = position;
        mFragmentTransaction.commit();
    }

    /**********************************
     * play back 方向切换
     *********************************************/
    private void updateOperatorUI() {
        // Every orientation other than portrait takes the fullscreen branch, not only landscape.
        if (mOrientation != Configuration.ORIENTATION_PORTRAIT) {
            fullScreen(true);
            titleLayout.setVisibility(View.GONE);
            WjaCameraUtils.setNavigationBarVisibility(WjaPlayBackActivity.this, true);
        } else {
            fullScreen(false);
            titleLayout.setVisibility(View.VISIBLE);
            WjaCameraUtils.setNavigationBarVisibility(this, false);
        }
    }

    private void fullScreen(boolean enable) {
        Window window = getWindow();
        if (enable) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            WindowManager.LayoutParams attr = window.getAttributes();
            // This branch clears exactly the two flags that the enable branch sets.
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attr);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All four conditions must hold; isFinishing keeps the fragment from being touched while
        // the activity is closing.
        if (RESULT_OK == resultCode && REQUESTCODE_CLOUDDATE == requestCode && null != data && !isFinishing()) {
            // getFragmentByPosition never returns null and creates the cloud fragment if needed,
            // so the null check always passes. The cast holds because position 0 always yields a
            // WjaCloudFragment. The date string and the millis (default 0) are passed to
            // getSelectedDayVideos.
            WjaBasePlayBackFragment basePlayBackFragment = (WjaBasePlayBackFragment) getFragmentByPosition(POSITION_CLOUD);
            if (basePlayBackFragment != null) {
                ((WjaCloudFragment) basePlayBackFragment).getSelectedDayVideos(data.getStringExtra("currentDate"), data.getLongExtra("currentDateMill", 0));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFixedThread != null) {
            mFixedThread.shutDownNow();
            mFixedThread = null;
        }
        try {
            // 释放视频播放内存
            if (mCloudFragment != null && mCloudFragment.mVideoView != null) {
                // An exception from either player is printed and swallowed so destruction goes on;
                // if the cloud player throws, the card player is not stopped.
                mCloudFragment.mVideoView.stopPlayback();
            }
            if (mCardFragment != null && mCardFragment.mVideoView != null) {
                mCardFragment.mVideoView.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Only exact landscape is diverted here; any other value takes the default back.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            Fragment fragment = getFragmentByPosition(mPosition);
            if (fragment instanceof WjaBasePlayBackFragment) {
                // On API 26 exactly, back leaves through the default handler even in landscape. On
                // every other level the current fragment is asked to return to portrait and the
                // activity stays.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    super.onBackPressed();
                } else {
                    ((WjaBasePlayBackFragment) fragment).setOrientation(Configuration.ORIENTATION_PORTRAIT);
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * initView must have run first, since mTabLayout and mHeadView are used without null checks.
     */
    public final void setScreenOrientation(int orientation) {
        mOrientation = orientation;
        if (Configuration.ORIENTATION_PORTRAIT == mOrientation) {
            mTabLayout.setVisibility(View.VISIBLE);
            if (mIsShowBuyTip) {
                mHeadView.setVisibility(View.VISIBLE);
            } else {
                mHeadView.setVisibility(View.GONE);
            }
        } else {
            mTabLayout.setVisibility(View.GONE);
            mHeadView.setVisibility(View.GONE);
        }
        // updateOperatorUI sets the title bar, fullscreen and navigation bar after the tab and
        // header visibility are set.
        updateOperatorUI();
    }

}
