/*
 * Shows a device's detail rows and simulates loading them. onCreate fills the list with local
 * sample rows, the presenter replaces them at once with status 0 data, and three seconds later a
 * status 1 query makes showView reveal the network error view. That view's retry button, when
 * online, shows the progress bar and after three more seconds requests status 2 data. All delayed
 * work goes through mHandler, and the order number row's copy button puts its text on the
 * clipboard.
 */
package com.mivaro.servicemodule.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.servicemodule.R;
import com.mivaro.servicemodule.adapter.ServiceDetailAdapter;
import com.mivaro.servicemodule.bean.ServiceDetailBean;
import com.mivaro.servicemodule.presenter.ServiceDeviceDetailPresenter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/userservicemodule/view/ServiceDeviceDetailActivity")
public class ServiceDeviceDetailActivity extends MyBaseActivity<IBaseView, ServiceDeviceDetailPresenter> {
    private ServiceDetailAdapter adapter;
    private RecyclerView detailView;
    private List<ServiceDetailBean> items;
    private ProgressBar mProgressBar;
    private RelativeLayout moreView;
    /**
     * Bound to the Looper of the thread that constructs the activity, so the delayed runnables run
     * there; onDestroy clears it.
     */
    private final Handler mHandler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_device_detail;
    }

    public void initData() {
        items = new ArrayList<>();
        String[] titles = {"家电名称","家电品牌","家电型号","购买时间","订单编号"};
        String[] des = {"惠而浦（Whirlpool）1.5匹变频空调惠而浦（Whirlpool）1.5匹变频空调",
                "惠而浦", "BH1234567890" , "2021-02-04 21:15","2313242563782394"};
        for (int i = 0; i< des.length;i++){
            ServiceDetailBean bean = new ServiceDetailBean();
            bean.index = i;
            bean.setTitle(titles[i]);
            bean.setInfo(des[i]);
            items.add(bean);
        }
        // These local rows stay visible only until onCreate's queryDevieInfo(0) replaces them.
        adapter.setNewData(items);
        //模拟网络请求
        mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Status 1 makes showView show the error view while leaving the list
                        // unchanged.
                        basePresenter.queryDevieInfo(1);
                    }
                }, 3000);
    }



    public void initView() {
        setSubPageTitle(R.string.detail_title);
        setStatusBar(R.color.white);
        displayBackBtn(this);
        mProgressBar = findViewById(R.id.loading_progress_bar);

        //网络错误页面
        moreView = findViewById(R.id.error_net);
        Button btnResend = moreView.findViewById(R.id.no_net_resend);
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the error view just stays shown; when online it is hidden and the
                // progress bar stays up until showView hides it as the status 2 data arrives.
                if(!UIHelper.isNetworkConnected(mContext)){
                    moreView.setVisibility(View.VISIBLE);
                }else{
                    moreView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    //模拟网络请求
                    mHandler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    basePresenter.queryDevieInfo(2);
                                }
                            }, 3000);

                }
            }
        });


        adapter = new ServiceDetailAdapter(R.layout.item_service_device_detail,null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() != R.id.item_copy){
                    return;
                }
                // position indexes items, which matches the adapter's data because every
                // setNewData call here passes items; a null info skips the copy.
                String info = items.get(position).getInfo();
                if (info == null){
                    return;
                }
                copyOrderNumber(info);
            }
        });
        LinearLayoutManager lm = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        detailView = findViewById(R.id.rv_detail_item);
        detailView.setLayoutManager(lm);
        detailView.setAdapter(adapter);
    }

    /**
     * 复制订单号
     */
    public void copyOrderNumber(String orderNumber){
        // A null service, or a null clip when reading back, ends the method silently with no
        // toast.
        ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (mClipboardManager == null){
            return;
        }
        ClipData mClipData = ClipData.newPlainText("orderNumber",orderNumber);
        mClipboardManager.setPrimaryClip(mClipData);
        // The clip is read back and its first item compared with orderNumber, so the success toast
        // appears only when the clipboard really holds that text.
        ClipData mClip = mClipboardManager.getPrimaryClip();
        if (mClip == null){
            return;
        }
        ClipData.Item item = mClip.getItemAt(0);
        if (item.getText() == null){
            return;
        }
        if (item.getText().toString().equals(orderNumber)){
            ToastUtil.showToast(this,"复制成功",Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it creates adapter, which initData uses at once;
        // queryDevieInfo(0) then replaces initData's rows, while initData's delayed status 1 query
        // fires three seconds later.
        initView();
        initData();
        basePresenter.queryDevieInfo(0);
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending runnable and message, so neither delayed query calls
        // the presenter or touches views after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void showView(int type, Object o) {
        // Every type hides the progress bar, including types other than 0, 1 and 2, which change
        // nothing else.
        mProgressBar.setVisibility(View.GONE);
        switch (type){
            case 0:
            case 2:
                // The list is reassigned, not only handed to the adapter, so the copy listener
                // reads the same rows the adapter shows.
                items = (List<ServiceDetailBean>) o;
                moreView.setVisibility(View.GONE);
                adapter.setNewData(items);
                break;
            case 1:
                moreView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public ServiceDeviceDetailPresenter createPresenter() {
        return new ServiceDeviceDetailPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }
}
