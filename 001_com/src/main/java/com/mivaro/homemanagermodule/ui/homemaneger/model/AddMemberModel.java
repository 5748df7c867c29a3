/*
 * Sends member requests for a family: add, delete, edit and fetch details. Each builds a JSON
 * body, hands it to its own task with a header type, and executes the task. All four listeners
 * follow one contract: fail(null) only when the result is missing or unsuccessful. Any other
 * outcome, including parse errors, goes to success, carrying a message string, a details bean or
 * null. Callers must therefore check the success value, rather than rely on fail, to learn that
 * the server rejected a change.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.model;

import com.mivaro.homemanagermodule.ui.homemaneger.bean.MemberInfoBean;
import com.mivaro.homemanagermodule.ui.homemaneger.tesk.DeleteMemberTask;
import com.mivaro.homemanagermodule.ui.homemaneger.tesk.EditMemberTask;
import com.mivaro.homemanagermodule.ui.homemaneger.tesk.GetMemberInfoTask;
import com.mivaro.homemanagermodule.ui.homemaneger.tesk.SaveMemberTask;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMemberModel {
    /**
     * DESC is the response key read for the outcome message; SUCCESS is the value of that key that
     * means the operation went through.
     */
    private static final String DESC = "responseMsg";
    private static final String SUCCESS = "success";

    /**
     * deviceList and sceneList arrive as JSON array text and are sent as real arrays. The two
     * share-all flags and the two lists are added only when not blank. phoneNo (taken from
     * userId), familyId and remarkName are always put.
     */
    public void saveMember(String familyId, String userId, String remarkName
            , String deviceList, String sceneList, String isShareAllDevice, String isShareAllScene
            , final IBaseModel.CallBack callBack) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("phoneNo", userId);
            requestJson.put("familyId", familyId);
            requestJson.put("remarkName", remarkName);
            if (!StringUtil.isBlank(isShareAllScene)) {
                requestJson.put("isShareAllScene", isShareAllScene);
            }
            if (!StringUtil.isBlank(isShareAllDevice)) {
                requestJson.put("isShareAllDevice", isShareAllDevice);
            }
            if (!StringUtil.isBlank(deviceList)) {
                requestJson.put("deviceList", new JSONArray(deviceList));
            }
            if (!StringUtil.isBlank(sceneList)) {
                requestJson.put("sceneList", new JSONArray(sceneList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SaveMemberTask task = new SaveMemberTask();
        task.setHeadersTypeAndParamBody(11, requestJson.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result == null || !result.isSuccess()) {
                    callBack.fail(null);
                    return;
                }
                if (result.getData() == null) {
                    callBack.success(null);
                    return;
                }
                String data = result.getData().toString();
                try {
                    if (StringUtil.isBlank(data)) {
                        callBack.success(null);
                        return;
                    }
                    // Maps the outcome as follows. {"responseMsg":"success"} gives success with
                    // the fixed add confirmation text. {"responseMsg":"already a member"} passes
                    // that text through unchanged. A blank value is passed through as is. A body
                    // with no responseMsg key gives success(null).
                    Map<String, DefaultJSONParser.JSONDataHolder> jsonMap = JsonUtil.buildJSONMap(data);
                    if (jsonMap.containsKey(DESC)) {
                        String responseDesc = jsonMap.get(DESC).getString();
                        if (StringUtil.isBlank(responseDesc) || !SUCCESS.equals(responseDesc)) {
                            callBack.success(responseDesc);
                        } else {
                            callBack.success("添加成功");
                        }
                    } else {
                        callBack.success(null);
                    }

                } catch (Exception e) {
                    callBack.success(null);
                }
            }
        });
        task.execute();
    }

    /**
     * The body holds only familyId and memberUserId. The response is read exactly like
     * saveMember's, with the delete confirmation text returned when responseMsg is "success".
     */
    public void deleteMember(String familyId, String memberUserId
            , final IBaseModel.CallBack callBack) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("familyId", familyId);
            requestJson.put("memberUserId", memberUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DeleteMemberTask task = new DeleteMemberTask();
        task.setHeadersTypeAndParamBody(10, requestJson.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result == null || !result.isSuccess()) {
                    callBack.fail(null);
                    return;
                }
                if (result.getData() == null) {
                    callBack.success(null);
                    return;
                }
                String data = result.getData().toString();
                try {
                    if (StringUtil.isBlank(data)) {
                        callBack.success(null);
                        return;
                    }
                    Map<String, DefaultJSONParser.JSONDataHolder> jsonMap = JsonUtil.buildJSONMap(data);
                    if (jsonMap.containsKey(DESC)) {
                        String responseDesc = jsonMap.get(DESC).getString();
                        if (StringUtil.isBlank(responseDesc) || !SUCCESS.equals(responseDesc)){
                            callBack.success(responseDesc);
                        } else {
                            callBack.success("删除成功");
                        }
                    } else {
                        callBack.success(null);
                    }
                } catch (Exception e) {
                    callBack.success(null);
                }
            }
        });
        task.execute();
    }

    /**
     * Unlike saveMember, no share-all flags are sent. A blank deviceList or sceneList is left out
     * of the body entirely rather than sent as an empty array, so the server sees no key for it.
     */
    public void editMember(String familyId, String memberUserId,String remarkName
            , String deviceList, String sceneList, final IBaseModel.CallBack callBack) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("familyId", familyId);
            requestJson.put("memberUserId", memberUserId);
            requestJson.put("remarkName", remarkName);
            if (!StringUtil.isBlank(deviceList)) {
                requestJson.put("deviceList", new JSONArray(deviceList));
            }
            if (!StringUtil.isBlank(sceneList)) {
                requestJson.put("sceneList", new JSONArray(sceneList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EditMemberTask task = new EditMemberTask();
        task.setHeadersTypeAndParamBody(10, requestJson.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result == null || !result.isSuccess()) {
                    callBack.fail(null);
                    return;
                }
                if (result.getData() == null) {
                    callBack.success(null);
                    return;
                }
                String data = result.getData().toString();
                try {
                    if (StringUtil.isBlank(data)) {
                        callBack.success(null);
                        return;
                    }
                    Map<String, DefaultJSONParser.JSONDataHolder> jsonMap = JsonUtil.buildJSONMap(data);
                    if (jsonMap.containsKey(DESC)) {
                        String responseDesc = jsonMap.get(DESC).getString();
                        if (StringUtil.isBlank(responseDesc) || !SUCCESS.equals(responseDesc)) {
                            callBack.success(responseDesc);
                        } else {
                            callBack.success("修改成功");
                        }
                    } else {
                        callBack.success(null);
                    }
                } catch (Exception e) {
                    callBack.success(null);
                }
            }
        });
        task.execute();
    }

    /**
     * Instead of reading responseMsg, this parses the whole body with Gson into MemberInfoBean and
     * passes on its responseData bean, or null when that bean is absent.
     */
    public void getMemberInfo(String familyId, String memberUserId
            , final IBaseModel.CallBack callBack) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("familyId", familyId);
            requestJson.put("memberUserId", memberUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GetMemberInfoTask infoTask = new GetMemberInfoTask();
        infoTask.setHeadersTypeAndParamBody(10, requestJson.toString());
        infoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result == null || !result.isSuccess()) {
                    callBack.fail(null);
                    return;
                }
                // The null and blank checks sit inside the try here, so any exception raised while
                // reading the data also ends as success(null).
                try {
                    if (result.getData() == null) {
                        callBack.success(null);
                        return;
                    }
                    String data = result.getData().toString();
                    if (StringUtil.isBlank(data)) {
                        callBack.success(null);
                        return;
                    }
                    MemberInfoBean memberManageBean = GsonUtils.fromJson(data, MemberInfoBean.class);
                    if (memberManageBean == null) {
                        return;
                    }
                    MemberInfoBean.DataBean dataBean = memberManageBean.getResponseData();
                    if (dataBean != null) {
                        callBack.success(dataBean);
                    } else {
                        callBack.success(null);
                    }
                } catch (Exception e) {
                    callBack.success(null);
                }
            }
        });
        infoTask.execute();
    }

}
