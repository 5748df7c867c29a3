/*
 * Shows a swipeable pager of health pages for the measurement record and user passed in the
 * launching Intent, plus a close icon that finishes the screen. onCreate calls initData first
 * because setIndex needs the user, record, page index and source that initData fills in. setIndex
 * then sizes and configures the pager and its adapter, and setClose wires up the close icon.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.bluetooth.commonfatscale.adapter.HealthAdapter;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryData;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.ControlScrollViewPager;

/**
 * 健康相关的activity
 *
 */
public class HealthActivity extends FragmentActivity {
    private static final String TAG = "HealthActivity";

    /**
     * Extra keys under which the caller puts the serializable history record and the parcelable
     * user.
     */
    public static final String HISTORY_DATA_KEY = "com.mivaro.bluetooth.icomeonfatscale.bean.HistoryData";
    public static final String DRAREBEX_USER_KEY = "com.mivaro.bluetooth.commonfatscale.bean.UserInfo";

    public static final String PAGE_INDEX = "pageIndex";
    public ControlScrollViewPager indexView;
    public HealthAdapter indexAdapter;
    /**
     * Page shown first; stays 0 when the extra is absent.
     */
    private int mPageIndex = 0;

    /**
     * Source screen read from the isFrom extra; null or empty selects the default branch in
     * setIndex.
     */
    private String strIsFrom;

    //用户信息
    public UserInfo mUserInfo;

    //用户的测量数据
    public HistoryData historyData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatscale_health);
        initData();
        setIndex();
        setClose();
    }

    /**
     * 关闭界面按钮
     */
    private void setClose() {
        ImageView close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * 关闭
     */
    private void close() {
        this.finish();
    }

    /**
     * Copies the Intent extras into fields; when an extra is missing, the page index falls back to
     * 0 and the other fields stay null.
     */
    public void initData() {
        Intent mIntent = getIntent();
        if (null != mIntent) {
            historyData = (HistoryData) mIntent.getSerializableExtra(HISTORY_DATA_KEY);
            mUserInfo = mIntent.getParcelableExtra(DRAREBEX_USER_KEY);
            mPageIndex = mIntent.getIntExtra(PAGE_INDEX, 0);
            strIsFrom = mIntent.getStringExtra("isFrom");
            LogX.d(TAG, "------strIsFrom = " + strIsFrom);
        }
    }

    /**
     * 设置分页
     */
    public void setIndex() {
        indexView = (ControlScrollViewPager) findViewById(R.id.index);
        // Puts a 28 dp gap, converted to pixels, between adjacent pages.
        indexView.setPageMargin(DensityUtils.dip2px(28));
        indexAdapter = new HealthAdapter(getSupportFragmentManager());
        //根据来源决定分页数量及是否可滑动
        if (TextUtils.isEmpty(strIsFrom)) {
            // With no source, a user whose getData2() is exactly 0.0 gets one page and swiping is
            // disabled; any other value, for example 62.5, gets 7 pages with swiping enabled.
            if (0.0f == mUserInfo.getData2()) {
                indexView.setScrollable(false);
                indexAdapter.setDataAndUser(historyData, mUserInfo, 1);
            } else {
                indexView.setScrollable(true);
                indexAdapter.setDataAndUser(historyData, mUserInfo, 7);
            }
        } else if ("HethMainActivity".equals(strIsFrom)) {
            indexView.setScrollable(false);
            indexAdapter.setDataAndUser(historyData, mUserInfo, 1);
        }

        indexView.setAdapter(indexAdapter);
        // The starting page is applied only after the adapter is attached, so the page count above
        // is already known.
        indexView.setCurrentItem(mPageIndex);
    }
}
