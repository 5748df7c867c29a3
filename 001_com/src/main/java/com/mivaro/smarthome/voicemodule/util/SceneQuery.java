/*
 * Fetches the scene list for a family and reports it to a Handler. One shared instance, created
 * lazily through a holder class, offers two entry points that differ only in where the family id
 * comes from. querySceneList uses the app's current family, and querySceneListByHouse uses a given
 * house id. Each posts the user id and family id as a JSON body, then later sends one message
 * whose what is handlerTag and whose obj is the scene list, or null when a step fails.
 */
package com.mivaro.smarthome.voicemodule.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.voicemodule.bean.HttpQuerySceneBean;
import com.mivaro.smarthome.voicemodule.bean.SceneBean;
import com.mivaro.smarthome.voicemodule.bean.SceneListQueryReq;
import com.mivaro.smarthome.voicemodule.controler.SceneQueryTask;

import java.util.ArrayList;

public class SceneQuery {

    private SceneQuery() {
    }

    /**
     * The JVM loads LazyHolder, and so builds INSTANCE, only on the first getInstance call. Class
     * initialization also makes this creation thread safe without explicit locking.
     */
    public static class LazyHolder {
        private final static SceneQuery INSTANCE = new SceneQuery();

        private LazyHolder() {
        }
    }

    public static SceneQuery getInstance() {
        return LazyHolder.INSTANCE;
    }

    private void sendMessage(Handler handler, int what, Object obj) {
        // obtainMessage takes a Message from the shared pool with this handler as its target; what
        // and obj are then filled in before sending.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void querySceneList(final Handler handler, final Integer handlerTag) {

        try {
            SceneListQueryReq req = new SceneListQueryReq();
            // The user id is read from preferences under the key "usrId", falling back to an empty
            // string when none is stored.
            req.setUserId(ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
            req.setFamilyId(ApplicationUtils.getInstance().getmCurrentFamilyId());

            Gson gson = new Gson();
            String paramJson = gson.toJson(req);

            SceneQueryTask sceneQueryTask = new SceneQueryTask(SmartHomeUrlsShCssWeb.sceneQuerySceneList);
            // JSON request body
            sceneQueryTask.setHeadersTypeAndParamBody(2, paramJson);
            // The listener below only treats id 0 as its own reply; any other id gets a null
            // message.
            sceneQueryTask.setId(0);
            sceneQueryTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (task.getId() == 0) {
                        // A null result returns without sending any message, so the handler hears
                        // nothing for this call.
                        if (result == null) {
                            return;
                        }
                        // When isSuccess is false, a message with a null obj is sent.
                        if (result.isSuccess()) {
                            // String.valueOf turns missing data into the text "null", which is not
                            // empty. Gson then parses it to null, and the model check below sends
                            // the null message.
                            String json = String.valueOf(result.getData());

                            if (TextUtils.isEmpty(json)) {
                                sendMessage(handler, handlerTag, null);
                                return;
                            }

                            Gson gson = new Gson();
                            HttpQuerySceneBean model;
                            try {
                                model = gson.fromJson(json, HttpQuerySceneBean.class);
                            } catch (Exception e) {
                                sendMessage(handler, handlerTag, null);
                                return;
                            }
                            if (model == null) {
                                sendMessage(handler, handlerTag, null);
                                return;
                            }

                            // Only a code of exactly "0" counts as success; a null or any other
                            // code sends null.
                            if (!"0".equals(model.getCode())) {
                                sendMessage(handler, handlerTag, null);
                                return;
                            }
                            // The list is passed on as it is, so it can still be null or empty
                            // when the server returns code "0" without scenes.
                            ArrayList<SceneBean> sceneList = model.getData();
                            Message msg = new Message();
                            msg.what = handlerTag;
                            msg.obj = sceneList;
                            handler.sendMessage(msg);
                        } else {
                            sendMessage(handler, handlerTag, null);
                        }
                    } else {
                        sendMessage(handler, handlerTag, null);
                    }
                }
            });
            sceneQueryTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as querySceneList, except that the family id is the houseId argument
     * rather than the app's current family.
     */
    public void querySceneListByHouse(final Handler handler, final Integer handlerTag,String houseId) {

        try {
            SceneListQueryReq req = new SceneListQueryReq();
            req.setUserId(ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
            // houseId is sent as given; a null or empty value is not checked here.
            req.setFamilyId(houseId);

            Gson gson = new Gson();
            String paramJson = gson.toJson(req);

            SceneQueryTask sceneQueryTask = new SceneQueryTask(SmartHomeUrlsShCssWeb.sceneQuerySceneList);
            // JSON request body
            sceneQueryTask.setHeadersTypeAndParamBody(2, paramJson);
            sceneQueryTask.setId(0);
            sceneQueryTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (task.getId() == 0) {
                        if (result == null) {
                            return;
                        }
                        if (result.isSuccess()) {
                            String json = String.valueOf(result.getData());

                            if (TextUtils.isEmpty(json)) {
                                sendMessage(handler, handlerTag, null);
                                return;
                            }

                            Gson gson = new Gson();
                            HttpQuerySceneBean model;
                            try {
                                model = gson.fromJson(json, HttpQuerySceneBean.class);
                            } catch (Exception e) {
                                sendMessage(handler, handlerTag, null);
                                return;
                            }
                            if (model == null) {
                                sendMessage(handler, handlerTag, null);
                                return;
                            }

                            if (!"0".equals(model.getCode())) {
                                sendMessage(handler, handlerTag, null);
                                return;
                            }
                            ArrayList<SceneBean> sceneList = model.getData();
                            Message msg = new Message();
                            msg.what = handlerTag;
                            msg.obj = sceneList;
                            handler.sendMessage(msg);
                        } else {
                            sendMessage(handler, handlerTag, null);
                        }
                    } else {
                        sendMessage(handler, handlerTag, null);
                    }
                }
            });
            sceneQueryTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
