/*
 * Asks VirtualExperienceModel for the device list and turns the outcome into one of three UICode
 * values passed to showView, attaching the list only on success.
 */
package com.mivaro.base.hometabmodule.ui;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.List;

public class VirtualExperiencePresenter extends BasePresenter<IBaseView> {

    public interface UICode {
        int GET_SUCCESS_CODE = 1;
        int GET_FAIL_CODE = 2;
        int NO_DATA_CODE = 3;
    }

    public VirtualExperienceModel mVirtualExperienceModel;

    public VirtualExperiencePresenter() {
        mVirtualExperienceModel = new VirtualExperienceModel();
    }

    public void getList() {
        mVirtualExperienceModel.getList(new IBaseModel.CallBack<List>() {
            @Override
            public void fail(Object object) {
                // The failure message is dropped; the view only learns that loading failed.
                showView(UICode.GET_FAIL_CODE);
            }

            @Override
            public void success(List list) {
                // An empty result is reported as NO_DATA_CODE rather than success, so the view
                // receives a list only when it has entries.
                if (ListUtils.isEmpty(list)) {
                    showView(UICode.NO_DATA_CODE);
                } else {
                    showView(UICode.GET_SUCCESS_CODE, list);
                }
            }
        });
    }

}
