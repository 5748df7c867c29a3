/*
 * Shows a short recommended-channel list taken from a QtFmRecommendBean and lets the user jump
 * back to a main category screen. initData loads the bean from RecommendModelImpl and sends its
 * title to the view with INIT_STATE. getChannelList reads the category id from that same bean, so
 * it must run after initData or it reports no data. Fetched channels are cut to the first six,
 * converted to SuningChannel and followed by a fixed view-more entry before they are shown.
 * backToQtMainFragment posts a JumpToQtMainFragmentEvent on the default EventBus, carrying the
 * bean's back-category id and type.
 */
package com.mivaro.musicplayer.presenter;

import com.mivaro.musicplayer.model.JumpToQtMainFragmentEvent;
import com.mivaro.musicplayer.model.ModelChangeUtils;
import com.mivaro.musicplayer.model.SuningChannel;
import com.mivaro.musicplayer.mvpmodel.QTFMDataModelImpl;
import com.mivaro.musicplayer.mvpmodel.RecommendModelImpl;
import com.mivaro.smarthome.commonlib.model.QtFmRecommendBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ListUtils;

import fm.qingting.qtsdk.entity.Channel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChannelRecommendPresenter<T extends IBaseView> extends BasePresenter<T> {

    QTFMDataModelImpl mQTFMDataModelImpl = new QTFMDataModelImpl();
    RecommendModelImpl mRecommendModelImpl = new RecommendModelImpl();
    public final int PAGE_SIZE = 30;

    public int pageNum = 0;

    /**
     * Set by initData and read by getChannelList and backToQtMainFragment; it is null until
     * initData runs, or if the model returns none.
     */
    QtFmRecommendBean qtFmRecommendBean;

    public interface UICode {
        // 界面状态码
        public static final int LIST_HAS_NO_DATA = 0;//列表界面无数据
        public static final int LIST_NET_ERROR = 1;//网络错误
        public static final int LIST_REFRESH_SUCCESS = 2;//刷新成功
        public static final int LIST_LOADMORE_SUCCESS = 3;//load more
        public static final int LIST_LOADMORE_NO_DATA = 4;//load no data
        public static final int INIT_STATE = 5;  //初始化界面

    }

    ;

    public void initData() {
        qtFmRecommendBean = mRecommendModelImpl.getQtFmRecommendBean();
        // The title view is initialised only when both the bean and its title exist; otherwise the
        // view gets no INIT_STATE call.
        if (qtFmRecommendBean != null && qtFmRecommendBean.getTitle() != null) {
            showView(UICode.INIT_STATE, qtFmRecommendBean.getTitle());
        }
    }

    /**
     * 根据CategoryId获取分类下频道列表
     *
     * @param refreshFlag true 刷新；false 加载更多
     */
    public void getChannelList(final boolean refreshFlag) {
        int tabId = -1;
        if (qtFmRecommendBean != null && qtFmRecommendBean.getId() != null) {
            // The bean carries the id as a string; a non-numeric value makes parseInt throw
            // NumberFormatException.
            tabId = Integer.parseInt(qtFmRecommendBean.getId());
        } else {
            tabId = -1;
        }
        if (tabId == -1) {
            //id无效时无数据
            if (refreshFlag)
                showView(UICode.LIST_HAS_NO_DATA, null);
            else
                showView(UICode.LIST_LOADMORE_NO_DATA, null);
            return;
        } else {
            //判断是刷新还是加载更多
            if (refreshFlag) {
                pageNum = 1;
            } else {
                pageNum++;
            }

            mQTFMDataModelImpl.getChannelList(pageNum, PAGE_SIZE, tabId, new IBaseModel.CallBack() {
                @Override
                public void success(Object object) {

                    List<Channel> listInfo = new ArrayList<Channel>();
                    List<Channel> listInfotemp = new ArrayList<Channel>();
                    listInfotemp.addAll((Collection<? extends Channel>) object);
                    // 最多显示前6个频道
                    if (listInfotemp != null && listInfotemp.size() >= 6) {
                        // subList keeps only the first six channels, e.g. 10 fetched channels
                        // become 6; it returns a view over listInfotemp, not a copy.
                        listInfo = listInfotemp.subList(0, 6);
                    } else {
                        listInfo = listInfotemp;
                    }

                    List<SuningChannel> tempList = new ArrayList<SuningChannel>();
                    tempList.addAll(ModelChangeUtils.changeToSuningChannelList(listInfo));

                    // 末尾追加"查看更多"入口
                    SuningChannel sChannel = new SuningChannel();
                    sChannel.setTitle("");
                    sChannel.setDescription("查看更多");
                    // The appended entry uses id -1001 and an empty title, with the view-more text
                    // as its description.
                    sChannel.setId(-1001);
                    tempList.add(sChannel);
                    // Size is compared with 1 because the view-more entry is always present, so
                    // only a list with at least one real channel counts as data; e.g. 6 channels
                    // plus the entry gives 7 items shown.
                    if (ListUtils.getSize(tempList) > 1) {
                        //刷新
                        if (refreshFlag) {
                            showView(UICode.LIST_REFRESH_SUCCESS, tempList);
                        } else {
                            //加载更多
                            showView(UICode.LIST_LOADMORE_SUCCESS, tempList);
                        }
                    } else {
                        //列表为空
                        if (refreshFlag)
                            showView(UICode.LIST_HAS_NO_DATA, null);
                        else
                            showView(UICode.LIST_LOADMORE_NO_DATA, null);
                    }
                }

                @Override
                public void fail(Object object) {
                    //网络错误
                    if (!refreshFlag) {
                        // Rolls back this load-more's page increment so a retry asks for the same
                        // page.
                        pageNum--;
                    }
                    showView(UICode.LIST_NET_ERROR, null);
                }
            });
        }
    }

    public void backToQtMainFragment() {
        // A missing bean or null fields leave these as empty strings, so the event gets empty
        // values rather than null.
        String type = "";
        String backCategoryId = "";
        if (qtFmRecommendBean != null) {
            if (qtFmRecommendBean.getType() != null) {
                type = qtFmRecommendBean.getType();
            }
            if (qtFmRecommendBean.getBackCategoryId() != null) {
                backCategoryId = qtFmRecommendBean.getBackCategoryId();
            }
        }
        JumpToQtMainFragmentEvent event = new JumpToQtMainFragmentEvent(backCategoryId, type);
        EventBus.getDefault().post(event);
    }
}
