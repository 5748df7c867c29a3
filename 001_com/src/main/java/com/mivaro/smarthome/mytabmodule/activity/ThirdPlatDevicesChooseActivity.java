/*
 * Lists the devices of one third-party platform so the user can pick which to bind. The presenter
 * is given the mode id and asked for the list of the channel taken from the intent, and it reports
 * back through showView with a type code. Types 1 and 4 fill the list of devices to choose and the
 * list already added, type 3 shows a single-device status card, and types 0 and 2 show the no-data
 * and failure layouts. Tapping a child view of an item flips its sign between "1" and "0". The
 * authorize button sends both lists to confirmChoose. A returning activity result with code 2
 * makes this screen pass the result on and close.
 */
package com.mivaro.smarthome.mytabmodule.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.mytabmodule.adapter.DevicesChooseAdapter;
import com.mivaro.smarthome.mytabmodule.adapter.DevicesSelectAdapter;
import com.mivaro.smarthome.mytabmodule.bean.ThirdPlatDeviceChooseBean;
import com.mivaro.smarthome.mytabmodule.bean.ThirdPlatDeviceChooseReturnBean;
import com.mivaro.smarthome.mytabmodule.presenter.ThirdPlatDeviceChoosePresenter;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.StatusSwitchLayout;

import java.util.LinkedList;
import java.util.List;

@Route(path = "/mytabmodule/app/ThirdPlatDevicesChooseActivity")
public class ThirdPlatDevicesChooseActivity extends MyBaseActivity<IBaseView, ThirdPlatDeviceChoosePresenter>
        implements View.OnClickListener {
    /**
     * Used both to recognise the result coming back from a started activity and as this screen's
     * own result code.
     */
    public static final int RESULT_CODE = 2;
    private StatusSwitchLayout mStatusSwitchLayout;
    private RecyclerView deviceChooseListRv;
    private RecyclerView deviceSelectListRv;
    private Button mBtnAuth;
    private ImageView mIvThirdPlatAuth;
    private TextView mTvThirdPlatAuthTitle;
    private DevicesChooseAdapter mDevicesChooseAdapter;
    private DevicesSelectAdapter mDevicesSelectAdapter;
    private String mChannelNo;
    private String mIcon;
    private String mName;

    private boolean mIsComeSetting = true;
    /**
     * Stays empty unless the screen was opened with come_setting false, yet it is still passed to
     * the presenter.
     */
    private String modelId = "";

    private TextView deviceAllBinded;
    private LinearLayout devicelist_ll;
    private ConstraintLayout noDataCl;
    private ImageView noDataDeviceIcon;
    private TextView showDeviceName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBarColor();
        initView();
        initListener();
        initIntent();
        // Must follow initIntent, because it sends modelId and mChannelNo to the presenter.
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mytabmodule_activity_third_plat_devices_choose;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored even when their code is 2. A matching one is passed on
        // with this screen's channel before closing.
        if (data != null) {
            if (resultCode == RESULT_CODE) {
                setAuthResult();
                finish();
            }
        }
    }

    private void initData() {
        // The mode id is handed over before the list request is issued.
        basePresenter.setModelId(modelId);
        ImageLoaderUtil.getInstance().displayImage(this, R.drawable.pic_icon_defualt_load, mIcon, mIvThirdPlatAuth);
        mTvThirdPlatAuthTitle.setText(String.format(getString(R.string.mytabmodule_third_plat_device_choose_title),
                mName));
        mStatusSwitchLayout.getNoDataBtn().setText(String.format(getString(R.string.mytabmodule_third_plat_no_device),
                mName));
        basePresenter.getDeviceList(mChannelNo);
        // Hides the right-hand bar button (the account-unbind entry) when the screen was not
        // opened from settings.
        if (!mIsComeSetting) {
            hideRightBtn();
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mChannelNo = intent.getStringExtra("third_plat_channel");
            mIcon = intent.getStringExtra("third_plat_icon");
            mName = intent.getStringExtra("third_plat_name");
            mIsComeSetting = intent.getBooleanExtra("third_plat_come_setting", true);
            if (!mIsComeSetting) {
                modelId = intent.getStringExtra("third_plat_come_mode_id");
            }
        }
    }

    private void initListener() {
        mBtnAuth.setOnClickListener(this);
        // The cast assumes every item is a ThirdPlatDeviceChooseBean. Any sign other than "1",
        // including null, becomes "1", and only "1" turns back to "0". The whole list is then
        // redrawn.
        mDevicesChooseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ThirdPlatDeviceChooseBean thirdPlatDeviceChooseBean = (ThirdPlatDeviceChooseBean) mDevicesChooseAdapter
                        .getItem(position);
                String deviceSign = thirdPlatDeviceChooseBean.getSign();
                if (StringUtil.equals(deviceSign, "1")) {
                    thirdPlatDeviceChooseBean.setSign("0");
                } else {
                    thirdPlatDeviceChooseBean.setSign("1");
                }
                mDevicesChooseAdapter.notifyDataSetChanged();
            }
        });
        // Tapping the failure layout shows the loading state and repeats the same list request.
        mStatusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatusSwitchLayout.showRequestLayout();
                basePresenter.getDeviceList(mChannelNo);
            }
        });
    }

    private void initView() {
        setSubPageTitle(getString(R.string.mytabmodule_third_plat_devices_choose));
        displayBackBtn(this);
        // The listener reads mChannelNo, mIcon and mName when tapped, not when created, so it sees
        // the values initIntent loads after initView.
        initRightBtn("账号解绑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basePresenter.gotoUnAuthActivity(ThirdPlatDevicesChooseActivity.this, mChannelNo, mIcon, mName);
            }
        });
        findViewById(R.id.serviceheader).setBackgroundResource(R.color.transparent);
        findViewById(R.id.linersplit).setVisibility(View.GONE);
        mStatusSwitchLayout = findViewById(R.id.status_layout);
        mStatusSwitchLayout.setNoDataImgRes(R.drawable.icon_common_no_data);
        noDataDeviceIcon = findViewById(R.id.device_icon_iv);
        showDeviceName = findViewById(R.id.device_name_tv);
        deviceAllBinded = findViewById(R.id.device_name_bind);
        noDataCl = findViewById(R.id.devicelist_nodata);
        mIvThirdPlatAuth = findViewById(R.id.ivThirdPlatAuth);
        mTvThirdPlatAuthTitle = findViewById(R.id.tvThirdPlatAuthTitle);
        mBtnAuth = findViewById(R.id.btnAuth);
        devicelist_ll = findViewById(R.id.devicelist_ll);
        deviceChooseListRv = findViewById(R.id.device_choose_list_rv);
        deviceSelectListRv = findViewById(R.id.device_choose_list_selected);
        deviceChooseListRv.setLayoutManager(new LinearLayoutManager(this));
        deviceSelectListRv.setLayoutManager(new LinearLayoutManager(this));
        mDevicesChooseAdapter = new DevicesChooseAdapter(this);
        mDevicesSelectAdapter = new DevicesSelectAdapter(this);
        deviceChooseListRv.setAdapter(mDevicesChooseAdapter);
        deviceSelectListRv.setAdapter(mDevicesSelectAdapter);
        // Only the choose list is managed by the status layout. The list of already-added devices
        // is shown and hidden directly in showView.
        mStatusSwitchLayout.setContentView(deviceChooseListRv);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btnAuth) {
            List<ThirdPlatDeviceChooseBean> chooseData = mDevicesChooseAdapter.getData();
            List<ThirdPlatDeviceChooseBean> selectData = mDevicesSelectAdapter.getData();
            // A new list holds the choose items first and then the added ones, so the adapters'
            // own lists are not changed. The signs of both sets go to confirmChoose.
            List<ThirdPlatDeviceChooseBean> listData = new LinkedList<>();
            listData.addAll(chooseData);
            listData.addAll(selectData);
            basePresenter.confirmChoose(mChannelNo, listData);
        }
    }

    private void setAuthResult() {
        Intent intent = new Intent();
        intent.putExtra("third_plat_channel", mChannelNo);
        setResult(RESULT_CODE, intent);
    }

    /**
     * Fills the single-device card shown by showView type 3.
     */
    private void setDeviceItem(String deviceImg, String DeviceName) {
        ImageLoaderUtil.getInstance().displayImage(this, R.drawable.pic_icon_defualt_load, deviceImg, noDataDeviceIcon);
        showDeviceName.setText(DeviceName);
    }


    public void updateStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColor(R.color.transparent));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
    }


    // View或者PageView的showxxview
    @Override
    public void showView(final int type, final Object value) {
        // Posted to the UI thread so the presenter can call from any thread. Any exception inside,
        // such as a failed cast of value, is caught and dropped, leaving whatever was updated
        // before it.
        runOnUiThread(new Runnable() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void run() {
                try {
                    switch (type) {
                        case 0:// 显示无数据
                            mBtnAuth.setVisibility(View.GONE);
                            devicelist_ll.setVisibility(View.GONE);
                            mStatusSwitchLayout.showNoDataLayout();
                            break;
                        case 2:// 显示失败
                            mBtnAuth.setVisibility(View.GONE);
                            devicelist_ll.setVisibility(View.GONE);
                            mStatusSwitchLayout.showFailureLayout();
                            break;
                        case 4:// 已经添加的列表
                            // An empty or null list leaves the screen unchanged. Note that this
                            // branch does not make devicelist_ll visible.
                            if (!ListUtils.isEmpty((List<?>) value)) {
                                mStatusSwitchLayout.showContentLayout();
                                deviceSelectListRv.setVisibility(View.VISIBLE);
                                noDataCl.setVisibility(View.GONE);
                                mBtnAuth.setVisibility(View.VISIBLE);
                                mDevicesSelectAdapter.setNewData((List<ThirdPlatDeviceChooseBean>) value);
                            }
                            break;
                        case 3:// 当前无新设备可以添加
                            ThirdPlatDeviceChooseReturnBean bean = (ThirdPlatDeviceChooseReturnBean) value;
                            // A null bean returns from run() before the added list is hidden.
                            if (bean == null) {
                                return;
                            }
                            // If already-bound devices exist, the card shows the first one with
                            // blue "already bound" text. Otherwise it shows the bean's own image
                            // and name with "no device to bind" text in another colour.
                            if (!ListUtils.isEmpty(bean.getBindPidDeviceList())) {
                                mStatusSwitchLayout.showContentLayout();
                                noDataCl.setVisibility(View.VISIBLE);
                                ThirdPlatDeviceChooseBean bean1 = (ThirdPlatDeviceChooseBean) bean.getBindPidDeviceList()
                                        .get(0);
                                setDeviceItem(bean1.getPictureUrl(), bean1.getDeviceName());
                                deviceAllBinded.setText("该设备已同步授权绑定");
                                deviceAllBinded.setTextColor(getResources().getColor(R.color.color_4678FF));
                            } else {
                                mStatusSwitchLayout.showContentLayout();
                                noDataCl.setVisibility(View.VISIBLE);
                                setDeviceItem(bean.getImageUrl(), bean.getDeviceName());
                                deviceAllBinded.setText("该账号下暂无此授权绑定的设备");
                                deviceAllBinded.setTextColor(getResources().getColor(R.color.color_FF4400));
                            }
                            // In both cases of type 3, the list of already-added devices is
                            // hidden.
                            deviceSelectListRv.setVisibility(View.GONE);
                            break;
                        case 1:// 未添加列表
                            // As with type 4, an empty list changes nothing. Otherwise it reveals
                            // the list container and the authorize button before replacing the
                            // choose data.
                            if (!ListUtils.isEmpty((List<?>) value)) {
                                mStatusSwitchLayout.showContentLayout();
                                mBtnAuth.setVisibility(View.VISIBLE);
                                devicelist_ll.setVisibility(View.VISIBLE);
                                mDevicesChooseAdapter.setNewData((List<ThirdPlatDeviceChooseBean>) value);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public ThirdPlatDeviceChoosePresenter createPresenter() {
        return new ThirdPlatDeviceChoosePresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }
}
