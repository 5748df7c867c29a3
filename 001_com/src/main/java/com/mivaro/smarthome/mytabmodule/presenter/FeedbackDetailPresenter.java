/*
 * Handles one feedback record's detail screen: it loads the record, marks it read, and sends
 * cancel, urge or solved actions, each as a JSON-body network task whose getMethod returns 1.
 * getData reads questionId from the activity intent and calls queryQuestion. On success,
 * queryQuestion shows the first record and calls setMsgRead if that record is unread. Every
 * outcome except read-marking reaches the view as a UICode through showView, while setMsgRead only
 * logs. sendReadMsg is a second path to setMsgRead that uses the isRead extra instead of the
 * server's value.
 */
package com.mivaro.smarthome.mytabmodule.presenter;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.mytabmodule.bean.FeedbackRecordBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈记录详情页Presenter
 */
public class FeedbackDetailPresenter extends BasePresenter <IBaseView> {

    /**
     * 查询反馈日志详情
     * @param questionId 反馈问题ID
     */
    private void queryQuestion(String questionId) {

        // With a blank id no request is made and the view gets neither a success code nor a fail
        // code.
        if (StringUtil.isBlank(questionId)){
            return;
        }

        // A missing user id is swapped for a non-null string by getNotNullStr, so the key is
        // always present in the map.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("userId", StringUtil.getNotNullStr(ApplicationUtils.getInstance().getUserBean().userId));
        requestMap.put("questionId", questionId);
        String params = GsonUtils.toJson(requestMap);

        MyNetWorkWithJsonParamsTask queryTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryFeedbackRecord,
                10, params, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String cancelResult) {

                if (StringUtil.isNotBlank(cancelResult)) {
                    HttpItapigBaseBean qResult = null;
                    try {
                        // The body is parsed as a base wrapper around an array of
                        // FeedbackRecordBean. If parsing throws, the view gets GET_DATA_FAIL and
                        // the callback stops.
                        qResult = GsonUtils.fromJsonArray(cancelResult, FeedbackRecordBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showView(UICode.GET_DATA_FAIL, null);
                        return;
                    }
                    // Success needs the response code to be the string "0". A null wrapper or any
                    // other code is reported as GET_DATA_FAIL.
                    if (qResult != null && "0".equals(qResult.getResponseCode())) {
                        List<FeedbackRecordBean> dataList = (List<FeedbackRecordBean>) qResult.getResponseData();
                        if (ListUtils.isEmpty(dataList)) {

                            showView(UICode.GET_DATA_FAIL, null);
                        } else {
                            // Only the first record is used; if two come back, the second is
                            // ignored.
                            FeedbackRecordBean data = dataList.get(0);
                            showView(UICode.GET_DATA_SUCCESS, data);

                            // 0 表示未读
                            if(data.getIsRead() == 0){
                                // The read request runs after the view already has the data, and
                                // its result is only logged.
                                setMsgRead(questionId);
                            }
                        }

                    } else {
                        showView(UICode.GET_DATA_FAIL, null);
                    }
                } else {
                    showView(UICode.GET_DATA_FAIL, null);
                }
            }


            @Override
            public void getFail(int responseCode, String errMsg) {
                showView(UICode.GET_DATA_FAIL, null);
            }

        }) {

            // Every task in this class overrides getMethod to return 1.
            @Override
            public int getMethod() {
                return 1;
            }
        };

        queryTask.execute();

    }

    /**
     * 设置消息已读
     */
    private void setMsgRead(String questionId) {


        // Only questionId is sent here, without the userId that the query request includes.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("questionId", questionId);
        String params = GsonUtils.toJson(requestMap);

        MyNetWorkWithJsonParamsTask readTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.setFeedbackRecordRead,
                10, params, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String cancelResult) {

                if (StringUtil.isNotBlank(cancelResult)) {
                    HttpItapigBaseBean aResult = null;
                    try {
                        // If parsing throws, aResult stays null, so the check below also takes the
                        // failure branch and the failure is logged twice.
                        aResult = GsonUtils.fromJson(cancelResult, HttpItapigBaseBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogX.d("setFeedbackRead: ", "设置反馈日志已读失败");
                    }
                    if (aResult != null && "0".equals(aResult.getResponseCode())) {

                        LogX.d("setFeedbackRead: ", "设置反馈日志已读成功");


                    } else {

                        LogX.d("setFeedbackRead: ", "设置反馈日志已读失败");
                    }
                } else {
                    LogX.d("setFeedbackRead: ", "设置反馈日志已读失败");
                }


            }


            @Override
            public void getFail(int responseCode, String errMsg) {

                LogX.d("setFeedbackRead: ", "设置反馈日志已读失败");
            }

        }) {

            @Override
            public int getMethod() {
                return 1;
            }
        };

        readTask.execute();

    }

    /**
     * 取消反馈
     * @param questionId 反馈问题ID
     */
    public void cancelFeedback(String questionId) {

        Map<String, Object> requestMap = new HashMap<>();
        // A null id becomes a non-null string. The fixed logContent text goes out with the cancel
        // request.
        requestMap.put("questionId", StringUtil.getNotNullStr(questionId));
        requestMap.put("logContent", "有问题还来找我们哦~");
        String params = GsonUtils.toJson(requestMap);

        MyNetWorkWithJsonParamsTask cancelTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.cancelFeedback,
                10, params, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String cancelResult) {

                if (StringUtil.isNotBlank(cancelResult)) {
                    HttpItapigBaseBean qResult = null;
                    try {
                        qResult = GsonUtils.fromJson(cancelResult, HttpItapigBaseBean.class);
                        // The code check sits inside the try, so any exception thrown here,
                        // including one from showView, ends in CANCEL_FAIL.
                        if (qResult != null && "0".equals(qResult.getResponseCode())) {
                            showView(UICode.CANCEL_SUCCESS, null);
                        } else {

                            showView(UICode.CANCEL_FAIL, null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showView(UICode.CANCEL_FAIL, null);
                    }

                } else {

                    showView(UICode.CANCEL_FAIL, null);
                }
            }

            @Override
            public void getFail(int responseCode, String errMsg) {
                showView(UICode.CANCEL_FAIL, null);
            }

        }) {

            @Override
            public int getMethod() {
                return 1;
            }
        };

        cancelTask.execute();
    }

    /**
     * 页面初始化
     */
    public void getData() {
        if(getActivity() == null){
            return;
        }
        // A missing questionId extra yields null, which queryQuestion drops at its blank check.
        queryQuestion(getActivity().getIntent().getStringExtra("questionId"));
    }

    /**
     * 意见反馈详情页：用户催促，问题收集完毕
     * @param questionId 反馈问题ID
     * @param isUrge 是否催促
     */
    public void sendNotification(String questionId, final boolean isUrge){

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("questionId", StringUtil.getNotNullStr(questionId));

        // isUrge picks the message and log type: true sends the urge text with logType "2", false
        // sends the closing text with logType "4". Both go to the same endpoint.
        if (isUrge){
            requestMap.put("logContent", "感受到您的迫切啦，我们正在快马加鞭赶来。");
            requestMap.put("logType", "2");
        }else{
            requestMap.put("logContent", "有问题还来找我们哦~");
            requestMap.put("logType", "4");
        }

        String params = GsonUtils.toJson(requestMap);

        MyNetWorkWithJsonParamsTask cancelTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.commitFeedbackSupplement,
                10, params, true, new DoNetInterFace() {
            // Each outcome maps to USER_URGE_* when isUrge is true and to SOLVED_* when it is
            // false. isUrge is final so the callback can read it.
            @Override
            public void getSuccess(String cancelResult) {

                if (StringUtil.isNotBlank(cancelResult)) {
                    HttpItapigBaseBean uResult = null;
                    try {
                        uResult = GsonUtils.fromJson(cancelResult, HttpItapigBaseBean.class);
                    } catch (Exception e) {
                        // A parse failure reports the matching fail code and returns before the
                        // response code is checked.
                        e.printStackTrace();
                        if (isUrge){
                            showView(UICode.USER_URGE_FAIL, null);
                        }else{

                            showView(UICode.SOLVED_FAIL, null);
                        }
                        return;
                    }
                    if (uResult != null && "0".equals(uResult.getResponseCode())) {
                        if (isUrge) {
                            showView(UICode.USER_URGE_SUCCESS, null);
                        } else {

                            showView(UICode.SOLVED_SUCCESS, null);
                        }

                    } else {

                        if (isUrge) {
                            showView(UICode.USER_URGE_FAIL, null);
                        } else {

                            showView(UICode.SOLVED_FAIL, null);
                        }
                    }
                } else {

                    if (isUrge) {
                        showView(UICode.USER_URGE_FAIL, null);
                    } else {

                        showView(UICode.SOLVED_FAIL, null);
                    }
                }
            }


            @Override
            public void getFail(int responseCode, String errMsg) {
                if (isUrge) {
                    showView(UICode.USER_URGE_FAIL, null);
                } else {

                    showView(UICode.SOLVED_FAIL, null);
                }
            }

        }) {

            @Override
            public int getMethod() {
                return 1;
            }
        };

        cancelTask.execute();
    }

    /**
     * 意见反馈详情页：设置已读
     */
    public void sendReadMsg(){

        if(getActivity() == null){
            return;
        }

        String guestQuestionId = getActivity().getIntent().getStringExtra("questionId");
        // isRead defaults to 1, so a missing extra counts as already read and no request is sent.
        // If getData and this method both run for an unread record, two read requests go out.
        int isRead = getActivity().getIntent().getIntExtra("isRead", 1);
        // 0 表示未读
        if(isRead == 0){
            setMsgRead(guestQuestionId);
        }
    }

    /**
     * Success and fail codes in pairs: 0/1 detail load, 2/3 urge, 4/5 cancel, 6/7 solved.
     */
    public interface UICode {
        /**
         * 详情数据获取成功
         */
        int GET_DATA_SUCCESS = 0;
        /**
         * 详情数据获取失败
         */
        int GET_DATA_FAIL = 1;
        /**
         * 用户催促操作成功
         */
        int USER_URGE_SUCCESS = 2;
        /**
         * 用户催促操作失败
         */
        int USER_URGE_FAIL = 3;
        /**
         * 用户取消反馈成功
         */
        int CANCEL_SUCCESS = 4;
        /**
         * 用户取消反馈失败
         */
        int CANCEL_FAIL = 5;
        /**
         * 问题解决操作成功
         */
        int SOLVED_SUCCESS = 6;
        /**
         * 问题解决操作失败
         */
        int SOLVED_FAIL = 7;
    }
}
