/*
 * Loads the paged channel list for one category tab and reports each outcome to the view through
 * showView as a UICode plus payload. init stores the tab id, and getChannelList needs it before it
 * fetches anything; until then the id stays -1 and each call reports no data. Each call moves the
 * shared pageNum counter and asks QTFMDataModelImpl for that page of PAGE_SIZE channels. It
 * converts the returned Channel objects to SuningChannel and picks a success, empty or
 * network-error code depending on whether the call was a refresh or a load-more.
 */
package com.mivaro.musicplayer.presenter;

import com.mivaro.musicplayer.model.ModelChangeUtils;
import com.mivaro.musicplayer.model.SuningChannel;
import com.mivaro.musicplayer.mvpmodel.QTFMDataModelImpl;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ListUtils;

import fm.qingting.qtsdk.entity.Channel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 分类界面的presenter
 */
public class ChannelCategoryPresenter<T extends IBaseView> extends BasePresenter<T> {

    QTFMDataModelImpl mQTFMDataModelImpl = new QTFMDataModelImpl();
    int totalPage = 0;
    public final int PAGE_SIZE = 30;

    /**
     * Page counter: a refresh resets it to 1, each load-more adds 1, and a failed load-more takes
     * it back by 1.
     */
    public int pageNum = 0;
    int tabId = -1;

    public interface UICode {
        // 界面状态码
        public static final int LIST_HAS_NO_DATA = 0;//列表界面无数据
        public static final int LIST_NET_ERROR = 1;//网络错误
        public static final int LIST_REFRESH_SUCCESS = 2;//刷新成功
        public static final int LIST_LOADMORE_SUCCESS = 3;//load more
        public static final int LIST_LOADMORE_NO_DATA = 4;//load no data
        public static final int DETAIL_SHOW_CODE = 6;//详情界面initview

    }

    ;

    public void init(int tabId) {
        this.tabId = tabId;
    }

    /**
     * 根据CategoryId获取分类下频道列表
     *
     * @param refreshFlag true 刷新；false 加载更多
     */
    public void getChannelList(final boolean refreshFlag) {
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
                    ;
                    // The model hands back an untyped Object, which is treated here as a
                    // collection of Channel.
                    listInfo.addAll((Collection<? extends Channel>) object);

                    List<SuningChannel> tempList = new ArrayList<SuningChannel>();
                    tempList.addAll(ModelChangeUtils.changeToSuningChannelList(listInfo));

                    if (ListUtils.getSize(tempList) > 0) {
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
                        // Undoes this load-more's increment so the next load-more asks for the
                        // same page again; e.g. a request for page 3 fails, pageNum goes back to
                        // 2, and the retry requests page 3.
                        pageNum--;
                    }
                    showView(UICode.LIST_NET_ERROR, null);
                }
            });
        }
    }

}
