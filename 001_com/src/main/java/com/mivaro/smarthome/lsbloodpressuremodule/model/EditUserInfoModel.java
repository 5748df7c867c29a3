/*
 * Sends two JSON requests about user profiles to fixed server URLs through
 * MyNetWorkWithJsonParamsTask and turns each raw reply into an IBaseModel.CallBack outcome.
 * requestSaveUserInfo packs the profile fields into a BPSaveUserInfoReqBean, serializes it with
 * GsonUtils and reports success only when the reply's code is "0". requestUserInfo sends just the
 * mcId and hands back the parsed user list. Each call starts its own task, so the outcome arrives
 * later through the DoNetInterFace callbacks and the methods themselves return nothing.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.model;

import android.content.Context;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPSaveUserInfoReqBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPUserInfoBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPUserInfoRespBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.NoDataRespBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.GsonUtils;

import java.util.List;

public class EditUserInfoModel {
    private Context mContext;

    public EditUserInfoModel(Context context) {
        mContext = context;
    }

    public void requestSaveUserInfo(String mcId, int userNo, String nick, String gender, int age, int height, int weight, final IBaseModel.CallBack<BPSaveUserInfoReqBean> callBack) {
        // Declared final so the success callback can hand back this same object, which means the
        // caller gets the values it sent, not data read from the reply.
        final BPSaveUserInfoReqBean mBpSaveUserInfoReqBean = new BPSaveUserInfoReqBean();
        mBpSaveUserInfoReqBean.setMcId(mcId);
        mBpSaveUserInfoReqBean.setUserNo(userNo);
        mBpSaveUserInfoReqBean.setNick(nick);
        mBpSaveUserInfoReqBean.setGender(gender);
        mBpSaveUserInfoReqBean.setAge(age);
        mBpSaveUserInfoReqBean.setHeight(height);
        mBpSaveUserInfoReqBean.setWeight(weight);
        final String reqJson = GsonUtils.toJson(mBpSaveUserInfoReqBean);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.BP_SAVE_USER_INFO_URL, null, 7, reqJson, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String msg) {
                try {
                    NoDataRespBean noDataRespBean = GsonUtils.fromJson(msg, NoDataRespBean.class);
                    // Only a parsed reply whose code equals "0" counts as saved; a null parse
                    // result or any other code ends in fail(null), so this path gives the caller
                    // no reason text, unlike a transport failure, which passes "Response fail".
                    if (noDataRespBean != null && "0".equals(noDataRespBean.getCode())) {
                        callBack.success(mBpSaveUserInfoReqBean);
                    } else {
                        callBack.fail(null);
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed is reported the same way as a rejected save,
                    // with a null reason.
                    callBack.fail(null);
                }
            }

            @Override
            public void getFail(int nResultCode, String error) {
                callBack.fail("Response fail");
            }
        }).execute();
    }

    public void requestUserInfo(String mcId, final IBaseModel.CallBack<List<BPUserInfoBean>> callBack) {
        // Builds the body by string concatenation, so for mcId abc the body sent is
        // {"mcId":"abc"}.
        final String reqJson = "{\"mcId\":" + "\"" + mcId + "\"}";
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.BP_GET_USER_INFO_URL, null, 7, reqJson, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String msg) {
                try {
                    BPUserInfoRespBean userInfoRespBean = GsonUtils.fromJson(msg, BPUserInfoRespBean.class);
                    // If parsing yields null, this call throws and the catch below reports "Data
                    // Exception".
                    if ("0".equals(userInfoRespBean.getCode())) {
                        if (userInfoRespBean.getData() != null && userInfoRespBean.getData().size() > 0) {
                            callBack.success(userInfoRespBean.getData());
                        } else {
                            // A success with null, not an empty list, means the server answered
                            // code "0" but had no users, so callers must check for null on
                            // success.
                            callBack.success(null);
                        }
                    } else {
                        // Any code other than "0" fails with the server's desc text as the reason.
                        callBack.fail(userInfoRespBean.getDesc());
                    }
                } catch (Exception e) {
                    callBack.fail("Data Exception");
                }
            }

            @Override
            public void getFail(int nResultCode, String error) {
                callBack.fail("Response fail");
            }
        }).execute();
    }
}
