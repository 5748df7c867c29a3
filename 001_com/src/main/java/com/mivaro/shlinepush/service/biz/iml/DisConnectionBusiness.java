/*
 * Handles the server's forced-logout message, business type "0011". A request releases the live
 * connection only when its deviceToken equals the token held by the push manager. A response is
 * only logged.
 */
package com.mivaro.shlinepush.service.biz.iml;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.shlinepush.manage.ConnectionManager;
import com.mivaro.shlinepush.manage.ShPushLineManager;
import com.mivaro.shlinepush.service.biz.AbstractBusiness;
import com.mivaro.shlinepush.socket.core.Packet;
import com.mivaro.shlinepush.utils.LogX;

import java.util.Map;

/**
 * 用户强退业务
 * 描述 DisConnectionBusiness.java
 */
    public class DisConnectionBusiness extends AbstractBusiness {
        private static final String TAG = "DisConnectionBusiness";

        public DisConnectionBusiness(Context context) {
            super(context);
        }

        //断开连接业务请求
        @Override
        public void request(Packet<Map<String, ?>> packet) {
            super.request(packet);
            LogX.w(TAG, "_fun DisConnectionBusiness # request: packet is " + packet);
            Map<String, ?> body = packet.getBody();
            // check body
            if (body == null) {
                LogX.w(TAG, "_fun#request: body is null!");
                return;
            }

            String deviceToken = (String) body.get("deviceToken");
            // A blank token, or one that differs from the manager's current token, ends handling
            // here and leaves the connection open.
            if (TextUtils.isEmpty(deviceToken) || !deviceToken.equals(ShPushLineManager.getInstance().getmToken())) {
                LogX.w(TAG, "_fun#response: deviceToken is null or deviceToken!");
                return;
            }

            // 已连接时释放连接
            if (ConnectionManager.getInstance().isConnected()) {
                ConnectionManager.getInstance().release();
            }
        }

        //断开连接业务响应
        @Override
        public void response(Packet<Map<String, ?>> packet) {
            LogX.w(TAG, "_fun DisConnectionBusiness # response: packet is " + packet);
            //校验数据
            if (packet == null) {
                LogX.w(TAG, "_fun#response: packet is null!");
                return;
            }
        }

        @Override
        public String getBizType() {
            return "0011";
        }

    }
