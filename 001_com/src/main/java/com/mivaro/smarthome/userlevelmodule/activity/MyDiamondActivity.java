/*
 * Shows the user's diamond balance and history through a presenter. initdata, pull-to-refresh and
 * the click handlers of both empty-state views call basePresenter.getDiamondHistory. Load-more
 * calls getDiamondHistoryMore with the number of rows already shown. The presenter answers through
 * showView with an integer code, and showView runs a switch on the UI thread that chooses the
 * no-data view, the no-network view, a newly built list, the balance text or appended rows. Two
 * click targets open web pages whose addresses come from intent extras, with built-in constants
 * used when an extra is empty.
 */
package com.mivaro.smarthome.userlevelmodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.behaviorutil.hexutil.StringUtils;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.userlevelmodule.R;
import com.mivaro.smarthome.userlevelmodule.adapter.DiamondAdapter;
import com.mivaro.smarthome.userlevelmodule.bean.DiamondBean;
import com.mivaro.smarthome.userlevelmodule.bean.DiamondWithPointBean;
import com.mivaro.smarthome.userlevelmodule.presenter.MyDiamondPresenter;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;

import java.util.List;

/**
 * 我的云钻
 */
@Route(path = "/userlevelmodule/activity/MyDiamondActivity")
public class MyDiamondActivity extends MyBaseActivity<IBaseView, MyDiamondPresenter> implements
        View.OnClickListener, OnRefreshLoadmoreListener {

    /**
     * This list is set from a first page's points list and then grown by load-more replies. The
     * adapter holds this same instance, so appending to it plus a notify is enough.
     */
    private List<DiamondBean> diamondBeanList;
    private RecyclerView recyclerView;
    private RelativeLayout goToSuningDiamond;
    private TextView pointsRule;
    private TextView noDataGradient_tv;//无数据背景渐变
    /**
     * The launching intent is kept so that onClick can read the diamondUrl and detailsUrl extras
     * later.
     */
    private Intent intent;
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout rootView;
    private TextView totalPoints;
    private DiamondAdapter diamondAdapter;
    private ClassicsFooter footer;
    private View mNoDataView;
    private View mNoNetView;
    /**
     * Used only when the intent's detailsUrl extra is empty or missing.
     */
    private static final String DIAMOND_RLIES_URL ="https://shop.vendor.example/shopen-web/smarthome/0000000200050000/0/index.html#/yunzuan";//云钻规则url
    /**
     * Used only when the intent's diamondUrl extra is empty or missing.
     */
    private static final String SUNING_DIAMOND_URL = "https://sign.vendor.example/sign-web/m/newsign/to/index.do";//云钻商城

    private void initdata() {
        basePresenter.getDiamondHistory();
    }

    private void initview() {
        displayBackBtn(this);
        setSubPageTitle("我的云钻");//设置标题
        recyclerView = (RecyclerView) findViewById(R.id.diamond_recycler);
        totalPoints = (TextView) findViewById(R.id.diamond_number);
        goToSuningDiamond = (RelativeLayout) findViewById(R.id.go_to_suning_layout);
        pointsRule = (TextView) findViewById(R.id.diamond_rule);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.diamond_swipeRefreshLayout);
        goToSuningDiamond.setOnClickListener(this);
        pointsRule.setOnClickListener(this);
        intent = getIntent();
        SmartHomeRefreshHeader smartHomeRefreshHeader = new SmartHomeRefreshHeader(getActivity());
        smartHomeRefreshHeader.setWhiteIcon(true);
        //刷新时的箭头颜色
        smartRefreshLayout.j(smartHomeRefreshHeader);

        footer = new ClassicsFooter(getActivity());
        footer.j(14);//设置文字的大小
        smartRefreshLayout.w(true);
        smartRefreshLayout.A(footer);//设置底部样式
        smartRefreshLayout.k(false);
        smartRefreshLayout.b(true);
        smartRefreshLayout.q(true);
        //设置刷新事件监听
        smartRefreshLayout.x(this);
        //无数据显示的布局
        rootView = (RelativeLayout) findViewById(R.id.diamond_rootView);
        //无数据按钮背景
        noDataGradient_tv = (TextView) findViewById(R.id.diamond_bg_gradient);

        //显示无数据
        mNoDataView = NoDateViewUtils.initNoCustomView(getActivity(),
                R.drawable.user_level_no_data,
                "暂无云钻记录~",
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //请求网络
                        basePresenter.getDiamondHistory();
                    }
                });
        rootView.addView(mNoDataView);
        hideNoDataView();

        // The no-network view follows the same pattern, so both views exist from startup and
        // afterwards only their visibility changes.
        mNoNetView = NoDateViewUtils.initNoNetView(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求网络
                basePresenter.getDiamondHistory();
            }
        });
        rootView.addView(mNoNetView);
        hideNoNetView();


    }

    //沉浸式状态栏
    @Override
    public void fullScreen(Activity activity) {
        // This applies only on API 21 and up. Drawing the system bar background must be enabled,
        // and the translucent flags cleared, before setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | //表示隐藏顶部状态栏
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//表示隐藏底部状态栏
            //让应用的主体内容占用系统状态栏的空间
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏为透明

        }
    }

    @Override
    public void showView(final int code, final Object obj) {
        // All view changes are posted to the UI thread, so the presenter may call showView from
        // any thread. Any exception inside is caught and printed rather than ending the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (code) {
                        // Code 0 means empty history, code 1 means a network failure, code 2 is a
                        // first page with obj as a DiamondWithPointBean, code 3 sets only the
                        // balance, and code 4 is a load-more page.
                        case 0:
                            LogX.d(TAG, "noData");
                            // Hide runs before show in codes 0 and 1 because both overlays share
                            // the gradient view and the refresh-layout calls. The later show call
                            // therefore decides their final state.
                            hideNoNetView();
                            showNoDataView();
                            smartRefreshLayout.p();
                            break;
                        case 1:
                            LogX.d(TAG, "noNet");
                            hideNoDataView();
                            showNoNetView();
                            smartRefreshLayout.p();
                            break;
                        case 2:
                            // A non-null payload with a non-empty points list replaces
                            // diamondBeanList and attaches a new adapter. An empty list leaves the
                            // previous rows in place. This branch breaks before the balance is
                            // set, so only code 3 writes totalPoints.
                            if (obj  != null) {
                                smartRefreshLayout.p();
                                hideNoDataView();
                                hideNoNetView();
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                List<DiamondBean> pointsList = ((DiamondWithPointBean) obj).getPointsList();
                                if (!ListUtils.isEmpty(pointsList)) {
                                    diamondBeanList = pointsList;
                                    diamondAdapter = new DiamondAdapter(diamondBeanList);
                                    recyclerView.setLayoutManager(linearLayoutManager);
                                    recyclerView.setAdapter(diamondAdapter);
                                }
                                break;
                            }
                            // falls through
                        case 3:
                            totalPoints.setText(((DiamondWithPointBean) obj).getTotalPoints());
                            break;
                        case 4:
                            //上拉加载返回数据
                            hideNoDataView();
                            hideNoNetView();
                            if (!ListUtils.isEmpty(((DiamondWithPointBean) obj).getPointsList())) {
                                // The new rows are appended to the list the adapter already holds.
                                // This needs a first page to have set diamondBeanList and
                                // diamondAdapter, which is why onLoadmore checks the adapter for
                                // null.
                                diamondBeanList.addAll(((DiamondWithPointBean) obj).getPointsList());
                                diamondAdapter.notifyDataSetChanged();
                            } else {
                                footer.c(true);
                            }
                            smartRefreshLayout.f();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void hideNoDataView() {
        // The four show and hide methods pair overlay visibility with the same two refresh-layout
        // calls. Showing either overlay passes false to both calls, and hiding passes true.
        noDataGradient_tv.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        smartRefreshLayout.q(true);
        smartRefreshLayout.w(true);
    }

    @Override
    public void showNoDataView() {
        noDataGradient_tv.setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.VISIBLE);
        smartRefreshLayout.q(false);
        smartRefreshLayout.w(false);
    }

    @Override
    public void showNoNetView(){
        noDataGradient_tv.setVisibility(View.VISIBLE);
        mNoNetView.setVisibility(View.VISIBLE);
        smartRefreshLayout.q(false);
        smartRefreshLayout.w(false);
    }

    @Override
    public void hideNoNetView(){
        noDataGradient_tv.setVisibility(View.GONE);
        mNoNetView.setVisibility(View.GONE);
        smartRefreshLayout.q(true);
        smartRefreshLayout.w(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_diamond);
        //透明状态栏
        fullScreen(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // initview must run before initdata, because the presenter's reply goes through showView,
        // which uses the views and overlays created in initview.
        initview();
        initdata();
    }

    @Override
    public MyDiamondPresenter createPresenter() {
        return new MyDiamondPresenter();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.go_to_suning_layout) {
            StaticUtils.click("000400080003", "", "");
            String diamondUrl = intent.getStringExtra("diamondUrl");
            // An empty or missing diamondUrl extra falls back to the built-in constant. Either way
            // the chosen address is opened in the common web view activity.
            String signUrl = StringUtils.isEmpty(diamondUrl) ? SUNING_DIAMOND_URL : diamondUrl;
            ModuleManager.goToWebviewCommonActivity(mContext, signUrl , true);
        } else if (id == R.id.diamond_rule) {
            StaticUtils.click("000400080001", "", "");
            String detailsUrl = intent.getStringExtra("detailsUrl");
            // The rules link follows the same fallback rule, using the detailsUrl extra.
            String rliesUrl = StringUtils.isEmpty(detailsUrl) ? DIAMOND_RLIES_URL : detailsUrl;
            ModuleManager.goToWebviewCommonActivity(mContext, rliesUrl , true);
        }

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (diamondAdapter != null) {
            // The offset is the count of rows already shown, so 20 loaded rows asks for history
            // starting at 20. The request is skipped until a first page has built the adapter.
            basePresenter.getDiamondHistoryMore(diamondBeanList.size());
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh asks for the first page again. Its code 2 reply replaces the list and the
        // adapter instead of appending to them.
        basePresenter.getDiamondHistory();
    }
}
