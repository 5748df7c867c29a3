/*
 * Connects the profile edit screen to EditUserInfoModel: saving a profile and loading the user
 * list each map to a success code and a failure code passed to the view.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.presenter;

import android.content.Context;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPSaveUserInfoReqBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPUserInfoBean;
import com.mivaro.smarthome.lsbloodpressuremodule.model.EditUserInfoModel;

import java.util.List;

public class EditUserInfoPresenter extends BasePresenter<IBaseView> {
    private EditUserInfoModel mEditUserInfoModel;

    public EditUserInfoPresenter(Context context) {
        mEditUserInfoModel = new EditUserInfoModel(context);
    }

    /**
     * 更新用户信息
     */
    @SuppressWarnings("unchecked")
    public void requestSaveUserInfo(String mcId, int userNo, String nick, String gender, int age, int height, int weight) {
        mEditUserInfoModel.requestSaveUserInfo(mcId, userNo, nick, gender, age, height, weight, new IBaseModel.CallBack<BPSaveUserInfoReqBean>() {
            @Override
            public void success(BPSaveUserInfoReqBean t) {
                // t is the request bean the model built from the arguments above, so the view
                // receives the values it submitted, not anything read back from the server.
                showView(UiCode.EDIT_SUCCESS, t);
            }

            @Override
            public void fail(Object o) {
                // The model's failure reason is dropped here, so the view gets EDIT_FAIL with no
                // payload.
                showView(UiCode.EDIT_FAIL);
            }
        });
    }

    /**
     * @param mcId 获取用户的信息
     */
    @SuppressWarnings("unchecked")
    public void requestUserInfo(String mcId) {
        mEditUserInfoModel.requestUserInfo(mcId, new IBaseModel.CallBack<List<BPUserInfoBean>>() {
            @Override
            public void success(List<BPUserInfoBean> list) {
                // list is null when the server answered code "0" with no users, so GET_SUCCESS can
                // carry null.
                showView(UiCode.GET_SUCCESS, list);
            }

            @Override
            public void fail(Object o) {
                showView(UiCode.GET_FAIL, o);
            }
        });
    }

    /**
     * UI状态码
     */
    public interface UiCode {
        int EDIT_SUCCESS = 0;
        int EDIT_FAIL = 1;
        int GET_SUCCESS = 2;
        int GET_FAIL = 3;
    }
}
