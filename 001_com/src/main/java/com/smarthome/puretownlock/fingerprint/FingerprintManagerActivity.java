/*
 * Lists the fingerprints stored for one lock, identified by the mac_id extra, in a RecyclerView
 * fed by FingerprintManagerPresenter. onCreate reads the extra, then initView wires the adapter to
 * the presenter, passes it the mac and starts a query. The presenter answers through showView with
 * a numeric code that picks the admin or common-user layout, empty states, error tips and
 * connection labels. Connection events go to the presenter, and a FingerprintRefreshEvent reruns
 * the first-load query.
 */
package com.smarthome.puretownlock.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.base.PuretownMVPBaseActivity;
import com.smarthome.puretownlock.event.ConnectionStatusEvent;
import com.smarthome.puretownlock.event.FingerprintRefreshEvent;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.db.model.PuretownPasswordInfo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 指纹管理UI页面
 */


public class FingerprintManagerActivity extends PuretownMVPBaseActivity<IBaseView, FingerprintManagerPresenter<IBaseView>> {

    private String macId;

    private RecyclerView mFingerPrintRv;

    private FingerprintItemAdapter mAdapter;

    private TextView mTvAdd;

    /**
     * 获取activity中的数据
     */
    private void getIntentData() {
        // Read without a null check on the intent; a missing extra leaves macId null for the
        // presenter.
        macId = getIntent().getStringExtra("mac_id");
    }

    public static void goToFingerprintManagerActivity(Context context, String macId) {
        Intent intent = new Intent(context, FingerprintManagerActivity.class);
        intent.putExtra("mac_id", macId);
        context.startActivity(intent);
    }

    /**
     * 初始化整个页面
     */
    private void initView() {
        setSubPageTitle("指纹管理");
        displayBackBtn(this);
        mTvAdd = (TextView) findViewById(R.id.btn_right_tv);
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        mFingerPrintRv = (RecyclerView) findViewById(R.id.fingerprint_data_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mFingerPrintRv.setLayoutManager(linearLayoutManager);
        // The adapter gets the presenter, so row clicks reach it directly.
        mAdapter = new FingerprintItemAdapter(getPresenter());
        mFingerPrintRv.setAdapter(mAdapter);
        //将mac地址传递到presenter里
        getPresenter().init(macId);
        loadListData(true);
    }

    /**
     * 加载页面数据
     * @param isFirstLoad
     */
    private void loadListData(boolean isFirstLoad) {
        // Of the showView codes, only 9 to 12 hide the loading indicator shown here.
        showLoading();
        getPresenter().queryFingerprintData(isFirstLoad);
    }
    /**
     * 刷新指纹列表
     */
    public void reFreshData(List<PuretownPasswordInfo> passwordInfos) {
        // Replaces the adapter's entire list rather than appending to it.
        mAdapter.setNewData(passwordInfos);
    }

    /**
     * Admin mode shows the Add button in the title bar; it opens CreateOrModifyFingerprintActivity
     * in create mode with no existing entry.
     */
    private void showAdminView(){
        mTvAdd.setVisibility(View.VISIBLE);
        mTvAdd.setText("新增");
        mTvAdd.setTextSize(16);
        mTvAdd.setTextColor(getResources().getColor(R.color.color_30abef));
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateOrModifyFingerprintActivity.goToCreateOrModifyFingerprintActivity(mContext, true, null, macId);
            }
        });
    }

    private void showCommonUserView(){
        // Common users get no Add button.
        mTvAdd.setVisibility(View.GONE);
    }

    /**
     * Codes 0 to 3 use the admin layout and 4 to 7 the matching common-user layout, each group
     * covering data, empty, data with error tip, and empty with error tip; 8 to 12 only change the
     * progress dialog, loading, the error tip and its label. Codes 0, 2, 4 and 6 cast object to a
     * list of PuretownPasswordInfo, so the caller must pass that type for them.
     */
    @Override
    public void showView(int showWhatView, Object object) {
        switch (showWhatView) {
            case 0:
                showAdminView();
                // 初始化正常数据页面需要隐藏失败页面和无数据页面
                hideNoDataView();
                hideNoNetView();
                hideErrorTip();
                reFreshData((List<PuretownPasswordInfo>) object);
                break;
            case 1:
                //显示管理员无数据界面图
                showAdminView();
                hideErrorTip();
                // Empty states rebuild the no-data view over rootview with their own image and
                // text before showing it.
                initNoDataView(rootview, R.mipmap.puretown_default_add, "无指纹\n点击右上角“新增”按钮来添加");
                showNoDataView();
                break;
            case 2:
                // 初始化失败页面需要隐藏正常页面和无数据页面
                showAdminView();
                hideNoDataView();
                hideNoNetView();
                showErrorTip(onClickListener);
                reFreshData((List<PuretownPasswordInfo>) object);
                break;
            case 3:
                //显示管理员的异常界面
                showErrorTip(onClickListener);
                showAdminView();
                // Unlike the other admin empty state, this one shows the Bluetooth image and a
                // prompt to connect.
                initNoDataView(rootview, R.mipmap.puretown_add_no_bluetooth, "请打开手机蓝牙\n靠近并连接门锁以新增指纹");
                showNoDataView();
                break;

            case 4:
                //显示普通用户的正常界面
                showCommonUserView();
                hideErrorTip();
                hideNoDataView();
                hideNoNetView();
                reFreshData((List<PuretownPasswordInfo>) object);
                break;
            case 5:
                hideErrorTip();
                //展示普通用户的无数据页面
                showCommonUserView();
                initNoDataView(rootview, R.mipmap.puretown_default_add, "请联系主用户为您设置指纹");
                showNoDataView();
                break;
            case 6:
                //显示普通用户的异常界面
                showErrorTip(onClickListener);
                showCommonUserView();
                hideNoDataView();
                hideNoNetView();
                reFreshData((List<PuretownPasswordInfo>) object);
                break;
            case 7:
                showErrorTip(onClickListener);
                showCommonUserView();
                initNoDataView(rootview, R.mipmap.puretown_default_add, "请联系主用户为您设置指纹");
                showNoDataView();
                break;

            case 8:
                if (tvErrorClick != null) {
                    tvErrorClick.setText(R.string.puretown_connecting_lock);
                }
                // The error tip label switches to connecting and a progress dialog opens; later
                // codes only hide loading.
                displayProgressDialog(getResources().getString(R.string.puretown_connecting));
                break;
            case 9:
                hideLoading();
                hideErrorTip();
                break;
            case 10:
                hideLoading();
                // Loading ends but the error tip stays, relabelled to offer a reconnect.
                if (tvErrorClick != null) {
                    tvErrorClick.setText(R.string.puretown_reconnect);
                }
                break;
            case 11:
                hideLoading();
                hideErrorTip();
                break;
            case 12:
                hideLoading();
                if (tvErrorClick != null) {
                    tvErrorClick.setText(R.string.puretown_to_connect);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Shared by every error tip; a tap asks the presenter to reconnect.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getPresenter().onReconnectButtonClick();
        }
    };

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public FingerprintManagerPresenter<IBaseView> createPresenter() {
        return new FingerprintManagerPresenter<IBaseView>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fingerprint_manager;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        initView();
    }

    @Override
    public void onStatusChange(ConnectionStatusEvent connectionStatusEvent){
        String status = connectionStatusEvent.getConnected();
        // The status string goes to the presenter unchanged; this page does not interpret it.
        getPresenter().handleConnectionStatus(status);
    }

    /**
     * 更新指纹列表
     * @param fingerprintRefreshEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFingerprintRefresh(FingerprintRefreshEvent fingerprintRefreshEvent) {
        // Any refresh event reloads the list as a first load, showing the loading indicator again.
        loadListData(true);
    }
}
