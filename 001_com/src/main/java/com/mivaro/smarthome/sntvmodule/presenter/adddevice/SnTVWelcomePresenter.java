/*
 * Relays the experience-plan status between the view and SnTVWelcomeModel: one method asks the
 * model for the current status, the other sends a new boolean state. Each method turns the model's
 * asynchronous success or fail callback into a UICode, which it passes to showView together with
 * the callback's data. The two calls are independent and share only the model instance.
 */
package com.mivaro.smarthome.sntvmodule.presenter.adddevice;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.SnTVWelcomeModel;

public class SnTVWelcomePresenter extends BasePresenter<IBaseView> {

    private SnTVWelcomeModel mModel = new SnTVWelcomeModel();

    public void requestExperiencePlanStatues() {
        mModel.requestExperiencePlanStatues(new IBaseModel.CallBack<Object>() {
            @Override
            public void success(Object data) {
                showView(UICode.REQUEST_STATUES_SUCCESS, data);
            }

            @Override
            public void fail(Object data) {
                showView(UICode.REQUEST_STATUES_FAIL, data);
            }
        });

    }

    public void sendExperiencePlanStatues(boolean state) {
        mModel.sendExperiencePlanStatues(state,new IBaseModel.CallBack<Object>() {
            @Override
            public void success(Object data) {
                showView(UICode.SEND_STATUES_SUCCESS, data);
            }

            @Override
            public void fail(Object data) {
                showView(UICode.SEND_STATUES_FAIL, data);
            }
        });
    }

    /**
     * Request results use the 1000 range and send results use the 2000 range, so the view can tell
     * which call finished.
     */
    public interface UICode {
        int REQUEST_STATUES_SUCCESS = 1001;
        int REQUEST_STATUES_FAIL = 1002;
        int SEND_STATUES_SUCCESS = 2001;
        int SEND_STATUES_FAIL = 2002;

    }
}
