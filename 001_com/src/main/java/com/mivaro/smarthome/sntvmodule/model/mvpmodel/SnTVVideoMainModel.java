/*
 * Wraps two network requests for the video home screen, each built as a
 * MyNetWorkWithJsonParamsTask, started at once with execute() and answered through an
 * IBaseModel.CallBack. queryMainData fetches the home data from a fixed URL with no body and hands
 * the parsed VideoMainRes to the callback. queryUrlConfig posts a JSON config key and reports
 * success only for a response code of "0". The two calls also differ in the getMethod value they
 * override, 0 and 1.
 */
package com.mivaro.smarthome.sntvmodule.model.mvpmodel;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.sntvmodule.constant.UrlConstans;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.UrlConfigResp;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.VideoMainRes;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class SnTVVideoMainModel {
    private String TAG = "SnTVVideoMainModel";

    public void queryMainData(final IBaseModel.CallBack<VideoMainRes> callBack) {
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(UrlConstans.VIDEO_MAIN_URL, null, 7, null, true, new DoNetInterFace() {
            @Override
            public void getFail(int errorCode, String desc) {
                callBack.fail(desc);
            }

            @Override
            public void getSuccess(String content) {
                // Any parse exception becomes a fixed failure message, so the callback receives a
                // string on both failure paths.
                try {
                    VideoMainRes res = GsonUtils.fromJson(content, VideoMainRes.class);
                    callBack.success(res);
                } catch (Exception e) {
                    callBack.fail("数据获取失败");
                }
            }
        }) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        task.execute();
    }

    public void queryUrlConfig(String code, final IBaseModel.CallBack<UrlConfigResp> callBack) {
        Map<String, Object> params = new HashMap<>();
        // The caller's code is prefixed, so code "A1" gives the key "BIUOS_CODE_A1", which Gson
        // then writes as {"configKey":"BIUOS_CODE_A1"}.
        params.put("configKey", "BIUOS_CODE_" + code);
        String str = GsonUtils.toJson(params);
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryConfig, null, 10, str, true, new DoNetInterFace() {

            @Override
            public void getFail(int errorCode, String desc) {
                callBack.fail(desc);
            }

            @Override
            public void getSuccess(String content) {
                try {
                    UrlConfigResp resp = GsonUtils.getGson().fromJson(content, UrlConfigResp.class);
                    // A null body, a missing response code or any code other than "0" all end in
                    // fail(null), as a parse exception does below, so callers get no reason for
                    // the failure.
                    if (resp != null && resp.getResponseCode() != null && resp.getResponseCode().equals("0")) {
                        callBack.success(resp);
                    } else {
                        callBack.fail(null);
                    }
                } catch (Exception e) {
                    callBack.fail(null);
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
