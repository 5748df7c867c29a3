/*
 * Requests a user's feedback records from the server and hands the outcome to a callback supplied
 * by the caller. The user id is wrapped into a one-entry JSON object and sent through a network
 * task. The response text is then parsed into a base bean, and that bean's data list is passed on.
 * Each branch of the response handlers ends in one call to success or fail.
 */
package com.mivaro.smarthome.mytabmodule.model;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.mytabmodule.bean.FeedbackRecordBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mode：查询意见反馈记录
 */

public class FeedbackRecorderModel {


    public void getFeedbackList(String userId, final IBaseModel.CallBack<List<FeedbackRecordBean>> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        String param = GsonUtils.toJson(params);


        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryFeedbackRecord,10, param, true, new DoNetInterFace() {
            @Override
            public void getFail(int errorType, String errorMsg) {
                // Transport failures become a message carrying both the error type and the text;
                // for errorType 500 and errorMsg "timeout" the caller gets "code: 500-timeout".
                callBack.fail("code: " + errorType + "-" + StringUtil.getNotNullStr(errorMsg));
            }

            @Override
            public void getSuccess(String result) {
                if (StringUtil.isNotBlank(result)) {
                    HttpItapigBaseBean bean = null;
                    try {
                        // A parse exception is caught here so a malformed body is reported through
                        // fail instead of escaping the handler. The return keeps the later checks
                        // from running on a null bean.
                        bean = GsonUtils.fromJsonArray(result, FeedbackRecordBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.fail("\u6570\u636e\u89e3\u6790\u9519\u8bef");
                        return;
                    }
                    // Only responseCode "0" counts as success; any other code, or a null bean,
                    // falls to the last fail branch.
                    if (bean != null && "0".equals(bean.getResponseCode())) {
                        List<FeedbackRecordBean> feedbackRecordBeans = (List<FeedbackRecordBean>) bean.getResponseData();
                        // A list whose size ListUtils reports as 0 goes to fail, so success only
                        // ever receives at least one record.
                        if (ListUtils.getSize(feedbackRecordBeans) > 0) {
                            callBack.success(feedbackRecordBeans);
                        }else {
                            callBack.fail("\u65e0\u8fd4\u56de\u6570\u636e");
                        }

                    }else {
                        callBack.fail("\u67e5\u8be2\u5931\u8d25");
                    }
                } else {
                    callBack.fail("\u65e0\u8fd4\u56de\u6570\u636e");
                }
            }
        });
        task.execute();
    }
}
