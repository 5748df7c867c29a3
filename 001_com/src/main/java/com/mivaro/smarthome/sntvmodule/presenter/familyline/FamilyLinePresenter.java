/*
 * Forwards a ready-made family-line request to FamilyLineModel and turns its callback into view
 * codes: success shows SEND_SUCCESS with the returned message id, and failure shows SEND_FAIL with
 * the error object. The caller supplies both the message id and the FamilyLineReqData; this
 * presenter builds neither.
 */
package com.mivaro.smarthome.sntvmodule.presenter.familyline;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.model.bean.FamilyLineReqData;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.FamilyLineModel;

/**
 * 家庭热线主页面Presenter
 */

public class FamilyLinePresenter extends BasePresenter<IBaseView> {
    private FamilyLineModel mModel;

    public FamilyLinePresenter() {
        mModel = new FamilyLineModel();
    }

    /**
     * These codes start at 1, unlike the codes in the send presenters, which start at 0.
     */
    public interface UICode {
        /**
         * 指令发送成功
         */
        int SEND_SUCCESS = 1;

        /**
         * 指令发送失败
         */
        int SEND_FAIL = 2;
    }

    /**
     * 发送数据到电视接口
     */
    public void sendDataToTv(String messageId, FamilyLineReqData reqData) {
        mModel.sendDataToTvRequest(messageId, reqData, new IBaseModel.CallBack<String>() {
            @Override
            public void success(String messageId) {
                showView(UICode.SEND_SUCCESS, messageId);
            }

            @Override
            public void fail(Object error) {
                showView(UICode.SEND_FAIL, error);
            }
        });
    }
}
