/*
 * Base class for message handlers. doBusiness reads the packet header type and routes "1" to
 * request and "2" to response. Both are empty here, so a subclass overrides only the direction it
 * handles. Any other type is logged and dropped. Subclasses also share helpers for typed map
 * lookup, private SharedPreferences and trimming a user ID at its first "@".
 */
package com.mivaro.shlinepush.service.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.shlinepush.socket.core.Packet;
import com.mivaro.shlinepush.utils.LogX;
import com.mivaro.shlinepush.utils.StringUtil;

import java.util.Map;

/**
 * 消息业务处理抽象类：每一个业务子类继承该类，该类中实现doBusiness抽象方法，提供统一的请求和响应的调用方法。
 */
public abstract class AbstractBusiness implements IBusiness {
    private static final String TAG = "AbstractBusiness";
    public Context context;

    public AbstractBusiness(Context context) {
        this.context = context;
    }

    @Override
    public void doBusiness(Packet<Map<String, ?>> packet) {
        String type = packet.getHead().getType();
        String uniqueID = packet.getHead().getId();
        if (StringUtil.strEquals("1", type)) {
            request(packet);
        } else if (StringUtil.strEquals("2", type)) {
            response(packet);
        } else {
            LogX.w(TAG, "_fun#doBusiness:Invalid biztype");
        }
    }

    /**
     * 处理请求消息
     */
    public void request(Packet<Map<String, ?>> packet) {

    }

    /***
     * 应答
     *
     * @param packet
     */
    public void response(Packet<Map<String, ?>> packet) {

    }

    /**
     * 从Packet中获取对应的值
     *
     * @param map
     * @param key
     * @return
     */
    public <T> T getValue(Map<String, ?> map, String key) {
        // The cast is unchecked, so the caller's target type decides T. A value of another type
        // fails with ClassCastException where the caller assigns it, not here. A null map or a
        // missing key gives null.
        if (map != null && map.containsKey(key)) {
            return (T) map.get(key);
        }
        return null;
    }

    /**
     * 获取共享参数
     *
     * @param name
     * @return
     */
    public SharedPreferences getPreferences(String name) {
        if (context != null) {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * 获取customUserId
     *
     * @param userId
     * @return
     */
    public String getCustomerUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return userId;
        }
        // Only an "@" after the first character trims the ID: "abc@host" gives "abc", while
        // "@host" (index 0) and "abc" come back unchanged.
        int index = userId.indexOf("@");
        if (index > 0) {
            return userId.substring(0, index);
        }
        return userId;
    }

    @Override
    public abstract String getBizType();
}
