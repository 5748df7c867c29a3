/*
 * Requests the current family's shareable scenes and reports them through an IBaseModel.CallBack.
 * getSceneList puts familyId and userId into a JSON body, runs a SceneShareTask, and its result
 * listener parses the response text into SceneShareBean with Gson. Only a null or unsuccessful
 * network result reaches fail(null). A blank body, a code other than CODE, an empty list or a
 * parse exception all reach success(null), so callers must read a null success as "no scenes".
 */
package com.mivaro.smarthome.ui.homemaneger.model;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.ui.homemaneger.bean.SceneShareBean;
import com.mivaro.smarthome.ui.homemaneger.tesk.SceneShareTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享场景model
 */

public class SceneShareModel {
    /**
     * Field initializers run once per instance, so the ids sent are the ones current when the
     * model was created, not when the request is made.
     */
    String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
    String userId = ApplicationUtils.getInstance().readPreferencesString("usrId", "");
    /**
     * The reply code that marks usable data; any other code is handled as empty data, not as a
     * failure.
     */
    public static final String CODE = "0";

    public void getSceneList(final IBaseModel.CallBack callBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("familyId", familyId);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SceneShareTask sceneShareTask = new SceneShareTask();

        // The JSON text becomes the request body of the task.
        sceneShareTask.setHeadersTypeAndParamBody(2, jsonObject.toString());
        sceneShareTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (suningNetResult == null || !suningNetResult.isSuccess()) {
                    callBack.fail(null);
                    return;
                }
                // The payload is turned into a string first, because the Gson step below parses
                // text.
                String result = suningNetResult.getData().toString();
                if (StringUtil.isBlank(result)) {
                    callBack.success(null);
                    return;
                }
                try {
                    SceneShareBean sceneManageBean = GsonUtils.fromJson(result, SceneShareBean.class);
                    if (sceneManageBean == null || !CODE.equals(sceneManageBean.getCode())) {
                        callBack.success(null);
                        return;
                    }
                    List<SceneShareBean.DataBean> data = sceneManageBean.getData();
                    if (ListUtils.isEmpty(data)) {
                        callBack.success(null);
                        return;
                    }
                    callBack.success(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.success(null);
                }
            }
        });
        sceneShareTask.execute();
    }
}
