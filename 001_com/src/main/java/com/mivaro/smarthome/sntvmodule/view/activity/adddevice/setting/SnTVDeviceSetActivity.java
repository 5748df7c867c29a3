/*
 * Lists the TV's devices, each with a push switch, and leads on to the address settings page.
 * initView shows a loading dialog and asks the presenter for the device list once. The answer
 * arrives in showView: type 0 fills the list and type 1 shows a message. Flipping a switch updates
 * the bean and redraws the list at once, then sends the new status to the presenter.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.adddevice.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVDeviceBean;
import com.mivaro.smarthome.sntvmodule.model.event.FinishActivityEvent;
import com.mivaro.smarthome.sntvmodule.presenter.device.SnTVDeviceMainPresenter;
import com.mivaro.smarthome.sntvmodule.util.DeviceParamUtil;
import com.mivaro.smarthome.sntvmodule.util.RecyclerViewAnimUtil;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.sntvmodule.view.adapter.device.SnTVDeviceMainAdapter;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SnTVDeviceSetActivity extends SnTVBaseActivity<IBaseView, SnTVDeviceMainPresenter> {
    private RecyclerView mRvDeviceList;
    private SnTVDeviceMainAdapter mSnTVDeviceAdapter;
    private View viewEmpty;

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_sn_tv_device_set;
    }

    /**
     * Closes this page when the pay settings page posts FinishActivityEvent on leaving for the
     * remote control.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerFinishMsg(FinishActivityEvent event) {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        // initView must run first, because it creates the adapter that initListener attaches the
        // item listener to. In the reverse order, the null check in initListener would skip the
        // listener.
        initView();
        initListener();
    }

    @Override
    public SnTVDeviceMainPresenter createPresenter() {
        return new SnTVDeviceMainPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void showView(int showType, Object result) {
        // Results that arrive after the page has started finishing are dropped, so no dialog or
        // view is touched on a closing activity.
        if (isFinishing()) {
            return;
        }
        hideProgressDialog();
        switch (showType) {
            case 0:
                updateView(result);
                break;
            case 1:
                // Type 1 shows whatever the presenter passed, turned into text by string
                // concatenation.
                TipToast.tip(result + "");
                break;
            default:
                break;
        }
    }

    private void initListener() {
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Moves on to the address settings page without finishing this one, so back
                // returns here.
                gotoActivity(SnTVAddressSetActivity.class, null);
            }
        });
        if (mSnTVDeviceAdapter != null) {
            mSnTVDeviceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Only the switch image reacts; clicks on other children are ignored.
                    if (view.getId() == R.id.image_switch) {
                        SnTVDeviceBean deviceBean = mSnTVDeviceAdapter.getData().get(position);
                        if (deviceBean != null) {
                            deviceBean.setSupportPush(!deviceBean.isSupportPush());
                            //更新当前状态
                            mSnTVDeviceAdapter.notifyDataSetChanged();
                            String deviceId = deviceBean.getDeviceId();
                            // The status is read from the bean after the flip, so the presenter
                            // receives the state the switch now shows.
                            int status = deviceBean.getIsSupportPush();
                            getPresenter().setPushDeviceConfig(deviceId, status);
                        }
                    }
                }
            });
        }
    }

    private void initView() {
        setSubPageTitle(R.string.sntvmodule_tv_device_set);
        viewEmpty = findViewById(R.id.view_empty);
        mRvDeviceList = findViewById(R.id.sn_tv_device_rv);
        mRvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        mSnTVDeviceAdapter = new SnTVDeviceMainAdapter();
        mRvDeviceList.setAdapter(mSnTVDeviceAdapter);
        View deviceHeadView = LayoutInflater.from(mContext).inflate(R.layout.sntvmodule_head_tv_device_notify, null);
        mSnTVDeviceAdapter.setHeaderView(deviceHeadView);
        // Logs the model and MAC ids held by DeviceParamUtil at error level under the tag "XXX".
        LogX.e("XXX", "modelId = " + DeviceParamUtil.getInstance().getModelId() + ", macId = " + DeviceParamUtil.getInstance().getMacId());
        // The list is requested here and not in onResume, so it loads once each time the page is
        // created.
        displayProgressDialog("正在加载");
        getPresenter().getDeviceList();
    }

    private void updateView(Object result) {
        boolean isDataEmpty = true;
        if (result instanceof ArrayList) {
            List<SnTVDeviceBean> deviceList = (List<SnTVDeviceBean>) result;
            // A list with no items leaves the adapter untouched and only shows the empty view.
            if (deviceList.size() > 0) {
                isDataEmpty = false;
                if (mSnTVDeviceAdapter == null) {
                    mSnTVDeviceAdapter = new SnTVDeviceMainAdapter();
                }
                mSnTVDeviceAdapter.setNewData(deviceList);
                // The fall-down layout animation replays on the whole list each time new data is
                // set.
                RecyclerViewAnimUtil.runLayoutAnimation(mRvDeviceList, RecyclerViewAnimUtil.AnimModel.FALL_DOWN);
                viewEmpty.setVisibility(View.GONE);
            }
        }
        if (isDataEmpty) {
            viewEmpty.setVisibility(View.VISIBLE);
        }
    }
}
