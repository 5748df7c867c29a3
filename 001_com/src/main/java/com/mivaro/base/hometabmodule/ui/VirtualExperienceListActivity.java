/*
 * Shows virtual demo devices in a two-column grid and opens a device's panel when an item is
 * tapped. onCreate sets up the list and title, then asks the presenter for the list. Results come
 * back through showView, which switches to the UI thread before filling the adapter or showing a
 * toast. A tap records a click event and hands the item, plus its product data as JSON, to the
 * start-app module service found through ARouter.
 */
package com.mivaro.base.hometabmodule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.adapter.VirtualExperienceAdapter;
import com.mivaro.base.hometabmodule.bean.VirtualDevice;
import com.mivaro.base.hometabmodule.utils.SpaceItemDecoration;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.devicemodel.DeviceProduct;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.modulelibrary.service.IStartappModuleService;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;

import java.util.List;

public class VirtualExperienceListActivity extends MyBaseActivity<IBaseView, VirtualExperiencePresenter> {

    public RecyclerView virtual_panel_list_rv;

    public GridLayoutManager manager;

    public VirtualExperienceAdapter adapter;

    public SpaceItemDecoration mSpaceItemDecoration;

    /**
     * A null context is ignored, and no intent extras are passed.
     */
    public static void gotoExperienceActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VirtualExperienceListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public VirtualExperiencePresenter createPresenter() {
        return new VirtualExperiencePresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hometabmodule_activity_virtualexpericncelist;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The list and title are set up before getList, so the adapter exists when a result
        // reaches showListView.
        fullScreen(this);
        initView();
        initTitleView();
        basePresenter.getList();
    }

    private void initTitleView() {
        displayBackBtn(this);
        setSubPageTitle("虚拟体验");
        setTitleBarColor(R.color.transparent);
        setTitleColor(R.color.color_333333);
        hideBottomLine(false);
    }

    private void initView() {
        virtual_panel_list_rv = (RecyclerView) findViewById(R.id.virtual_panel_list_rv);
        manager = new GridLayoutManager(VirtualExperienceListActivity.this, 2);
        virtual_panel_list_rv.setLayoutManager(manager);
        adapter = new VirtualExperienceAdapter();
        mSpaceItemDecoration = new SpaceItemDecoration();
        virtual_panel_list_rv.addItemDecoration(mSpaceItemDecoration);
        virtual_panel_list_rv.setAdapter(adapter);
        // Items are cast to VirtualDevice, so the adapter must hold VirtualDevice objects. The
        // item name is logged with the click event before the panel is opened.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VirtualDevice item = (VirtualDevice) adapter.getItem(position);
                StaticUtils.click("000100060008","name",item.getName());
                gotoRNPanel(item);
            }
        });
    }

    /**
     * The service is looked up by route path each time. When no service is found nothing happens,
     * and any exception during serialisation or the hand-off is only printed.
     */
    private void gotoRNPanel(VirtualDevice data) {
        DeviceProduct productDataEntity = data.getProductDataEntity();

        IStartappModuleService service = (IStartappModuleService) ARouter.getInstance().build("/startapp/IStartappModuleService").navigation();
        if (service != null) {
            try {
                String dataJson = GsonUtils.toJson(data);
                LogX.e("DEVTAG", "params--" + dataJson);
                // Both the whole item and its product entity are passed as separate JSON strings.
                service.progressClick(VirtualExperienceListActivity.this, dataJson, GsonUtils.toJson(productDataEntity));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showView(final int code, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case 1:
                        showListView(data);
                        break;
                    case 2:
                        TipToast.tip("" + data);
                        break;
                    case 3:
                        TipToast.tip("暂无数据");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showListView(Object data) {
        // Only List payloads are used; anything else leaves the current list unchanged. Elements
        // are assumed to be VirtualDevice without a check.
        if (data instanceof List) {
            adapter.setNewData((List<VirtualDevice>) data);
        }
    }
}
