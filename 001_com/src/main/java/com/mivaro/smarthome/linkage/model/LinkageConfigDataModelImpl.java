/*
 * Sends linkage configuration requests to the server and reports each outcome through an
 * IBaseModel.CallBack. The requests are delete, list, save, toggle and update. Each network method
 * builds a JSON body, creates a MyNetWorkWithJsonParamsTask with a DoNetInterFace listener and
 * calls execute(). The listener then parses the reply with GsonUtils into an HttpItapigBaseBean
 * and treats a response code of "0" as success. The class keeps no state, so calls are independent
 * of each other. test parses a fixed sample instead of contacting the server.
 */
package com.mivaro.smarthome.linkage.model;

import com.google.gson.GsonBuilder;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.linkage.bean.LinkageManageConfigListBean;
import com.mivaro.smarthome.linkage.task.resbean.LinkageEditPostBean;
import com.mivaro.smarthome.linkage.task.resbean.LinkageQueryDeviceInfoResponse;
import com.mivaro.smarthome.linkage.task.resbean.LinkageResBean;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkageConfigDataModelImpl {
    /**
     * Posts a body holding configId and reports success with null data. Nothing is returned except
     * whether the server's response code was "0".
     */
    public void deleteConfig(String configId, final IBaseModel.CallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("configId", configId);
        String json = GsonUtils.toJson(params);
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.linkageDeleteConfig, 10, json, true,
                new DoNetInterFace() {

                    @Override
                    public void getFail(int statusCode, String content) {
                        // Transport failures pass the task's content straight to the caller, while
                        // failures read from the reply below use one fixed message.
                        callBack.fail(content);
                    }

                    @Override
                    public void getSuccess(String content) {
                        if (content == null) {
                            callBack.fail("操作失败！");
                        } else {
                            // It starts as null so that a parse exception falls through to the
                            // fixed failure message instead of leaving the listener.
                            HttpItapigBaseBean responseBean = null;
                            try {
                                // The reply is parsed as LinkageQueryDeviceInfoResponse only to
                                // read its response code. Any data it carries is ignored.
                                responseBean = GsonUtils.fromJsonObject(content,
                                        LinkageQueryDeviceInfoResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (responseBean != null && "0".equals(responseBean.getResponseCode())) {
                                callBack.success(null);
                            } else {
                                callBack.fail("操作失败！");
                            }
                        }
                    }
                });
        task.execute();
    }

    /**
     * Loads the linkage configurations of the current family. On success the caller receives a
     * List of LinkageManageConfigListBean, and every failure path calls fail(null), so no reason
     * is passed on.
     */
    public void getList(final IBaseModel.CallBack callBack) {
        String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        // A blank family id ends the call at once with fail(null), before any task is created.
        if (StringUtil.isBlank(familyId)) {
            callBack.fail(null);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("familyId", familyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.linkageQueryConfigList, null,
                10, jsonObject.toString(), true, new DoNetInterFace() {
            @Override
            public void getFail(int statusCode, String content) {
                LogX.i("RLinkageQueryConfigListTask", "code" + statusCode);
                callBack.fail(null);
            }

            @Override
            public void getSuccess(String content) {
                LogX.i("RLinkageQueryConfigListTask", content);
                try {
                    // fromJsonArray reads the response data as an array of
                    // LinkageManageConfigListBean, and the unchecked cast below depends on that
                    // shape.
                    HttpItapigBaseBean responseBean = GsonUtils.fromJsonArray(content, LinkageManageConfigListBean.class);
                    if (responseBean != null && "0".equals(responseBean.getResponseCode())) {
                        List<LinkageManageConfigListBean> configMList = (List<LinkageManageConfigListBean>) responseBean.getResponseData();
                        callBack.success(configMList);
                    } else {
                        callBack.fail(null);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or casting ends in fail(null), so a malformed
                    // reply still reaches the caller as a failure.
                    e.printStackTrace();
                    callBack.fail(null);
                }
            }
        });
        task.execute();
    }

    /**
     * Wraps the model in a LinkageEditPostBean and posts it to the save endpoint. Unlike update,
     * this method leaves the model's type untouched.
     */
    public void save(LinkageManageConfigListBean model, final IBaseModel.CallBack callBack) {
        LinkageEditPostBean editPostBean = new LinkageEditPostBean();
        editPostBean.setUserLinkageConfig(model);
        // excludeFieldsWithoutExposeAnnotation makes Gson write only fields marked @Expose. A
        // field added to these beans without that annotation is left out of the request.
        String json = (new GsonBuilder()).excludeFieldsWithoutExposeAnnotation().create().toJson(editPostBean);
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.linkageSaveConfig, null,
                10, json, true, new DoNetInterFace() {

            @Override
            public void getFail(int statusCode, String content) {
                LogX.e("LinkageConfigDataModelImpl", statusCode + "," + content);
                // Only the HTTP-level status reaches the caller, so a 500 arrives as "code：500".
                // The content is logged but not passed on.
                callBack.fail("code：" + statusCode);
            }

            @Override
            public void getSuccess(String content) {
                LogX.e("LinkageConfigDataModelImpl", content);
                try {
                    HttpItapigBaseBean responseBean = GsonUtils.fromJsonObject(content,
                            LinkageQueryDeviceInfoResponse.class);
                    if (responseBean != null) {
                        if (StringUtil.equals("0", responseBean.getResponseCode())) {
                            callBack.success(null);
                        } else {
                            // For a non-zero code, the caller gets the server's own message.
                            callBack.fail(responseBean.getResponseMsg());
                        }
                    } else {
                        callBack.fail(responseBean.getResponseMsg());
                    }

                } catch (Exception e) {
                    // Parse errors, and any exception raised in the branches above, end in the
                    // fixed "Fail" message.
                    callBack.fail("Fail");
                    e.printStackTrace();
                }
            }
        });
        task.execute();
    }

    // Parses a hard-coded sample response instead of querying the server.
    public void test(IBaseModel.CallBack back) {
        String response = "{\n" +
                "    \"userLinkageConfigList\": [\n" +
                "        {\n" +
                "            \"id\": 21,\n" +
                "            \"familyId\": \"340\",\n" +
                "            \"configName\": \"asd\",\n" +
                "            \"isOn\": 1,\n" +
                "            \"createTime\": \"2018-09-03 20:31:24\",\n" +
                "            \"updateTime\": \"\",\n" +
                "            \"conditionList\": [\n" +
                "                {\n" +
                "                    \"groupId\":\" 1\",\n" +
                "                    \"id\": 47,\n" +
                "                    \"deviceId\": \"c8934647666d\",\n" +
                "                    \"configId\": \"21\",\n" +
                "                    \"propertyId\": \"SN_TEST1\",\n" +
                "                    \"conditionValue\": \"3\",\n" +
                "                    \"conditionDesc\": \"阿萨达\",\n" +
                "                    \"iconUrl\": \"https://images.example/sh/sh/aGuIb363Bi1gSFxztLkBon6D3uj7kHnHKAcPF_FDoXpYr0c6RI2XtEhXArR-LONs.jpg\",\n" +
                "                    \"orderNo\": 1,\n" +
                "                    \"createTime\": \"Sep 3, 2018 8:31:24 PM\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"groupId\":\" 1\",\n" +
                "                    \"id\": 48,\n" +
                "                    \"deviceId\": \"SNTEST69c60c78e1cb46\",\n" +
                "                    \"configId\": \"21\",\n" +
                "                    \"propertyId\": \"SN_TEST2\",\n" +
                "                    \"conditionValue\": \"&lt;3\",\n" +
                "                    \"conditionDesc\": \"sss\",\n" +
                "                    \"iconUrl\": \"https://images.example/sh/sh/ibef1Ns9Ei8HyH-4Z9_x19CLwVOoXW6DXjTmvt1Fc6TmGiqZ9TgQSEo1GCivSqMF.png\",\n" +
                "                    \"orderNo\": 2,\n" +
                "                    \"createTime\": \"Sep 3, 2018 8:31:24 PM\"\n" +
                "                }\n" +
                "            ],\n" +
                "            \"actionList\": [\n" +
                "                {\n" +
                "                    \"groupId\":\" 1\",\n" +
                "                    \"id\": 48,\n" +
                "                    \"deviceId\": \"c8934647666d\",\n" +
                "                    \"configId\": \"21\",\n" +
                "                    \"actionType\": 1,\n" +
                "                    \"actionData\": \"321\",\n" +
                "                    \"actionDesc\": \"请问\",\n" +
                "                    \"iconUrl\": \"https://images.example/sh/sh/aGuIb363Bi1gSFxztLkBon6D3uj7kHnHKAcPF_FDoXpYr0c6RI2XtEhXArR-LONs.jpg\",\n" +
                "                    \"orderNo\": 1,\n" +
                "                    \"createTime\": \"Sep 3, 2018 8:31:24 PM\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"groupId\":\" 1\",\n" +
                "                    \"id\": 49,\n" +
                "                    \"deviceId\": \"c893464558e6\",\n" +
                "                    \"configId\": \"21\",\n" +
                "                    \"actionType\": 2,\n" +
                "                    \"actionData\": \"SN_TEST3:2\",\n" +
                "                    \"actionDesc\": \"sadaad\",\n" +
                "                    \"iconUrl\": \"https://images.example/sh/sh/aGuIb363Bi1gSFxztLkBon6D3uj7kHnHKAcPF_FDoXpYr0c6RI2XtEhXArR-LONs.jpg\",\n" +
                "                    \"orderNo\": 2,\n" +
                "                    \"createTime\": \"Sep 3, 2018 8:31:24 PM\"\n" +
                "                }\n" +
                "            ]\n" +
                "        }\n" +
                "    ],\n" +
                "    \"code\": \"0\",\n" +
                "    \"desc\": \"success\",\n" +
                "    \"time\": \"2018-09-04 14:33:29\"\n" +
                "}";

        try {
            LinkageResBean resBean = GsonUtils.fromJson(response, LinkageResBean.class);
            if (resBean.getCode().equals("0")) {
                back.success(resBean.getUserLinkageConfigList());
            } else {
                back.fail(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds its request and handles the reply the same way as deleteConfig, with isOn added to
     * the body. The isOn string is sent exactly as given, so the caller decides its format.
     */
    public void toggle(String configId, String isOn, final IBaseModel.CallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("configId", configId);
        params.put("isOn", isOn);
        String json = GsonUtils.toJson(params);
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.linkageToggleConfig, 10, json, true,
                new DoNetInterFace() {

                    @Override
                    public void getFail(int statusCode, String content) {
                        callBack.fail(content);
                    }

                    @Override
                    public void getSuccess(String content) {
                        if (content == null) {
                            callBack.fail("操作失败！");
                        } else {
                            HttpItapigBaseBean responseBean = null;
                            try {
                                responseBean = GsonUtils.fromJsonObject(content,
                                        LinkageQueryDeviceInfoResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (responseBean != null && "0".equals(responseBean.getResponseCode())) {
                                callBack.success(null);
                            } else {
                                callBack.fail("操作失败！");
                            }
                        }
                    }
                });
        task.execute();
    }

    public void update(LinkageManageConfigListBean model, final IBaseModel.CallBack callBack) {
        LinkageEditPostBean editPostBean = new LinkageEditPostBean();
        // This clears type on the caller's own object, which keeps the null after this method
        // returns. Because this Gson instance does not serialize nulls, type is left out of the
        // update request.
        model.setType(null);
        editPostBean.setUserLinkageConfig(model);
        String json = (new GsonBuilder())
                .excludeFieldsWithoutExposeAnnotation().create().toJson(editPostBean);
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.linkageUpdateConfig, null,
                10, json, true, new DoNetInterFace() {

            @Override
            public void getFail(int statusCode, String content) {
                // Status and content are joined with ";", so 404 with content "x" reaches the
                // caller as "404;x".
                callBack.fail(statusCode + ";" + content);
            }

            @Override
            public void getSuccess(String content) {

                try {
                    HttpItapigBaseBean responseBean = GsonUtils.fromJsonObject(content,
                            LinkageQueryDeviceInfoResponse.class);
                    if (responseBean != null) {
                        if (StringUtil.equals(responseBean.getResponseCode(), "0")) {
                            callBack.success(null);
                        } else {
                            callBack.fail(responseBean.getResponseMsg());
                        }

                    } else {
                        // Unlike save, a reply that parses to null reports fail(null).
                        callBack.fail(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception while parsing also ends in fail(null), so the caller gets no
                    // message in that case.
                    callBack.fail(null);
                }
            }
        });
        task.execute();
    }
}
