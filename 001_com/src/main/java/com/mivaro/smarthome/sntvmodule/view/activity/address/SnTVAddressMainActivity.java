/*
 * Shows the address list for the device whose id arrives in the launching intent, and lets the
 * user make one address current or open a web page to add or edit addresses. onCreate builds the
 * views, wires the clicks and then asks SnTVAddressMainPresenter for the list and for the web URL.
 * The presenter answers through showView with a numeric method id, and each answer is handled on
 * the UI thread. ADDRESS_WEB is the state shared between those answers and the click handlers, and
 * the add and edit actions do nothing until the URL has arrived. onResume asks for the list again,
 * so it is refreshed each time the screen returns to the foreground.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVAddressBean;
import com.mivaro.smarthome.sntvmodule.model.event.UpdateAddressEvent;
import com.mivaro.smarthome.sntvmodule.presenter.address.SnTVAddressMainPresenter;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.sntvmodule.view.adapter.setting.SnTVAddressAdapter;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * ARouter registers the screen under this path string, so other modules can open it by path rather
 * than by class reference.
 */
@Route(path = "/sntvmodule/view/activity/watchhome/SnTVAddressMainActivity.java")
public class SnTVAddressMainActivity extends SnTVBaseActivity<IBaseView, SnTVAddressMainPresenter> implements View.OnClickListener {
    /**
     * This code and REQUEST_ADD_ADDRESS_CODE are checked in onActivityResult, where a RESULT_OK
     * for either one reloads the list.
     */
    private final int REQUEST_EDIT_ADDRESS_CODE = 3003;
    private final int REQUEST_ADD_ADDRESS_CODE = 2730;
    /**
     * Holds the base URL of the address web page and stays null until showView receives method id
     * 4; the edit action appends "?id=" and the address id to it.
     */
    private String ADDRESS_WEB;

    private View viewEmpty;
    public SnTVAddressAdapter mSnTVAddressAdapter;

    public RecyclerView sn_tv_address_rl;

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public SnTVAddressMainPresenter createPresenter() {
        return new SnTVAddressMainPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBar(R.color.white);
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        getData();
    }

    /**
     * The device id is handed to the presenter before the list and URL requests go out, and the
     * progress dialog shown here is hidden by the next presenter answer of any id.
     */
    private void getData() {
        displayProgressDialog("正在加载");
        String stringExtra = getIntent().getStringExtra("deviceId");
        getPresenter().initDeviceId(stringExtra);
        getPresenter().getAddressList();
        getPresenter().getUrl();

    }

    private void initView() {
        viewEmpty = findViewById(R.id.view_empty);
        sn_tv_address_rl = findViewById(R.id.sn_tv_address_rv);
        mSnTVAddressAdapter = new SnTVAddressAdapter();
        sn_tv_address_rl.setAdapter(mSnTVAddressAdapter);
        sn_tv_address_rl.setLayoutManager(new LinearLayoutManager(this));
        initTitle();
    }

    public void initTitle() {
        displayBackBtn(this);
        setSubPageTitle("地址设置");
    }

    private void postEvent() {
        EventBus.getDefault().post(new UpdateAddressEvent());
    }

    private void setListener() {
        findViewById(R.id.view_add_address).setOnClickListener(this);
        findViewById(R.id.view_empty_add_address).setOnClickListener(this);
        // The adapter reports taps on child views, and the view id picks the action: the row root
        // makes the address current, and the edit icon opens the web page for that address.
        mSnTVAddressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.view_root) {
                    // Returns early when ClickUtils reports a fast click, so a rapid double tap
                    // sends one request.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Any exception from looking up the row or calling the presenter is shown in a
                    // toast with its text instead of ending the screen.
                    try {
                        String id = mSnTVAddressAdapter.getData().get(position).getId();
                        getPresenter().setCurrentAddress(id);
                    } catch (Exception e) {
                        TipToast.tip("设置失败:" + e);
                    }
                } else if (view.getId() == R.id.image_edit_address) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (ADDRESS_WEB == null) {
                        return;
                    }
                    String id = mSnTVAddressAdapter.getData().get(position).getId();
                    // For a base URL B and an address id 42, the page opened is B?id=42.
                    String url = ADDRESS_WEB + "?id=" + id;
                    ARouter.getInstance()
                            .build("/ui/webview/WebViewCommonActivity")
                            .withString("url", url)
                            .withBoolean("isHideCloseBtn", true)
                            .navigation();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_ADDRESS_CODE && resultCode == RESULT_OK) {
            getPresenter().getAddressList();
        } else if (requestCode == REQUEST_EDIT_ADDRESS_CODE && resultCode == RESULT_OK) {
            getPresenter().getAddressList();
        }
    }

    @Override
    public void onClick(View v) {
        // Until the presenter has delivered the URL, both add buttons are ignored.
        if (ADDRESS_WEB == null) {
            return;
        }
        // The header button and the button on the empty view open the same bare URL with no id,
        // which separates adding from editing.
        if (v.getId() == R.id.view_add_address) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            ARouter.getInstance()
                    .build("/ui/webview/WebViewCommonActivity")
                    .withString("url", ADDRESS_WEB)
                    .withBoolean("isHideCloseBtn", true)
                    .navigation();
        }
        if (v.getId() == R.id.view_empty_add_address) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            ARouter.getInstance()
                    .build("/ui/webview/WebViewCommonActivity")
                    .withString("url", ADDRESS_WEB).withBoolean("isHideCloseBtn", true).navigation();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_sn_tv_address_main;
    }

    @Override
    public void showView(int methodId, Object object) {
        // Presenter answers may come from another thread, so views are touched only inside
        // runOnUiThread, and the progress dialog is hidden whatever the id is.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                // Id 0 shows the list and hides the empty view, 1 and -1 show the empty view, 2
                // reruns getData to fetch both the list and the URL, 4 stores the URL, and any
                // other id only hides the dialog.
                switch (methodId) {
                    case 0:
                        showAddressList(object);
                        viewEmpty.setVisibility(View.GONE);
                        break;
                    case 1:
                        viewEmpty.setVisibility(View.VISIBLE);
                        break;
                    case -1:
                        viewEmpty.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        getData();
                        break;
                    case 4:
                        ADDRESS_WEB = object.toString();
                        break;
                }
            }
        });
    }

    /**
     * Only an ArrayList payload is shown, and any other payload is ignored. The adapter is created
     * again if it is null, and an UpdateAddressEvent goes out on EventBus for each selected row.
     */
    private void showAddressList(Object object) {
        if ((object instanceof ArrayList)) {
            List<SnTVAddressBean> list = (List<SnTVAddressBean>) object;
            if (mSnTVAddressAdapter == null) {
                mSnTVAddressAdapter = new SnTVAddressAdapter();
            }
            mSnTVAddressAdapter.setNewData(list);
            // One event is posted per row whose isSelect is true, so a list with one selected
            // address posts one event and a list with none posts nothing.
            for (int i = 0; i < mSnTVAddressAdapter.getData().size(); i++) {
                if (mSnTVAddressAdapter.getData().get(i).isSelect()) {
                    postEvent();
                }
            }
        }
    }

    /**
     * On first start this runs after onCreate has already requested the list, so the list is
     * requested twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPresenter().getAddressList();
    }
}
