/*
 * Walks the user through a two-page picture guide and enables the direct-watch button only while
 * the phone's Wi-Fi SSID contains "Biu_IPC". initView builds the pager and then starts a
 * single-thread scheduler that runs getSsidRunner every second. Each tick posts isRightSsid to the
 * main thread, which reads the SSID through getSSID and restyles the button. Polling stops when
 * the tick count passes mTotalTimes, or in onDestroy. The page-change listener keeps the two dot
 * indicators in step with the visible page through switchIndicator.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.ui.scancode.SnScanCodeManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BiuCameraDirectlyWatchActivity extends FindDeviceBaseActivity {

    private final String TAG = BiuCameraDirectlyWatchActivity.class.getSimpleName();
    private int currentPosition;
    private WifiManager mWifiManager;
    private ViewPager mViewPager;
    private ImageView ivOne;
    private ImageView ivTwo;
    private Button btnDirectlyWatch;
    /**
     * Counts the scheduler ticks; it is volatile because initView resets it on the main thread
     * while the worker thread increments it.
     */
    private volatile int mInitTimes = 0;
    /**
     * At one tick per second, 28800 ticks let polling run for 28800 seconds, that is 8 hours,
     * before the scheduler shuts itself down.
     */
    private volatile int mTotalTimes = 28800;
    private ScheduledExecutorService mScheduledExecutorService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biucamera_directly_watch);
        displayBackBtn(this);
        setSubPageTitle("AP热点直连");
        initView();
    }

    /**
     * Strips the surrounding double quotes from the connection SSID, so an SSID reported as
     * "Biu_IPC_x" with its quote marks comes back as Biu_IPC_x. An SSID without quotes, or one
     * that is only the two quote marks, yields "". A missing WifiManager or WifiInfo also yields
     * "". isRightSsid treats "" as a non-matching network.
     */
    private String getSSID() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                    return ssid.substring(1, ssid.length() - 1);
                }
            }
        }
        return "";
    }

    private void initView() {
        ivOne = findViewById(R.id.iv_one);
        ivTwo = findViewById(R.id.iv_two);
        btnDirectlyWatch = findViewById(R.id.btn_directly_watch);
        btnDirectlyWatch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens live play with an empty string and 0 as arguments; isRightSsid disables
                // this button whenever the SSID does not match.
                SnScanCodeManager.gotoBiuCameraRealPlayActivity(mContext, "", 0);
            }
        });
        mViewPager = findViewById(R.id.mview_pager);
        // A limit of 2 keeps both pages alive, so the adapter does not recreate them while the
        // user swipes.
        mViewPager.setOffscreenPageLimit(2);

        // The gap between pages, in pixels.
        mViewPager.setPageMargin(50);
        mViewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each call inflates a fresh page and destroyItem removes it. isViewFromObject
                // works because the page view itself is the key object.
                View view = getView(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This is set before the listener is added, so onPageSelected does not fire for the first
        // page, and switchIndicator does not set the starting indicator state.
        mViewPager.setCurrentItem(0, false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                Log.e(TAG, "" + currentPosition);
                switchIndicator(currentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mInitTimes = 0;
        mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        // There is no initial delay, so the first check is posted at once and then once per
        // second.
        mScheduledExecutorService.scheduleAtFixedRate(getSsidRunner(), 0, 1, TimeUnit.SECONDS);
    }

    private Runnable getSsidRunner() {
        return new Runnable() {
            @Override
            public void run() {
                // The count is incremented before the check, so shutdown happens on tick 28801,
                // and that tick still posts one more SSID check below.
                mInitTimes++;
                if (mInitTimes > mTotalTimes) {
                    if (mScheduledExecutorService != null) {
                        mScheduledExecutorService.shutdownNow();
                    }
                }
                // The button is a view: it is set on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isRightSsid();
                    }
                });
                Log.e("计时器", "总: " + mTotalTimes + " 当前: " + mInitTimes);
            }
        };
    }

    /**
     * Returns true and applies the enabled selector style when the SSID is non-empty and contains
     * "Biu_IPC"; otherwise it greys the button and disables it. It must run on the main thread
     * because it changes the button.
     */
    private boolean isRightSsid() {
        String ssid = getSSID();
        Log.e(TAG, "ssid: " + ssid);
        if (!TextUtils.isEmpty(ssid) && ssid.contains("Biu_IPC")) {
            btnDirectlyWatch.setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_big_button_selector));
            btnDirectlyWatch.setEnabled(true);
            btnDirectlyWatch.setClickable(true);
            return true;
        } else {
            btnDirectlyWatch.setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_commit_button_gray));
            btnDirectlyWatch.setEnabled(false);
            btnDirectlyWatch.setClickable(false);
            return false;
        }
    }

    private View getView(int position) {
        // Inflated with a null parent because instantiateItem adds the view to the pager's
        // container itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_directly_watch, null);
        ImageView ivStep = view.findViewById(R.id.iv_step);
        TextView tvStep = view.findViewById(R.id.tv_step);
        switch (position) {
            case 0:
                ivStep.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.biucamera_directlywatch_firststep));
                tvStep.setText(R.string.biucamera_directly_watch_one);
                break;
            case 1:
                ivStep.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.biucamera_directlywatch_secondstep));
                tvStep.setText(R.string.biucamera_directly_watch_two);
                break;
            // getCount returns 2, so no other position arrives; such a page would keep the item
            // layout's defaults.
            default:
        }
        return view;
    }

    /**
     * The dot for the selected page is drawn black and the other grey; any other position leaves
     * both dots unchanged.
     */
    private void switchIndicator(int position) {
        switch (position) {
            case 0:
                ivOne.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_round_point_black));
                ivTwo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_round_point_gray));
                break;
            case 1:
                ivOne.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_round_point_gray));
                ivTwo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_round_point_black));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticker so that no further SSID checks are posted after the activity is
        // destroyed.
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdownNow();
        }
    }
}
