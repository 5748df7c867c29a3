/*
 * Shows the user's medals in two three-column grids, plus a section of other medals that can be
 * expanded and collapsed, with links to a medal record screen and a rules web page. onCreate
 * inflates the layout, wires the views in initView and asks the presenter for data in initData.
 * The presenter answers through showView with a code, and the work is posted to the UI thread.
 * Code 2 fills both grids from a MedalReturnBean, 0 shows the no-data view and 1 shows the
 * no-network view. reRequest repeats the same request.
 */
package com.mivaro.smarthome.userlevelmodule.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.behaviorutil.hexutil.StringUtils;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.userlevelmodule.R;
import com.mivaro.smarthome.userlevelmodule.adapter.MedalAdapter;
import com.mivaro.smarthome.userlevelmodule.adapter.OtherMedalAdapter;
import com.mivaro.smarthome.userlevelmodule.bean.MEDAL_ITEM_TYPE;
import com.mivaro.smarthome.userlevelmodule.bean.MedalReturnBean;
import com.mivaro.smarthome.userlevelmodule.bean.OtherMedalReturnBean;
import com.mivaro.smarthome.userlevelmodule.presenter.MyMedalPresenter;
import com.mivaro.smarthome.utils.LogX;

/**
 * 我的勋章
 */
@Route(path = "/userlevelmodule/activity/MyMedalActivity")
public class MyMedalActivity extends MyBaseActivity<IBaseView, MyMedalPresenter> {
    /**
     * Fallback rules page, used only when the launching intent carries no usable "detailsUrl"
     * extra.
     */
    private static final String MEDAL_RLIES_URL = "https://medal-rules.example/smarthome/0000000200050000/0/index.html#/xunzhang";

    private RecyclerView medalRecycleView, otherMedalRecycleView;
    /**
     * moreMedalGroup holds the other-medal grid that is expanded and collapsed; moreMedalTextGroup
     * holds the arrow and text toggle, which is shown only after a successful load.
     */
    private Group moreMedalGroup, moreMedalTextGroup;
    private ImageView iVMoreMedal;
    private TextView tVMoreMedal;
    private NestedScrollView mScrollView;
    private TextView myMedalTitle, myMedalTV;
    private View mMedalRecord;
    // 带标题navigationBar的无网络view
    private View mNoNetBg;
    // 勋章规则
    private TextView ruleDescription;

    /**
     * The result does not return here; it arrives later through showView, which lets reRequest
     * reuse this call for retries.
     */
    private void initData() {
        basePresenter.getModelList();
    }


    /**
     * Must run after setContentView, because every field is looked up by id in the inflated
     * layout.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void initView() {
        displayBackBtn(this);
        setSubPageTitle("我的勋章");
        medalRecycleView = findViewById(R.id.medal_recycler);
        otherMedalRecycleView = findViewById(R.id.other_medal_recycler);
        moreMedalGroup = findViewById(R.id.group_more_medal);
        moreMedalTextGroup = findViewById(R.id.group_other_medal_text);
        iVMoreMedal = findViewById(R.id.more_medal);
        tVMoreMedal = findViewById(R.id.more_medal_text);
        mScrollView = findViewById(R.id.medal_scrollview);
        myMedalTV = findViewById(R.id.my_medal);
        myMedalTitle = findViewById(R.id.title);
        mNoNetBg = findViewById(R.id.medal_root_view_bg);
        mMedalRecord = findViewById(R.id.medal_record_view);
        mMedalRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 勋章记录埋点
                StaticUtils.click("000400070004", "", "");
                Intent intent = new Intent();
                intent.setClass(getActivity(), MedalRecordActivity.class);
                startActivity(intent);
            }
        });
        ruleDescription = findViewById(R.id.more_menu);
        ruleDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 勋章规则埋点
                StaticUtils.click("000400070003", "", "");
                // The caller may pass the page address as the "detailsUrl" extra; when
                // StringUtils.isEmpty reports it empty, MEDAL_RLIES_URL is opened instead.
                String detailsUrl = getIntent().getStringExtra("detailsUrl");
                if (StringUtils.isEmpty(detailsUrl)) {
                    detailsUrl = MEDAL_RLIES_URL;
                }
                ModuleManager.goToWebviewCommonActivity(mContext, detailsUrl, true);
            }
        });
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The top title and the in-page "my medal" label are never shown together: the
                // title is hidden while any part of myMedalTV is visible, and it appears once the
                // label has scrolled away.
                Rect scrollBounds = new Rect();
                mScrollView.getHitRect(scrollBounds);
                //判断textview是否在可视区内
                if (myMedalTV.getLocalVisibleRect(scrollBounds)) {
                    myMedalTitle.setVisibility(View.INVISIBLE);
                } else {
                    myMedalTitle.setVisibility(View.VISIBLE);
                }
            }
        });
        // Setting the group VISIBLE and then calling showMoreMedal flips it to GONE, so the other
        // medals start collapsed, with the down arrow and the "查看其他勋章" text.
        moreMedalGroup.setVisibility(View.VISIBLE);
        showMoreMedal();
        iVMoreMedal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // “其他勋章的增加/收起”埋点
                StaticUtils.click("000400070002", "", "");
                showMoreMedal();
            }
        });
        // The words beside the arrow open and close the other medals as the arrow does.
        tVMoreMedal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iVMoreMedal.performClick();
            }
        });
        // Two separate managers are needed because a LayoutManager can be attached to only one
        // RecyclerView; both grids start with three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 3);
        medalRecycleView.setLayoutManager(gridLayoutManager);
        otherMedalRecycleView.setLayoutManager(gridLayoutManager1);
        rootview = findViewById(R.id.medal_root_view);
        initNoNetView(rootview, R.drawable.user_level_no_net, "暂无网络，加载失败", "重新加载");
        fullScreen(this);
    }

    /**
     * 显示或收起其他勋章
     */
    private void showMoreMedal() {
        // Toggles on the group's current state: GONE expands it (up arrow, "收起其他勋章"), and any
        // other visibility collapses it (down arrow, "查看其他勋章").
        if (moreMedalGroup.getVisibility() == View.GONE) {
            moreMedalGroup.setVisibility(View.VISIBLE);
            iVMoreMedal.setImageResource(R.drawable.medal_up_arrow);
            tVMoreMedal.setText("收起其他勋章");
        } else {
            moreMedalGroup.setVisibility(View.GONE);
            iVMoreMedal.setImageResource(R.drawable.medal_down_arrow);
            tVMoreMedal.setText("查看其他勋章");
        }
    }

    /**
     * 全屏，或者去除状态栏
     *
     * @param activity 上下文
     */
    @Override
    public void fullScreen(Activity activity) {
        // From API 23 the content is laid out under a transparent status bar with dark icons;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android 6.0以上，直接设置
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            //设置当前activity，状态栏全屏幕显示，浅色状态栏
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {//android 6.0以下
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            //设置状态栏半透明
            window.setAttributes(winParams);
            // Below API 23 dark status icons are not available, so a grey bar colour is used
            // instead of a transparent one.
            window.setStatusBarColor(getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * Keeps mNoNetBg, the no-network background with its title bar, in step with the base class's
     * no-network view; showNoNetView does the reverse.
     */
    @Override
    public void hideNoNetView(){
        super.hideNoNetView();
        mNoNetBg.setVisibility(View.GONE);
    }

    @Override
    public void showNoNetView(){
        super.showNoNetView();
        mNoNetBg.setVisibility(View.VISIBLE);
    }

    /**
     * The order matters: initView needs the inflated layout, and the data requested by initData is
     * bound into the grids that initView configured.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_medal);
        initView();
        initData();
    }

    @Override
    public MyMedalPresenter createPresenter() {
        return new MyMedalPresenter();
    }

    @Override
    public void reRequest() {
        initData();
    }

    @Override
    public void showView(final int code, final Object medal) {
        // The body touches views, so it is posted to the UI thread; the outer try/catch stops any
        // exception thrown while binding.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (code) {
                        // Code 2 means data arrived; a null payload returns without changing any
                        // view.
                        case 2:
                            if (medal == null) {
                                return;
                            }
                            MedalReturnBean medalReturn = (MedalReturnBean) medal;
                            MedalAdapter medalAdapter = new MedalAdapter(medalReturn.getMedalList());
                            OtherMedalAdapter otherMedalAdapter = new OtherMedalAdapter(mContext, medalReturn.getOtherMedalList());
                            medalRecycleView.setAdapter(medalAdapter);
                            otherMedalRecycleView.setAdapter(otherMedalAdapter);
                            // When other medals exist, a new manager replaces the plain
                            // three-column one so that title rows can span the full width.
                            if (medalReturn.getOtherMedalList() != null) {
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(MyMedalActivity.this.getActivity(), 3, RecyclerView.VERTICAL, false);
                                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                    @Override
                                    public int getSpanSize(int position) {
                                        try {
                                            if (medalReturn.getOtherMedalList().get(position)!= null){
                                                if(((OtherMedalReturnBean) medalReturn.getOtherMedalList().get(position)).getFlag() == MEDAL_ITEM_TYPE.ITEM_TYPE_MEDAL_TITLE.ordinal()){
                                                    return 3;
                                                }
                                                return 1;
                                            }else {
                                                return 1;
                                            }
                                        } catch (Exception e) {
                                            LogX.e(TAG, e.getMessage(), e);
                                        }
                                        return 1;
                                    }
                                });
                                otherMedalRecycleView.setLayoutManager(gridLayoutManager);
                            }
                            // INVISIBLE in codes 0 and 1 hides the toggle but keeps its space in
                            // the layout; here it becomes visible.
                            moreMedalTextGroup.setVisibility(View.VISIBLE);
                            hideNoNetView();
                            break;
                        // 0 means no data and 1 means no network; any other code leaves the screen
                        // unchanged.
                        case 0:
                            moreMedalTextGroup.setVisibility(View.INVISIBLE);
                            showNoDataView();
                            break;
                        case 1:
                            moreMedalTextGroup.setVisibility(View.INVISIBLE);
                            showNoNetView();
                            break;
                        default:
                            break;

                    }
                } catch (Exception e) {

                }
            }
        });
    }
}
