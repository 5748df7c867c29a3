/*
 * Renders each tab as a titled row with its own three-column grid of channels, plus a "more" link
 * that opens ChannelCategoryActivity for that tab. Channels are fetched once per tab through
 * QTFMDataModelImpl and cached on the TabItemBean together with a requested flag. Later binds of a
 * recycled row reuse that cache instead of calling the model again.
 */
package com.mivaro.smarthome.topicmodule.adapter;

import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.musicplayer.activity.ChannelCategoryActivity;
import com.mivaro.musicplayer.model.ModelChangeUtils;
import com.mivaro.musicplayer.model.SuningChannel;
import com.mivaro.musicplayer.mvpmodel.QTFMDataModelImpl;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.topicmodule.R;
import com.mivaro.smarthome.topicmodule.bean.TabItemBean;
import com.mivaro.smarthome.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * QT  频道标签adapter
 */

public class QtTabsAdapter extends BaseQuickAdapter<TabItemBean, BaseViewHolder> {
    /**
     * Only needed for tabs not yet marked requested.
     */
    private QTFMDataModelImpl qtfmDataModelImpl;

    /**
     * Leaves the model null, so every tab bound must already be marked requested, or convert
     * throws a NullPointerException at getChannelList.
     */
    public QtTabsAdapter() {
        super(R.layout.qt_item_tab_main, null);

    }

    public QtTabsAdapter(QTFMDataModelImpl qtfmDataModelImpl) {
        super(R.layout.qt_item_tab_main, null);
        this.qtfmDataModelImpl = qtfmDataModelImpl;
    }


    @Override
    protected void convert(BaseViewHolder helper, final TabItemBean item) {
        helper.setText(R.id.tv_qt_main_name, item.getmTabName());
        RecyclerView recyclerView = helper.getView(R.id.qt_main_recycler_inner);
        // A new GridLayoutManager and inner adapter replace whatever the recycled view held, on
        // every bind.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        helper.getView(R.id.rl_qt_item_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isFastClick()){
                    return;
                }
                goToChannelCategoryActivity(item.getmTabId(), item.getmTabName());
            }
        });
        //get tabs data
        final BaseQuickAdapter innerAdapter = new QtMainInnerAdapter(R.layout.qt_item_tab_inner, null);
        recyclerView.setAdapter(innerAdapter);
        if (item.getmIsRequested()) {
            // Copying gives the inner adapter its own list, separate from the one cached on the
            // item.
            List<SuningChannel> list = new ArrayList<>();
            list.addAll(item.getmChannelList());
            innerAdapter.setNewData(list);
        } else {
            int tabId = item.getmTabId();
            // Requests 30 channels but keeps only the first 6, two rows of three. A null list
            // gives an empty list that is still marked requested, so it is never
            // fetched again. A failure leaves the flag unset, and the next bind retries.
            qtfmDataModelImpl.getChannelList(tabId, 30, new IBaseModel.CallBack() {
                @Override
                public void success(Object o) {
                    item.setmIsRequested(true);
                    List oldDataChannelList = (List) o;
                    List subList = new ArrayList<>();
                    if(oldDataChannelList != null){
                        subList.addAll(oldDataChannelList.subList(0,Math.min(6, oldDataChannelList.size())));
                    }
                    // Converts the raw model list to SuningChannel objects. The same list is
                    // cached on the item and shown, and later binds copy it.
                    List<SuningChannel> suningChannelList = ModelChangeUtils.changeToSuningChannelList(subList);
                    item.setmChannelList(suningChannelList);
                    innerAdapter.setNewData(suningChannelList);
                }

                @Override
                public void fail(Object o) {
                }
            });
        }

    }
    private void goToChannelCategoryActivity(int tabId, String tabName) {
        // Passes the tab id and name under the "tabId" and "tabName" extras for the category
        // screen.
        Intent intent = new Intent(mContext, ChannelCategoryActivity.class);
        intent.putExtra("tabId", tabId);
        intent.putExtra("tabName", tabName);
        mContext.startActivity(intent);
    }


}
