/*
 * Fetches the scenes of a family for the stored user and hands the list to the caller. The user id
 * is read once from preferences when the model is built, then sent with every getSceneList call.
 * Only a result with code "0" and a non-empty data list reaches success with that list. A missing
 * or unsuccessful result gives fail(null), and everything else gives success(null).
 */
package com.mivaro.homemanagermodule.ui.homemaneger.model;

import com.mivaro.homemanagermodule.ui.homemaneger.bean.SceneShareBean;
import com.mivaro.homemanagermodule.ui.homemaneger.tesk.SceneShareTask;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneShareModel {

    /**
     * Public, and read under the key "usrId" with "" as the default. It stays "" when nothing is
     * stored, and doesn't follow later preference changes unless reassigned.
     */
    public String userId ;

    public SceneShareModel(){
        userId = ApplicationUtils.getInstance().readPreferencesString("usrId","");
    }

    public void getSceneList(String familyId, final IBaseModel.CallBack callBack) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("familyId", familyId);
            obj.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SceneShareTask sceneShareTask = new SceneShareTask();
        sceneShareTask.setHeadersTypeAndParamBody(2, obj.toString());
        sceneShareTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result == null || !result.isSuccess()) {
                    callBack.fail(null);
                    return;
                }
                try {
                    if (result.getData() == null) {
                        callBack.success(null);
                        return;
                    }
                    String data = result.getData().toString();
                    if  (StringUtil.isBlank(data)) {
                        callBack.success(null);
                        return;
                    }
                    SceneShareBean sceneShareBean = GsonUtils.fromJson(data, SceneShareBean.class);
                    if (sceneShareBean == null || !"0".equals(sceneShareBean.getCode())) {
                        callBack.success(null);
                        return;
                    }
                    List<SceneShareBean.DataBean> dataBeans = sceneShareBean.getData();
                    // An empty list is turned into null, so callers never get an empty scene list
                    // from this method.
                    if (!ListUtils.isEmpty(dataBeans)) {
                        callBack.success(dataBeans);
                    } else {
                        callBack.success(null);
                    }
                } catch (Exception e) {
                    callBack.success(null);
                }
            }
        });
        sceneShareTask.execute();
    }
}
