/*
 * Shows one page of a device's history records in a RecyclerView inside a SmartRefreshLayout.
 * newInstance stores the tab index, device, product and member ids as arguments, and createView
 * reads them back before building the views. afterAttachView hands those ids to the presenter and
 * starts the first query. The presenter then reports back through showView with integer codes. A
 * query result replaces itemBeanList and the adapter data. That list feeds both paging (its last
 * row key) and the delete dialog (its first row key). A delete that posts a successful
 * DeleteSuccessEvent reloads the list from the start.
 */
package com.mivaro.snscale.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.bluetoothmodule.R;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.snscale.adapter.HistoryItemAdapter;
import com.mivaro.snscale.bean.HistoryDataItemBean;
import com.mivaro.snscale.event.DeleteSuccessEvent;
import com.mivaro.snscale.presenter.SnScaleHistoryDataPresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 历史数据切换页
 */
@SuppressLint("ValidFragment")
public class HistoryDataFragment extends SuningBaseFragment<IBaseView, SnScaleHistoryDataPresenter<IBaseView>> implements OnRefreshLoadmoreListener {


    private Context mContext;
    private RecyclerView mHistoryDataRv;
    /**
     * Index of the tab this fragment shows; it is passed to every history query.
     */
    private int currentIndext;
    private HistoryItemAdapter mHistoryItemAdapter;
    /**
     * Latest list delivered by the presenter; it is null until the first successful query.
     */
    private List<HistoryDataItemBean> itemBeanList;
    private String macId;
    private String pid;
    /**
     * Initial value is overwritten in createView with whatever the arguments hold, which may be
     * null.
     */
    private String memberId = "";
    private SmartRefreshLayout refreshLayout;

    @Override
    public IBaseView createView() {
        // Expects the arguments written by newInstance, because getArguments() is dereferenced
        // without a null check.
        mContext = getContext();
        Bundle arguments = getArguments();
        currentIndext = arguments.getInt("currentIndext");
        macId = arguments.getString("macId");
        pid = arguments.getString("pid");
        memberId = arguments.getString("memberId");
        // initView needs memberId and mContext, so it must run after the fields above are filled.
        initView(mView);
        return this;
    }

    /**
     * Builds a ClassicsHeader and ClassicsFooter from mContext, so it must run after createView
     * has set mContext. The fragment itself is handed to the layout and supplies the onRefresh and
     * onLoadmore callbacks.
     */
    private void initRefreshView() {
        ClassicsHeader header = new ClassicsHeader(mContext);
        header.i(false);
        header.l(14);
        refreshLayout.j(header);
        ClassicsFooter classicsFooter = new ClassicsFooter(mContext);
        classicsFooter.j(14);
        refreshLayout.A(classicsFooter);
        refreshLayout.b(false);
        refreshLayout.k(true);
        refreshLayout.w(true);
        refreshLayout.x(this);
    }

    private void initView(View view) {
        rootview = view.findViewById(R.id.rootview);
        initNoDataView(rootview, "暂无历史数据");
        mHistoryDataRv = view.findViewById(R.id.histtory_data_list);
        refreshLayout = view.findViewById(R.id.history_refreshLayout);
        initRefreshView();
        mHistoryDataRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is told whether the member whose data is shown is the logged-in user.
        boolean loginUser = ApplicationUtils.getInstance().isLoginUser(memberId);
        // the presenter just created (this class's own field is only set after createView)
        mHistoryItemAdapter = new HistoryItemAdapter((SnScaleHistoryDataPresenter) ((com.mivaro.smarthome.commonlib.mvpview.SmartHomeMVPBaseFragment) this).basePresenter, loginUser);
        mHistoryDataRv.setAdapter(mHistoryItemAdapter);
    }

    @Override
    public SnScaleHistoryDataPresenter createPresenter() {
        return new SnScaleHistoryDataPresenter();
    }

    @Override
    public void afterAttachView() {
        // The presenter must receive the ids through init before the first query, or the query has
        // no device to ask about.
        super.afterAttachView();
        basePresenter.init(macId, pid, memberId);
        loadListData(true, null);
    }

    /**
     * isRefresh true with a null pageId asks for the first page. isRefresh false with a row key
     * asks for the records that follow that key.
     */
    private void loadListData(boolean isRefresh, String pageId) {
        basePresenter.queryHistoryData(isRefresh, currentIndext, pageId);
    }

    /**
     * Factory that packs the ids and tab position into the argument bundle read by createView, so
     * the values survive fragment re-creation.
     */
    public static HistoryDataFragment newInstance(String macId, String pid, String memberId, int position) {
        HistoryDataFragment fragment = new HistoryDataFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("currentIndext", position);
        bundle.putString("macId", macId);
        bundle.putString("pid", pid);
        bundle.putString("memberId", memberId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_data;
    }

    /**
     * Runs on the main thread, so it can touch views. A failed delete is ignored here, because the
     * presenter reports failure through showView code 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteSuccessEvent event) {
        LogX.d(TAG, "isDeleteSuccess" + event);
        if (event.isSuccess()) {
            loadListData(true, null);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (refreshLayout == null) return;
        // With no list loaded yet, or an empty one, a load-more gesture sends no query. For
        // example, with three items it pages after the row key of the third.
        if (itemBeanList != null && itemBeanList.size() > 0) {
            //加载更多传当前最后一条记录的rowkey
            loadListData(false, itemBeanList.get(itemBeanList.size() - 1).getRowKey());
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (refreshLayout == null) return;
        loadListData(true, null);
    }
    /**
     * Replaces the adapter's whole data set; it does not append.
     */
    public void reFreshData(List<HistoryDataItemBean> data) {
        mHistoryItemAdapter.setNewData(data);
    }

    public void setItemBeanList(List<HistoryDataItemBean> itemBeanList) {
        this.itemBeanList = itemBeanList;
    }

    @Override
    public void showView(int type, Object data) {
        switch (type) {
            case 1: // 无网络
                showNoNetView();
                break;
            case 0: // 无数据
                showNoDataView();
                break;
            case 3: // 查询成功
                hideNoDataView();
                hideNoNetView();
                // Assumes data is a List of HistoryDataItemBean for code 3; the cast is unchecked.
                this.itemBeanList = (List<HistoryDataItemBean>) data;
                reFreshData(itemBeanList);
                refreshLayout.f();
                refreshLayout.p();
                break;
            case(5):// 删除失败
                TipToast.tip("删除失败，请稍后再试");
                break;
            case (2):
                // A null item for code 2 opens no dialog.
                if (data != null) {
                    showDeleteDialog(data);
                }
                break;
        }
    }

    private void showDeleteDialog(Object item) {
        try {
            // Skips the dialog when the fragment is detached or its activity is closing.
            // CommonDialog needs a MyBaseActivity, so other hosts get no dialog.
            if (getActivity() == null || getActivity().isFinishing()) return;
            if (getActivity() instanceof MyBaseActivity) {
                CommonDialog.showDialog((MyBaseActivity) getActivity(),
                        "历史数据删除后将不可恢复，确定删除?", "",
                        "", "取消", "确定", new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {
                                //左侧按钮事件
                            }
                        }, new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {
                                //右侧按钮事件
                                if (item != null && item instanceof HistoryDataItemBean) {
                                    String rowKey = ((HistoryDataItemBean) item).getRowKey();
                                    // An item without a row key cannot be addressed, so the user
                                    // gets the failure toast.
                                    if (TextUtils.isEmpty(rowKey)) {
                                        TipToast.tip("删除失败，请稍后再试");
                                        return;
                                    }
                                    // The first item of the current list decides the second delete
                                    // argument. It is true only when the deleted row key equals
                                    // that item's key. If the first item's key is null, no delete
                                    // is sent and no toast is shown.
                                    HistoryDataItemBean oldHistoryData = itemBeanList.get(0);
                                    if (oldHistoryData == null) {
                                        return;
                                    }
                                    if (oldHistoryData.getRowKey() != null) {
                                        if (oldHistoryData.getRowKey().equals(rowKey)) {
                                            basePresenter.deleteHistoryData(rowKey, true);
                                        } else {
                                            basePresenter.deleteHistoryData(rowKey, false);
                                        }
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
