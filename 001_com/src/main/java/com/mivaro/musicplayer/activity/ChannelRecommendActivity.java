/*
 * Shows a three-column grid whose title and items come from ChannelRecommendPresenter through
 * showView callbacks. onCreate finds the views and configures the refresh layout, then asks the
 * presenter to initialize and load, then wires the back button. The presenter answers with integer
 * codes: 5 sets the title and creates the adapter, 2 replaces the items, 3 appends items, 4 marks
 * the end of the list, and 0 and 1 show the empty and no-network views. The adapter exists only
 * after code 5, so codes 2 to 4 need it to have arrived first. reRequest clears those views and
 * repeats the load.
 */
package com.mivaro.musicplayer.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.musicplayer.R;
import com.mivaro.musicplayer.adapter.ChannelRecommendAdapter;
import com.mivaro.musicplayer.presenter.ChannelRecommendPresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;

import java.util.List;

/**
 * 推荐频道列表
 */

public class ChannelRecommendActivity extends SnBaseActivity implements OnRefreshLoadmoreListener {
    // the base class's presenter, typed (the base keeps it as a plain BasePresenter)
    ChannelRecommendPresenter<IBaseView> basePresenter;

    ImageButton btn_left;
    TextView title_recommend;
    RecyclerView recyclerview_channel_recommend;
    SmartRefreshLayout refreshLayout;

    /**
     * Created only in showInitView (code 5), so it stays null until the presenter has sent the
     * title.
     */
    BaseQuickAdapter adapter;

    int id_2 = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // basePresenter is assigned only inside createPresenter, so initData below works only if
        // that has been called by this point.
        super.onCreate(savedInstanceState);

        // Views are looked up before any request is sent, because the presenter's replies go to
        // showView, which writes into refreshLayout and the RecyclerView.
        initView();

        initData();

        setListener();

    }

    private void initData() {
        // Every showView call hides this spinner again, whatever its code.
        showLoading();

        basePresenter.initData();
        // reRequest repeats this same call but does not repeat presenter.initData.
        basePresenter.getChannelList(true);
    }

    private void initView() {

        btn_left = (ImageButton) findViewById(R.id.btn_left);
        title_recommend = (TextView) findViewById(R.id.title_recommend);
        recyclerview_channel_recommend = (RecyclerView) findViewById(R.id.recyclerview_channel_recommend);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout_channel_recommend);
        // rootview is not declared here; initNoDataView gets it as the parent for the empty-state
        // view and its message.
        rootview = (RelativeLayout) findViewById(R.id.rootview);

        initRefreshView();

        initNoDataView(rootview, "推荐频道还没有专辑");
    }

    @Override
    public int getLayoutId() {
        return R.layout.music_player_activity_channel_recommend;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (refreshLayout == null) return;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (refreshLayout == null) return;
    }

    @Override
    public void showView(final int code, final Object data) {

        // The presenter may call showView off the main thread, so all view work is posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                hideLoading();
                switch (code) {

                    case 0:
                        showNoDataView();
                        break;
                    case 1:
                        showNoNetView();
                        break;
                    case 2:
                        // Code 2 replaces the whole list. The refresh spinner is stopped before
                        // the null check, so a null result still ends the refresh.
                        refreshLayout.finishRefresh();

                        if (data == null) return;

                        adapter.setNewData((List) data);
                        break;
                    case 3:
                        // Code 3 appends a page. A null page shows the empty-state view instead of
                        // adding anything.
                        refreshLayout.finishLoadmore();

                        if (data == null) {
                            showNoDataView();
                            return;
                        }

                        adapter.addData((List) data);
                        break;

                    case 4:
                        // Code 4 marks the end of the list: it turns load-more off and shows a
                        // single no-data footer.
                        refreshLayout.finishLoadmore();

                        refreshLayout.setEnableLoadmore(false);

                        LayoutInflater mInflater = getLayoutInflater();
                        View recycleView = mInflater.inflate(R.layout.music_player_item_recycle_no_data, null, false);
                        // Old footers are removed first so that repeated code-4 calls never stack
                        // several no-data rows.
                        adapter.removeAllFooterView();
                        adapter.addFooterView(recycleView);
                        adapter.setFooterViewAsFlow(false);
                        adapter.notifyDataSetChanged();
                        break;
                    case 5:
                        if (data == null) return;

                        // The title must arrive as a String; any other type throws
                        // ClassCastException here.
                        String title = (String) data;

                        showInitView(title);
                        break;
                }
            }
        });
    }


    private void showInitView(String title) {

        title_recommend.setText(title);

        // Three items per row.
        recyclerview_channel_recommend.setLayoutManager(new GridLayoutManager(ChannelRecommendActivity.this, 3));
        // The adapter gets the same presenter instance.
        adapter = new ChannelRecommendAdapter((ChannelRecommendPresenter) basePresenter);

        recyclerview_channel_recommend.setAdapter(adapter);

    }

    @Override
    public ChannelRecommendPresenter<IBaseView> createPresenter() {
        // Assigns the typed field while returning it to the base class, so both refer to the one
        // presenter.
        return basePresenter = new ChannelRecommendPresenter<IBaseView>();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    private void setListener() {

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initRefreshView() {
        /**
         * 设置具体的刷新控件
         * 设置刷新方式
         * 设置监听刷新监听事件
         */
        refreshLayout.setRefreshHeader(new SmartHomeRefreshHeader(this));//自定义header

        // The footer title is set to 14 before the footer is installed.
        ClassicsFooter footer = new ClassicsFooter(this);//自定义footer
        footer.setTextSizeTitle(14.0F);
        refreshLayout.setRefreshFooter(footer);

        refreshLayout.setEnableOverScrollBounce(false);

        //上下拉加载更多设置
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableAutoLoadmore(false);
        // Load-more starts disabled, and automatic load-more on scrolling to the end is off too.
        refreshLayout.setEnableLoadmore(false);

        // This activity receives both the refresh and the load-more callbacks.
        refreshLayout.setOnRefreshLoadmoreListener(this);

    }

    @Override
    public void reRequest() {
        // Both error views are hidden before the spinner returns, so only one state shows while
        // the request runs.
        hideNoNetView();
        hideNoDataView();

        showLoading();

        basePresenter.getChannelList(true);
    }
}
