/*
 * Marks alarm events as read by posting one request per id. Replies are not inspected, so neither
 * success nor failure reaches any callback, and handleMessage does nothing.
 */
package com.mivaro.wjacamera.services.discovery;

import android.os.Message;
import android.text.TextUtils;

import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.wjacamera.consts.WJACameraUrl;
import com.mivaro.wjacamera.services.base.BaseWjaServices;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkReadEventServices extends BaseWjaServices {


    /**
     * A null or empty list returns at once. Empty ids are skipped, so a list of three ids with one
     * empty sends two requests.
     */
    public void markMultiRead(List<String> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        for (String id : data) {
            if (TextUtils.isEmpty(id)) continue;
            markRead(id);
        }
    }

    public void markRead(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        asyncV4Execute(map, WJACameraUrl.POST_ALARM_READ, new DoNetInterFace() {
            @Override
            public void getSuccess(String json) {

            }

            @Override
            public void getFail(int errorType, String errorMessage) {

            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
