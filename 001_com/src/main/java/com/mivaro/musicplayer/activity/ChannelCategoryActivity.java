/*
 * Lists the channels of one category, named by the tabId and tabName intent extras, in a
 * three-column grid with pull-up paging. onCreate binds views, then initData builds the adapter
 * and asks the presenter for the first page, then the back button is wired. The presenter answers
 * through showView with an int code, and showView moves onto the UI thread. There it swaps or
 * appends the list, shows the empty or no-network view, or ends paging. reRequest repeats the
 * first load after hiding those error views.
 */
package com.mivaro.musicplayer.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.mivaro.musicplayer.adapter.ChannelCategoryAdapter;
import com.mivaro.musicplayer.presenter.ChannelCategoryPresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;

import java.util.List;

public class ChannelCategoryActivity extends SnBaseActivity implements OnRefreshLoadmoreListener{
    // the base class's presenter, typed (the base keeps it as a plain BasePresenter)
    ChannelCategoryPresenter<IBaseView> basePresenter;
    ImageButton btn_left;
    TextView title_category;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerview_channel_category;
    BaseQuickAdapter adapter;
    /**
     * -1 is also the default when the intent carries no tabId.
     */
    int tabId = -1;
    String tabName = "";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData writes into the views it finds.
        initView();
        initData();
        setListener();
    }

    private void initData() {
        tabId = getIntent().getIntExtra("tabId",-1);
        tabName = getIntent().getStringExtra("tabName");
        title_category.setText(tabName);
        adapter = new ChannelCategoryAdapter(basePresenter);
        recyclerview_channel_category.setLayoutManager(new GridLayoutManager(this,3));
        recyclerview_channel_category.setAdapter(adapter);
        // init takes the tab id before the first getChannelList(true) call; reRequest keeps the
        // same order.
        basePresenter.init(tabId);
        showLoading();
        basePresenter.getChannelList(true);
    }

    @Override
    public void showView(final int code, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                switch (code) {
                    // Code 2 replaces the whole list; code 3 appends a further page.
                    case 2:
                        refreshLayout.finishRefresh();
                        if (data == null) {
                            return;
                        }
                        List list = (List) data;
                        adapter.setNewData(list);
                        break;
                    case 3:
                        refreshLayout.finishLoadmore();
                        if (data == null) {
                            return;
                        }
                        list = (List) data;
                        adapter.addData(list);
                        break;
                    case 0:
                        showNoDataView();
                        break;
                    case 1:
                        showNoNetView();
                        break;
                    case 4://没有跟多数据
                        // Turns off load-more and replaces any footer with the no-data row at the
                        // end of the grid.
                        refreshLayout.finishLoadmore();
                        refreshLayout.setEnableLoadmore(false);
                        adapter.removeAllFooterView();
                        adapter.addFooterView(getLayoutInflater().inflate(R.layout.music_player_item_recycle_no_data, null, false));
                        adapter.setFooterViewAsFlow(false);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.music_player_activity_channel_category;
    }

    private void setListener() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        title_category = (TextView) findViewById(R.id.title_category);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout_channel_category);
        recyclerview_channel_category = (RecyclerView) findViewById(R.id.recyclerview_channel_category);
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        initRefreshView();
        initNoDataView(rootview, "该分类还没有专辑");
    }
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (this.refreshLayout == null) {
            return;
        }
        // false asks for a following page, against true for the first page in initData and
        // reRequest; codes 3 and 4 in showView end the load-more indicator.
        basePresenter.getChannelList(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (this.refreshLayout == null) {
            return;
        }
    }
    private void initRefreshView() {
        refreshLayout.setRefreshHeader(new SmartHomeRefreshHeader(this));
        ClassicsFooter footer = new ClassicsFooter(this);
        footer.setTextSizeTitle(14f);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(true);
        // With auto load-more off, reaching the end of the grid does not request a page by itself;
        // pulling up calls onLoadmore on this activity.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshLoadmoreListener(this);
    }


    @Override
    public ChannelCategoryPresenter<IBaseView> createPresenter() {
        // Keeps the presenter in the typed field as well as returning it, which is how
        // basePresenter gets its value.
        return basePresenter = new ChannelCategoryPresenter<>();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void reRequest() {
        hideNoNetView();
        hideNoDataView();
        showLoading();
        basePresenter.init(tabId);
        basePresenter.getChannelList(true);
    }
}
