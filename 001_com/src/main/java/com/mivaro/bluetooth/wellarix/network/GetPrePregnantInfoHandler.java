package com.mivaro.bluetooth.wellarix.network;

import android.os.Handler;

import com.google.gson.JsonObject;

import java.util.HashMap;

/** 备孕信息查询: the info kept for the device (last_menses_date yyyyMMdd, cycle_day, period_day), empty when none is. */
public class GetPrePregnantInfoHandler extends WellarixNetHandler {

    public GetPrePregnantInfoHandler(Handler handler) {
        super(handler, JsonObject.class);
    }

    public void createData() {
        send("getPrePregnantInfo", new HashMap<String, Object>());
    }
}
