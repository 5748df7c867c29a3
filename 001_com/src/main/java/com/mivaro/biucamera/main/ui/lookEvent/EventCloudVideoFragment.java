/*
 * Lists cloud-stored camera events for one video type, loading them in pages of mCount through
 * BiuCameraEventTask. mRowKey is the page cursor: it is empty for the first page and holds the
 * last row key of a full previous page. Loads are started by a matching EventPageRefrsh event, by
 * pull-to-refresh, or by load-more when the previous page was full. Other sticky events switch
 * editing mode on the items, collect the selected items and repost them sticky, or swap the empty
 * view to a purchase prompt. After each load an EventEditorShow is posted telling whether a list
 * came back.
 */
package com.mivaro.biucamera.main.ui.lookEvent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.baseFragment.BaseFragment;
import com.mivaro.biucamera.main.ui.cloud.BiuCameraCloudServiceActivity;
import com.mivaro.biucamera.main.ui.lookEvent.adapter.EventListAdapter;
import com.mivaro.biucamera.main.ui.lookEvent.bean.CloudBuy;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventDelData;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventEditor;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventEditorShow;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventItemData;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventListMultipleEntity;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventPageRefrsh;
import com.mivaro.biucamera.main.ui.lookEvent.helper.EventVIewHelper;
import com.mivaro.biucamera.main.ui.lookEvent.helper.RefreshHelper;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCamerEventListResultCallback;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCameraEventTask;
import com.mivaro.bkzjmlock.utils.BiuCameraCommonParamUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 云存储
 * */
public class EventCloudVideoFragment extends BaseFragment implements OnRefreshLoadmoreListener {

    private final String TAG = EventCloudVideoFragment.class.getSimpleName();
    private int mVideoType = 1; // 视频类型 1是全部事件 2是移动侦测 3是报警事件
    private LinearLayout mLlConationView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private EventVIewHelper mEventVIewHelper;
    private BiuCameraEventTask mBiuCameraEventTask; // 云存储
    private RefreshHelper mRefreshHelper;
    private EventListAdapter mEventListAdapter;
    private List<EventListMultipleEntity> mList;
    /**
     * Set by the CloudBuy event; goEmpty passes it to the view helper to pick the empty-page
     * content.
     */
    private boolean mIsNeedBuy = false;
    private View mEmptyView;
    /**
     * Last editing state; updataList copies it onto each newly loaded page so new items match the
     * ones already shown.
     */
    private boolean mIsEditor = false;

    /**
     * Its size is compared with mCount in onLoadmore; for example, a last page of 10 allows
     * another load, while 7 stops paging.
     */
    private List<EventItemData> mFlagList; // 上一页接口返回的事件集合，用于分页加载
    /** 云存储分页加载接口所需参数 begin */
    private int mCount = 10;
    /**
     * The same list object is cleared and refilled by saveSelect and then posted sticky, so
     * clearing it also changes what subscribers were given.
     */
    private List<EventItemData> mSelectList = new ArrayList<>();
    /**
     * Empty means the first page; onLoadmore sets it to the row key of the previous page's last
     * item.
     */
    private String mRowKey = "";
    /** 云存储分页加载接口所需参数 end */

    @Override
    public int bindLayout() {
        return R.layout.biucamera_fragment_event_cloud_layout;
    }

    @Override
    public void initView(View view) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only the video type is read; the storage type that newInstance stores is not used
            // here.
            mVideoType = bundle.getInt("videoType");
        }

        mLlConationView = view.findViewById(R.id.biucamera_ll_event_container);
        mSmartRefreshLayout = view.findViewById(R.id.biucamera_srl_eventlist);
        mRecyclerView = view.findViewById(R.id.biucamera_rl_eventlist);

        if (mEventVIewHelper == null) {
            mEventVIewHelper = new EventVIewHelper(getActivity(), mLlConationView);
        }
        if (mRefreshHelper == null) {
            mRefreshHelper = new RefreshHelper();
        }

        mRefreshHelper.initRefreshView(mSmartRefreshLayout, getActivity(), this);//set刷新和加载方法
        initAdapterAndData();
    }

    @Override
    public void doBusiness() {
    }

    public EventCloudVideoFragment newInstance(int videoType, int storage) {
        EventCloudVideoFragment newFragment = new EventCloudVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("videoType", videoType);
        bundle.putInt("storageType", storage);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**********************************************************************************EventBus设置*******************************************************************************************************/
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getCloudBuy(CloudBuy cloudBuy) {
        if (cloudBuy.isBuy()) { //未购买云存储
            mIsNeedBuy = true;//是否需要购买
            // Data is cleared and the empty view is switched to its purchase version. A false
            // value only resets the flag and does not redraw the empty view.
            mList.clear();//业务数据
            if (mEventListAdapter != null) {
                mEventListAdapter.notifyDataSetChanged();//刷新
            }
            goEmpty(mEmptyView);//更换空白页内容
        } else {
            mIsNeedBuy = false;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventDelData(EventDelData eventDelData) {
        // A delete event only gathers and reposts the current selection.
        saveSelect();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventEditor(EventEditor eventEditor) {
        // Stored so later pages get the same editing state through updataList.
        mIsEditor = eventEditor.isEditor();
        if (eventEditor.isEditor()) {
            updataSelect(true); // 打开角标选择底按钮
        } else {
            updataSelect(false); // 关闭角标选择底按钮
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventPageRefrsh(EventPageRefrsh eventPageRefrsh) {
        // Only the instance whose video type matches reloads: it resets the cursor, the adapter
        // data and the selection, then fetches the first page.
        if (eventPageRefrsh.getVideoType() == mVideoType) {
            mRowKey = ""; // 重置分页标识
            mEventListAdapter.setNewData(null); // 清空所有数据
            mSelectList.clear(); // 清空所有选中
            getNetData();
        }
    }

    /**********************************************************************************EventBus设置*******************************************************************************************************/

    private void initAdapterAndData() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (mFlagList == null) {
            mFlagList = new ArrayList<>();
        }
        // An empty flag list makes onLoadmore stop until a page has loaded.
        mFlagList.clear();
        // 适配器
        mEventListAdapter = new EventListAdapter(mList, mVideoType);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mEventListAdapter);
        mEmptyView = mEventVIewHelper.getLayoutInflaterView(R.layout.biucamera_merge_event_cloud_empty);
        // The empty view is configured before it is attached to the adapter.
        goEmpty(mEmptyView);//更换空白页内容
        mEventListAdapter.setEmptyView(mEmptyView);//设置空白页
    }

    /**
     * Re-reads the adapter data into mList and sets the editing flag on items of type 2 only;
     * items of other types are left as they are.
     */
    public void updataSelect(boolean isEditor) {
        mList = mEventListAdapter.getData();
        if (!mList.isEmpty()) {
            for (int i = 0; i < mList.size(); i++) {
                EventListMultipleEntity eventListMultipleEntity = mList.get(i);
                if (eventListMultipleEntity.getItemType() == 2) {
                    eventListMultipleEntity.getEventItemData().setEditor(isEditor);
                }
            }
            if (mEventListAdapter != null) {
                mEventListAdapter.notifyDataSetChanged(); // 刷新列表
            }
        }
    }

    /**
     * 获取云存储 数据
     * */
    public void getNetData() {

        showLoading();// loading加载
        if (mBiuCameraEventTask == null) {
            mBiuCameraEventTask = new BiuCameraEventTask(getActivity());
        }
        // 获取数据
        mBiuCameraEventTask.queryCameraData(getActivity(), mCount, mVideoType, mRowKey, mEventListAdapter.getData(), new BiuCamerEventListResultCallback() {

            @Override
            public void eventListSuccess(List<EventListMultipleEntity> list, List<EventItemData> eventItemDataList) {

                hideLoading();// loading消失
                // A null list means no data: the editor entry is hidden and f() and p() are called
                // at once, and again at the end.
                if (list != null) {
                    EventBus.getDefault().post(new EventEditorShow(true, mVideoType)); // 无图标识的显示点击事件
                } else {
                    EventBus.getDefault().post(new EventEditorShow(false, mVideoType)); // 无图标识的显示点击事件
                    mSmartRefreshLayout.f();
                    mSmartRefreshLayout.p();
                }

                if (list != null) {
                    //全选的标识
                    updataList(list);
                    if (list.size() != 0) {
                        // The paging record takes the raw event list, not the adapter entities,
                        // because onLoadmore needs its size and row keys.
                        mFlagList = eventItemDataList;// 记录本页数据，用于分页加载
                        mEventListAdapter.addData(list);
                    } else { // 无数据时更换空白页
                        // An empty page clears the paging record, which stops further load-more
                        // requests.
                        mFlagList = new ArrayList<>();
                        if (mEmptyView != null) {
                            goEmpty(mEmptyView);
                        }
                    }
                }

                mEventListAdapter.notifyDataSetChanged();//刷新

                mSmartRefreshLayout.f();
                mSmartRefreshLayout.p();
            }

            @Override
            public void eventListEorre(Object object) {
                // On error the cursor, data and paging record are left unchanged, so another
                // load-more repeats the same request.
                EventBus.getDefault().post(new EventEditorShow(false, mVideoType)); // 无图标识的显示点击事件
                hideLoading();// loading消失
                mSmartRefreshLayout.f();
                mSmartRefreshLayout.p();
            }

        });
    }

    /**
     * 更换空白页
     * */
    public void goEmpty(View view) {
        // The helper fills the view from mIsNeedBuy and mVideoType. The click opens the cloud
        // service screen with the device id, and does nothing if the activity is gone or the id is
        // empty.
        mEventVIewHelper.getCloudStorageEmptyView(mIsNeedBuy, mVideoType, view, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 购买
                if (getActivity() != null && !getActivity().isFinishing()) {
                    String deviceId = BiuCameraCommonParamUtil.getInstance().getDeviceId(getActivity());
                    if (!TextUtils.isEmpty(deviceId)) {
                        Intent intent = new Intent(getActivity(), BiuCameraCloudServiceActivity.class);
                        intent.putExtra("biucamera_umid", deviceId);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 存储选择 做缓存记录
     * */
    private void saveSelect() {
        // Collects the selected items of type 2 and posts the list sticky even when it is empty,
        // so the last selection is always available to late subscribers.
        List<EventListMultipleEntity> adapterList = mEventListAdapter.getData();
        mSelectList.clear();
        if (!adapterList.isEmpty()) {
            for (int i = 0; i < adapterList.size(); i++) {
                EventListMultipleEntity eventListMultiple = adapterList.get(i);
                if (eventListMultiple.getItemType() == 2) {
                    EventItemData eventItemData = eventListMultiple.getEventItemData();
                    if (eventItemData.isSelect()) {
                        mSelectList.add(eventItemData);
                    }
                }
            }

        }
        EventBus.getDefault().postSticky(mSelectList);
    }

    /**
     * Called on a new page before it is added, so its items of type 2 take the current mIsEditor
     * value.
     */
    private void updataList(List<EventListMultipleEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            EventListMultipleEntity eventListMultipleEntity = list.get(i);
            if (eventListMultipleEntity.getItemType() == 2) {
                eventListMultipleEntity.getEventItemData().setEditor(mIsEditor);
            }
        }
        if (mEventListAdapter != null) {
            mEventListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (mSmartRefreshLayout == null) {
            return;
        }
        // Paging continues only after a full page; a shorter or empty page means there is nothing
        // more to fetch.
        if (mSmartRefreshLayout != null && mFlagList.size() > 0 && mFlagList.size() == mCount) { // 上一页满页时才继续加载
            // 以上一页最后一条作为分页标识
            mRowKey = mFlagList.get(mFlagList.size() - 1).getRowKey();
            getNetData();
        } else { // 结束刷新和加载
            mSmartRefreshLayout.f();
            mSmartRefreshLayout.p();
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Unlike the page-refresh event, pull-to-refresh keeps mSelectList as it was.
        mRowKey = ""; // 重置分页标识
        mList.clear(); // 清空所有数据，重新请求云端数据
        mEventListAdapter.setNewData(null);
        getNetData();
    }
}
