/*
 * Takes the operation list the server returns for one scene and, when it can, reconciles it with
 * the local database before handing it to the Handler. If the list has entries and the scene has a
 * local id, each operation is tagged with that id and passed with the scene to
 * merageOperationInfos. The beans sent back are then rebuilt from the merged records; otherwise
 * the server list is sent as parsed. The result travels both as msg.obj and in the Bundle under
 * "query_result_arraylist". Failures of any kind send obj null and no Bundle.
 */
package com.mivaro.smarthome.controler.scene;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.bean.OperationBean;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.http.HttpQueryOperationBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.OperationInfo;
import com.mivaro.smarthome.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HttpQueryOperationsHandler extends TextHttpResponseHandler {
    private static final String LOG_TAG = HttpQueryOperationsHandler.class.getSimpleName();

    private Handler handler = null;
    private Integer handlerTag = null;

    /**
     * Scene whose operations were requested; its id decides whether the database merge runs.
     */
    private SceneBean sceneBean = null;


    public HttpQueryOperationsHandler(SceneBean sceneBean, Handler handler, Integer handlerTag) {

        this.handler = handler;
        this.handlerTag = handlerTag;

        this.sceneBean = sceneBean;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        HttpUtil.debugStatusCode(LOG_TAG, statusCode);
        HttpUtil.debugHeaders(LOG_TAG, headers);
        HttpUtil.debugContent(LOG_TAG, response);

        if (response != null && !"".equals(response)) {
            Gson gson = new Gson();
            HttpQueryOperationBean tempHttpQueryOperationBean = null;
            try {
                tempHttpQueryOperationBean = gson.fromJson(response, HttpQueryOperationBean.class);
            } catch (JsonSyntaxException e) {
                // 解析出错 !
                Message msg = new Message();
                msg.what = handlerTag;
                msg.obj = null;
                handler.sendMessage(msg);
                return;
            }

            if (tempHttpQueryOperationBean != null && tempHttpQueryOperationBean.getRet() != null && tempHttpQueryOperationBean.getRet().equals("0")) {

                // Filled only in the merge branch; in the other branch it is replaced by the
                // parsed list itself.
                ArrayList<OperationBean> resOperationBeanList = new ArrayList<OperationBean>();
                ArrayList<OperationBean> operationBeanArrayList = tempHttpQueryOperationBean.getData();

                // Example: three returned operations and a scene id of 5 give three OperationInfo
                // rows tagged 5 for the merge. An empty list, or a scene with a null id, skips the
                // database entirely.
                if (operationBeanArrayList.size() > 0 && sceneBean.getId() != null) {
                    ArrayList<OperationInfo> operationInfoArrayList = new ArrayList<OperationInfo>();
                    for (OperationBean operationBean : operationBeanArrayList) {
                        // 设置 operationBean 中的 sceneInfoId 字段 ！
                        operationBean.setSceneInfoId(sceneBean.getId());
                        operationInfoArrayList.add(operationBean.getOperationInfo());
                    }

                    // The merged list, not the request list, is what gets returned, so its size
                    // and order follow what merageOperationInfos gives back.
                    List<OperationInfo> resOperationInfoList = DbSingleton.getSingleton().merageOperationInfos(sceneBean.getSceneInfo(), operationInfoArrayList);
                    for (OperationInfo operationInfo : resOperationInfoList) {
                        resOperationBeanList.add(new OperationBean(operationInfo));
                    }
                } else {
                    resOperationBeanList = operationBeanArrayList;
                }

                Bundle data = new Bundle();
                Message msg = new Message();
                msg.what = handlerTag;
                // putParcelableArrayList needs OperationBean to be Parcelable, and the same list
                // object goes in both obj and the Bundle, so receivers may read either.
                msg.obj = resOperationBeanList;
                // 同时把结果列表放入 Bundle 中传递 !
                data.putParcelableArrayList("query_result_arraylist", resOperationBeanList);
                msg.setData(data);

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
