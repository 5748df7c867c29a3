/*
 * Fetches the scene list of the current family from the server and hands it to an
 * IBaseModel.CallBack. getList builds a JSON request from the stored user id and the current
 * family id and runs it through a SceneQueryTask. It then decodes the reply with Gson into an
 * HttpQuerySceneBean. Only a reply whose code is "0" passes its scene list on. A blank family id
 * or a task id other than 0 reaches fail, while an empty, unparseable or non-zero-code reply
 * reaches success with null.
 */
package com.mivaro.smarthome.linkage.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.SceneListQueryReq;
import com.mivaro.smarthome.bean.http.HttpQuerySceneBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.controler.scene.SceneQueryTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景列表数据层
 */

public class LinkageSceneModelImpl {

    public void getList(final IBaseModel.CallBack<List> callBack) {
        //获取当前家庭Id
        String mCurrentFamilyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        // No request is sent without a current family; the callback fails at once with null.
        if (com.mivaro.smarthome.utils.StringUtil.isBlank(mCurrentFamilyId)) {
            callBack.fail(null);
            return;
        }

        SceneListQueryReq sceneListQueryReq = new SceneListQueryReq();
        sceneListQueryReq.setUserId(ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
        sceneListQueryReq.setFamilyId(mCurrentFamilyId);
        String json = new Gson().toJson(sceneListQueryReq);
        SceneQueryTask sceneQueryTaskHead = new SceneQueryTask(SmartHomeUrlsShCssWeb.sceneQuerySceneList);
        sceneQueryTaskHead.setHeadersTypeAndParamBody(2, json);
        // The listener below checks for this id 0; a task reporting any other id is sent to fail.
        sceneQueryTaskHead.setId(0);
        sceneQueryTaskHead.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (task.getId() == 0) {
                    if (result == null) {
                        // A null result returns with no callback, and so does a result that is not
                        // successful, so in those cases the caller hears neither success nor fail.
                        return;
                    }
                    if (result.isSuccess()) {
                        // String.valueOf turns null data into the text "null", which Gson parses
                        // to a null bean, so it ends in success(null) below.
                        String s = String.valueOf(result.getData());
                        if (TextUtils.isEmpty(s)) {
                            callBack.success(null);
                            return;
                        }
                        Gson gson = new Gson();
                        HttpQuerySceneBean httpQuerySceneBean;
                        // A parse error is reported as success with null, the same as an empty
                        // reply, so the caller shows no data rather than a network error.
                        try {
                            httpQuerySceneBean = gson.fromJson(s, HttpQuerySceneBean.class);
                        } catch (Exception e) {
                            callBack.success(null);
                            return;
                        }
                        if (httpQuerySceneBean == null) {
                            callBack.success(null);
                            return;
                        }
                        String code = httpQuerySceneBean.getCode();
                        // Any code other than "0", including a missing one, gives success(null).
                        if (!"0".equals(code)) {
                            callBack.success(null);
                            return;
                        }
                        ArrayList<SceneBean> data = httpQuerySceneBean.getData();
                        callBack.success(data);
                    }
                } else {
                    callBack.fail(null);
                }
            }
        });
        sceneQueryTaskHead.execute();
    }

}
