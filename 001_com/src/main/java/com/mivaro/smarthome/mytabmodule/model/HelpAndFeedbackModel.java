/*
 * Fetches the common-question labels for a question type and delivers them through a callback. The
 * type is sent as a JSON object, and the reply is parsed into a base bean that holds a label list.
 * The handler picks a distinct fail message depending on whether the transport, the parsing, the
 * response code or the list content failed. Only a non-empty list reaches success.
 */
package com.mivaro.smarthome.mytabmodule.model;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.mytabmodule.bean.QuestionLabelBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * help and feedback model
 */

public class HelpAndFeedbackModel {

    /**
     * 查询常见问题标签
     */
    public void getCommonQuestionLabelList(int questionType, final IBaseModel.CallBack<List<QuestionLabelBean>> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("questionType", questionType);
        String param = GsonUtils.toJson(params);

        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryCommonQuestionLabel,10, param, true, new DoNetInterFace() {
            @Override
            public void getFail(int errorType, String errorMsg) {
                // The transport's error type and message are both dropped, so the caller only ever
                // gets a fixed message here.
                callBack.fail("\u63a5\u53e3\u8bbf\u95ee\u5931\u8d25");
            }

            @Override
            public void getSuccess(String result) {
                // Only null is rejected at this point, not blank text, so an empty string still
                // reaches the parser.
                if (result != null) {
                    HttpItapigBaseBean httpItapigBaseBean = null;
                    try {
                        httpItapigBaseBean = GsonUtils.fromJsonArray(result, QuestionLabelBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.fail("\u6570\u636e\u89e3\u6790\u5931\u8d25");
                        return;
                    }
                    if (httpItapigBaseBean != null && "0".equals(httpItapigBaseBean.getResponseCode())) {
                        List<QuestionLabelBean> questionLabelBeans = (List<QuestionLabelBean>) httpItapigBaseBean.getResponseData();
                        // A null or empty list counts as a failure. The server's responseMsg is
                        // appended to the fixed text so the caller can see the reason.
                        if (questionLabelBeans != null && questionLabelBeans.size() > 0) {
                            callBack.success(questionLabelBeans);
                        } else {
                            callBack.fail("\u63a5\u53e3\u65e0\u6570\u636e\uff1a" + StringUtil.getNotNullStr(httpItapigBaseBean.getResponseMsg()));
                        }
                    } else if (httpItapigBaseBean != null) {
                        // A parsed bean with a code other than "0" also appends its responseMsg;
                        // only a null bean gets the bare message on the next branch.
                        callBack.fail("\u63a5\u53e3\u8bf7\u6c42\u5931\u8d25\uff1a" + StringUtil.getNotNullStr(httpItapigBaseBean.getResponseMsg()));
                    } else {
                        callBack.fail("\u63a5\u53e3\u8bf7\u6c42\u5931\u8d25");
                    }
                } else {
                    callBack.fail("\u63a5\u53e3\u8bf7\u6c42\u5931\u8d25");
                }
            }
        });
        task.execute();
    }

}
