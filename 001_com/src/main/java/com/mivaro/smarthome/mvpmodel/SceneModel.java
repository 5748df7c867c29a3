/*
 * Sends two scene requests, the scene list query and the top-scene update, each with a JSON body
 * built from its arguments, and turns the reply into a callback result. Both count a reply code of
 * "0" as success. Anything else, including a reply that cannot be parsed, goes to fail(null).
 */
package com.mivaro.smarthome.mvpmodel;

import com.mivaro.smarthome.bean.scene.SceneTopRes;
import com.mivaro.smarthome.bean.scenebean.SceneBean;
import com.mivaro.smarthome.bean.scenebean.SceneData;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.Map;

public class SceneModel{
    /**
     * Log tag shared by both request callbacks.
     */
    private String TAG = "SceneModel";
    /**
     * Passes the SceneData on only when the code is "0" and data is present, so a zero code with
     * null data still counts as failure.
     */
    public void querySceneList(String userId, String familyId, IBaseModel.CallBack<SceneData> callBack){
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("familyId", familyId);
        new MyNetWorkWithJsonParamsTask(Scene.URL_QUERY_SCENELIST_NEW, null,
                7, GsonUtils.toJson(params),
                true, new DoNetInterFace() {
            @Override
            public void getSuccess(String response) {
                LogX.d(TAG,"getSuccess:"+response);
                // A null or malformed reply throws here, for example getCode on a null bean, and
                // becomes fail(null) instead of propagating.
                try{
                    SceneBean sceneBean = GsonUtils.fromJson(response, SceneBean.class);
                    if("0".equals(sceneBean.getCode())&&sceneBean.getData()!=null){
                        callBack.success(sceneBean.getData());
                    }else {
                        callBack.fail(null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    callBack.fail(null);
                }
            }

            @Override
            public void getFail(int code, String msg) {
                // code and msg are only logged; the callback gets null.
                LogX.e(TAG, "getFamilyLineList getFail: code = " + code + " desc = " + msg);
                callBack.fail(null);
            }
        }).execute();
    }

    /**
     * Asks the server to change the top state of one scene, with type and operationType passed
     * through as given. On success the callback gets null rather than the parsed SceneTopRes, so
     * it learns only the outcome.
     */
    public void updateTopScene(String userId, String familyId, String sceneId, String type, String operationType, IBaseModel.CallBack<SceneTopRes> callBack){
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("familyId", familyId);
        params.put("sceneId", sceneId);
        params.put("type", type);
        params.put("operationType", operationType);
        new MyNetWorkWithJsonParamsTask(Scene.URL_TOP_SCENE, null,
                7, GsonUtils.toJson(params),
                true, new DoNetInterFace() {
            @Override
            public void getSuccess(String response) {
                LogX.d(TAG,"getSuccess:"+response);
                try{
                    // The reply's code field alone decides success; the rest of SceneTopRes is not
                    // read.
                    SceneTopRes sceneTopRes = GsonUtils.fromJson(response, SceneTopRes.class);
                    if("0".equals(sceneTopRes.getCode())){
                        callBack.success(null);
                    }else {
                        callBack.fail(null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    callBack.fail(null);
                }
            }

            @Override
            public void getFail(int code, String msg) {
                LogX.e(TAG, "getFamilyLineList getFail: code = " + code + " desc = " + msg);
                callBack.fail(null);
            }
        }).execute();
    }
}
