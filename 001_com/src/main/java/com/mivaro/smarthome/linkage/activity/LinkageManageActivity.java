/*
 * Shows the user's linkages in a swipe-and-drag list, loads them through the presenter and reacts
 * to the numbered result types that arrive through showView. The rows live in the adapter's own
 * list. After each load, update or delete, the activity rebuilds linkageNameList from that list
 * and hands it to the add screen so a new name can be checked against existing ones. Drag
 * reordering moves items inside the adapter's list, with a vibration when a drag starts. Save and
 * refresh events handled on the main thread trigger a fresh load.
 */
package com.mivaro.smarthome.linkage.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.adapter.LinkageManageAdapter;
import com.mivaro.smarthome.linkage.bean.LinkageManageConfigListBean;
import com.mivaro.smarthome.linkage.eventmodel.SaveLinkageEvent;
import com.mivaro.smarthome.linkage.presenter.LinkageManagePresenter;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this route path so other modules can open the screen through ARouter without
 * referencing the class.
 */
@Route(path = "/linkage/activity/LinkageManageActivity")
public class LinkageManageActivity extends MyBaseActivity<IBaseView, LinkageManagePresenter> implements OnRefreshLoadmoreListener {
    public SwipeMenuRecyclerView content_rv;
    public BaseQuickAdapter adapter;
    /**
     * Set when a move during a drag really changes position, and cleared again when the item
     * returns to idle.
     */
    public boolean isDrag = false;
    private Vibrator mVibrator;
    public SmartRefreshLayout refreshLayout;
    /**
     * Config names of the items currently in the adapter, in list order; cleared and refilled
     * after each load, update or delete so the add screen gets current names.
     */
    private ArrayList<String> linkageNameList = new ArrayList<String>();
    /**
     * The same list object the adapter holds, captured while the names are collected.
     */
    private List<LinkageManageConfigListBean> data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.linkage_activity_linkage_manage);
        displayBackBtn(this);
        setSubPageTitle("联动管理");
        // The add screen gets a fixed title and the existing names, so it can compare a new name
        // against them.
        initRightBtn("添加", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LinkageEditActivity.class);
                intent.putExtra("titleName", "添加联动");
                intent.putStringArrayListExtra("linkageNameList", linkageNameList);
                startActivity(intent);
            }
        });
        // initView must run before the load, because it creates the adapter that showView and
        // getLinkageName work on.
        initView();
        mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        getData();

    }

    /**
     * Shows the loading indicator, then asks the presenter for the list 800 ms later on a handler
     * created on the main thread; showView hides the indicator again for every result type.
     */
    private void getData() {
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                basePresenter.getList();
            }
        },800);
    }

    @Override
    public void onDestroy() {
        // Stops any drag-start vibration still running; mVibrator is assigned in onCreate, so it
        // is set here.
        super.onDestroy();
        //销毁振动器
        mVibrator.cancel();
    }

    @Override
    public LinkageManagePresenter createPresenter() {
        return new LinkageManagePresenter();
    }

    @Override
    public IBaseView createView() {
        // The activity itself is the view that the presenter reports to through showView.
        return this;
    }



    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    private void initView() {
        content_rv = (SwipeMenuRecyclerView) findViewById(R.id.content_rv);
        content_rv.setLayoutManager(new LinearLayoutManager(this));
        // Long-press does not start a drag on this list.
        content_rv.setLongPressDragEnabled(false);

        /**
         * 列表Item的点击事件
         */
        content_rv.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
            }
        });
        content_rv.setOnItemMoveListener(new OnItemMoveListener() {

            // 当Item移动的时候。
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {

                // Refusing the move while offline leaves the on-screen order unchanged.
                if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                    return false;
                }
                // 不同的ViewType不能拖拽换位置。
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                    return false;
                }

                // 真实的Position：通过ViewHolder拿到的position它不包含HeaderView，所以我们要自己处理。
                int fromPosition = srcHolder.getAdapterPosition() - content_rv.getHeaderItemCount();
                int toPosition = targetHolder.getAdapterPosition() - content_rv.getHeaderItemCount();

                if (fromPosition != toPosition) {
                    isDrag = true;
                }

                // 取出被拖拽的数据并移动到目标位置
                LinkageManageConfigListBean fromItem = (LinkageManageConfigListBean) adapter.getData().get(fromPosition);
                adapter.getData().remove(fromPosition);
                adapter.getData().add(toPosition, fromItem);
                adapter.notifyItemMoved(fromPosition, toPosition);
                // Returning true accepts the move, so the dragged row keeps following the finger.
                return true;
            }

            // 侧滑删除未使用
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });
        content_rv.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // The start of a drag vibrates for 300 ms, a return to idle clears isDrag, and a
                // swipe needs no action.
                switch (actionState) {
                    case ItemTouchHelper.ACTION_STATE_DRAG: {
                        mVibrator.vibrate(300);
                        break;
                    }
                    case ItemTouchHelper.ACTION_STATE_IDLE: {
                        if (isDrag) {
                            isDrag = false;
                        }
                        break;
                    }
                    case ItemTouchHelper.ACTION_STATE_SWIPE: {
                        break;
                    }
                }


            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        initRefreshView();

        rootview = (RelativeLayout) findViewById(R.id.rootview);
        // This no-data view is attached to the root layout and shown for result type 0.
        initNoDataView(rootview, "您目前没有管理记录呢~\n点击右上角添加联动", R.drawable.icon_no_feedback_recorder);

        // The adapter shares this screen's presenter instance.
        adapter = new LinkageManageAdapter(basePresenter);
        content_rv.setAdapter(adapter);
    }

    /**
     * 初始化刷新控件 关闭加载更多和刷新
     */
    private void initRefreshView() {
        ClassicsHeader header = new ClassicsHeader(this);
        header.i(false);
        header.l(14f);
        refreshLayout.j(header);
        ClassicsFooter footer = new ClassicsFooter(this);
        footer.j(14f);
        refreshLayout.A(footer);
        refreshLayout.b(false);//关闭刷新
        refreshLayout.k(false);//关闭加载更多
        refreshLayout.w(false);//关闭越界回弹
        refreshLayout.q(false);//关闭自动加载更多
        refreshLayout.x(this);
    }

    /**
     * 处理0 1 2 3 4 6 7 类型消息
     */
    @Override
    public void showView(int type, Object object) {
        // Handling is posted to the UI thread so results can be reported from any thread; the
        // loading indicator is hidden first for every type, including types not listed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                switch (type) {
                    case 0:
                        showNoDataView();
                        break;
                    case 1:
                        showNoNetView();
                        break;
                    case 2:
                        refreshLayout.p();
                        // A null list still runs the refresh layout call above but leaves the
                        // current rows and empty views as they are.
                        if (object == null) {
                            return;
                        }
                        hideNoDataView();
                        hideNoNetView();
                        List<LinkageManageConfigListBean> list = (List<LinkageManageConfigListBean>) object;
                        // The loaded list replaces the adapter's data, and the name list is then
                        // rebuilt from that same list.
                        adapter.setNewData(list);
                        if(linkageNameList != null) {
                            linkageNameList.clear();
                        }
                        getLinkageName();
                        break;
                    case 7:
                        // The object is the removed item's adapter position; only the removal
                        // animation runs here, and names and titles are recomputed from whatever
                        // the adapter holds now.
                        int deletePos = (int)object;
                        adapter.notifyItemRemoved(deletePos);
                        //清除之前的记录，防止重名的判断
                        if(linkageNameList != null) {
                            linkageNameList.clear();
                        }
                        getLinkageName();

                        List adapterData = adapter.getData();
                        int i = 0;
                        // Marks only the first item whose type is "2" as showing a section title:
                        // for types ["1","2","2"], index 1 is marked and the loop stops. Null
                        // items and null types are skipped.
                        for (i = 0; i < adapterData.size(); i++) {
                            LinkageManageConfigListBean bean = (LinkageManageConfigListBean) adapterData.get(i);
                            if (bean == null || bean.getType() == null || !bean.getType().equals("2")) {
                                continue;
                            }
                            // 第一条类型为2的记录显示标题
                            ((LinkageManageConfigListBean) adapterData.get(i)).setNeedShowTitle(true);
                            break;
                        }

                        // Setting the same list again and redrawing every row applies the title
                        // flag; closing the swipe menu hides any menu left open on a row.
                        adapter.setNewData(adapterData);
                        adapter.notifyDataSetChanged();
                        content_rv.smoothCloseMenu();
                        break;
                    case 6:
                        // The object is the changed item's position; only that row is redrawn,
                        // then the names are rebuilt from the current data.
                        int updatedPos = (int)object;
                        adapter.notifyItemChanged(updatedPos);
                        //清除之前的记录，防止重名的判断
                        if(linkageNameList != null) {
                            linkageNameList.clear();
                        }
                        getLinkageName();
                        break;
                    case 3:
                        refreshLayout.f();
                        break;
                    // Type 4 also replaces any footer with the no-data footer layout and redraws
                    // the list.
                    case 4:
                        refreshLayout.f();
                        refreshLayout.q(false);
                        adapter.removeAllFooterView();
                        adapter.addFooterView(getLayoutInflater().inflate(R.layout.linkage_item_recycle_no_data, null, false));
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });

    }

    /**
     * 重新加载
     */
    @Override
    public void reRequest() {
        // Reloads at once, without the loading indicator or the 800 ms delay used on first open.
        if (basePresenter != null) {
            basePresenter.getList();
        }
    }

    /**
     * Appends each item's config name, in list order, to linkageNameList, which callers clear
     * first. It does nothing without an adapter or with an empty list, and a null item ends the
     * scan, so names after it are not added.
     */
    private void getLinkageName() {
        if (adapter == null) {
            return;
        }
        data = adapter.getData();
        if (ListUtils.isEmpty(data)) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            LinkageManageConfigListBean listBean = data.get(i);
            if (listBean == null) {
                return;
            }
            linkageNameList.add(data.get(i).getConfigName());
        }
    }


    /**
     * A save event reloads the list right away on the main thread; the event's contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SaveLinkageEvent linkageEvent) {
        if(basePresenter != null) {
            basePresenter.getList();
        }
    }

    /** A linkage deleted from its settings page: its editor closes and the list reloads. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.mivaro.smarthome.linkage.eventmodel.RefreshEvent event) {
        // Passing null is enough because the save handler ignores its argument, so a refresh event
        // reloads the list the same way.
        onEvent((SaveLinkageEvent) null);
    }
}
