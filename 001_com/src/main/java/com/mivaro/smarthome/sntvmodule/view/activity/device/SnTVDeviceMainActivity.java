/*
 * Shows the devices that can send notifications and lets the user toggle push for each one.
 * onCreate builds the list, attaches the switch handler and asks the presenter for the device list
 * behind a loading dialog. The presenter answers through showView, which moves to the UI thread,
 * closes the dialog and then either fills the list (code 0) or shows its data as a toast (code 1).
 * Toggling a switch flips the bean's flag locally, redraws the list, then sends the device id and
 * the new flag to the presenter.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.device;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVDeviceBean;
import com.mivaro.smarthome.sntvmodule.presenter.device.SnTVDeviceMainPresenter;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.sntvmodule.view.adapter.device.SnTVDeviceMainAdapter;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备通知主页面
 */
public class SnTVDeviceMainActivity extends SnTVBaseActivity<IBaseView, SnTVDeviceMainPresenter> {
    public SnTVDeviceMainAdapter mSnTVDeviceMainAdapter;
    public RecyclerView sn_tv_device_rv;
    private View viewEmpty;
    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_sn_tv_device_main;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBar(R.color.white);
        super.onCreate(savedInstanceState);
        initView();
        // Must follow initView, which creates the adapter that setListener attaches to.
        setListener();
        getData();
    }

    private void getData() {
        displayProgressDialog("正在加载");
        getPresenter().getDeviceList();
    }

    private void initView() {
        sn_tv_device_rv = findViewById(R.id.sn_tv_device_rv);
        mSnTVDeviceMainAdapter = new SnTVDeviceMainAdapter();
        sn_tv_device_rv.setAdapter(mSnTVDeviceMainAdapter);
        sn_tv_device_rv.setLayoutManager(new LinearLayoutManager(this));
        viewEmpty = findViewById(R.id.view_empty);
        initTitle();
    }

    /**
     * 初始化 标题等
     */
    public  void initTitle() {
        displayBackBtn(this);
        setSubPageTitle("设备通知管理");
    }

    private void setListener() {
        mSnTVDeviceMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns before any change when ClickUtils.isFastClick reports true, so such a
                // tap neither flips the flag nor reaches the presenter.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (view.getId() == R.id.image_switch) {
                    SnTVDeviceBean snTVDeviceBean = mSnTVDeviceMainAdapter.getData().get(position);
                    if (snTVDeviceBean != null) {
                        // The bean is changed before the presenter call, so the list shows the new
                        // state at once; getIsSupportPush then reads the value just set.
                        snTVDeviceBean.setSupportPush(!snTVDeviceBean.isSupportPush());
                        mSnTVDeviceMainAdapter.notifyDataSetChanged();
                        String deviceId = snTVDeviceBean.getDeviceId();
                        int isSupportPush = snTVDeviceBean.getIsSupportPush();
                        getPresenter().setPushDeviceConfig(deviceId, isSupportPush);
                    }
                }
            }
        });
    }

    @Override
    public SnTVDeviceMainPresenter createPresenter() {
        return new SnTVDeviceMainPresenter();
    }

    @Override
    public IBaseView createView() {
        // The activity itself is the view the presenter reports to through showView.
        return this;
    }

    @Override
    public void showView(final int code, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                // Codes other than 0 and 1 only close the dialog.
                switch (code) {
                    case 0:
                        showDeviceList(data);
                        break;
                    case 1:
                        TipToast.tip("" + data);
                        break;
                }
            }
        });
    }

    private void showDeviceList(Object data) {
        // Only a non-empty ArrayList replaces the adapter data; anything else, including null,
        // shows the empty view and leaves the previous rows in the adapter.
        if (data instanceof ArrayList) {
            List<SnTVDeviceBean> deviceBeans = (List<SnTVDeviceBean>) data;
            if (ListUtils.getSize(deviceBeans) > 0) {
                viewEmpty.setVisibility(View.GONE);
                if (null == mSnTVDeviceMainAdapter) {
                    mSnTVDeviceMainAdapter = new SnTVDeviceMainAdapter();
                }
                mSnTVDeviceMainAdapter.setNewData(deviceBeans);
                return;
            }
        }
        viewEmpty.setVisibility(View.VISIBLE);
    }
}
