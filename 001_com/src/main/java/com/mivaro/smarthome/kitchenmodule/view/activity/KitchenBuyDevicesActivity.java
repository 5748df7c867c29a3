/*
 * Shows a vertical list of device types handed in through the launching Intent, under a title
 * passed alongside it. Tapping a row opens that row's commodity link in the shared web view
 * screen, or shows a toast when the row has no link. onCreate sets up the RecyclerView first, and
 * then initData reads the extras and attaches the adapter, so the view must exist before the data
 * step runs.
 */
package com.mivaro.smarthome.kitchenmodule.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.kitchenmodule.R;
import com.mivaro.smarthome.kitchenmodule.model.bean.LinkageBean;
import com.mivaro.smarthome.kitchenmodule.presenter.KitchenBuyDevicesPresenter;
import com.mivaro.smarthome.kitchenmodule.view.adapter.BuyDevicesAdapter;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;

public class KitchenBuyDevicesActivity extends MyBaseActivity<IBaseView, KitchenBuyDevicesPresenter> {

    /**
     * These are the extra keys the launching Intent must fill: a parcelable list of device types
     * and the page title.
     */
    public static final String KITCHEN_BUY_DEVICES = "kitchen_buy_devices";
    public static final String KITCHEN_BUY_DEVICES_TITLE = "kitchen_buy_devices_title";
    private RecyclerView rvBuyDevices;
    private BuyDevicesAdapter adapter;
    private ArrayList<LinkageBean.LinkagesBean.ConditionBean.DeviceTypeBean> data;
    private String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.kitchen_activity_buy_devices);
        // initView must run first because initData attaches the adapter to the RecyclerView that
        // initView looks up.
        initView();
        initData();
    }

    /**
     * 获取Intent传递过来的数据
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        data = extras.getParcelableArrayList(KITCHEN_BUY_DEVICES);
        title = extras.getString(KITCHEN_BUY_DEVICES_TITLE);
        setSubPageTitle(title);

        adapter = new BuyDevicesAdapter();
        adapter.setNewData(data);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The link is read from the activity's own data list by the clicked position. A
                // null list, a null entry or an empty link all fall through to the toast instead
                // of opening an empty page.
                if (data != null && data.get(position) != null && !TextUtils.isEmpty(data.get(position).getCommoditLink())) {
                    ModuleManager.goToWebviewCommonActivity(mContext, data.get(position).getCommoditLink(), false,
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    TipToast.tip("对不起，暂无商品");
                }
            }
        });
        rvBuyDevices.setAdapter(adapter);
    }

    private void initView() {

        displayBackBtn(this);
        rvBuyDevices = findViewById(R.id.rv_buy_devices);
        rvBuyDevices.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public KitchenBuyDevicesPresenter createPresenter() {
        return new KitchenBuyDevicesPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    /**
     * Left empty; this activity makes no presenter calls of its own.
     */
    @Override
    public void showView(int code, Object data) {

    }
}
