/*
 * Wraps the scene endpoints for the app's screens. Most public methods build a request bean, turn
 * it into JSON with Gson, give it to one of this package's task classes and return at once. The
 * task's result listener later parses the reply and posts it to the caller's Handler as a Message
 * whose what is the caller's handlerTag. Callers tell failure by a null obj, and for several calls
 * by the code inside the parsed bean. getInstance hands out one shared object through a lazy
 * holder. The only shared state is the cached scene list that refreshAndGetScenesByUserId fills
 * and copies under a lock.
 */
package com.mivaro.smarthome.controler.scene;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningFileTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.OperationBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;
import com.mivaro.smarthome.bean.SceneAddedDevBean;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.SceneListQueryReq;
import com.mivaro.smarthome.bean.http.HttpQuerySceneBean;
import com.mivaro.smarthome.bean.http.HttpCreateSceneBean;
import com.mivaro.smarthome.bean.scene.SceneAddReq;
import com.mivaro.smarthome.bean.scene.SceneDefaultIconData;
import com.mivaro.smarthome.bean.scene.SceneDefaultIconResp;
import com.mivaro.smarthome.bean.scene.SceneDeleteReq;
import com.mivaro.smarthome.bean.scene.SceneDeleteRes;
import com.mivaro.smarthome.bean.scene.SceneExecuteReq;
import com.mivaro.smarthome.bean.scene.SceneExecuteRes;
import com.mivaro.smarthome.bean.scene.SceneUpdateReq;
import com.mivaro.smarthome.bean.scene.SceneUploadImageRes;
import com.mivaro.smarthome.bean.scene.SceneUpdateRes;
import com.mivaro.smarthome.bean.scene.SetHomePageListReq;
import com.mivaro.smarthome.bean.scene.UpdateSceneOrderReq;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Scene {
    private static final String LOG_TAG ="Scene";

    /**
     * These endpoint addresses are read from the URL constants when the class is initialized. They
     * are public and not final, so reassigning one changes where later requests from this class
     * go.
     */
    public static String URL_CREATE_SCENE = SmartHomeUrlsShCssWeb.sceneCreateScene;

    public static String URL_IMMEDIATE_EXECUTE = SmartHomeUrlsShCssWeb.sceneImmediateExecute;

    public static String URL_DELETE_SCENE = SmartHomeUrlsShCssWeb.sceneDeleteScene;

    public static String URL_UPDATE_SCENE = SmartHomeUrlsShCssWeb.sceneUpdateScene;

    public static String URL_QUERY_BGLIST = SmartHomeUrlsShCssWeb.sceneQueryDefaultIconList;

    public static String URL_QUERY_SCENELIST_NEW = SmartHomeUrlsShCssWeb.querySceneList;

    public static String URL_TOP_SCENE = SmartHomeUrlsShCssWeb.topSceneList;

    /**
     * 获取实例对象 支持单例调用
     *
     * @return 单例对象
     */
    public static Scene getInstance() {
        // The JVM loads LazyHolder, and so builds the instance, on the first call here. Class
        // initialization runs once even when several threads call at the same time.
        return LazyHolder.INSTANCE;
    }
    public static class LazyHolder {
        private static final Scene INSTANCE = new Scene();

        private LazyHolder() {}
    }

    /**
     * Common reply path. obtainMessage takes a pooled Message already bound to this handler, so
     * the reply is handled on the handler's thread. A null obj is how the callers here signal
     * failure.
     */
    private void sendMessage(Handler handler, int what, Object obj){
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * Creates a scene without a family id. obj is the HttpCreateSceneBean only when the reply
     * parses and its code is "0". An empty body, a parse error, another code or a failed request
     * all give null.
     */
    public void addScene(SceneBean sceneBean, final Handler handler, final Integer handlerTag){
        try {
            SceneAddReq req = new SceneAddReq();
            req.setSceneName(sceneBean.getSceneName());
            req.setSceneIconUrl(sceneBean.getSceneIconUrl());
            req.setSmallIconUrl(sceneBean.getSmallIconUrl());
            req.setSceneContentList(sceneBean.getSceneContentList());
            req.setTimerExpression(sceneBean.getTimerExpression());

            String jsonBody = new Gson().toJson(req);
            SceneAddTask task = new SceneAddTask(URL_CREATE_SCENE);
            // The JSON text set here is what the task's getPostBody returns when the request is
            // sent.
            task.setHeadersTypeAndParamBody(2, jsonBody);
            task.setId(0);
            task.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    // The listener acts only on the id set just above. A result from any other id
                    // sends nothing, so the handler would wait with no reply.
                    if (task.getId() == 0) {
                        if (result.isSuccess()) {
                            // If getData() is null, String.valueOf gives the text "null", which is
                            // not empty. Gson parses that text to null, so the reply still ends up
                            // null.
                            String data = String.valueOf(result.getData());
                            if (TextUtils.isEmpty(data)) {
                                sendMessage(handler,handlerTag,null);
                            } else {
                                HttpCreateSceneBean response = null;
                                Gson gson = new Gson();
                                try {
                                    response = gson.fromJson(data, HttpCreateSceneBean.class);
                                }catch (JsonSyntaxException e) {
                                    sendMessage(handler,handlerTag,null);
                                    return;
                                }
                                if (response != null && "0".equals(response.getCode())){
                                    sendMessage(handler,handlerTag,response);
                                } else {
                                    sendMessage(handler,handlerTag,null);
                                }
                            }
                        } else {
                            sendMessage(handler,handlerTag,null);
                        }
                    }
                }
            });

            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same request as addScene plus familyId. The parsed reply is passed on whatever its
     * code, so callers have to check getCode themselves. A null obj still means an empty body, bad
     * JSON or a failed request.
     */
    public void addSceneByHouse(SceneBean sceneBean, final Handler handler, final Integer handlerTag, final String mFamilyId){
        try {
            SceneAddReq req = new SceneAddReq();
            req.setSceneName(sceneBean.getSceneName());
            req.setSceneIconUrl(sceneBean.getSceneIconUrl());
            req.setSmallIconUrl(sceneBean.getSmallIconUrl());
            req.setSceneContentList(sceneBean.getSceneContentList());
            req.setTimerExpression(sceneBean.getTimerExpression());
            req.setFamilyId(mFamilyId);
            String jsonBody = new Gson().toJson(req);
            SceneAddTask task = new SceneAddTask(URL_CREATE_SCENE);
            task.setHeadersTypeAndParamBody(2, jsonBody);
            task.setId(0);
            task.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (task.getId() == 0) {
                        if (result.isSuccess()) {
                            String data = String.valueOf(result.getData());
                            if (TextUtils.isEmpty(data)) {
                                sendMessage(handler,handlerTag,null);
                            } else {
                                HttpCreateSceneBean response = null;
                                Gson gson = new Gson();
                                try {
                                    response = gson.fromJson(data, HttpCreateSceneBean.class);
                                }catch (JsonSyntaxException e) {
                                    sendMessage(handler,handlerTag,null);
                                    return;
                                }
                                sendMessage(handler,handlerTag,response);
                            }
                        } else {
                            sendMessage(handler,handlerTag,null);
                        }
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes all given scenes in one request, with their ids in list order. An empty list still
     * sends a request with an empty id list. A null list throws inside the try and is only
     * printed, so no message is sent.
     */
    public void deleteScene(ArrayList<SceneBean> membericArrayList, final Handler handler, final Integer handlerTag){
        try {
            List<Long> ids = new ArrayList<Long>();
            for (SceneBean bean : membericArrayList){
                ids.add(bean.getSceneId());
            }
            SceneDeleteReq req = new SceneDeleteReq();
            req.setSceneIdList(ids);

            String jsonBody = new Gson().toJson(req);
            SceneDeleteTask task = new SceneDeleteTask(URL_DELETE_SCENE);
            task.setHeadersTypeAndParamBody(2, jsonBody);
            task.setId(0);
            task.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (task.getId() == 0) {
                        if (result.isSuccess()) {
                            String data = String.valueOf(result.getData());
                            SceneDeleteRes sceneDeleteRes = null;
                            try {
                                // Any exception here counts as a parse failure, not only
                                // JsonSyntaxException. obj is then null; otherwise it is the
                                // SceneDeleteRes whatever its code.
                                sceneDeleteRes = new Gson().fromJson(data, SceneDeleteRes.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                sendMessage(handler,handlerTag,null);
                                return;
                            }
                            // Builds a fresh Message instead of using sendMessage. The handler
                            // receives the same what and obj either way.
                            Message message = new Message();
                            message.what = handlerTag;
                            message.obj = sceneDeleteRes;
                            handler.sendMessage(message);
                        } else {
                            sendMessage(handler,handlerTag,null);
                        }
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the default scene icons with an empty body. obj is the icon list from getData when
     * the code is "0", and null otherwise.
     */
    public void querySceneBgList(final Handler handler, final Integer handlerTag){
        try {
            SceneQueryTask task = new SceneQueryTask(URL_QUERY_BGLIST);
            task.setHeadersTypeAndParamBody(2, "");
            task.setId(0);
            task.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (task.getId() == 0){
                        if (result.isSuccess()) {
                            String data = String.valueOf(result.getData());
                            if (TextUtils.isEmpty(data)) {
                                sendMessage(handler,handlerTag,null);
                            } else {
                                SceneDefaultIconResp response = null;
                                Gson gson = new Gson();
                                try {
                                    response = gson.fromJson(data, SceneDefaultIconResp.class);
                                }catch (Exception e) {
                                    sendMessage(handler,handlerTag,null);
                                    return;
                                }
                                if (response != null && "0".equals(response.getCode())) {
                                    List<SceneDefaultIconData> sceneDefaultIconDatas = response.getData();
                                    Message message = new Message();
                                    message.what = handlerTag;
                                    message.obj = sceneDefaultIconDatas;
                                    handler.sendMessage(message);
                                } else {
                                    sendMessage(handler,handlerTag,null);
                                }
                            }
                        } else {
                            sendMessage(handler,handlerTag,null);
                        }
                    } else {
                        // Unlike the create and delete calls, a result for another task id is
                        // answered with null here instead of being dropped.
                        sendMessage(handler,handlerTag,null);
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the update request as given. obj is the parsed SceneUpdateRes whatever its code, or
     * null if the request or the parsing fails.
     */
    public void updateScene(SceneUpdateReq updateReq, final Handler handler, final Integer handlerTag){
        try {

            String jsonBody = new Gson().toJson(updateReq);
            final SceneUpdateTask task = new SceneUpdateTask(URL_UPDATE_SCENE);
            task.setHeadersTypeAndParamBody(2, jsonBody);
            task.setId(0);
            task.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (task.getId() == 0) {
                        if (result.isSuccess()) {
                            String data = String.valueOf(result.getData());
                            SceneUpdateRes sceneDeleteRes = null;
                            try {
                                sceneDeleteRes = new Gson().fromJson(data, SceneUpdateRes.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                sendMessage(handler,handlerTag,null);
                                return;
                            }
                            Message message = new Message();
                            message.what = handlerTag;
                            message.obj = sceneDeleteRes;
                            handler.sendMessage(message);
                        } else {
                            sendMessage(handler,handlerTag,null);
                        }
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a scene now. obj is the parsed SceneExecuteRes (its code tells success), or null when
     * the request or the parsing fails.
     */
    public void executeScene(SceneBean sceneBean, final Handler handler, final Integer handlerTag){
        // There is no try/catch here. A null sceneBean throws a NullPointerException straight to
        // the caller instead of being printed.
        SceneExecuteReq req = new SceneExecuteReq();
        req.setSceneId(sceneBean.getSceneId());
        SceneExecuteTask task = new SceneExecuteTask(URL_IMMEDIATE_EXECUTE);
        task.setHeadersTypeAndParamBody(2, new Gson().toJson(req));
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                SceneExecuteRes res = null;
                // The listener sets no task id and checks none. It replies once for each result it
                // gets, with res null when the result is null, unsuccessful or not parseable.
                if (result != null && result.isSuccess()) {
                    try {
                        res = new Gson().fromJson(String.valueOf(result.getData()), SceneExecuteRes.class);
                    } catch (Exception e) {
                        res = null;
                    }
                }
                sendMessage(handler, handlerTag, res);
            }
        });
        task.execute();
    }

    /**
     * Loads the current family's scenes. obj is the ArrayList of SceneBean when the code is "0",
     * otherwise null.
     */
    public void querySceneList(final Handler handler, final Integer handlerTag){
        // The current family id is read at the moment of the call, so switching families changes
        // which list later calls load.
        querySceneListByHouse(handler, handlerTag, ApplicationUtils.getInstance().getmCurrentFamilyId());
    }

    /**
     * Loads the scenes of the given family; obj as in querySceneList.
     */
    public void querySceneListByHouse(final Handler handler, final Integer handlerTag, String familyId){
        queryScenes(SmartHomeUrlsShCssWeb.sceneQuerySceneList, handler, handlerTag, familyId);
    }

    /**
     * Loads the scenes the given family shows on its home page; obj as in querySceneList.
     */
    public void queryHomePageList(final Handler handler, final Integer handlerTag, String familyId){
        queryScenes(SmartHomeUrlsShCssWeb.sceneQueryHomePageList, handler, handlerTag, familyId);
    }

    /**
     * Shared by the three list queries, which differ only in URL and family. The user id comes
     * from the preference "usrId", with "" when it is unset, and the request is sent either way.
     */
    private void queryScenes(String url, final Handler handler, final Integer handlerTag, String familyId){
        SceneListQueryReq req = new SceneListQueryReq();
        req.setUserId(ApplicationUtils.getInstance().readPreferencesString("usrId", ""));
        req.setFamilyId(familyId);
        // SceneQueryTask is used here because on some reply codes it fetches a key and runs the
        // request once more before this listener sees a result.
        SceneQueryTask task = new SceneQueryTask(url);
        task.setHeadersTypeAndParamBody(2, new Gson().toJson(req));
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                HttpQuerySceneBean model = null;
                if (result != null && result.isSuccess()) {
                    try {
                        model = new Gson().fromJson(String.valueOf(result.getData()), HttpQuerySceneBean.class);
                    } catch (Exception e) {
                        model = null;
                    }
                }
                // Unwraps the reply to model.getData(). For example, a reply with code "0" gives
                // its scene list, while a reply with code "1", bad JSON or a failed request gives
                // null.
                sendMessage(handler, handlerTag, model != null && "0".equals(model.getCode()) ? model.getData() : null);
            }
        });
        task.execute();
    }

    /**
     * Saves the scenes' order. obj is the parsed SceneUpdateRes, or null when the request fails.
     */
    public void updateSceneOrder(UpdateSceneOrderReq req, final Handler handler, final Integer handlerTag){
        postForUpdateRes(SmartHomeUrlsShCssWeb.sceneUpdateSceneOrder, req, handler, handlerTag);
    }

    /**
     * Sets the scenes shown on the home page. obj as in updateSceneOrder.
     */
    public void setHomePageList(SetHomePageListReq req, final Handler handler, final Integer handlerTag){
        postForUpdateRes(SmartHomeUrlsShCssWeb.sceneSetHomePageList, req, handler, handlerTag);
    }

    /**
     * Shared by the order and home-page updates. Both replies parse into SceneUpdateRes, both go
     * through SceneUpdateOrderTask, and obj is that bean whatever its code.
     */
    private void postForUpdateRes(String url, Object req, final Handler handler, final Integer handlerTag){
        SceneUpdateOrderTask task = new SceneUpdateOrderTask(url);
        task.setHeadersTypeAndParamBody(2, new Gson().toJson(req));
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                SceneUpdateRes res = null;
                if (result != null && result.isSuccess()) {
                    try {
                        res = new Gson().fromJson(String.valueOf(result.getData()), SceneUpdateRes.class);
                    } catch (Exception e) {
                        res = null;
                    }
                }
                sendMessage(handler, handlerTag, res);
            }
        });
        task.execute();
    }

    /**
     * Uploads a picture for a scene's icon. obj is the parsed SceneUploadImageRes (its data is the
     * picture's address when the code is "0"), or null when the upload fails.
     */
    public void uploadImage(String path, final Handler handler, final Integer handlerTag){
        // Uses a file task with its own listener type, not a JSON body. The local path and the
        // upload address are handed to SceneUploadImageTask.
        SceneUploadImageTask task = new SceneUploadImageTask(SmartHomeUrlsShCssWeb.imgUpload, path);
        task.setOnResultListener(new SuningFileTask.OnResultListener() {
            @Override
            public void onResult(SuningFileTask task, SuningNetResult result) {
                SceneUploadImageRes res = null;
                if (result != null && result.isSuccess()) {
                    try {
                        res = new Gson().fromJson(String.valueOf(result.getData()), SceneUploadImageRes.class);
                    } catch (Exception e) {
                        res = null;
                    }
                }
                sendMessage(handler, handlerTag, res);
            }
        });
        task.execute();
    }

    /** The scenes that the last refreshAndGetScenesByUserId loaded. */
    private final ArrayList<SceneBean> mScenes = new ArrayList<SceneBean>();

    /**
     * Older scene list: answers the scenes loaded last and reloads them. The reload arrives as
     * handlerTag with the list in the data bundle under "query_result_arraylist" and the time of
     * day in minutes in arg1; obj is null on failure.
     */
    public List<SceneBean> refreshAndGetScenesByUserId(final Handler handler, final int handlerTag) {
        // The inner handler runs on the main looper, so the cache update and the reply to the
        // caller happen on the main thread whichever thread called. The return below does not wait
        // for this query. It gives the list from the previous successful refresh, which is empty
        // on the first call.
        querySceneList(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                @SuppressWarnings("unchecked")
                ArrayList<SceneBean> list = (ArrayList<SceneBean>) msg.obj;
                // obtainMessage sets what and obj together. On failure the caller still gets
                // handlerTag with obj null, and no bundle or arg1 is set.
                Message reply = handler.obtainMessage(handlerTag, list);
                if (list != null) {
                    // The lock pairs with the copy made in the return below, which may run on
                    // another thread.
                    synchronized (mScenes) {
                        mScenes.clear();
                        mScenes.addAll(list);
                    }
                    Calendar now = Calendar.getInstance();
                    // Minutes since midnight in the device's time zone. At 14:35 this is 14 * 60 +
                    // 35 = 875.
                    reply.arg1 = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
                    Bundle data = new Bundle();
                    // The same list object is both obj and the bundle entry, so both hold the same
                    // data.
                    data.putParcelableArrayList("query_result_arraylist", list);
                    reply.setData(data);
                }
                handler.sendMessage(reply);
            }
        }, handlerTag);
        synchronized (mScenes) {
            // Returns a copy, so the caller cannot change the cache and later refreshes do not
            // change the caller's list.
            return new ArrayList<SceneBean>(mScenes);
        }
    }

    /**
     * Older scene screens: a scene's tasks as operations. They come with the scene, so the list is
     * answered at once and also sent as handlerTag, in the data bundle under "query_result_arraylist".
     */
    public List<OperationBean> refreshAndGetOperationByScene(SceneBean sceneBean, Handler handler, int handlerTag) {
        // No network is used. Each task of the scene becomes one OperationBean in the same order,
        // with mcName becoming the operation name. A null content list throws from the loop.
        ArrayList<OperationBean> list = new ArrayList<OperationBean>();
        for (SceneAddedDevBean dev : sceneBean.getSceneContentList()) {
            OperationBean op = new OperationBean();
            op.setMcId(dev.getMcId());
            op.setModelId(dev.getModelId());
            op.setMcIcon(dev.getMcIcon());
            op.setOperationName(dev.getMcName());
            try {
                // A cmd that is not valid JSON leaves that operation with a null command instead
                // of failing the whole list. A null cmd also gives null, since Gson returns null
                // for null input.
                op.setOperationCmd(new Gson().fromJson(dev.getCmd(), PushType1ContentBean.class));
            } catch (JsonSyntaxException e) {
                op.setOperationCmd(null);
            }
            list.add(op);
        }
        // The message is queued before the return, so the handler sees it on its own thread after
        // this method's caller has the list.
        Message msg = handler.obtainMessage(handlerTag, list);
        Bundle data = new Bundle();
        data.putParcelableArrayList("query_result_arraylist", list);
        msg.setData(data);
        handler.sendMessage(msg);
        return list;
    }

    /** Older add-scene screen: the scene with its operations as tasks, in the current family; obj as in addScene. */
    public void addScene(SceneBean sceneBean, ArrayList<OperationBean> operations, Handler handler, int handlerTag) throws FileNotFoundException {
        // This replaces the content list on the caller's own bean, so that SceneBean keeps the
        // converted tasks after the call.
        sceneBean.setSceneContentList(toSceneContent(operations));
        // Goes through addSceneByHouse with the current family id, read when the call is made.
        addSceneByHouse(sceneBean, handler, handlerTag, ApplicationUtils.getInstance().getmCurrentFamilyId());
    }

    /** Older scene screens: saves the scene with its operations as tasks; obj as in updateScene. */
    public void updateScene(SceneBean sceneBean, ArrayList<OperationBean> operations, Handler handler, int handlerTag) throws FileNotFoundException {
        // Copies the scene's fields into a fresh request. The family id comes from the scene
        // itself, not from the current family.
        SceneUpdateReq req = new SceneUpdateReq();
        req.setSceneId(sceneBean.getSceneId());
        req.setSceneName(sceneBean.getSceneName());
        req.setSceneIconUrl(sceneBean.getSceneIconUrl());
        req.setSmallIconUrl(sceneBean.getSmallIconUrl());
        req.setTimerExpression(sceneBean.getTimerExpression());
        req.setFamilyId(sceneBean.getFamilyId());
        req.setSceneContentList(toSceneContent(operations));
        updateScene(req, handler, handlerTag);
    }

    /**
     * Reverses the mapping in refreshAndGetOperationByScene. The operation name goes back to
     * mcName and the command is written back as JSON, so a null command becomes the text "null".
     */
    private static ArrayList<SceneAddedDevBean> toSceneContent(List<OperationBean> operations) {
        ArrayList<SceneAddedDevBean> list = new ArrayList<SceneAddedDevBean>();
        for (OperationBean op : operations) {
            SceneAddedDevBean dev = new SceneAddedDevBean();
            dev.setMcId(op.getMcId());
            dev.setModelId(op.getModelId());
            dev.setMcIcon(op.getMcIcon());
            dev.setMcName(op.getOperationName());
            dev.setCmd(new Gson().toJson(op.getOperationCmd()));
            list.add(dev);
        }
        return list;
    }

    /**
     * Private, so the holder's single instance is the only one that can exist.
     */
    private Scene() {}
}
