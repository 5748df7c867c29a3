/*
 * Keeps static room state and builds a fixed preset list of six rooms. getLocalRoomBeans returns a
 * new list on each call, so callers can change it without affecting later calls or localroomBeans.
 */
package com.mivaro.smarthome.ui.homemaneger.utils;

import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

public class RoomDataUtils {
    //判断是否需要本地房间
    public static boolean needLocalRoom = false;

    public static List<RoomBean> localroomBeans = new ArrayList<>();

    public RoomDataUtils() {
    }

    public static List<RoomBean> getLocalRoomBeans() {
        List<RoomBean> roomBeans=new ArrayList<>();
        roomBeans.add(new RoomBean("客厅", 0, 6,"6","0"));
        roomBeans.add(new RoomBean("主卧", 0, 5,"5","0"));
        roomBeans.add(new RoomBean("次卧", 0, 4,"4","0"));
        roomBeans.add(new RoomBean("卫生间", 0, 3,"3","0"));
        roomBeans.add(new RoomBean("厨房", 0, 2,"2","0"));
        // Only this last entry passes "1" as its final argument.
        roomBeans.add(new RoomBean("默认房间", 0, 1,"1","1"));
        return roomBeans;
    }
}
