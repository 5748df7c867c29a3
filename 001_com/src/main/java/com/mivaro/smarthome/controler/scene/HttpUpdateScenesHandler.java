/*
 * Handles the server's reply to a scene update and reports the result as a single message on the
 * given Android Handler, tagged with the constructor's tag. A failure, an empty body, bad JSON or
 * a ret other than "0" sends a null obj. On success the scene's info is written to the local
 * database. Then, if an operation list was passed and the scene has an id, each operation still
 * lacking an id is given that scene id, and the whole list is handed to the database together with
 * the scene. The success message carries the list that was passed in, and that list may be null,
 * so a null obj alone does not mean failure here.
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

import org.apache.http.Header;

public class HttpUpdateScenesHandler extends TextHttpResponseHandler {

    private static final String LOG_TAG = HttpUpdateScenesHandler.class.getSimpleName();

    private Handler handler;
    private Integer handlerTag;

    private SceneBean sceneBean;

    /**
     * The operations belonging to the scene; when this is null only the scene itself is updated.
     */
    private ArrayList<OperationBean> operationBeanArrayList;

    public HttpUpdateScenesHandler(SceneBean pSceneBean, ArrayList<OperationBean> pOperationBeanList, Handler pHandler, Integer pHandlerTag) {
        this.handler = pHandler;
        this.handlerTag = pHandlerTag;
        this.sceneBean = pSceneBean;
        this.operationBeanArrayList = pOperationBeanList;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (responseString != null) {
            HttpUtil.debugResponse(LOG_TAG, "Received response is " + responseString.length() + " bytes");
        }
        Message msg = new Message();
        msg.what = this.handlerTag;
        msg.obj = null;
        this.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        HttpUtil.debugStatusCode(LOG_TAG, statusCode);
        HttpUtil.debugHeaders(LOG_TAG, headers);
        HttpUtil.debugContent(LOG_TAG, content);

        if (content == null || "".equals(content)) {
            Message msg = new Message();
            msg.what = this.handlerTag;
            msg.obj = null;
            this.handler.sendMessage(msg);
            return;
        }

        HttpCreateSceneBean tempHttpCreateSceneBean = null;
        Gson gson = new Gson();
        try {
            tempHttpCreateSceneBean = gson.fromJson(content, HttpCreateSceneBean.class);
        } catch (JsonSyntaxException e) {
            Message msg = new Message();
            msg.what = this.handlerTag;
            msg.obj = null;
            this.handler.sendMessage(msg);
            return;
        }

        if (tempHttpCreateSceneBean == null || tempHttpCreateSceneBean.getRet() == null
                || !tempHttpCreateSceneBean.getRet().equals("0")) {
            Message msg = new Message();
            msg.what = this.handlerTag;
            msg.obj = null;
            this.handler.sendMessage(msg);
            return;
        }

        SceneInfo tempSceneInfo = this.sceneBean.getSceneInfo();
        DbSingleton.getSingleton().updateSceneInfo(tempSceneInfo);

        // Without a scene id the operations cannot be linked, so the database step for them is
        // skipped and the list is returned as it came.
        if (this.operationBeanArrayList == null || tempSceneInfo.getId() == null) {
            Message msg = new Message();
            msg.what = this.handlerTag;
            msg.obj = this.operationBeanArrayList;
            this.handler.sendMessage(msg);
            return;
        }

        ArrayList<OperationInfo> operationInfoArrayList = new ArrayList<OperationInfo>();
        for (OperationBean tempBean : this.operationBeanArrayList) {
            // Operations that already have an id keep their stored scene link, and only new ones
            // get the scene id. For example, with scene id 5 and operations whose ids are 12 and
            // null, the first is left as it is and the second's scene id is set to 5.
            if (tempBean.getId() == null) {
                tempBean.setSceneInfoId(tempSceneInfo.getId());
            }
            operationInfoArrayList.add(tempBean.getOperationInfo());
        }

        // This runs after the loop, so each OperationInfo passed here that had no id already
        // carries the scene's id.
        DbSingleton.getSingleton().merageOperationInfos(tempSceneInfo, operationInfoArrayList);

        Message msg = new Message();
        msg.what = this.handlerTag;
        msg.obj = this.operationBeanArrayList;
        this.handler.sendMessage(msg);

    }
}
