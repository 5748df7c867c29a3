/*
 * Shows the camera events stored on the card for one video type (1, 2 or 3), read from the
 * fragment arguments. initView maps that type to the event string and the query type, builds the
 * helpers, and sets up an adapter whose empty view is filled in by card-state events. The sticky
 * day-selection and page-refresh events start loading: both go through onRefreshData.
 * onRefreshData clears the list, reapplies the last card state, and asks BiuCameraCardDataTask for
 * that day's data with mType. The callback's results reach the adapter on the UI thread through
 * the attached activity. The fragment registers on the EventBus in onStart and unregisters in
 * onDestroy.
 */
package com.mivaro.biucamera.main.ui.lookEvent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.baseFragment.BaseFragment;
import com.mivaro.biucamera.main.ui.lookEvent.adapter.EventListAdapter;
import com.mivaro.biucamera.main.ui.lookEvent.bean.CardStateBean;
import com.mivaro.biucamera.main.ui.lookEvent.bean.Day;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventCardData;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventCardPageRefresh;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventListMultipleEntity;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventSelectDayBean;
import com.mivaro.biucamera.main.ui.lookEvent.helper.CardDataHelper;
import com.mivaro.biucamera.main.ui.lookEvent.helper.EventVIewHelper;
import com.mivaro.biucamera.main.ui.lookEvent.helper.RefreshHelper;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCameraCardDataTask;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCameraDataReslutCallback;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventCardVideoFragment extends BaseFragment implements OnRefreshLoadmoreListener {

    private final String TAG = EventCardVideoFragment.class.getSimpleName();
    private int mVideoType = 1; // 视频类型 1是全部事件 2是移动侦测 3是报警事件
    private int mStorageType;
    private LinearLayout mLlConationView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private EventVIewHelper mEventVIewHelper;
    private EventListAdapter mEventListAdapter;
    private CardDataHelper mCardDataHelper;
    private List<EventListMultipleEntity> mList;
    private Activity mActivity;
    private BiuCameraCardDataTask mBiuCameraCardDataTask; //存储管理
    /**
     * Last card state received from the bus; it stays null until the first CardStateBean arrives,
     * and onRefreshData reapplies it to the empty view before each load.
     */
    private CardStateBean mCardStateBean;
    /**
     * Starts as the task's current-month string in initObj, then is replaced by the time string of
     * each matching day-selection or page-refresh event.
     */
    private String mCurrentTimeStr; // 当前时间
    private RefreshHelper mRefreshHelper;
    /**
     * Query type handed to byDate2CardData, set from the video type by initType and again by
     * initSdType before each reload.
     */
    private int mType;// 接口对应类型
    private String mEventType;// 事件类型 AM是全部 M是移动侦测 A是报警
    private int mIsSD;
    private View mEmptyView;
    private TextView mTextEmpty;
    private TextView mTextEmpty1;
    /**
     * Written by setUserVisibleHint.
     */
    public boolean isVisible = false; // 当前页是否可见
    private List<EventCardData> mAllList;
    private List<EventCardData> mWarnList;
    private List<EventCardData> mCruiseList;

    @Override
    public int bindLayout() {
        return R.layout.biucamera_fragment_event_card_layout;
    }

    @Override
    public void initView(View view) {

        // Without arguments mVideoType stays 1; a bundle that lacks a key yields 0 from getInt,
        // which matches no branch in initType.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mVideoType = bundle.getInt("videoType");
            mStorageType = bundle.getInt("storageType");
        }

        mLlConationView = view.findViewById(R.id.biucamera_ll_event_container);
        mRecyclerView = view.findViewById(R.id.biucamera_rl_eventlist);
        mSmartRefreshLayout = view.findViewById(R.id.biucamera_srl_eventlist);

        // initObj must run before the next line and before initAdapterAndData, because both use
        // the helpers it creates.
        initType();
        initObj();
        mRefreshHelper.initRefreshView(mSmartRefreshLayout, getActivity(), this);

        // Loading stays visible until a card state of 1 or 3 arrives or a data callback hides it.
        showLoading();
        initAdapterAndData();
    }

    @Override
    public void doBusiness() {
    }

    /**
     * Builds a separate fragment carrying both values as arguments, so it is called on an existing
     * instance rather than statically.
     */
    public EventCardVideoFragment newInstance(int videoType, int storage) {
        EventCardVideoFragment newFragment = new EventCardVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("videoType", videoType);
        bundle.putInt("storageType", storage);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only the flag is recorded; the superclass method is not called.
        isVisible = isVisibleToUser;
    }

    /**********************************************************************************EventBus设置*******************************************************************************************************/
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after every stop, and EventBus throws if the same subscriber
        // registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than in onStop keeps events arriving while the fragment is
        // stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getCardState(CardStateBean cardStateBean) {
        // Being sticky, the last posted card state is delivered as soon as the fragment registers,
        // even if it was posted earlier.
        this.mCardStateBean = cardStateBean;
        upDataEmpty(cardStateBean.getIsState());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventSelectDay(EventSelectDayBean eventSelectDayBean) {
        // Several instances share the bus, so a day selection for another video type is ignored.
        if (mVideoType == eventSelectDayBean.getType()) {
            showLoading();// loading加载
            this.mCurrentTimeStr = eventSelectDayBean.getTimeStr();
            // Resets only mType; mEventType keeps the value initType gave it.
            initSdType(mVideoType);
            // 删除缓存，刷新布局
            onRefreshData(eventSelectDayBean.getDay());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventCardPageRefresh(EventCardPageRefresh eventCardPageRefresh) {
        if (mVideoType == eventCardPageRefresh.getType()) {
            initSdType(eventCardPageRefresh.getType());
            showLoading();// loading加载
            mCurrentTimeStr = eventCardPageRefresh.getDateTime();
            // The task turns the date string into the Day that onRefreshData queries.
            Day day = mBiuCameraCardDataTask.getDay(mCurrentTimeStr);
            onRefreshData(day);
        }

    }

    /**********************************************************************************EventBus设置*******************************************************************************************************/
    private void initObj() {
        if (mEventVIewHelper == null) {
            mEventVIewHelper = new EventVIewHelper(getActivity(), mLlConationView);
        }
        if (mCardDataHelper == null) {
            mCardDataHelper = new CardDataHelper();
        }
        if (mRefreshHelper == null) {
            mRefreshHelper = new RefreshHelper();
        }
        if (mBiuCameraCardDataTask == null) {
            mBiuCameraCardDataTask = new BiuCameraCardDataTask();
        }

        // Runs on every initObj call, so each new view starts from the current month.
        mCurrentTimeStr = mBiuCameraCardDataTask.getNowMonth();
    }

    private void initAdapterAndData() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (mAllList == null) {
            mAllList = new ArrayList<>();
        }
        if (mWarnList == null) {
            mWarnList = new ArrayList<>();
        }
        if (mCruiseList == null) {
            mCruiseList = new ArrayList<>();
        }
        // The second argument is fixed at 1 here, whatever mVideoType is.
        mEventListAdapter = new EventListAdapter(mList, 1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mEventListAdapter);

        // The two text views are kept so upDataEmpty can rewrite the empty page later.
        mEmptyView = mEventVIewHelper.getLayoutInflaterView(R.layout.biucamera_merge_event_card_empty);
        mTextEmpty1 = mEmptyView.findViewById(R.id.biucamera_tv_cardEmpty_text1);
        mTextEmpty = mEmptyView.findViewById(R.id.biucamera_tv_cardEmpty_text2);
        mEventListAdapter.setEmptyView(mEmptyView);
    }

    /**
     * States 1 and 3 show the SD-card prompt and hide loading, and 3 also shows a toast. State 2
     * shows the switch-date text but leaves loading visible. Any other value changes nothing.
     */
    private void upDataEmpty(int state) {
        if (state == 1) {
            mTextEmpty.setVisibility(View.VISIBLE);
            mTextEmpty1.setText("暂无事件");
            mTextEmpty.setText("请断电插好SD卡");
            hideLoading();// loading消失
        } else if (state == 2) {
            mTextEmpty.setVisibility(View.VISIBLE);
            mTextEmpty1.setText("当前暂无事件");
            mTextEmpty.setText("可切换日期查看");
        } else if (state == 3) {
            TipToast.shortTip("获取不到卡状态或者卡不能用");
            hideLoading();
            mTextEmpty.setVisibility(View.VISIBLE);
            mTextEmpty1.setText("暂无事件");
            mTextEmpty.setText("请断电插好SD卡");
        }
    }

    /**
     * For example, video type 2 gives event type "M" and query type 2. A value outside 1 to 3
     * leaves both fields unset.
     */
    private void initType() {
        if (mVideoType == 1) { // 全部事件
            mEventType = "AM";
            mType = 254;
        }
        if (mVideoType == 2) { // 侦测
            mEventType = "M";
            mType = 2;
        }
        if (mVideoType == 3) { // 报警
            mEventType = "A";
            mType = 8;
        }
    }

    /**
     * Same type-to-query mapping as initType, used when a bus event reloads the list.
     */
    private void initSdType(int type) {
        if (type == 1) {
            mType = 254;
        }
        if (type == 2) {
            mType = 2;
        }
        if (type == 3) {
            mType = 8;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Neither pull-to-refresh nor load-more fetches data; both only call f() and p() on the
        // layout.
        mSmartRefreshLayout.f();
        mSmartRefreshLayout.p();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mSmartRefreshLayout.f();
        mSmartRefreshLayout.p();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once this is null, the data callbacks in onRefreshData skip their UI work.
        mActivity = null;
    }

    /**
     * The flow is: clear local and adapter data, rewrite the empty page from the last card state,
     * then query the task for the given day with the current mType.
     */
    public void onRefreshData(Day day) {
        // 将原集合的数据清除
        mList.clear();
        // 集合数据变化后，adapter更新数据
        if (mEventListAdapter != null) {
            // Empties the adapter, so the empty view shows while the query runs.
            mEventListAdapter.setNewData(null);
        }

        // 按当前卡状态更新空白页
        if (mCardStateBean != null) {
            upDataEmpty(mCardStateBean.getIsState());
        }
        // Results are moved to the UI thread through mActivity before the adapter is touched.
        mBiuCameraCardDataTask.byDate2CardData(mCardDataHelper, day, mType, new BiuCameraDataReslutCallback() {
            @Override
            public void data(List<EventListMultipleEntity> list) {
                // An empty result only hides loading; the empty view set up earlier stays visible.
                if (list.size() != 0) {
                    // If the fragment has detached or the activity is finishing, the results are
                    // dropped.
                    if (mActivity != null && !mActivity.isFinishing()) {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {

                                hideLoading();// loading消失
                                // The page is appended to mList, and the whole of mList is then
                                // handed to addData.
                                mList.addAll(list);
                                // 集合数据变化后，adapter更新数据
                                mEventListAdapter.addData(mList);
                                mEventListAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    hideLoading();// loading消失
                }
            }

            @Override
            public void dataError() {
                // On error the adapter is reset to whatever mList holds, which is empty after the
                // clear above.
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            hideLoading();// loading消失
                            mEventListAdapter.setNewData(mList);
                            mEventListAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }
}
