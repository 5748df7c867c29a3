// Stand-in for the Evrivex device SDK's step table (vendor jar, not served). getInstance gives a
// new list holding step 1 (the start command), to which Miot_SmartConfig appends its own steps.
package com.evrivex.device_sdk.entity;

import java.util.ArrayList;
import java.util.List;

public class Evrivex_NoFormatConsts {
    public static List<FirstData> getInstance() {
        List<FirstData> list = new ArrayList<>();
        list.add(getDataMode("1", "CodeName=fc_start&", "fc_start_ack", "0"));
        return list;
    }

    public static FirstData getDataMode(String index, String content, String ackCodeName, String state) {
        return new FirstData(index, content, ackCodeName, state);
    }
}
