/*
 * Video home screen with a banner carousel, a list of video categories and a search entry that
 * opens SnTVSearchActivity. onCreate builds the views, asks the presenter for data using the
 * device id from the launching intent, and then wires up retry and pull-to-refresh, both of which
 * call getData again. The presenter answers through showView, which stops any running refresh and
 * then routes the result on the UI thread to the banner, the category list or the failure layout.
 * The carousel is paused and restarted along with the activity's pause and resume.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.mzbanner.MZBannerView;
import com.mivaro.smarthome.mzbanner.holder.MZHolderCreator;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.presenter.video.SnTVVideoMainPresenter;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.sntvmodule.view.adapter.video.SnTVBannerViewHolder;
import com.mivaro.smarthome.sntvmodule.view.adapter.video.SnTVVideoMainAdapter;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;
import com.mivaro.smarthome.view.StatusSwitchLayout;

import java.util.List;

/**
 * TV视频首页
 */
@Route(path = "/sntvmodule/view/activity/watchhome/SnTVVideoMainActivity.java")
public class SnTVVideoMainActivity extends SnTVBaseActivity<IBaseView, SnTVVideoMainPresenter> implements View.OnClickListener {

    private StatusSwitchLayout mStatusSwitchLayout;
    private RelativeLayout root_layout_search;
    private MZBannerView sn_tv_video_banner;
    private RecyclerView content_rv;
    private SnTVVideoMainAdapter contentAdapter;
    private SmartRefreshLayout refreshLayout;
    
    public void initTitle() {
        displayBackBtn(this);
        setSubPageTitle(R.string.sntvmodule_video);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_sn_tv_video_main;
    }


    private void initView() {
        mStatusSwitchLayout = findViewById(R.id.status_layout);
        root_layout_search = findViewById(R.id.root_layout_search);
        content_rv = findViewById(R.id.content_rv);
        content_rv.setLayoutManager(new LinearLayoutManager(this));
        sn_tv_video_banner = findViewById(R.id.sn_tv_video_banner);
        sn_tv_video_banner.setIndicatorVisible(true);//设置圆点指示器是否可见
        sn_tv_video_banner.setDelayedTime(5000);
        root_layout_search.setOnClickListener(this);
        contentAdapter = new SnTVVideoMainAdapter(getPresenter(), getActivity());
        content_rv.setAdapter(contentAdapter);
        mStatusSwitchLayout.setContentView(content_rv);
        refreshLayout = findViewById(R.id.hometabmodule_refreshLayout);
        SmartHomeRefreshHeader SmartHomeRefreshHeader = new SmartHomeRefreshHeader(this);
        SmartHomeRefreshHeader.setWhiteIcon(true);
        refreshLayout.j(SmartHomeRefreshHeader);
    }

    @Override
    public void onClick(View v) {
        // 搜索框点击
        if (v.getId() == R.id.root_layout_search) {
            // A tap that the click guard reports as too quick is ignored, so rapid taps do not
            // open several search screens.
            if (ClickUtils.isFastClick()) {
                return;
            }
            Intent intent = new Intent(this, SnTVSearchActivity.class);
            startActivity(intent);
        }
    }

    private void initListener() {
        mStatusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatusSwitchLayout.showRequestLayout();
                getData();
            }
        });
        refreshLayout.g0(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    /**
     * Runs on create, on a failure-layout retry and on pull-to-refresh, so each of these repeats
     * the detail request; a missing deviceId extra is passed through as null.
     */
    private void getData() {
        String deviceId = getIntent().getStringExtra("deviceId");
        LogX.e("SnTVVideoMainActivity", deviceId);
        getPresenter().getDetail(deviceId);
        // 当前为子账号登录，弹出提示框
        if (!HomeAdminManager.getInstance().isHomeAdmin() && ApplicationUtils.getInstance().getUserBean() != null) {
            // The flag is stored per logonId, so each non-admin account sees the notice only once;
            // it is saved as false before the dialog appears, so leaving without confirming does
            // not bring it back.
            String key = "biu_tv_member_first_in_" + ApplicationUtils.getInstance().getUserBean().logonId;
            boolean first = ApplicationUtils.getInstance().readPreferencesBoolean(key, true);
            if (first) { // 第一次进入电视投屏首页
                ApplicationUtils.getInstance().savePreferencesBoolean(key, false);
                // The dialog's button listener takes no action of its own.
                displayAlertDialog("\u60a8\u5c06\u4eab\u53d7\u5728\u5c0fBiu\u667a\u6167\u5c4f\u4e0a\u767b\u5f55\u7684\u8d26\u53f7\u6743\u76ca\u3002", "\u786e\u5b9a", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }
    }

    /**
     * Views must exist before getData runs, because its callbacks update them; the listeners are
     * attached after the first request.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        initTitle();
        initView();
        getData();
        initListener();
    }

    @Override
    public void showView(final int callbackType, final Object object) {
        stopRefresh();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (callbackType) {
                    case 1:
                        showBanner(object);
                        break;
                    case 2:
                        mStatusSwitchLayout.showContentLayout();
                        showContent(object);
                        break;
                    case 3:
                    case 4:
                        mStatusSwitchLayout.showFailureLayout();
                        break;
                    case 0:
                        // Code 0 falls through to default, which only breaks.
                        sn_tv_video_banner.setVisibility(View.GONE);
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 停止刷新动画
     */
    private void stopRefresh() {
        // The refresh is ended only when one is running, so ordinary loads leave the header
        // untouched.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.p();
        }
    }

    @Override
    public SnTVVideoMainPresenter createPresenter() {
        return new SnTVVideoMainPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    private void showBanner(Object object) {
        if (object == null) return;
        List banners = null;
        // A non-List object makes the cast throw; the exception is swallowed, banners stays null
        // and the method returns without touching the banner.
        try {
            banners = (List) object;
        } catch (Exception e) {
        }
        if (banners == null) return;
        if (sn_tv_video_banner == null) return;
        // Each page gets a new SnTVBannerViewHolder from the creator; the banner is made visible
        // and started only after its pages are set, which undoes a GONE set by code 0.
        sn_tv_video_banner.setPages(banners, new MZHolderCreator<SnTVBannerViewHolder>() {
            @Override
            public SnTVBannerViewHolder createViewHolder() {
                return new SnTVBannerViewHolder();
            }
        });
        sn_tv_video_banner.setVisibility(View.VISIBLE);
        sn_tv_video_banner.start();
    }

    private void showContent(Object object) {
        if (object == null) return;
        List videoCategories = null;
        try {
            // Same guarded cast as in showBanner: a failed cast or a missing view or adapter
            // leaves the current list as it is.
            videoCategories = (List) object;
        } catch (Exception e) {
        }
        if (videoCategories == null) return;
        if (content_rv == null) return;
        if (contentAdapter == null) return;
        contentAdapter.setNewData(videoCategories);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sn_tv_video_banner != null) {
            sn_tv_video_banner.pause();//暂停轮播
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sn_tv_video_banner != null) {
            // This also runs on the first resume, right after onCreate.
            sn_tv_video_banner.start();  //开始轮播
        }
    }
}
