/*
 * Lists the account's linked third-party platforms in a vertical RecyclerView and routes taps and
 * returned results through ThirdPlatManagerPresenter. onCreate builds the list and the no-data
 * view, then asks the presenter for the list; reRequest and every returned result that carries
 * data ask again. showView turns each flag into a screen state and hands the list to
 * ThirdPlatAdapter on success. A tap opens the platform's own page when it is granted and the
 * authorisation page otherwise, and a returned result with code 1 also moves on to device
 * selection for the returned channel.
 */
package com.mivaro.smarthome.mytabmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.mytabmodule.adapter.ThirdPlatAdapter;
import com.mivaro.smarthome.mytabmodule.bean.ThirdPlatManagerBean;
import com.mivaro.smarthome.mytabmodule.presenter.ThirdPlatManagerPresenter;

import java.util.List;

@Route(path = "/mytabmodule/app/ThirdPlatManagerActivity")
public class ThirdPlatManagerActivity extends MyBaseActivity<IBaseView, ThirdPlatManagerPresenter> implements View.OnClickListener,
        ThirdPlatAdapter.ThirdPlatItemClickListener {

    /**
     * Last list received by showView with flag 1, kept so this field and the adapter hold the same
     * items.
     */
    private List<ThirdPlatManagerBean.DataBean> mList;

    private ThirdPlatAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.mytabmodule_activity_third_plat_manager;
    }

    /**
     * 返回该页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any returning activity that sets data refreshes the list.
        // ThirdPlatUnAuthActivity sets data with code 2 only after a successful unbind, so that
        // path refreshes without opening device selection, and leaving it with no data does
        // nothing.
        if (data != null) {
            //刷新第三方列表
            basePresenter.queryThirdPlatList();
            String channelNo = data.getStringExtra("third_plat_channel");
            if (1 == resultCode) {
                basePresenter.gotoSelectDeviceActivity(channelNo);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置白色状态栏
        setStatusBar(R.color.white);

        initView();

        initListener();

        // 请求第三方平台列表信息
        basePresenter.queryThirdPlatList();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initView() {
        setSubPageTitle(this.getString(R.string.mytabmodule_third_plat_manager));
        displayBackBtn(this);

        RecyclerView rv = findViewById(R.id.rvThirdPlat);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        mAdapter = new ThirdPlatAdapter();
        mAdapter.setOnThirdPlatClickListener(this);
        rv.setAdapter(mAdapter);

        //无数据页
        initNoDataView(findViewById(R.id.rlException), getString(R.string.common_no_data));
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onThirdPlatClick(ThirdPlatManagerBean.DataBean item) {
        if (item != null) {
            // 1 marks a granted platform; any other value, including 0, goes to authorisation.
            if (1 == item.getIsGrant()) {
                basePresenter.gotoActivity(this, item);
            } else {
                basePresenter.gotoAuthActivity(this, item);
            }
        }
    }

    @Override
    public void reRequest() {
        super.reRequest();
        // 请求第三方平台列表信息
        basePresenter.queryThirdPlatList();
    }

    @Override
    public void showView(int flag, Object o) {
        // Skips result handling once the activity is finishing, so no views are touched during
        // teardown.
        if (isFinishing()) {
            return;
        }
        hideLoading();
        switch (flag) {
            case 0:
                showNoDataView();
                break;
            case 1:
                hideNoDataView();
                hideNoNetView();
                try {
                    // Flag 1 must carry a List. Any other payload makes the cast throw, which is
                    // caught and leaves the adapter's previous rows in place.
                    mList = (List<ThirdPlatManagerBean.DataBean>) o;
                    if (mAdapter != null) {
                        mAdapter.setData(mList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                showNoNetView();
                break;
            default:
                break;
        }
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public ThirdPlatManagerPresenter createPresenter() {
        return new ThirdPlatManagerPresenter();
    }
}
