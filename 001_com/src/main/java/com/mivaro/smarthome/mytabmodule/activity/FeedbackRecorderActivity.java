/*
 * Lists the user's feedback records in a RecyclerView wrapped by a StatusSwitchLayout, which swaps
 * between request, content, empty and failure layouts. The list is fetched from the presenter in
 * every onResume, including the first one after onCreate. The presenter answers through showView:
 * type 0 shows the empty layout, type 1 the list and type 2 the failure layout. Tapping the
 * failure layout shows the request layout and fetches again.
 */
package com.mivaro.smarthome.mytabmodule.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.mytabmodule.adapter.FeedbackRecorderAdapterNew;
import com.mivaro.smarthome.mytabmodule.presenter.FeedbackRecorderPresenter;
import com.mivaro.smarthome.view.StatusSwitchLayout;

import java.util.List;

@Route(path = "/mytabmodule/app/FeedbackRecorderActivity")
public class FeedbackRecorderActivity extends MyBaseActivity<IBaseView, FeedbackRecorderPresenter>{

    private FeedbackRecorderAdapterNew adapter;

    @Override
    public FeedbackRecorderPresenter createPresenter() {
        return new FeedbackRecorderPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.mytabmodule_activity_feed_recorder);
        displayBackBtn(this);
        setSubPageTitle("反馈记录");
        setSwipeBackEnable(false);
        initView();
    }

    private void getFeedbackListData(){
        basePresenter.getFeedbackList();
    }

    /**
     * Wraps the recycler so its state layouts can replace the list while a request is loading,
     * empty or failed.
     */
    private StatusSwitchLayout mStatusSwitchLayout;
    private void initView() {
        RecyclerView feedbackRecycler = findViewById(R.id.rv_feedback_list);
        mStatusSwitchLayout = findViewById(R.id.status_layout);
        mStatusSwitchLayout.setContentView(feedbackRecycler);
        mStatusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatusSwitchLayout.showRequestLayout();
                getFeedbackListData();
            }
        });
        mStatusSwitchLayout.getNoDataBtn().setText("您暂无反馈记录呢~");
        mStatusSwitchLayout.getNoDataImg().setImageResource(R.drawable.icon_no_feedback_recorder);
        feedbackRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is kept in a field because showView replaces its data on every successful
        // load.
        feedbackRecycler.setAdapter(adapter = new FeedbackRecorderAdapterNew(basePresenter));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the screen comes back
        // to the foreground.
        getFeedbackListData();
    }

    @Override
    public void showView(final int type, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type){
                    case 0:
                        mStatusSwitchLayout.showNoDataLayout();
                        break;
                    case 1:
                        // A null list returns without switching layouts, so whichever layout was
                        // showing stays visible.
                        if(data==null)return;
                        List mData = (List) data;
                        mStatusSwitchLayout.showContentLayout();
                        // setNewData replaces the whole list, and notifyDataSetChanged then forces
                        // a full redraw.
                        adapter.setNewData(mData);
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        mStatusSwitchLayout.showFailureLayout();
                        break;
                }
            }
        });
    }

}
