/*
 * A lazily loaded fragment that lists locally stored circle messages in a RecyclerView. loadData
 * and reRequest both reload every message from CircleMessageManager, mark them all read, and then
 * show either the list or the empty view. Tapping a message routes by its type: most types first
 * confirm over the network that the topic exists before opening it, while others open a circle or
 * person page directly. A long press asks for confirmation, then deletes the message from the
 * store and the adapter. Pull-to-refresh and load-more are turned off in initRefreshView, though
 * their callbacks are implemented.
 */
package com.mivaro.smarthome.ui.myTab.message.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.commonlib.base.SuningBaseFragmentForLazy;
import com.mivaro.smarthome.commonlib.db.manager.CircleMessageManager;
import com.mivaro.smarthome.commonlib.db.model.CircleMessage;
import com.mivaro.smarthome.http.task.QueryTopicCircleDetailTask;
import com.mivaro.smarthome.ui.myTab.message.adapter.CircleMessageItemAdapter;
import com.mivaro.smarthome.topicmodule.bean.TopicDetailRsp;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleMessageFragment extends SuningBaseFragmentForLazy implements OnRefreshLoadmoreListener {

    RecyclerView message_list_rv;

    View view;

    CircleMessageItemAdapter adapter;

    /**
     * Replaced by refreshMessages with whatever the store returns, so it is not the same object
     * across reloads.
     */
    List<CircleMessage> list;

    private RefreshLayout mRefreshLayout;

    /**
     * Only builds an empty list and the views here. Messages are loaded later through loadData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        initData();
        view = inflater.inflate(R.layout.fragment_circle_message, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void loadData() {
        refreshMessages();
    }

    private void initData() {
        list = new ArrayList<>();
    }

    private void initView(View view) {
        // rootview is not declared in this class. It must be assigned before initNoDataView, which
        // receives it together with the empty-state text.
        rootview = (RelativeLayout) view.findViewById(R.id.rootview);
        initNoDataView(rootview,getString(R.string.no_circle_message));
        message_list_rv = (RecyclerView) view.findViewById(R.id.message_list_rv);
        message_list_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CircleMessageItemAdapter();
        message_list_rv.setAdapter(adapter);
        // Reads the item through the fragment's adapter field rather than the callback parameter.
        // Returning true keeps the long press from also triggering a click.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                delService(CircleMessageFragment.this.adapter.getItem(position));
                return true;
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CircleMessage message = CircleMessageFragment.this.adapter.getItem(position);
                gotoActivity(message);
            }
        });


        initRefreshView(view);

    }

    /**
     * Starts an activity by implicit action string, passing the topic id as the "topicId" extra.
     */
    private void gotoTopicDetail(String topicid){
        Intent intent = new Intent();
        intent.setAction("com.mivaro.smarthome.topicmodule.activity.TopicCircleDetailActivity");
        intent.putExtra("topicId", topicid);
        startActivity(intent);
    }

    /**
     * Types 501, 502, 503, 506 and 507 (507 falls through to 503) go through the topic existence
     * check. Type 504 opens circle detail with categoryId, and 505 opens person detail with
     * userId. Any other type does nothing.
     */
    private void gotoActivity(CircleMessage message){
        Intent intent = new Intent();
        switch (message.getType()){
            case 501:

                checkModelIsExit(message.getTopicId());
                break;
            case 502:

                checkModelIsExit(message.getTopicId());
                break;
            case 503:
            case 507:

                checkModelIsExit(message.getTopicId());
                break;
            case 504:

                intent.setAction("com.mivaro.smarthome.topicmodule.activity.CircleDetailActivity");
                intent.putExtra("categoryId", message.getCategoryId());
                startActivity(intent);
                break;
            case 505:

                intent.setAction("com.mivaro.smarthome.topicmodule.activity.CirclePeopleDetailActivity");
                intent.putExtra("userId", message.getUserId());
                startActivity(intent);
                break;
            case 506:

                checkModelIsExit(message.getTopicId());
                break;
            default:break;
        }
    }

    /**
     * Only forwards to the network check; the topic page opens later, from the response callback.
     */
    private void checkModelIsExit(String topicId){
        getTopicDetailRequest(topicId);
    }

    //圈子详情
    private void getTopicDetailRequest(final String mTopicId) {
        // When offline, a toast is shown and no request is sent.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(getContext(), getContext().getResources().getString(R.string.public_net_error), 1000);
            return;
        }
        QueryTopicCircleDetailTask task = new QueryTopicCircleDetailTask(mTopicId);
        task.setHeadersTypeAndParamBody(2, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null or failed result is ignored without feedback. On success, the page opens
                // only when the code is "0" and the returned topic id is not blank. A null code or
                // null data throws inside the try and ends in the same "not exist" toast.
                if (result != null) {
                    if (result.isSuccess()) {
                        String jsonBean = result.getData().toString();
                        try {
                            TopicDetailRsp topicDetailRsp = new Gson().fromJson(jsonBean, TopicDetailRsp.class);
                            if(topicDetailRsp == null){
                                ToastUtil.showToast(getContext(), getString(R.string.topic_detail_is_not_exit), 1000);
                            }else {
                                if (topicDetailRsp.getCode().equals("0")) {
                                    if (StringUtil.isBlank(topicDetailRsp.getData().getTopicId())){
                                        ToastUtil.showToast(getContext(), getString(R.string.topic_detail_is_not_exit), 1000);
                                    }else {
                                        gotoTopicDetail(mTopicId);
                                    }
                                }else {
                                    ToastUtil.showToast(getContext(), getString(R.string.topic_detail_is_not_exit), 1000);
                                }
                            }

                        } catch (Exception e) {
                            ToastUtil.showToast(getContext(), getString(R.string.topic_detail_is_not_exit), 1000);
                            e.printStackTrace();
                        }

                    }
                }

            }

        });
        task.execute();
    }

    /**
     * The header and footer are configured, but refresh, load-more and auto load-more are all
     * disabled. The listener callbacks below therefore run only if refresh is enabled again.
     */
    private void initRefreshView(View view) {
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        ClassicsHeader mClassicsHeader = new ClassicsHeader(getContext());
        mClassicsHeader.setEnableLastTime(false);
        mClassicsHeader.setTextSizeTitle(14f);
        mRefreshLayout.setRefreshHeader(mClassicsHeader);
        ClassicsFooter mClassicsFooter = new ClassicsFooter(getContext());
        mClassicsFooter.setTextSizeTitle(14f);
        mRefreshLayout.setRefreshFooter(mClassicsFooter);
        mRefreshLayout.setEnableAutoLoadmore(false);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    protected void reRequest() {
        refreshMessages();
    }

    /**
     * The list is read before every stored message is marked read, then the view is updated.
     */
    private void refreshMessages() {
        list = CircleMessageManager.getSingleton().getAllList();
        CircleMessageManager.getSingleton().changeAllReadStatus(true);
        showView();
    }

    /**
     * When the list is empty, only the no-data view is shown and the adapter is not given the
     * empty list.
     */
    private void showView() {
        if(ListUtils.isEmpty(list)){
            showNoDataView();
        }else{
            hideNoDataView();
            adapter.setNewData(list);
        }
    }

    /**
     * Same confirmation layout as the service delete dialog. On confirm with a null item it just
     * closes. Otherwise it deletes the row by its database id and removes the message from the
     * adapter.
     */
    private void delService(final CircleMessage item) {

        final Dialog dialog = new Dialog(getContext(),R.style.selector_dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.delete_device_dialog_layout,null);
        TextView msg = (TextView) view.findViewById(R.id.delete_dialog_msg);
        msg.setGravity(Gravity.CENTER);
        msg.setText("确认删除消息？");
        TextView cancel = (TextView) view.findViewById(R.id.delete_device_dialog_cancle);
        TextView confirm = (TextView) view.findViewById(R.id.delete_device_dialog_ok_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(item == null){
                    return;
                }
                CircleMessageManager.getSingleton().deleteModelById(item.get_id());
                adapter.notifyItemRemoved(item);
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Unlike doFinishLoadMore, there is no null check here, so this needs initRefreshView to have
     * run.
     */
    private void doFinishRefresh(){
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.finishRefresh();
        }
    }

    private void doFinishLoadMore(){
        if (mRefreshLayout != null && mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore();
        }
    }

    /**
     * The reload is posted to the layout's queue so it runs after the current event, and then the
     * refresh indicator is stopped.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

        mRefreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                refreshMessages();
                doFinishRefresh();
            }
        });

    }

    /**
     * There is no paging, so load-more only stops its indicator.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

        mRefreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                doFinishLoadMore();
            }
        });

    }

}
