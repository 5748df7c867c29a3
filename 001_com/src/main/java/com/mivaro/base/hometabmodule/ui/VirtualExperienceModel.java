/*
 * Fetches the list of virtual experience devices and reports it through one callback. getList
 * turns two fixed parameters into JSON and hands them, with the queryVirtualExperiences URL, to a
 * network task. The task's DoNetInterFace callbacks then turn the raw response into either success
 * with the device list or fail with a message.
 */
package com.mivaro.base.hometabmodule.ui;

import com.mivaro.base.hometabmodule.bean.VirtualDevice;
import com.mivaro.base.hometabmodule.bean.VirtualExperienceResBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VirtualExperienceModel {

    public void getList(final IBaseModel.CallBack<List> listCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("clientType", "1");
        params.put("bitType", "1");
        // Produces a JSON object with clientType and bitType both set to the string "1".
        String paramJson = GsonUtils.toJson(params);

        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(
                SmartHomeUrlsItApig.queryVirtualExperiences, null, 10,
                paramJson, true,
                new DoNetInterFace() {
                    @Override
                    public void getFail(int errorCode, String errorMsg) {
                        listCallBack.fail(errorMsg);
                    }

                    @Override
                    public void getSuccess(String result) {

                        VirtualExperienceResBean res = null;
                        // A malformed body makes Gson throw; the exception is only printed, so res
                        // stays null and the check below reports it as a failure.
                        try {
                            res = GsonUtils.fromJson(result, VirtualExperienceResBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (res == null) {
                            listCallBack.fail("res == null");
                            return;
                        }

                        // Only a response code of exactly "0" counts as success, and the data list
                        // is passed on as is, even when it is empty.
                        if (res.getResponseCode().equals("0")) {
                            List<VirtualDevice> list = res.getResponseData();
                            listCallBack.success(list);
                        } else {
                            listCallBack.fail(res.getResponseMsg());
                        }
                    }
                });
        task.execute();
    }
}
