/*
 * Shows the list of period passwords for one lock and switches between the list, empty-state
 * pictures and a reconnect prompt according to integer codes sent by PeriodPasswordPresenter. The
 * mac id comes from the fragment arguments. afterAttachView wires the adapter, gives the mac id to
 * the presenter and starts the first load. The presenter decides admin role, lock connection and
 * whether the list is empty, and this fragment only maps each code to view calls. Refresh events,
 * connection status changes and taps on the error tip all go back into the presenter, which
 * answers through showView again.
 */
package com.smarthome.puretownlock.password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.base.PuretownMVPBaseFragment;
import com.smarthome.puretownlock.event.ConnectionStatusEvent;
import com.smarthome.puretownlock.event.PeriodPasswordRefreshEvent;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.db.model.PuretownPasswordInfo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PeriodPasswordFragment extends PuretownMVPBaseFragment<IBaseView, PeriodPasswordPresenter<IBaseView>> {
    private RecyclerView mPeriodPasswordRv;
    private PeriodPasswordItemAdapter mAdapter;
    /**
     * Lock mac id from the "mac_id" argument; getArguments() must be non-null when onCreateView
     * runs or the call throws.
     */
    private String mac;

    @Override
    public PeriodPasswordPresenter<IBaseView> createPresenter() {
        return new PeriodPasswordPresenter<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read here so the value is ready when afterAttachView passes it to the presenter's init.
        mac = getArguments().getString("mac_id");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * rootview is inherited from the base fragment and is the container the empty-state views in
     * showView are built into.
     */
    private void initView(View view){
        rootview = (RelativeLayout) view.findViewById(R.id.rootview);
        mPeriodPasswordRv = (RecyclerView) view.findViewById(R.id.password_data_list);
    }

    @Override
    public void afterAttachView() {
        super.afterAttachView();
        // Needs mPeriodPasswordRv already bound by createView/initView, otherwise this throws a
        // NullPointerException.
        mPeriodPasswordRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PeriodPasswordItemAdapter((getPresenter()));
        mPeriodPasswordRv.setAdapter(mAdapter);
        // init must come before loadListData: the query checks macId and relies on the list field
        // that init creates.
        getPresenter().init(mac);
        loadListData(true);
    }

    /**
     * The loading indicator shown here is hidden in showView when a query ends with LOCK_CONNECTED
     * or LOCK_DISCONNECTED.
     */
    private void loadListData(boolean isloadCache) {
        showLoading();
        getPresenter().queryPeriodPasswordData(isloadCache);
    }

    /**
     * Replaces the adapter's whole data set with the given list rather than appending to it.
     */
    public void reFreshData(List<PuretownPasswordInfo> list) {
        mAdapter.setNewData(list);
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it can touch views; it reloads the
     * list from the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PeriodPasswordRefreshEvent event) {
        loadListData(true);
    }

    /**
     * Binds views from mView, the layout inflated by the base class, and returns this fragment as
     * the view the presenter talks to.
     */
    @Override
    public IBaseView createView() {
        initView(mView);
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_puretown_period_password;
    }

    @Override
    public void showView(int code, Object obj) {
        // Codes 0 to 7 cover each combination of role, connection and empty list; obj is the
        // password list only for the GET_DATA codes and null for the rest.
        switch (code){
            case PeriodPasswordPresenter.UICode.HOME_ADMIN_LOCK_CONNECTED_LIST_NO_DATA:
                hideErrorTip();
                initNoDataView(rootview,R.mipmap.puretown_default_add_admin,"\u65e0\u65f6\u6548\u5bc6\u7801\n\u70b9\u51fb\u53f3\u4e0a\u89d2\u201c\u65b0\u589e\u201d\u6309\u94ae\u6765\u6dfb\u52a0");
                showNoDataView();
                break;
            case PeriodPasswordPresenter.UICode.HOME_NOT_ADMIN_LOCK_CONNECTED_LIST_NO_DATA:
                initNoDataView(rootview,R.mipmap.puretown_default_add,"\u8bf7\u8054\u7cfb\u4e3b\u7528\u6237\u4e3a\u60a8\u751f\u6210\u5bc6\u7801");
                showNoDataView();
                break;
            case PeriodPasswordPresenter.UICode.HOME_ADMIN_LOCK_UNCONNECTED_LIST_NO_DATA:
                initNoDataView(rootview,R.mipmap.puretown_add_no_bluetooth,"\u8bf7\u6253\u5f00\u624b\u673a\u84dd\u7259\n\u9760\u8fd1\u5e76\u8fde\u63a5\u95e8\u9501\u4ee5\u65b0\u589e\u5bc6\u7801");
                // The unconnected cases show the error tip with onClickListener, so tapping it
                // starts a reconnect in the presenter.
                showErrorTip(onClickListener);
                showNoDataView();
                break;
            case PeriodPasswordPresenter.UICode.HOME_NOT_ADMIN_LOCK_UNCONNECTED_LIST_NO_DATA:
                initNoDataView(rootview,R.mipmap.puretown_default_add,"\u8bf7\u8054\u7cfb\u4e3b\u7528\u6237\u4e3a\u60a8\u751f\u6210\u5bc6\u7801");
                showErrorTip(onClickListener);
                showNoDataView();
                break;
            case PeriodPasswordPresenter.UICode.HOME_ADMIN_LOCK_CONNECTED_LIST_GET_DATA:
                hideNoDataView();
                hideErrorTip();
                reFreshData((List<PuretownPasswordInfo>) obj);
                break;
            case PeriodPasswordPresenter.UICode.HOME_ADMIN_LOCK_UNCONNECTED_LIST_GET_DATA:
                hideNoDataView();
                hideNoNetView();
                showErrorTip(onClickListener);
                reFreshData((List<PuretownPasswordInfo>) obj);
                break;
            case PeriodPasswordPresenter.UICode.HOME_NOT_ADMIN_LOCK_CONNECTED_LIST_GET_DATA:
                hideNoDataView();
                hideNoNetView();
                reFreshData((List<PuretownPasswordInfo>) obj);
                break;
            case PeriodPasswordPresenter.UICode.HOME_NOT_ADMIN_LOCK_UNCONNECTED_LIST_GET_DATA:
                hideNoDataView();
                hideNoNetView();
                reFreshData((List<PuretownPasswordInfo>) obj);
                showErrorTip(onClickListener);
                break;
            // tvErrorClick comes from the base fragment and may be null, hence the checks; the
            // progress dialog is shown only when the host is PuretownPwdManagerActivity.
            case PeriodPasswordPresenter.UICode.RECONNECT_LOCK_START:
                if (tvErrorClick != null) {
                    tvErrorClick.setText(R.string.puretown_connecting_lock);
                }
                if (getActivity() instanceof PuretownPwdManagerActivity) {
                    ((PuretownPwdManagerActivity) getActivity()).displayProgressDialog(getResources().getString(R.string.puretown_connecting));
                }
                break;
            case PeriodPasswordPresenter.UICode.RECONNECT_LOCK_FAIL:
                hideLoading();
                if (tvErrorClick != null) {
                    tvErrorClick.setText(R.string.puretown_reconnect);
                }
                break;
            case PeriodPasswordPresenter.UICode.RECONNECT_LOCK_SUCCESS:
                hideLoading();
                hideErrorTip();
                break;
            // The query always finishes with LOCK_CONNECTED or LOCK_DISCONNECTED, so the loading
            // started in loadListData ends here or in the next case.
            case PeriodPasswordPresenter.UICode.LOCK_CONNECTED:
                hideLoading();
                hideErrorTip();
                break;
            case PeriodPasswordPresenter.UICode.LOCK_DISCONNECTED:
                hideLoading();
                if (tvErrorClick != null) {
                    tvErrorClick.setText(R.string.puretown_to_connect);
                }
              break;
        }
    }

    /**
     * Hands the raw status string to the presenter, which treats only "onConnectSuccess" as
     * connected.
     */
    @Override
    public void onStatusChange(ConnectionStatusEvent connectionStatusEvent) {
        getPresenter().handleConnectionStatus(connectionStatusEvent.getConnected());
    }

    /**
     * One listener is shared by every error tip shown in showView.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getPresenter().onReconnectButtonClick();
        }
    };
}
