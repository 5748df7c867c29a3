/*
 * Wraps four QingTing SDK requests for on-demand content: a channel's details, a page of its
 * programs, the category list and a page of channels in a category. Each one adapts the
 * asynchronous QTCallback to the app's IBaseModel.CallBack in the same way. A null exception
 * counts as success, and the payload (the list from getData() for paged results) goes to success.
 * Any exception goes to fail as its toString() text. No state is kept, so calls are independent
 * and each callback fires whenever the SDK answers.
 */
package com.mivaro.musicplayer.mvpmodel;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;

import fm.qingting.qtsdk.QTException;
import fm.qingting.qtsdk.QTSDK;
import fm.qingting.qtsdk.api.QTDataCenter;
import fm.qingting.qtsdk.callbacks.QTCallback;
import fm.qingting.qtsdk.entity.Category;
import fm.qingting.qtsdk.entity.Channel;
import fm.qingting.qtsdk.entity.ChannelProgram;
import fm.qingting.qtsdk.entity.QTListEntity;

import java.util.List;

public class QTFMDataModelImpl {

    /**
     * Hands the whole Channel object to success rather than a list.
     */
    public void getChannelDetail(int channelId, final IBaseModel.CallBack callBack) {
        QTSDK.requestChannelOnDemand(channelId, new QTCallback<Channel>() {
            @Override
            public void done(Channel channels, QTException e) {
                if (e == null) {
                    callBack.success(channels);
                } else {
                    callBack.fail(e.toString());
                }
            }
        });
    }

    public void getProgramList(int offset, int PageSize, int channelId, final IBaseModel.CallBack callBack) {
        // The SDK takes the channel first, then offset and page size, which differs from this
        // method's parameter order.
        QTDataCenter.requestChannelOnDemandProgramList(channelId, offset, PageSize, new QTCallback<QTListEntity<ChannelProgram>>() {
            @Override
            public void done(QTListEntity<ChannelProgram> qtListEntity, QTException e) {
                if (e == null) {
                    callBack.success(qtListEntity.getData());
                } else {
                    callBack.fail(e.toString());
                }
            }
        });
    }


    public void getTabs(final IBaseModel.CallBack callBack) {
        QTSDK.requestChannelOnDemandCategories(new QTCallback<List<Category>>() {
            @Override
            public void done(List<Category> list, QTException e) {
                if (e == null) {
                    callBack.success(list);
                } else {
                    callBack.fail(e.toString());
                }
            }
        });
    }

    public void getChannelList(int categoryId, int PageSize, final IBaseModel.CallBack callBack) {
        // The page argument is fixed at 1, so this overload only ever fetches the first page; the
        // second SDK argument is passed as null.
        QTDataCenter.requestChannelOnDemandList(categoryId, null,
                1, PageSize, new QTCallback<QTListEntity<Channel>>() {
                    @Override
                    public void done(QTListEntity<Channel> qtListEntity, QTException e) {
                        if (e == null) {
                            callBack.success(qtListEntity.getData());
                        } else {
                            callBack.fail(e.toString());
                        }
                    }
                });
    }

    /**
     * Same request with a caller-chosen page; categoryId comes last here but first in the other
     * overload, so switching overloads means reordering arguments.
     */
    public void getChannelList(int page,int PageSize,int categoryId, final IBaseModel.CallBack callBack) {
        QTDataCenter.requestChannelOnDemandList(categoryId, null,
                page, PageSize, new QTCallback<QTListEntity<Channel>>() {
                    @Override
                    public void done(QTListEntity<Channel> qtListEntity, QTException e) {
                        if (e == null) {
                            callBack.success(qtListEntity.getData());
                        } else {
                            callBack.fail(e.toString());
                        }
                    }
                });
    }
}
