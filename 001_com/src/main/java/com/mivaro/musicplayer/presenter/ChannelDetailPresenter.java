/*
 * Drives a channel's detail screen: it fetches the channel header and its paged program list, and
 * opens the player for a tapped program. getChannelDetail loads the channel by the id passed in,
 * records a page count and shows the channel with DETAIL_SHOW_CODE. getList pages through the
 * programs of the channelId stored by init, which must run first or getList reports no data. Both
 * methods report to the view through showView with a UICode and a payload. gotoPlayer turns a list
 * position into the page number and in-page index of the same PAGE_SIZE paging that getList uses.
 */
package com.mivaro.musicplayer.presenter;

import com.mivaro.musicplayer.activity.PlayerActivityNew;
import com.mivaro.musicplayer.model.ModelChangeUtils;
import com.mivaro.musicplayer.model.SuningChannel;
import com.mivaro.musicplayer.model.SuningChannelProgram;
import com.mivaro.musicplayer.mvpmodel.QTFMDataModelImpl;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ListUtils;

import fm.qingting.qtsdk.entity.Channel;
import fm.qingting.qtsdk.entity.ChannelProgram;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 频道详情的presenter
 */
public class ChannelDetailPresenter<T extends IBaseView> extends BasePresenter<T> {

    QTFMDataModelImpl mQTFMDataModelImpl = new QTFMDataModelImpl();
    int totalPage = 0;
    public final int PAGE_SIZE = 30;

    public int pageNum = 0;
    int channelId = -1;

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

    public void init(int channelId) {
        this.channelId = channelId;
    }

    /**
     * 根据ID获取频道
     */
    public void getChannelDetail(int id) {
        mQTFMDataModelImpl.getChannelDetail(id, new IBaseModel.CallBack() {
            @Override
            public void success(Object object) {
                Channel channel = (Channel) object;
                // Page count comes from the program count; e.g. 65 programs / 30 = 2 by integer
                // division, plus 1 gives 3 pages.
                totalPage = channel.getProgramCount() / PAGE_SIZE + 1;
                SuningChannel sChannel = ModelChangeUtils.changeToSuningChannel(channel);
                showView(UICode.DETAIL_SHOW_CODE, sChannel);
            }

            // Failure is ignored: the view gets no call and totalPage keeps its previous value.
            @Override
            public void fail(Object object) {
            }
        });
    }

    //加载节目列表
    public void getList(final boolean refreshFlag) {
        if (channelId == -1) {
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
            // Records which page this request is for, so the failure callback can tell whether a
            // newer call has moved pageNum since.
            final int requestedPage = pageNum;

            mQTFMDataModelImpl.getProgramList(pageNum, PAGE_SIZE, channelId, new IBaseModel.CallBack() {
                @Override
                public void success(Object object) {

                    List<SuningChannelProgram> tempList = new ArrayList<>();
                    List<ChannelProgram> listInfo = new ArrayList<>();
                    listInfo.addAll((Collection<? extends ChannelProgram>) object);

                    // Converts each ChannelProgram in order, so list positions follow the order of
                    // the fetched page.
                    for (int i = 0; i < ListUtils.getSize(listInfo); i++) {
                        tempList.add(ModelChangeUtils.changeToSuningChannelProgram(listInfo.get(i)));
                    }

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

                // On failure, a load-more rolls pageNum back by one only if no later request has
                // changed it, so a stale failure cannot undo a newer page; the view then gets
                // LIST_NET_ERROR.
                @Override
                public void fail(Object object) {
                    //网络错误
                    if (!refreshFlag && pageNum == requestedPage)
                        pageNum--;
                    showView(UICode.LIST_NET_ERROR, null);
                }
            });
        }
    }

    /**
     * item 点击处理
     */
    public void gotoPlayer(SuningChannelProgram channelProgram, int position) {
        // Returns without opening the player when isFastClick reports a rapid repeat tap.
        if (ClickUtils.isFastClick())
            return;
        // Maps an absolute list position to page coordinates; e.g. position 45 gives index 45 % 30
        // = 15 on page 45 / 30 + 1 = 2.
        int indexInPage = position % PAGE_SIZE;
        int pageOrderIfPrivate = position / PAGE_SIZE + 1;
        int programId = channelProgram.getId();
        PlayerActivityNew.gotoActivity(getActivity(), programId, indexInPage, pageOrderIfPrivate, channelId);
    }

}
