/*
 * Refreshes the current user's scene list from the server reply. The returned scenes are merged
 * into the local database for the stored user id, and the merged set is read back and sent to the
 * Handler. The server's clock is also turned into minutes past midnight and sent alongside. The
 * Message carries the list in obj and in the Bundle under "query_result_arraylist", plus the
 * minute count in arg1. Failures send obj null with no Bundle or arg1 set.
 */
package com.mivaro.smarthome.controler.scene;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.http.HttpQuerySceneBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SceneInfo;
import com.mivaro.smarthome.utils.HttpUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class HttpQueryScenesHandler extends TextHttpResponseHandler {
    private static final String LOG_TAG = HttpQueryScenesHandler.class.getSimpleName();

    private Handler handler = null;
    private Integer handlerTag = null;


    public HttpQueryScenesHandler(Handler handler, Integer handlerTag) {

        this.handler = handler;
        this.handlerTag = handlerTag;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        HttpUtil.debugStatusCode(LOG_TAG, statusCode);
        HttpUtil.debugHeaders(LOG_TAG, headers);
        HttpUtil.debugContent(LOG_TAG, response);

        if (response != null && !"".equals(response)) {
            Gson gson = new Gson();
            HttpQuerySceneBean tempHttpQuerySceneBean = null;
            try {
                tempHttpQuerySceneBean = gson.fromJson(response, HttpQuerySceneBean.class);
            } catch (JsonSyntaxException e) {
                // 解析出错 !
                Message msg = new Message();
                msg.what = handlerTag;
                msg.obj = null;
                handler.sendMessage(msg);
                return;
            }

            if (tempHttpQuerySceneBean != null && tempHttpQuerySceneBean.getRet() != null && tempHttpQuerySceneBean.getRet().equals("0")) {
                // The parsed list is reused as the result container: it feeds the merge and is
                // then cleared and refilled from the database.
                ArrayList<SceneBean> sceneBeanArrayList = tempHttpQuerySceneBean.getData();
                ArrayList<SceneInfo> sceneInfoArrayList = new ArrayList<SceneInfo>();
                for (SceneBean sceneBean : sceneBeanArrayList) {
                    sceneInfoArrayList.add(sceneBean.getSceneInfo());
                }

                // The user id comes from the "usrId" preference, or "" when unset; the same id
                // scopes both the merge and the read-back.
                String user_ebuyId = ApplicationUtils.getInstance().readPreferencesString("usrId", "");
                DbSingleton.getSingleton().merageSceneInfo(sceneInfoArrayList, user_ebuyId);

                List<SceneInfo> sceneInfoList = DbSingleton.getSingleton().getSceneInfosByUserId(user_ebuyId);
                // If the read-back returns null, the server's list is sent unmerged.
                if (sceneInfoList != null) {
                    // 清空 sceneBeanArrayList，重新填入合并数据 !
                    sceneBeanArrayList.clear();

                    for (SceneInfo sceneInfo : sceneInfoList) {
                        sceneBeanArrayList.add(new SceneBean(sceneInfo));
                    }
                }

                // systemTime must be a decimal count of milliseconds since the epoch;
                // Long.parseLong throws NumberFormatException on anything else.
                long systemTime = Long.parseLong(tempHttpQuerySceneBean.getSystemTime());
                Date nowTime = new Date(systemTime);
                // Date.getHours and getMinutes use the device's default time zone. A server time
                // that reads 14:35 locally gives 14 * 60 + 35 = 875, and the range is 0 to 1439.
                int minutesToCheck = nowTime.getHours() * 60 + nowTime.getMinutes();

                Bundle data = new Bundle();
                Message msg = new Message();
                msg.what = handlerTag;
                msg.obj = sceneBeanArrayList;
                // The minute count rides in arg1, so the receiver gets the list and the server's
                // time of day in one message.
                msg.arg1 = minutesToCheck;
                // 同时把结果列表放入 Bundle 中传递 !
                data.putParcelableArrayList("query_result_arraylist", sceneBeanArrayList);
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
