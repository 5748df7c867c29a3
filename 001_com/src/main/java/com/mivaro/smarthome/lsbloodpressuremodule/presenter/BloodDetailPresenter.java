/*
 * Turns two edits on a single stored reading, deleting it and saving its remark, into calls on
 * BloodDetailModel and maps each outcome onto the two UiCode values shown to the view. On a
 * non-null success reply each action first posts a DataRefreshEvent on the default EventBus so
 * other subscribers can reload their data, and then reports RESPONSE_SUCCESS. A null reply or a
 * model failure reports RESPONSE_FAILURE.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.presenter;

import android.content.Context;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.DataRefreshEvent;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.NoDataRespBean;
import com.mivaro.smarthome.lsbloodpressuremodule.model.BloodDetailModel;

import org.greenrobot.eventbus.EventBus;

public class BloodDetailPresenter extends BasePresenter<IBaseView> {
    private BloodDetailModel mBloodDetailModel;

    public BloodDetailPresenter(Context context) {
        mBloodDetailModel = new BloodDetailModel(context);
    }

    /**
     * 删除血压数据
     */
    @SuppressWarnings("unchecked")
    public void requestDeleteBloodPressureData(String mcId, String rowKey) {
        // The model's failure payload is passed to the view unchanged.
        mBloodDetailModel.requestDeleteBloodData(mcId, rowKey, new IBaseModel.CallBack<NoDataRespBean>() {
            @Override
            public void fail(Object o) {
                showView(UiCode.RESPONSE_FAILURE, o);
            }

            @Override
            public void success(NoDataRespBean noDataRespBean) {
                if (noDataRespBean != null) {
                    //发送一个刷新数据的事件
                    EventBus.getDefault().post(new DataRefreshEvent());
                    showView(UiCode.RESPONSE_SUCCESS, noDataRespBean);
                } else {
                    // noDataRespBean is always null on this branch, so the view receives null as
                    // the payload.
                    showView(UiCode.RESPONSE_FAILURE, noDataRespBean);
                }
            }
        });
    }

    /**
     * 保存血压数据备注
     */
    @SuppressWarnings("unchecked")
    public void requestSaveBloodPressureData(String mcId, String rowKey, String remark) {
        mBloodDetailModel.requestSaveBloodRemarkData(mcId, rowKey, remark, new IBaseModel.CallBack<NoDataRespBean>() {
            @Override
            public void fail(Object o) {
                showView(UiCode.RESPONSE_FAILURE, o);
            }

            @Override
            public void success(NoDataRespBean noDataRespBean) {
                if (noDataRespBean != null) {
                    //发送一个刷新数据的事件
                    EventBus.getDefault().post(new DataRefreshEvent());
                    showView(UiCode.RESPONSE_SUCCESS, noDataRespBean);
                } else {
                    showView(UiCode.RESPONSE_FAILURE, null);
                }
            }
        });
    }

    /**
     * UI状态码
     */
    public interface UiCode {
        /**
         * These codes only have meaning within this presenter; BloodMainPresenter uses 0 and 1 for
         * different states.
         */
        int RESPONSE_SUCCESS = 0;
        int RESPONSE_FAILURE = 1;
    }
}
