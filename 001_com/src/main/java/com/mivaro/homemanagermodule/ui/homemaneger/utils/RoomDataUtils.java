package com.mivaro.homemanagermodule.ui.homemaneger.utils;

import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms of a home that is being set up and not yet on the server (familyId 0): the screens edit
 * localroomBeans, which starts from the default set of rooms.
 */
public class RoomDataUtils {

    public static List<RoomBean> localroomBeans = new ArrayList<>();

    /** The rooms every new home starts with; the last one is the default room (flag "1"). */
    public static List<RoomBean> getLocalRoomBeans() {
        List<RoomBean> roomBeans = new ArrayList<>();
        roomBeans.add(new RoomBean("客厅", 0, 6, "6", "0"));
        roomBeans.add(new RoomBean("主卧", 0, 5, "5", "0"));
        roomBeans.add(new RoomBean("次卧", 0, 4, "4", "0"));
        roomBeans.add(new RoomBean("卫生间", 0, 3, "3", "0"));
        roomBeans.add(new RoomBean("厨房", 0, 2, "2", "0"));
        roomBeans.add(new RoomBean("默认房间", 0, 1, "1", "1"));
        return roomBeans;
    }
}
