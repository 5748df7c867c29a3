/*
 * Wraps the four card-configuration network calls: querying the configurable properties of a
 * model, and adding, editing and deleting a custom card. Each method builds a
 * MyNetWorkWithJsonParamsTask with its URL, a JSON body and a DoNetInterFace listener, overrides
 * getMethod to return 1, and starts the task with execute. Results therefore reach the caller only
 * through the given callback. Every error path ends in fail("FAIL"): a transport failure, a blank
 * body, a parse exception, a response code other than "0", or an empty query list. Callers cannot
 * tell these causes apart. The class has no fields, so calls share no state.
 */
package com.mivaro.smarthome.biucard.model;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.biucard.bean.CardConfigBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardEditModel {

    /**
     * Sends {"modelId": modelId} and passes the parsed list of CardConfigBean to success. An empty
     * or missing list counts as failure.
     */
    public void queryCardProperties(String modelId, final IBaseModel.CallBack<List<CardConfigBean>> callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("modelId", modelId);
        // GsonUtils.toJson on a one-entry map yields a single-field JSON object, e.g. modelId "m1"
        // becomes {"modelId":"m1"}.
        String jsonString = GsonUtils.toJson(map);

        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryCardConfigProperties,
                10, jsonString, true,
                new DoNetInterFace() {
                    @Override
                    public void getFail(int taskId, String result) {
                        // Transport failures discard both taskId and result, leaving only the
                        // fixed "FAIL" for the caller.
                        callBack.fail("FAIL");
                    }

                    @Override
                    public void getSuccess(String result) {
                        // A blank body is reported as failure without being parsed, even though
                        // the transport itself succeeded.
                        if (StringUtil.isNotBlank(result)) {
                            HttpItapigBaseBean<List<CardConfigBean>> httpItapigBaseBean = null;
                            try {
                                // The body is read as the common envelope whose responseData is an
                                // array of CardConfigBean; malformed JSON throws here and becomes
                                // a failure.
                                httpItapigBaseBean = GsonUtils.fromJsonArray(result, CardConfigBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callBack.fail("FAIL");
                                // Returning here keeps the callback from being called a second
                                // time by the checks that follow.
                                return;
                            }
                            // Calling equals on the literal keeps a null responseCode from
                            // throwing; only the exact string "0" is accepted.
                            if (httpItapigBaseBean != null && "0".equals(httpItapigBaseBean.getResponseCode())) {
                                List<CardConfigBean> responseData = httpItapigBaseBean.getResponseData();
                                // A "0" response whose data list is null or empty falls through to
                                // fail, so the presenter never starts building a form from an
                                // empty success.
                                if (!ListUtils.isEmpty(responseData)) {
                                    callBack.success(responseData);
                                    return;
                                }
                            }
                            callBack.fail("FAIL");
                        } else {
                            callBack.fail("FAIL");
                        }
                    }
                }) {
            @Override
            public int getMethod() {
                return 1;
            }
        };
        // execute starts the request and returns at once; success or fail is called later from the
        // listener.
        task.execute();
    }

    /**
     * The caller's JSON string is sent unchanged as the request body. The reply's data is never
     * read, and success always receives the constant "SUCCESS".
     */
    public void addCustomCard(String jsonObject, final IBaseModel.CallBack<String> callBack) {
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.addCustomConfigCard,
                10, jsonObject, true,
                new DoNetInterFace() {
                    @Override
                    public void getFail(int taskId, String result) {
                        callBack.fail("FAIL");
                    }

                    @Override
                    public void getSuccess(String result) {
                        if (StringUtil.isNotBlank(result)) {
                            HttpItapigBaseBean httpItapigBaseBean = null;
                            try {
                                // Parsed with the raw envelope type, because only responseCode is
                                // checked for this call.
                                httpItapigBaseBean = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callBack.fail("FAIL");
                                return;
                            }
                            if (httpItapigBaseBean != null && "0".equals(httpItapigBaseBean.getResponseCode())) {
                                callBack.success("SUCCESS");
                            } else {
                                callBack.fail("FAIL");
                            }
                        } else {
                            callBack.fail("FAIL");
                        }
                    }
                }) {
            @Override
            public int getMethod() {
                return 1;
            }
        };
        task.execute();
    }

    /**
     * Same flow as addCustomCard against the edit URL: the JSON is forwarded as is, and only
     * responseCode "0" counts as success.
     */
    public void editCustomCard(String jsonObject, final IBaseModel.CallBack<String> callBack) {
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.editCustomConfigCard,
                10, jsonObject, true,
                new DoNetInterFace() {
                    @Override
                    public void getFail(int taskId, String result) {
                        callBack.fail("FAIL");
                    }

                    @Override
                    public void getSuccess(String result) {
                        if (StringUtil.isNotBlank(result)) {
                            HttpItapigBaseBean httpItapigBaseBean = null;
                            try {
                                httpItapigBaseBean = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callBack.fail("FAIL");
                                return;
                            }
                            if (httpItapigBaseBean != null && "0".equals(httpItapigBaseBean.getResponseCode())) {
                                callBack.success("SUCCESS");
                            } else {
                                callBack.fail("FAIL");
                            }
                        } else {
                            callBack.fail("FAIL");
                        }
                    }
                }) {
            @Override
            public int getMethod() {
                return 1;
            }
        };
        task.execute();
    }

    /**
     * Wraps the id as {"customId": customId}, the same way queryCardProperties wraps modelId, then
     * applies the same response checks as add and edit.
     */
    public void deleteCustomCard(String customId, final IBaseModel.CallBack<String> callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("customId", customId);
        String jsonString = GsonUtils.toJson(map);
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.deleteCustomConfigCard,
                10, jsonString, true,
                new DoNetInterFace() {
                    @Override
                    public void getFail(int taskId, String result) {
                        callBack.fail("FAIL");
                    }

                    @Override
                    public void getSuccess(String result) {
                        if (StringUtil.isNotBlank(result)) {
                            HttpItapigBaseBean httpItapigBaseBean = null;
                            try {
                                httpItapigBaseBean = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callBack.fail("FAIL");
                                return;
                            }
                            if (httpItapigBaseBean != null && "0".equals(httpItapigBaseBean.getResponseCode())) {
                                callBack.success("SUCCESS");
                            } else {
                                callBack.fail("FAIL");
                            }
                        } else {
                            callBack.fail("FAIL");
                        }
                    }
                }) {
            @Override
            public int getMethod() {
                return 1;
            }
        };
        task.execute();
    }
}
