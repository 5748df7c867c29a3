/*
 * Loads the user list for one mcId through SelectUserModel and reports it to the view as
 * GET_SUCCESS or GET_FAIL.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.presenter;

import android.content.Context;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPUserInfoBean;
import com.mivaro.smarthome.lsbloodpressuremodule.model.SelectUserModel;

import java.util.List;

public class SelectUserPresenter extends BasePresenter<IBaseView> {
    private SelectUserModel mSelectUserModel;

    public SelectUserPresenter(Context context) {
        mSelectUserModel = new SelectUserModel(context);
    }

    /**
     * @param mcId 获取用户的信息
     */
    @SuppressWarnings("unchecked")
    public void requestUserInfo(String mcId) {
        mSelectUserModel.requestUserInfo(mcId, new IBaseModel.CallBack<List<BPUserInfoBean>>() {
            @Override
            public void success(List<BPUserInfoBean> list) {
                // list is null, not empty, when the server returned code "0" with no users.
                showView(UiCode.GET_SUCCESS, list);
            }

            @Override
            public void fail(Object o) {
                // o is the server's desc text, "Data Exception" or "Response fail", depending on
                // where the model's request failed.
                showView(UiCode.GET_FAIL, o);
            }
        });
    }

    /**
     * UI状态码
     */
    public interface UiCode {
        int GET_SUCCESS = 0;
        int GET_FAIL = 1;
    }
}
