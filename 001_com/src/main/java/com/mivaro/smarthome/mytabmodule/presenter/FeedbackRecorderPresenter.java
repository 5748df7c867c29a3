/*
 * Loads the current user's feedback records through FeedbackRecorderModel and reports the result
 * to the view as a UICode: list present, list empty, or failure. Tapping a record opens the detail
 * screen through ARouter and passes the record id and read flag as extras, which
 * FeedbackDetailPresenter reads back from its intent under the same keys.
 */
package com.mivaro.smarthome.mytabmodule.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.mytabmodule.bean.FeedbackRecordBean;
import com.mivaro.smarthome.mytabmodule.model.FeedbackRecorderModel;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

/**
 * 意见反馈记录列表Presenter
 */
public class FeedbackRecorderPresenter extends BasePresenter<IBaseView> {

    public FeedbackRecorderModel feedbackRecorderModel;

    public FeedbackRecorderPresenter() {
        feedbackRecorderModel = new FeedbackRecorderModel();
    }

    /**
     * 获取反馈记录列表
     */
    public void getFeedbackList() {

        // A null user id is turned into a non-null string before the model is called.
        String userId = StringUtil.getNotNullStr(ApplicationUtils.getInstance().getUserBean().userId);
        feedbackRecorderModel.getFeedbackList(userId, new IBaseModel.CallBack<List<FeedbackRecordBean>>() {
            @Override
            public void success(List<FeedbackRecordBean> dataList) {

                // An empty or null list sends LIST_NO_DATA with a null payload, not an empty list.
                if (!ListUtils.isEmpty(dataList)) {
                    showView(UICode.LIST_GET_DATA, dataList);
                } else {
                    showView(UICode.LIST_NO_DATA, null);
                }
            }

            @Override
            public void fail(Object o) {

                // Every model failure is reported as LIST_NET_ERROR, whatever the cause.
                showView(UICode.LIST_NET_ERROR, null);
            }
        });

    }

    /**
     * 跳转到反馈记录详情页
     * @param bean 反馈记录bean
     */
    @SuppressWarnings("ConstantConditions")
    public void gotoFeedbackDetailActivity(FeedbackRecordBean bean){

        // The route path and the extra names "questionId" and "isRead" must match what the detail
        // screen reads. bean must not be null, because its getters are called without a check.
        ARouter.getInstance()
                .build("/mytabmodule/app/FeedbackDetailActivity")
                .withString("questionId", bean.getId())
                .withInt("isRead", bean.getIsRead())
                .navigation();
    }

    /**
     * Codes sent through showView: 1 means records came back, 0 means none, 2 means the model
     * reported failure.
     */
    public interface UICode {
        /**
         * 获取列表数据
         */
        int LIST_GET_DATA = 1;
        /**
         * 无列表数据
         */
        int LIST_NO_DATA = 0;
        /**
         * 获取列表数据网络错误
         */
        int LIST_NET_ERROR = 2;
    }
}
