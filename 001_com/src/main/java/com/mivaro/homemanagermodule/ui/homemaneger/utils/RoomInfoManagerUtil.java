package com.mivaro.homemanagermodule.ui.homemaneger.utils;

import android.content.Context;

import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomDeviceBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomManagerBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.utils.GsonUtils;

import java.util.List;

/**
 * Reads the last room answer (rooms and devices of the home) that the room screens keep in the
 * ACache under ACACHE_TAG.
 */
public class RoomInfoManagerUtil {
    public static final String ACACHE_TAG = "roomInfos";
    private static RoomInfoManagerUtil instance;
    private final ACache mACache;

    private RoomInfoManagerUtil(Context context) {
        mACache = ACache.get(context);
    }

    public static RoomInfoManagerUtil getInstance(Context context) {
        if (instance == null) {
            instance = new RoomInfoManagerUtil(context.getApplicationContext());
        }
        return instance;
    }

    /** The name of the room of that id, or "". */
    public String getDevRoomName(String roomId) {
        RoomManagerBean bean = getRoomManagerBean();
        if (bean == null || bean.getGroups() == null) {
            return "";
        }
        for (RoomBean room : bean.getGroups()) {
            if (room.getId() != null && room.getId().equals(roomId)) {
                return room.getName();
            }
        }
        return "";
    }

    /** The id of the default room (flag "1"), or "". */
    public String getNorRoomId() {
        RoomManagerBean bean = getRoomManagerBean();
        if (bean == null || bean.getGroups() == null) {
            return "";
        }
        for (RoomBean room : bean.getGroups()) {
            if ("1".equals(room.getFlag())) {
                return room.getId();
            }
        }
        return "";
    }

    public int getDevCount() {
        List<RoomDeviceBean> devices = getAllDevBeans();
        return devices == null ? 0 : devices.size();
    }

    /** The devices of the home, or null when no room answer is kept. */
    public List<RoomDeviceBean> getAllDevBeans() {
        RoomManagerBean bean = getRoomManagerBean();
        return bean == null ? null : bean.getDevices();
    }

    private RoomManagerBean getRoomManagerBean() {
        String text = mACache.getAsString(ACACHE_TAG);
        // the cache keeps the whole answer: the rooms and devices are its responseData
        HttpItapigBaseBean<RoomManagerBean> answer = text == null ? null : GsonUtils.fromJsonObject(text, RoomManagerBean.class);
        return answer == null ? null : answer.getResponseData();
    }
}
