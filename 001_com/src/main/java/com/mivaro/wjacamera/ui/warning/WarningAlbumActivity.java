/*
 * Shows one device's recorded alarm events in a sticky-header grid, but only when the user's cloud
 * service order lists at least one service. Each resume fetches the order, and when services exist
 * it shows the content area and queries events. Each page is fetched with a cursor and appended to
 * the list kept in the WjaCacheSession singleton. The tap handler indexes that list directly, and
 * onDestroy empties it. Reaching the end of the grid can load more pages, and an edit mode slides
 * a delete bar in or out to delete the events the adapter reports as selected.
 */
package com.mivaro.wjacamera.ui.warning;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.StatusSwitchLayout;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.controller.bean.response.DiscoveryEventResponse;
import com.mivaro.wjacamera.services.bean.cloudservice.DataBeanGetOrder;
import com.mivaro.wjacamera.services.bean.cloudservice.WjaCloudOrderResponse;
import com.mivaro.wjacamera.services.discovery.DeleteEventServices;
import com.mivaro.wjacamera.services.discovery.MarkReadEventServices;
import com.mivaro.wjacamera.services.discovery.QueryEventServices;
import com.mivaro.wjacamera.services.setting.cloudservice.WjaSettingCloudGetOrderServices;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.ui.setting.cloudservice.WjaCloudServiceActivity;
import com.mivaro.wjacamera.util.WjaCacheSession;
import com.mivaro.wjacamera.util.WjaUtil;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件回放相册
 */
public class WarningAlbumActivity extends RootActivity {

    /**
     * 广播Action
     */
    public static final String DELETE_WARNING_ALBUM_ACTION = "com.mivaro.wjacamera.ui.warning.WarningAlbumActivity.DELETE_WARNING_ALBUM_ACTION";

    private static final String TAG = "WarningAlbumActivity";

    private static final int FLAG_TRY = 1;

    private StatusSwitchLayout mStatusSwitchLayout;

    private TextView mEditAlbumText;

    private StickyGridHeadersGridView mGridView;

    /**剩余时长样式相关布局*/
    private RelativeLayout mHeadView;

    private TextView mTvWarnTip1;

    private TextView mTvWarnTip2;
    /** 显示删除按钮的View */
    private View mDeleteView;

    private Button mDeleteButton;

    private WarningAlbumStickyGridAdapter mAdapter;

    private ObjectAnimator mObjectAnimatorIn;

    private ObjectAnimator mObjectAnimatorOut;

    /**
     * Set only by startAnimForDeleteButton, so it flips when a slide starts, not when it ends;
     * switchEditStatus reads it to choose the direction of the next toggle.
     */
    private boolean isEditStatus;

    /**
     * 设备MAC
     */
    private String mMacId;

    /**
     * 列表本地广播接收器
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * 本地广播管理
     */
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Latest selection reported by the adapter; the delete confirmation reads the event ids from
     * this list.
     */
    private List<DiscoveryEventResponse.DataBean.PlayListBean> mDeleteAlarmInfoList;

    /**
     * Paging cursor holding the id of the last event of the last non-empty page appended; it
     * starts null and is sent with every event query.
     */
    private String mCurrentPageLastId;

    /**
     * 未购买时
     */
    private View mLlNoBuyView;

    /**
     * Made visible, and mLlNoBuyView hidden, when the order lists at least one service.
     */
    private View mRlContent;

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only a finished scroll is checked, so loading is not triggered repeatedly while the
            // grid is still moving.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // 判断滚动到底部
                if (view.getLastVisiblePosition() + 1 == view.getCount()) {
                    // More pages are requested only once 500 or more events are cached; for
                    // example, with 499 cached, reaching the end fetches nothing, while with 500
                    // it shows the loading layout and queries from mCurrentPageLastId.
                    if (WjaCacheSession.getInstance().alarmInfoList != null
                            && WjaCacheSession.getInstance().alarmInfoList.size() >= 500) {
                        mStatusSwitchLayout.showRequestLayout();
                        requestData();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_warning_album_wja);

        initTitleBar();
        // Views must be found before setListener attaches handlers to them; initData can run
        // afterwards because mMacId is read only later, in onResume and click handlers.
        initView();
        setListener();
        initData();
        // Registered last because the receiver uses mAdapter and mStatusSwitchLayout, which
        // initView creates.
        initReceiver();
    }

    private void initReceiver() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        // Each broadcast with DELETE_WARNING_ALBUM_ACTION redraws the grid from its data, and if
        // the adapter is then empty the no-data layout is shown.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    if (mAdapter.isEmpty()) {
                        mStatusSwitchLayout.showNoDataLayout();
                    }
                }
            }
        };
        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction(DELETE_WARNING_ALBUM_ACTION);
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, broadcastFilter);
    }

    private void initData() {
        if (getIntent() != null) {
            mMacId = getIntent().getStringExtra("deviceMac");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //初始化获取服务
        getOrder();
    }

    /**
     * 获取购买服务信息
     */
    private void getOrder(){
        // A null result or either failure callback changes nothing, so both panels keep whatever
        // visibility they had.
        WjaSettingCloudGetOrderServices services = new WjaSettingCloudGetOrderServices();
        services.addCallBack(new WjaSettingCloudGetOrderServices.GetOrderCallback() {
            @Override
            public void getOrderMainSuccess(WjaCloudOrderResponse.DataBean result) {
                if(result!=null){
                    List<DataBeanGetOrder> srvList = result.getSrvList();
                    if(srvList!=null && !srvList.isEmpty()){
                        mLlNoBuyView.setVisibility(View.GONE);
                        mRlContent.setVisibility(View.VISIBLE);
                        // Events are queried only after a service is known to exist, so nothing is
                        // fetched for a device without an order.
                        requestData();
                        // Only the first entry with product type 1 feeds the remaining-time tip;
                        // the break skips any later matches, and with no match no tip is shown.
                        for (DataBeanGetOrder dataBean : srvList) {
                            if(dataBean!=null){
                                int productType = dataBean.getProductType();
                                if(1==productType){
                                    //展示剩余时长
                                    WjaUtil.getInstance().showBuyTips(WarningAlbumActivity.this, dataBean,1, mTvWarnTip1,mHeadView);
                                    break;
                                }
                            }
                        }
                    }else{
                        // An empty or null service list hides the event content, shows the
                        // no-purchase view, and issues no event query.
                        mLlNoBuyView.setVisibility(View.VISIBLE);
                        mRlContent.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onMainServicesFail() {
            }

            @Override
            public void noNetWork() {
            }
        });
        // The user id from getUserId_2 is sent together with the device MAC read in initData.
        services.getOrder(getUserId_2(),mMacId);
    }

    @Override
    public void onDestroy() {
        // The receiver is removed only if initReceiver got far enough to create both objects.
        if (mLocalBroadcastManager != null && mBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        // The event list lives in the WjaCacheSession singleton, so it is emptied and set to null
        // here; otherwise the next visit, starting with a null cursor, would append its first page
        // to these old events.
        if (WjaCacheSession.getInstance().alarmInfoList != null) {
            WjaCacheSession.getInstance().alarmInfoList.clear();
            WjaCacheSession.getInstance().alarmInfoList = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化标题栏.
     */
    private void initTitleBar() {
        setSubPageTitle("事件");
        displayBackBtn(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mHeadView = findViewById(R.id.buyTipRl);
        mTvWarnTip1 = findViewById(R.id.tvPlayBackTip1);
        mTvWarnTip2 = findViewById(R.id.tvPlayBackTip2);
        mTvWarnTip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cloud service screen for this device, passing the MAC and four empty
                // strings.
                WjaCloudServiceActivity.forward(WarningAlbumActivity.this, mMacId, "","","","");
            }
        });

        mLlNoBuyView = findViewById(R.id.llNoBuyView);
        // Hidden until getOrder reports an empty service list.
        mLlNoBuyView.setVisibility(View.GONE);
        mRlContent = findViewById(R.id.rlContent);

        mStatusSwitchLayout = (StatusSwitchLayout) findViewById(R.id.status_layout);
        mGridView = (StickyGridHeadersGridView) findViewById(R.id.album_grid);
        mEditAlbumText = (TextView) findViewById(R.id.edit_tv);
        mDeleteView = findViewById(R.id.delete_button_rl);
        mDeleteButton = (Button) findViewById(R.id.delete_button);

        mStatusSwitchLayout.setContentView(mGridView);

        mAdapter = new WarningAlbumStickyGridAdapter(getApplicationContext());
        mGridView.setAdapter(mAdapter);
        mGridView.setOnScrollListener(mOnScrollListener);
        mAdapter.setOnClickListener(new WarningAlbumStickyGridAdapter.OnClickListener() {

            @Override
            public void onSelectOperateImage(List<DiscoveryEventResponse.DataBean.PlayListBean> alarmInfoList) {
                // The adapter's list is kept as given, and the delete button is enabled only while
                // it holds at least one event, so an empty selection can't be submitted.
                mDeleteAlarmInfoList = alarmInfoList;
                if (mDeleteAlarmInfoList == null || mDeleteAlarmInfoList.isEmpty()) {
                    mDeleteButton.setEnabled(false);
                } else {
                    mDeleteButton.setEnabled(true);
                }
            }

            @Override
            public void onStartMessageImageActivity(int selectPosition) {

                // selectPosition is used directly as an index into the cached list, so it must
                // match the order in which pages were appended; a null or empty cache ignores the
                // tap.
                if (WjaCacheSession.getInstance().alarmInfoList != null
                        && WjaCacheSession.getInstance().alarmInfoList.size() > 0) {

                    DiscoveryEventResponse.DataBean.PlayListBean alarmInfo = WjaCacheSession.getInstance().alarmInfoList
                            .get(selectPosition);
                    // Only unread events, with read flag 0, are marked read before playback opens.
                    if (alarmInfo != null && alarmInfo.getReadFlag() == 0) {
                        markSingleRead(alarmInfo.getId());
                    }

                    if (alarmInfo != null) {
                        // The playback screen gets the duration, play URL and event id as extras.
                        Intent intent = new Intent(WarningAlbumActivity.this, WarningMessagePlayBackActivity.class);
                        intent.putExtra("video_duration", alarmInfo.getDuration());
                        intent.putExtra("video_play_url", alarmInfo.getPlayUrl());
                        intent.putExtra("video_id", alarmInfo.getId());
                        startActivity(intent);
                    }
                }
            }
        });

        mStatusSwitchLayout.getNoDataImg().setImageResource(R.drawable.icon_no_feedback_recorder);
        mStatusSwitchLayout.getNoDataBtn().setText("暂无事件\n请先打开侦测告警开关");
    }

    /**
     * 单条事件标记已读
     *
     * @param messageId 事件id
     */
    private void markSingleRead(String messageId) {
        // No callback is registered, so the adapter's read state is updated right after the
        // request is issued, without waiting for its outcome.
        MarkReadEventServices markReadEventService = new MarkReadEventServices();
        markReadEventService.markRead(messageId);
        if (mAdapter != null) {
            mAdapter.markReadAlbumList();
        }
    }

    /**
     * 多条事件标记已读
     *
     * @param messageIdList 事件id列表
     */
    public void markMultiRead(List<String> messageIdList) {
        MarkReadEventServices markReadEventService = new MarkReadEventServices();
        // Same pattern as markSingleRead, with a list of ids sent in one request.
        markReadEventService.markMultiRead(messageIdList);
        if (mAdapter != null) {
            mAdapter.markReadAlbumList();
        }
    }

    /**
     * 获取查询事件列表
     */
    private void queryDiscoveryEventList() {
        // The cursor is captured when the request is made, so the success callback can tell
        // whether another answer has moved it in the meantime.
        final String requestLastId = mCurrentPageLastId;
        QueryEventServices queryEventService = new QueryEventServices();
        queryEventService.addCallBack(new QueryEventServices.QueryEventMainCallback() {

            @Override
            public void onMainServicesFail() {
                LogX.d(TAG, "queryDiscoveryEventList | onMainServicesFail");

                // On failure the grid stays visible if any events are cached, and otherwise the
                // no-data layout is shown; the cursor is unchanged, so a retry asks for the same
                // page.
                if (WjaCacheSession.getInstance().alarmInfoList != null
                        && WjaCacheSession.getInstance().alarmInfoList.size() > 0) {
                    mStatusSwitchLayout.showContentLayout();
                } else {
                    mStatusSwitchLayout.showNoDataLayout();
                }

            }

            @Override
            public void onQueryEventMainSuccess(List<DiscoveryEventResponse.DataBean.PlayListBean> list) {
                // This page was already appended by an earlier answer for the same cursor.
                if (!TextUtils.equals(requestLastId, mCurrentPageLastId)) {
                    return;
                }
                // Created lazily because onDestroy sets the shared list to null.
                if (WjaCacheSession.getInstance().alarmInfoList == null) {
                    WjaCacheSession.getInstance().alarmInfoList = new ArrayList<DiscoveryEventResponse.DataBean.PlayListBean>();
                }
                if (list != null && !list.isEmpty()) {

                    // Pages are always appended, never replaced; the edit text appears once any
                    // page arrives, and the adapter is told to redraw afterwards.
                    WjaCacheSession.getInstance().alarmInfoList.addAll(list);

                    mEditAlbumText.setVisibility(View.VISIBLE);
                    mStatusSwitchLayout.showContentLayout();
                    mAdapter.notifyDataSetChanged();

                    int size = list.size();
                    // The last event's id becomes the cursor; for example, a page ending with id
                    // "e42" makes the next query send "e42", and any late answer to the earlier
                    // cursor is then dropped.
                    mCurrentPageLastId = list.get(size - 1).getId();

                    LogX.d(TAG, "queryDiscoveryEventList | onQueryEventMainSuccess size:" + list.size());
                } else {

                    // An empty page leaves the cursor unchanged, and the edit text is hidden only
                    // when nothing at all is cached.
                    if (!WjaCacheSession.getInstance().alarmInfoList.isEmpty()) {
                        mStatusSwitchLayout.showContentLayout();
                    } else {
                        mEditAlbumText.setVisibility(View.GONE);
                        mStatusSwitchLayout.showNoDataLayout();
                    }
                    LogX.d(TAG, "queryDiscoveryEventList | onQueryEventMainSuccess size:" + 0);

                }
            }
        });
        queryEventService.queryEvent(mMacId, mCurrentPageLastId);
    }

    private void requestData() {
        // Single entry point for event queries, used by getOrder, the scroll listener and the
        // failure-layout retry.
        queryDiscoveryEventList();
    }

    /**
     * 设置监听
     */
    private void setListener() {

        mEditAlbumText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Edit mode can be entered only when the adapter has items, but it can also be
                // left only then.
                if (mAdapter != null && !mAdapter.isEmpty()) {
                    switchEditStatus();
                }

            }
        });

        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only from the confirm button of the dialog; the cancel handler
                // does nothing.
                displayAlertDialog(R.string.wja_confirm_delete_warning_video, R.string.wja_determine, R.string.common_dialog_cancel_btn,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // An empty or missing selection closes the dialog without sending
                                // a request or showing progress.
                                if (mDeleteAlarmInfoList != null && mDeleteAlarmInfoList.size() > 0) {

                                    // Only the ids are sent, collected in the order of the
                                    // selection.
                                    List<String> deleteAlbumIds = new ArrayList<String>();
                                    for (DiscoveryEventResponse.DataBean.PlayListBean alarmInfo : mDeleteAlarmInfoList) {
                                        deleteAlbumIds.add(alarmInfo.getId());
                                    }

                                    DeleteEventServices deleteEventServices = new DeleteEventServices();
                                    deleteEventServices.addCallBack(new DeleteEventServices.AlarmEventDeleteCallback() {

                                        @Override
                                        public void onAlarmEventDeleteSuccess() {
                                            hideProgressDialog();
                                            if (mAdapter != null) {
                                                // On success the adapter removes its selected items;
                                                // if that empties it, the no-data layout is shown
                                                // and edit mode is left, which also slides the
                                                // delete bar away.
                                                mAdapter.deleteAlbumList();

                                                if (mAdapter.isEmpty()) {
                                                    mStatusSwitchLayout.showNoDataLayout();
                                                    switchEditStatus();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onMainServicesFail() {
                                            hideProgressDialog();
                                            // On failure the adapter and mDeleteAlarmInfoList stay
                                            // as they were, so the same selection can be deleted
                                            // again.
                                            WjaToastUtil.showToastShort("删除失败，请稍候重试");
                                        }
                                    });
                                    deleteEventServices.deleteEvent(deleteAlbumIds);

                                    showProgressDialog();
                                }

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
            }
        });

        mStatusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mStatusSwitchLayout.showRequestLayout();
                // Retries from the current cursor, after showing the loading layout.
                requestData();
            }
        });
    }

    private void startAnimForDeleteButton(boolean isEdit) {

        // The mode flag is set before the slide starts, so a toggle during the 300 ms would read
        // the new mode; switchEditStatus blocks such toggles.
        isEditStatus = isEdit;

        // Entry slides the delete view from its own height down to 0, and exit does the reverse;
        // for example, a 120-pixel bar moves translationY from 120 to 0 when shown and from 0 to
        // 120 when hidden, each over 300 ms linear.
        if (isEdit) {// 执行删除按钮的显示动画

            mObjectAnimatorIn = ObjectAnimator.ofFloat(mDeleteView, "translationY",
                    new float[]{mDeleteView.getHeight(), 0});
            mObjectAnimatorIn.setDuration(300);
            mObjectAnimatorIn.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.interpolator.linear));
            mObjectAnimatorIn.start();
        } else {// 执行删除按钮的隐藏动画

            mObjectAnimatorOut = ObjectAnimator.ofFloat(mDeleteView, "translationY", new float[]{0,
                    mDeleteView.getHeight()});
            mObjectAnimatorOut.setDuration(300);
            mObjectAnimatorOut.setInterpolator(AnimationUtils.loadInterpolator(mContext, android.R.interpolator.linear));
            mObjectAnimatorOut.start();
        }
    }

    private void switchEditStatus() {
        // Toggles are ignored while either slide is running, so a quick double tap can't start
        // both animations on the same view.
        if (mObjectAnimatorIn != null && mObjectAnimatorIn.isRunning()) {
            return;
        }

        if (mObjectAnimatorOut != null && mObjectAnimatorOut.isRunning()) {
            return;
        }

        if (mAdapter != null) {
            // The new mode is passed to the adapter first, then the label and the delete bar
            // follow.
            if (!isEditStatus) {
                mAdapter.notifyDataSetChanged(true);
                mEditAlbumText.setText(R.string.cancel);
                startAnimForDeleteButton(true);

            } else {
                mAdapter.notifyDataSetChanged(false);
                mEditAlbumText.setText(R.string.edit);
                startAnimForDeleteButton(false);
            }
        }
    }

    @Override
    public String getErrorTip(int defResID, int errorCode) {
        StringBuilder sb = new StringBuilder();
        // Looks up a string resource named error_code_ plus the code in this package; for example,
        // code 1003 uses error_code_1003 if it exists, and otherwise gives the default text
        // followed by " (1003)". A code of 0 gives the default text alone.
        if (errorCode != 0) {// 错误码不为0的情况就返回对应错误码的tip

            int stringResId = getResources().getIdentifier("error_code_" + errorCode, "string", getPackageName());

            if (stringResId != 0) {
                sb.append(getString(stringResId));
            } else {
                sb.append(getString(defResID));
                sb.append(" ");
                sb.append("(");
                sb.append(errorCode);
                sb.append(")");
            }
        } else {
            sb.append(getString(defResID));
        }
        return sb.toString();
    }

}
