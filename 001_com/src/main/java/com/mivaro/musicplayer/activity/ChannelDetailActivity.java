package com.mivaro.musicplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.musicplayer.R;
import com.mivaro.musicplayer.adapter.ChannelDetailListAdapter;
import com.mivaro.musicplayer.model.SuningChannel;
import com.mivaro.musicplayer.model.SuningChannelProgram;
import com.mivaro.musicplayer.presenter.ChannelDetailPresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.RatingBar;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;

import java.util.List;

/**
 * Channel page: a header with title, star rating and cover that fades as the app bar collapses,
 * and a paged program list below.
 */
public class ChannelDetailActivity extends SnBaseActivity implements OnRefreshLoadmoreListener{
    // the base class's presenter, typed (the base keeps it as a plain BasePresenter)
    ChannelDetailPresenter<IBaseView> basePresenter;
    ImageButton btn_left;//返回
    RecyclerView content_rv;//列表
    SmartRefreshLayout refreshLayout;
    AppBarLayout mAppBar;
    TextView title_tv;
    TextView title_copy;
    ImageView icon_iv;
    RelativeLayout circle_rl;
    RatingBar ratingBar;
    BaseQuickAdapter adapter;
    int channelId = -1;
    float initHeight = 0;
    private float mSelfHeight = 0;
    /**
     * channelId is the only extra read. Without it initData uses -1.
     */
    public static void gotoActivity(Context mCxt,int channelId) {
        Intent intent = new Intent(mCxt, ChannelDetailActivity.class);
        intent.putExtra("channelId", channelId);
        mCxt.startActivity(intent);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. initView finds the views used by initHeaderView. initData creates the
        // adapter that setListener attaches its click listener to.
        initView();
        initHeaderView();
        initData();
        setListener();

    }

    private void initData() {
        channelId = getIntent().getIntExtra("channelId",-1);
        adapter = new ChannelDetailListAdapter(basePresenter);
        content_rv.setAdapter(adapter);
        content_rv.setLayoutManager(new LinearLayoutManager(this));
        showLoading();
        // Two independent requests. The detail arrives as code 6 for the header, and the list as
        // codes 2, 3, 0, 1 or 4. init(channelId) must precede the first getList(true).
        basePresenter.getChannelDetail(channelId);
        basePresenter.init(channelId);
        basePresenter.getList(true);
    }

    private void setListener() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every adapter item must be a SuningChannelProgram or the cast throws.
                basePresenter.gotoPlayer((SuningChannelProgram)adapter.getItem(position),position);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.music_player_activity_channel_detail;
    }

    private void initView() {
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        content_rv = (RecyclerView) findViewById(R.id.content_rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mAppBar = (AppBarLayout) findViewById(R.id.appbar);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_copy = (TextView) findViewById(R.id.title_copy);
        icon_iv = (ImageView) findViewById(R.id.icon_iv);
        circle_rl = (RelativeLayout) findViewById(R.id.circle_rl);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        initRefreshView();
        rootview= (RelativeLayout) findViewById(R.id.rootview);
        // rootview must be assigned before initNoDataView uses it.
        initNoDataView(rootview,"该专辑还没有歌曲");
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(new SmartHomeRefreshHeader(this));
        ClassicsFooter footer = new ClassicsFooter(this);
        footer.setTextSizeTitle(14f);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    public void showView(final int code, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                switch (code) {
                    // Code 2 replaces the list and code 3 appends a page. Null data leaves the
                    // list as it is, and data must be a List.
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
                    // Header data from getChannelDetail. Null leaves the header untouched.
                    case 6:
                        if (data == null) {
                            return;
                        }
                        SuningChannel channel = (SuningChannel) data;
                        showChannel(channel);
                        break;
                    // Footers are cleared first so only one no-data footer is ever shown.
                    case 4://没有跟多数据
                        refreshLayout.finishLoadmore();
                        refreshLayout.setEnableLoadmore(false);
                        adapter.removeAllFooterView();
                        adapter.addFooterView(getLayoutInflater().inflate(R.layout.music_player_item_recycle_no_data, null, false));
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    private void showChannel(SuningChannel channel) {
        title_tv.setText(StringUtil.getNotNullStr(channel.getTitle()));
        title_copy.setText(StringUtil.getNotNullStr(channel.getTitle()));
        // Halved in integer arithmetic before the cast: a star value of 7 gives 3.0 and 8 gives
        // 4.0.
        float ratingNum = (float) (channel.getStar().intValue()/2);
        ratingBar.setStar(ratingNum);
        // getThumbs() must be non-null here, since it is dereferenced directly.
        ImageLoaderUtil.getInstance().displayRoundImageDefault(this,R.drawable.icon_defualt_load,channel.getThumbs().getMediumThumb(),icon_iv);
    }

    private void initHeaderView() {
        // Added to the header height to give the fade distance. It is used in the same pixel units
        // as verticalOffset.
        final float toolbarHeight = 60;
        Log.e("CircleDetailActivity", "toolbarHeight:" + toolbarHeight);
        Log.e("CircleDetailActivity", "initHeight:" + initHeight);
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Heights are read on the first offset callback, when layout has run, rather than
                // in initHeaderView. mSelfHeight is the flag, so a title height of 0 means they
                // are read again on the next callback.
                if (mSelfHeight == 0) {
                    initHeight = circle_rl.getHeight();
                    Log.e("CircleDetailActivity", "toolbarHeight:" + toolbarHeight);
                    Log.e("CircleDetailActivity", "initHeight:" + initHeight);
                    mSelfHeight = title_tv.getHeight();
                }

                // verticalOffset is 0 when expanded and goes negative while collapsing. With
                // initHeight 240 and offset -150, alpha is 1 - 150/300 = 0.5.
                float alpha = 1 - -verticalOffset / (initHeight + toolbarHeight);
                Log.e("CircleDetailActivity", "verticalOffset:" + verticalOffset);
                float noAlpha = 1;
                title_tv.setAlpha(alpha);
                // The copy title fades in exactly as the header fades out, and the two alphas
                // always sum to 1.
                title_copy.setAlpha(noAlpha - alpha);
                icon_iv.setAlpha(alpha);
                ratingBar.setAlpha(alpha);
            }
        });
    }

    @Override
    public ChannelDetailPresenter createPresenter() {
        return basePresenter = new ChannelDetailPresenter<>();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Ignored until initView has found the refresh layout.
        if (this.refreshLayout == null) {
            return;
        }
        basePresenter.getList(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (this.refreshLayout == null) {
            return;
        }
    }

    @Override
    public void reRequest() {
        hideNoNetView();
        hideNoDataView();
        showLoading();
        basePresenter.getChannelDetail(channelId);
        basePresenter.init(channelId);
        basePresenter.getList(true);
    }
}
