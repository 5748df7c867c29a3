/*
 * Answers room and device lookups from a room and device snapshot stored as JSON in ACache under
 * the key "roomInfos". A lazily created singleton holds the cache handle. Every public query first
 * calls getRoomManagerBean, which reads and parses the whole cached string again, so each result
 * reflects the cache contents at call time. When nothing is cached or parsing fails, string
 * queries return an empty string, the count returns 0 and list queries return null.
 */
package com.mivaro.smarthome.ui.homemaneger.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.homemanagermodule.ui.homemaneger.utils.ACache;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomDeviceBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomManagerBean;

import java.util.ArrayList;
import java.util.List;

public class RoomInfoManagerUtil {
    public static final String ACACHE_TAG = "roomInfos";
    private static RoomInfoManagerUtil instance;
    /**
     * Static, so it is shared with the single instance, and it is set only by the constructor.
     */
    private static ACache mACache;

    private RoomInfoManagerUtil(Context context) {
        mACache= ACache.get(context);
    }


    /**
     * Creates the instance on the first call only. The context passed then decides the cache, and
     * the context of later calls is ignored.
     */
    public static RoomInfoManagerUtil getInstance(Context context) {
        if (instance == null) {
            instance = new RoomInfoManagerUtil(context);
        }
        return instance;
    }

    /**
     * 根据设备roomid获取设备roomname
     * @param mRoomId
     * @return
     */
    public String getDevRoomName(String mRoomId) {
        String mDevRoomName="";
        RoomManagerBean mRoomManagerBean=getRoomManagerBean();
        if(mRoomManagerBean==null){
            return mDevRoomName;
        }
        List<RoomBean> groups= mRoomManagerBean.getGroups();
        // There is no break, so if several rooms share the id the last one wins. mRoomId must not
        // be null, because equals is called on it.
        for(RoomBean mRoomBean:groups){
            if(mRoomId.equals(mRoomBean.getId())){
                mDevRoomName=mRoomBean.getName();
            }
        }
        return mDevRoomName;
    }

    /**
     * 获取默认房间的id
     * @return
     */
    public String getNorRoomId() {
        String mDevRoomId="";
        RoomManagerBean mRoomManagerBean=getRoomManagerBean();
        if(mRoomManagerBean==null){
            return mDevRoomId;
        }
        List<RoomBean> groups= mRoomManagerBean.getGroups();
        for(RoomBean mRoomBean:groups){
            // Picks the room whose flag is "1". With several such rooms the last is kept, and with
            // none the result stays empty.
            if("1".equals(mRoomBean.getFlag())){
                mDevRoomId=mRoomBean.getId();
            }
        }
        return mDevRoomId;
    }
    /**
     *获取设备数量
     * @return
     */
    public int getDevCount() {
        RoomManagerBean mRoomManagerBean=getRoomManagerBean();
        if(mRoomManagerBean==null){
            return 0;
        }
        return mRoomManagerBean.getDevices().size();
    }


    /**
     *取从当前房间中得到设备列表
     * @return
     */
    public List<RoomDeviceBean> getRoomDevBeans(String roomId) {
        RoomManagerBean mRoomManagerBean=getRoomManagerBean();
        if(mRoomManagerBean==null){
            return null;
        }
        List<RoomDeviceBean> DeviceBeans= mRoomManagerBean.getDevices();
        List<RoomDeviceBean> resDeviceBeans=new ArrayList<>();
        for(RoomDeviceBean devicebean:DeviceBeans){
            // getGroupId is called on each device, so every device needs a non-null group id.
            // Together with getOtherDevBeans, this splits the devices into two complementary lists
            // for the same roomId.
            if(devicebean.getGroupId().equals(roomId)){
                resDeviceBeans.add(devicebean);
            }
        }
        return resDeviceBeans;
    }

    /**
     *取从其余房间中得到设备列表
     * @return
     */
    public List<RoomDeviceBean> getOtherDevBeans(String roomId) {
        RoomManagerBean mRoomManagerBean=getRoomManagerBean();
        if(mRoomManagerBean==null){
            return null;
        }
        List<RoomDeviceBean> DeviceBeans= mRoomManagerBean.getDevices();
        List<RoomDeviceBean> resDeviceBeans=new ArrayList<>();
        for(RoomDeviceBean devicebean:DeviceBeans){
            if(!devicebean.getGroupId().equals(roomId)){
                resDeviceBeans.add(devicebean);
            }
        }
        return resDeviceBeans;
    }
    /**
     *取从所有房间中得到设备列表
     * @return
     */
    public List<RoomDeviceBean> getAllDevBeans() {
        RoomManagerBean mRoomManagerBean=getRoomManagerBean();
        if(mRoomManagerBean==null){
            return null;
        }
        return mRoomManagerBean.getDevices();
    }

    /**
     * 从缓存的文件中读取roombean
     * @return
     */
    private RoomManagerBean getRoomManagerBean() {
        String strRoom=null;
        try {
            strRoom=mACache.getAsString(ACACHE_TAG);
            // Gson returns null for a null string, so a missing cache entry also ends up as null,
            // the same as a parse error caught below.
            return new Gson().fromJson(strRoom, RoomManagerBean.class);
        }catch (Exception e){
            return null;
        }
    }


}
