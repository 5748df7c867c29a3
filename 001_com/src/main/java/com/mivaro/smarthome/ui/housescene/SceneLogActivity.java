/*
 * Shows the user's scene log as an expandable list inside a pull-to-refresh layout. The first
 * load, pull-to-refresh and retry all ask SceneLogPresenter for logs starting from the current
 * time, formatted as "yyyy-MM-dd HH:mm:ss". Load-more instead passes last_date, the record time of
 * the last entry in the most recent list. The presenter answers through showView with a code: 1
 * for a fresh list, 5 for more rows, 3 for no data, 4 for no network and 6 for the end of the
 * data. The no-data and no-network overrides hide or show the refresh layout so that only one of
 * them is visible.
 */
package com.mivaro.smarthome.ui.housescene;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.adapter.SceneLogExpandAdapter;
import com.mivaro.smarthome.bean.scene.SceneLogByTypeBean;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.presenter.SceneLogPresenter;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SceneLogActivity extends MyBaseActivity<IBaseView, SceneLogPresenter> implements OnRefreshLoadmoreListener {
    private SmartRefreshLayout smartRefreshLayout;
    private ExpandableListView expandableListView;
    private List<SceneLogByTypeBean> sceneLogByTypeBeans;
    private SceneLogExpandAdapter sceneLogAdapter;
    /**
     * Overwritten on each creatDate call with the current time.
     */
    private Date date;
    private SimpleDateFormat simpleDateFormat;
    /**
     * Stays null until a non-empty list arrives under code 1 or 5.
     */
    private String last_date;
    private ClassicsFooter mFooter;

    /**
     * Creates a Date for the current moment, stores it in date and returns it.
     */
    public Date creatDate() {
        date = new Date();
        return date;
    }


    @Override
    public void hideNoDataView() {
        // Shows the refresh layout again, which showNoDataView hid.
        smartRefreshLayout.setVisibility(View.VISIBLE);
        super.hideNoDataView();
    }

    @Override
    public void hideNoNetView() {
        smartRefreshLayout.setVisibility(View.VISIBLE);
        super.hideNoNetView();
    }

    /**
     * 获取网络数据
     */
    public void initData(String lastDate) {
        // Hidden again in showView for codes 1, 3, 4, 5 and 6.
        displayProgressDialog(R.string.loading_data);

        basePresenter.getSceneLog(lastDate);
    }

    /**
     * 初始化视图
     */
    public void initView() {
        setStatusBar(R.color.white);
        displayBackBtn(this);
        setSubPageTitle("场景日志");
        expandableListView = (ExpandableListView) findViewById(R.id.scene_log_expand_list_view);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.scene_log_refresh);
        SmartHomeRefreshHeader header = new SmartHomeRefreshHeader(mContext);
        header.setWhiteIcon(true);
        smartRefreshLayout.j(header);
        mFooter = new ClassicsFooter(getActivity());
        mFooter.j(14.0F);
        smartRefreshLayout.A(mFooter);
        smartRefreshLayout.k(false);
        smartRefreshLayout.b(true);
        smartRefreshLayout.q(true);
        smartRefreshLayout.x(this);

        rootview = (RelativeLayout) findViewById(R.id.scene_log_rootView);
        // Placeholders for the empty and offline states are attached to the root layout.
        initNoDataView(rootview, R.drawable.icon_common_no_data, "暂未查询到您的场景日志\n快去新建并执行一个场景吧");
        initNoNetView(rootview, R.drawable.icon_net_error, "暂无网络，加载失败", "重新加载");

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // Returning false lets the ExpandableListView handle group clicks itself, so
                // groups still expand and collapse.
                return false;
            }
        });
    }

    @Override
    public SceneLogPresenter createPresenter() {
        return new SceneLogPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_log);
        initView();
        // Created after initView, and must exist before the first formatted request below.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String dateStr = simpleDateFormat.format((long) creatDate().getTime());
        initData(dateStr);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Uses last_date as the cursor, so the next page starts after the last record already
        // shown.
        basePresenter.getSceneLogMore(last_date);
        refreshLayout.f();//传入false表示加载失败
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always starts again from the current time, not from last_date.
        String dateStr = simpleDateFormat.format((long) creatDate().getTime());
        initData(dateStr);
        smartRefreshLayout.p();//传入false表示刷新失败
    }

    @Override
    public void reRequest() {
        // Sends the same request as a refresh: logs starting from now.
        String dateStr = simpleDateFormat.format((long) creatDate().getTime());
        initData(dateStr);
    }


    /**
     * 显示数据
     *
     * @param code 显示类型
     * @param data 数据对象
     */
    @Override
    public void showView(final int code, final Object data) {
        // Moves the work onto the UI thread, so views are updated there no matter which thread
        // calls showView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    // Builds a new adapter for the fresh list and replaces the old one.
                    case 1:
                        hideNoNetView();
                        hideNoDataView();
                        hideProgressDialog();
                        sceneLogByTypeBeans = (List<SceneLogByTypeBean>) data;
                        sceneLogAdapter = new SceneLogExpandAdapter(getActivity(), sceneLogByTypeBeans);
                        if (!ListUtils.isEmpty(sceneLogByTypeBeans))
                            last_date = sceneLogByTypeBeans.get(sceneLogByTypeBeans.size() - 1).getmSceneLogBean().getSceneRecordTime();
                        expandableListView.setAdapter(sceneLogAdapter);
                        break;
                    // Reuses the adapter made under code 1, so code 1 must have run first or
                    // sceneLogAdapter is null.
                    case 5:
                        hideNoNetView();
                        hideNoDataView();
                        hideProgressDialog();
                        sceneLogByTypeBeans = (List<SceneLogByTypeBean>) data;
                        if (!ListUtils.isEmpty(sceneLogByTypeBeans))
                            last_date = sceneLogByTypeBeans.get(sceneLogByTypeBeans.size() - 1).getmSceneLogBean().getSceneRecordTime();
                        sceneLogAdapter.notifyDataSetChanged();
                        break;
                    // Also hides the refresh layout, through the showNoDataView override.
                    case 3:
                        hideProgressDialog();
                        hideNoNetView();
                        showNoDataView();
                        break;
                    // The no-network view likewise hides the refresh layout.
                    case 4:
                        hideProgressDialog();
                        hideNoDataView();
                        showNoNetView();
                        break;
                    case 6:
                        hideNoNetView();
                        hideNoDataView();
                        hideProgressDialog();
                        mFooter.c(true);
                        // The footer text is changed to mark that no more logs exist.
                        mFooter.getTitleText().setText("我是有底线的~");
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void showNoDataView() {
        // Hides the list so that only the placeholder is on screen.
        smartRefreshLayout.setVisibility(View.GONE);
        super.showNoDataView();

    }

    @Override
    public void showNoNetView() {
        smartRefreshLayout.setVisibility(View.GONE);
        super.showNoNetView();
    }

    public interface SceneLogConstant {

        //显示标题视图
        int TitleView = 0;
        //显示内容视图
        int ContentView = 1;
    }
}
