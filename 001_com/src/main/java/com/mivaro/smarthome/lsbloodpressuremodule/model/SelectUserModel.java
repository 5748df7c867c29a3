/*
 * Fetches the user list for one mcId from the server and reports it through an
 * IBaseModel.CallBack, with the same request body and reply handling as the user-info lookup in
 * EditUserInfoModel.
 */
package com.mivaro.smarthome.lsbloodpressuremodule.model;

import android.content.Context;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPUserInfoBean;
import com.mivaro.smarthome.lsbloodpressuremodule.bean.BPUserInfoRespBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.GsonUtils;

import java.util.List;

public class SelectUserModel {
    private Context mContext;

    public SelectUserModel(Context context) {
        mContext = context;
    }

    public void requestUserInfo(String mcId, final IBaseModel.CallBack<List<BPUserInfoBean>> callBack) {
        // For mcId abc the body sent is {"mcId":"abc"}.
        final String reqJson = "{\"mcId\":" + "\"" + mcId + "\"}";
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.BP_GET_USER_INFO_URL, null, 7, reqJson, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String msg) {
                try {
                    BPUserInfoRespBean userInfoRespBean = GsonUtils.fromJson(msg, BPUserInfoRespBean.class);
                    // Code "0" is a success: a non-empty data list is passed on, while a null or
                    // empty list is passed as null. Any other code fails with the server's desc
                    // text, and a parse error or a null parse result fails with "Data Exception".
                    if ("0".equals(userInfoRespBean.getCode())) {
                        if (userInfoRespBean.getData() != null && userInfoRespBean.getData().size() > 0) {
                            callBack.success(userInfoRespBean.getData());
                        } else {
                            callBack.success(null);
                        }
                    } else {
                        callBack.fail(userInfoRespBean.getDesc());
                    }
                } catch (Exception e) {
                    callBack.fail("Data Exception");
                }
            }

            @Override
            public void getFail(int nResultCode, String error) {
                // Transport failures drop the result code and error text and report only "Response
                // fail".
                callBack.fail("Response fail");
            }
        }).execute();
    }
}
