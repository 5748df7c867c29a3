/*
 * Finishes scene creation after the server replies. The returned id and icon URL are written into
 * the pending scene, and the scene is stored in the local database. Each of its operations is then
 * linked to the stored scene and saved, and the user's full scene list is re-read and sent to the
 * Handler. The order matters because operations take their scene id from the scene only after it
 * is stored. An HTTP failure, an empty body, a parse error or any ret other than "0" posts a
 * Message with obj null; success posts the rebuilt List<SceneBean>, both with what set to
 * handlerTag.
 */
package com.mivaro.smarthome.controler.scene;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.bean.OperationBean;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.http.HttpCreateSceneBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.OperationInfo;
import com.mivaro.smarthome.sqlite.dao.SceneInfo;
import com.mivaro.smarthome.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HttpCreateSceneHandler extends TextHttpResponseHandler {
    private static final String LOG_TAG = HttpCreateSceneHandler.class.getSimpleName();

    private Handler handler = null;
    private Integer handlerTag = null;

    private SceneBean sceneBean = null;
    private ArrayList<OperationBean> operationBeanArrayList = null;

    /**
     * Owner whose scenes are re-read after the save, so the reply covers every stored scene of
     * this user, not just the new one.
     */
    private String userId = null;


    public HttpCreateSceneHandler(String userId, SceneBean sceneBean, ArrayList<OperationBean> operationBeanArrayList, Handler handler, Integer handlerTag) {
        this.userId = userId;
        this.handler = handler;
        this.handlerTag = handlerTag;

        this.sceneBean = sceneBean;
        this.operationBeanArrayList = operationBeanArrayList;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        HttpUtil.debugStatusCode(LOG_TAG, statusCode);
        HttpUtil.debugHeaders(LOG_TAG, headers);
        HttpUtil.debugContent(LOG_TAG, response);

        if (response != null && !"".equals(response)) {
            Gson gson = new Gson();
            HttpCreateSceneBean tempHttpCreateSceneBean = null;
            try {
                tempHttpCreateSceneBean = gson.fromJson(response, HttpCreateSceneBean.class);
            } catch (JsonSyntaxException e) {
                // 解析出错 !
                Message msg = new Message();
                msg.what = handlerTag;
                msg.obj = null;
                handler.sendMessage(msg);
                return;
            }

            // Only a ret of exactly "0" counts as success; a missing ret is treated the same as an
            // error code.
            if (tempHttpCreateSceneBean != null && tempHttpCreateSceneBean.getRet() != null && tempHttpCreateSceneBean.getRet().equals("0")) {
                // 情景创建成功！
                // 更新 SceneBean 对象的 sceneId 和 sceneIcon 字段 !
                sceneBean.setSceneId(tempHttpCreateSceneBean.getData().getSceneId());
                sceneBean.setSceneIconUrl(tempHttpCreateSceneBean.getData().getSceneIconUrl());
                // 保存到本地数据库 !
                SceneInfo tempSceneInfo = sceneBean.getSceneInfo();
                DbSingleton.getSingleton().addSceneInfo(tempSceneInfo);
                // 根据数据库中的 SceneInfo 再生成新的 sceneBean 对象 !
                sceneBean = new SceneBean(tempSceneInfo);

                // 保存对应的所有 operationBean 到本地数据库 !
                for (OperationBean operationBean : operationBeanArrayList) {
                    // 设置 operationBean 中的 sceneInfoId 字段 ！
                    operationBean.setSceneInfoId(sceneBean.getId());
                    // 保存到本地数据库 !
                    OperationInfo tempOperationInfo = operationBean.getOperationInfo();
                    // Each operation is saved with the scene id set just above, which ties it to
                    // the newly stored scene. An empty list saves nothing, and the scene alone is
                    // reported.
                    DbSingleton.getSingleton().saveOrUpdateOperationInfo(tempOperationInfo);

                    // 根据数据库中的 OperationInfo 再生成新的 operationBean 对象 !
                    new OperationBean(tempOperationInfo);
                }

                // 需要重新查询数据库返回 List<SceneBean> !
                // List : SceneInfo --> SceneBean !
                List<SceneInfo> sceneInfoList = DbSingleton.getSingleton().getSceneInfosByUserId(userId);
                // The list sent is built from the database query for userId, so it includes scenes
                // stored earlier as well as the one just created.
                List<SceneBean> sceneBeanList = new ArrayList<SceneBean>();
                for (SceneInfo sceneInfo : sceneInfoList) {
                    sceneBeanList.add(new SceneBean(sceneInfo));
                }

                Message msg = new Message();
                msg.what = handlerTag;
                // Success is signalled here by a non-null List rather than the string "0", so the
                // receiver for this tag must expect a list in obj.
                msg.obj = sceneBeanList;
                handler.sendMessage(msg);

            } else {
                // 得到了返回值，但返回结果不是成功 !
                Message msg = new Message();
                msg.what = handlerTag;
                msg.obj = null;
                handler.sendMessage(msg);
            }
        } else {
            // 返回值是空 !
            Message msg = new Message();
            msg.what = handlerTag;
            msg.obj = null;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        //error handling
        // 错误处理
        Message msg = new Message();
        msg.what = handlerTag;
        msg.obj = null;
        handler.sendMessage(msg);
    }
}
