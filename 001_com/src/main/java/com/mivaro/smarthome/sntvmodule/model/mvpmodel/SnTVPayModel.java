/*
 * Wraps the contract signing, sign status, cancellation, purchase-info and limit-switch calls in
 * MyNetWorkWithJsonParamsTask requests and hands each outcome to an IBaseModel.CallBack<Object>.
 * signContract and requestPayInfo parse the reply into SignContractBean or SnTVPayBean. The other
 * three pass the raw response string to success and leave parsing to the caller. Every request
 * sends an empty body, and the query methods put deviceId and source=4 into the URL. No state is
 * kept between calls.
 */
package com.mivaro.smarthome.sntvmodule.model.mvpmodel;

import com.google.gson.Gson;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.sntvmodule.model.bean.SignContractBean;
import com.mivaro.smarthome.sntvmodule.model.bean.SnTVPayBean;
import com.mivaro.smarthome.urls.SmarthomeUrlsItsfsWebApi;
import com.mivaro.smarthome.utils.GsonUtils;

public class SnTVPayModel {

    /**
     * 签约
     * @param callback
     */
    public void signContract(final IBaseModel.CallBack<Object> callback) {
        // The request body is an empty string. On network failure the error text is appended to a
        // fixed prefix, so the caller sees both.
        MyNetWorkWithJsonParamsTask mTask = new MyNetWorkWithJsonParamsTask(SmarthomeUrlsItsfsWebApi.SIGN_CONTRACT, null, 7, "", true,new DoNetInterFace() {

            @Override
            public void getFail(int requestCode, String errMsg) {
                callback.fail("签约地址获取失败" + errMsg);
            }

            @Override
            public void getSuccess(String content) {
                try {
                    // The parsed bean is passed to success without a null check; only a thrown
                    // exception turns into fail.
                    SignContractBean bean = GsonUtils.fromJson(content, SignContractBean.class);
                    callback.success(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.fail("签约地址获取失败");
                }
            }
        });
        mTask.execute();
    }


    /**
     * 查询签约状态
     * @param callback
     */
    public void querySignContractStatus(String deviceId, final IBaseModel.CallBack<Object> callback) {
        String url = SmarthomeUrlsItsfsWebApi.QUERY_SIGN_CONTRACT_STATUS;
        // Parameters begin with ?, so the base constant must carry no query string of its own. For
        // deviceId D1 the URL ends in ?deviceId=D1&source=4.
        url = url + "?deviceId=" + deviceId + "&source=4";
        MyNetWorkWithJsonParamsTask mTask = new MyNetWorkWithJsonParamsTask(url, null, 7, "", new DoNetInterFace() {

            @Override
            public void getFail(int requestCode, String errMsg) {
                callback.fail(errMsg);
            }

            @Override
            public void getSuccess(String content) {
                callback.success(content);
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        mTask.execute();
    }



    /**
     * 解约
     * @param callback
     */
    public void cancelContract(final IBaseModel.CallBack<Object> callback) {
        // Here the network error text is dropped, and a fixed retry message is reported instead.
        MyNetWorkWithJsonParamsTask mTask = new MyNetWorkWithJsonParamsTask(SmarthomeUrlsItsfsWebApi.CANCEL_CONTRACT, null, 7, "", new DoNetInterFace() {

            @Override
            public void getFail(int requestCode, String errMsg) {
                callback.fail("解约失败，请重试");
            }

            @Override
            public void getSuccess(String content) {
                callback.success(content);
            }
        });
        mTask.execute();
    }

    /**
     * 获取购买信息
     * @param callBack
     */
    public void requestPayInfo(String deviceId, final IBaseModel.CallBack<Object> callBack){
        String url = SmarthomeUrlsItsfsWebApi.QUERY_BUY_CONFIG_INFO;
        url = url + "?deviceId=" + deviceId + "&source=4";
        MyNetWorkWithJsonParamsTask mTask = new MyNetWorkWithJsonParamsTask(url
                , null, 7, "", new DoNetInterFace() {
            @Override
            public void getFail(int requestCode, String errMsg) {
                callBack.fail("获取失败" + errMsg);
            }

            @Override
            public void getSuccess(String content) {
                try {
                    // A new Gson is used here rather than GsonUtils. Gson returns null for an
                    // empty body, and that case is reported as fail.
                    Gson gson = new Gson();
                    SnTVPayBean bean = gson.fromJson(content, SnTVPayBean.class);
                    if (bean != null) {
                        callBack.success(bean);
                    } else {
                        callBack.fail("获取失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.fail("获取失败");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        mTask.execute();
    }


    /**
     * 设置购买信息
     * @param callBack
     */
    public void setPayInfo(String deviceId, int limitValue, int switchFlag, final IBaseModel.CallBack<Object> callBack){
        String url = SmarthomeUrlsItsfsWebApi.MODIFY_LIMIT_SWITCH;
        // switchFlag is sent as orderAmountLimitSwitch. For deviceId D1 and switchFlag 1 the URL
        // ends in ?deviceId=D1&orderAmountLimitSwitch=1&source=4.
        url = url + "?deviceId=" + deviceId + "&orderAmountLimitSwitch=" + switchFlag + "&source=4" ;
        MyNetWorkWithJsonParamsTask mTask = new MyNetWorkWithJsonParamsTask(url
                , null, 7, "", new DoNetInterFace() {
            @Override
            public void getFail(int requestCode, String errMsg) {
                callBack.fail(errMsg);
            }

            @Override
            public void getSuccess(String content) {
                // As with the status query, the raw text goes to success and the caller decides
                // whether the change took effect.
                callBack.success(content);
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        mTask.execute();
    }
}
