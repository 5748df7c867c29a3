/*
 * Shows the device's delivery addresses and lets the user pick the current one, add or edit
 * addresses in a routed web view page, or move on to the payment settings page. onCreate hands the
 * presenter the device MAC id, then requests both the address list and the address page URL.
 * Results come back through showView, whose type code decides whether to redraw the list, request
 * it again, store the URL or show an error toast. The list is requested both in onCreate and in
 * every onResume, so coming back from the web page refreshes it.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.adddevice.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVAddressBean;
import com.mivaro.smarthome.sntvmodule.model.event.FinishActivityEvent;
import com.mivaro.smarthome.sntvmodule.presenter.address.SnTVAddressMainPresenter;
import com.mivaro.smarthome.sntvmodule.util.DeviceParamUtil;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.sntvmodule.view.adapter.setting.SnTVAddressAdapter;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description:电视收货地址主页
 */
public class SnTVAddressSetActivity extends SnTVBaseActivity<IBaseView, SnTVAddressMainPresenter> implements View.OnClickListener {

    private RecyclerView mRvAddressList;
    private SnTVAddressAdapter mSnTVAddressAdapter;
    private View viewEmpty;
    private Button btnNext;
    /**
     * Holds the address web page URL. It stays null until showView receives type 4, which answers
     * getUrl() from initData or from an add-address tap made before the URL arrived.
     */
    private String ADDRESS_WEB;
    /**
     * Request code checked in onActivityResult; only a result with this code and RESULT_OK reloads
     * the list and the URL.
     */
    private final int REQUEST_ADDRESS_CODE = 0xAAA;

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_sn_tv_address_set;
    }

    /**
     * Runs on the main thread. When the pay settings page posts FinishActivityEvent on leaving for
     * the remote control, this page closes as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerFinishMsg(FinishActivityEvent event) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADDRESS_CODE && resultCode == RESULT_OK) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        // One fast-click check guards every button here, so a quick second tap is dropped before
        // the view id is looked at.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_next) {
            startToPaySet();
        } else if (v.getId() == R.id.view_add_address || v.getId() == R.id.view_empty_add_address) {
            // Without the URL, the tap only asks for it again and opens nothing. showView type 4
            // stores the URL but does not open the page, so the user must tap again after it
            // arrives.
            if (ADDRESS_WEB == null) {
                getPresenter().getUrl();
                return;
            }
            // The web page opens with its close button hidden. Addresses changed there show up
            // through the list request in onResume.
            ARouter.getInstance()
                    .build("/ui/webview/WebViewCommonActivity")
                    .withString("url", ADDRESS_WEB)
                    .withBoolean("isHideCloseBtn", true)
                    .navigation();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        // The device id is handed to the presenter before initData, so it is in place for the
        // first list and URL requests.
        getPresenter().initDeviceId(DeviceParamUtil.getInstance().getMacId());
        // initView must run before initListener, because initListener attaches to btnNext, which
        // is only looked up in initView.
        initView();
        initListener();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first launch this follows the request already made by initData. Later, it refreshes
        // the list each time the page comes back to the front.
        getPresenter().getAddressList();
    }

    @Override
    public SnTVAddressMainPresenter createPresenter() {
        return new SnTVAddressMainPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    //进行UI更新
    @Override
    public void showView(int showType, Object result) {
        // Every result, including types this switch ignores, hides the progress dialog shown by
        // initData or by an item tap.
        hideProgressDialog();
        switch (showType) {
            case 0:
                updateView(result);
                break;
            case 2:
                // Type 2 draws nothing itself. It starts a new list request, and the redraw
                // happens when that request answers with type 0.
                getPresenter().getAddressList();
                break;
            case 3:
                TipToast.tip("地址设置失败");
                break;
            case 1:
                // Type 1 puts the page into its empty state by passing null, which updateView
                // handles like an empty list.
                updateView(null);
                break;
            case -1:
                TipToast.tip("数据获取失败");
                break;
            case 4:
                ADDRESS_WEB = result.toString();
                break;
            default:
                break;
        }
    }

    private void initData() {
        // A single dialog covers both requests. It is hidden by the first showView call, whichever
        // request answers first.
        displayProgressDialog("正在加载");
        getPresenter().getAddressList();
        getPresenter().getUrl();
    }

    private void initListener() {
        btnNext.setOnClickListener(this);
        findViewById(R.id.view_empty_add_address).setOnClickListener(this);
    }

    private void initView() {
        displayBackBtn(this);
        setSubPageTitle(R.string.sntvmodule_tv_device_set);
        viewEmpty = findViewById(R.id.view_empty);
        btnNext = findViewById(R.id.btn_next);

        mRvAddressList = findViewById(R.id.sn_tv_address_rv);
        mRvAddressList.setLayoutManager(new LinearLayoutManager(this));
        mSnTVAddressAdapter = new SnTVAddressAdapter(true);
        mRvAddressList.setAdapter(mSnTVAddressAdapter);
        // The header is inflated with a null parent and added once here; only the footer is
        // rebuilt on each update.
        View addressHeadView = LayoutInflater.from(mContext).inflate(R.layout.sntvmodule_head_tv_address, null);
        mSnTVAddressAdapter.addHeaderView(addressHeadView);
        mSnTVAddressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row's root makes that address current. The dialog stays up until the
                // presenter answers through showView.
                if (view.getId() == R.id.view_root) {
                    String addressId = mSnTVAddressAdapter.getData().get(position).getId();
                    displayProgressDialog("正在加载");
                    getPresenter().setCurrentAddress(addressId);
                    //更新当前状态
                    mSnTVAddressAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.image_edit_address) {
                    String addressId = mSnTVAddressAdapter.getData().get(position).getId();
                    // The edit page is the address URL with the row's id as a query parameter. For
                    // example, id 12 gives ADDRESS_WEB followed by "?id=12".
                    String url = ADDRESS_WEB + "?id=" + addressId;
                    ARouter.getInstance()
                            .build("/ui/webview/WebViewCommonActivity")
                            .withString("url", url)
                            .withBoolean("isHideCloseBtn", true)
                            .navigation();
                }
            }
        });
    }

    private void startToPaySet() {
        gotoActivity(SnTVPaySetActivity.class, null);
    }

    private void updateView(Object result) {
        // Starts as empty, so null results, non-ArrayList results and empty lists all fall through
        // to the empty view below.
        boolean isDataEmpty = true;
        // Only an ArrayList counts as data; any other result type is drawn as empty.
        if (result instanceof ArrayList) {
            List<SnTVAddressBean> addressBeans = (List<SnTVAddressBean>) result;
            if (ListUtils.getSize(addressBeans) > 0) {
                isDataEmpty = false;
                viewEmpty.setVisibility(View.GONE);
                if (mSnTVAddressAdapter == null) {
                    mSnTVAddressAdapter = new SnTVAddressAdapter();
                }
                mSnTVAddressAdapter.setNewData(addressBeans);
                // Old footers are removed before a freshly inflated one is added. Repeated updates
                // therefore keep exactly one add-address footer.
                mSnTVAddressAdapter.removeAllFooterView();
                View footView = LayoutInflater.from(mContext).inflate(R.layout.sntvmodule_footer_tv_address, null);
                // The footer's add button shares onClick with the empty view's add button, so both
                // go through the same URL check.
                footView.findViewById(R.id.view_add_address).setOnClickListener(this);
                //添加地址的底部.
                mSnTVAddressAdapter.addFooterView(footView);
            }
        }
        if (isDataEmpty) {
            viewEmpty.setVisibility(View.VISIBLE);
            // With no data, the footer is removed, and the add action is offered only by the empty
            // view.
            if (mSnTVAddressAdapter != null) {
                mSnTVAddressAdapter.removeAllFooterView();
            }
        }
    }
}
