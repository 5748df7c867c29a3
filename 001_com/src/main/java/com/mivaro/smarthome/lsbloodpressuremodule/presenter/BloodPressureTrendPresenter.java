/*
 * Requests trend data for one user over a date range through BloodTrendModel and reports the
 * outcome to the view as one of three UiCode values. A non-null result becomes LIST_SUCCESS, a
 * null result LIST_NO_DATA, and any model failure LIST_NET_ERROR with the model's payload.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.presenter;

import android.content.Context;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPTrendDataBean;
import com.mivaro.smarthome.lsbloodpressuremodule.model.BloodTrendModel;

import java.util.Date;

public class BloodPressureTrendPresenter extends BasePresenter<IBaseView> {
    private BloodTrendModel mBloodTrendModel;
    private Context mContext;

    public BloodPressureTrendPresenter(Context context) {
        mContext = context;
        mBloodTrendModel = new BloodTrendModel(context);
    }

    /**
     * 请求血压趋势数据
     */
    @SuppressWarnings("unchecked")
    public void requestBloodPressureTrendData(int type, String mcId, String userNo, Date startDate, Date endDate, String currentRegion) {
        // All arguments, including type and currentRegion, go to the model as given; this
        // presenter does not check the date range.
        mBloodTrendModel.requestBloodTrendData(type, mcId, userNo, startDate, endDate, currentRegion, new IBaseModel.CallBack<BPTrendDataBean>() {
            @Override
            public void fail(Object o) {
                showView(UiCode.LIST_NET_ERROR, o);
            }

            @Override
            public void success(BPTrendDataBean trendData) {
                if (trendData != null) {
                    showView(UiCode.LIST_SUCCESS, trendData);
                } else {
                    showView(UiCode.LIST_NO_DATA, null);
                }
            }
        });
    }

    /**
     * UI状态码
     */
    public interface UiCode {
        int LIST_NO_DATA = 0;
        int LIST_NET_ERROR = 1;
        int LIST_SUCCESS = 2;
    }
}
