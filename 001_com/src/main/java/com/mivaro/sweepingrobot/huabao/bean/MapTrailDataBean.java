package com.mivaro.sweepingrobot.huabao.bean;

import java.util.List;

/** A page of the robot's map trail: the sequence mark to ask from next time and the trail points as text records. */
public class MapTrailDataBean {
    private String time_seq;
    private List<String> address_list;

    public String getTime_seq() {
        return time_seq;
    }

    public List<String> getAddress_list() {
        return address_list;
    }
}
