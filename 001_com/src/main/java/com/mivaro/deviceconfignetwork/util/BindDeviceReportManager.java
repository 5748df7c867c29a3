package com.mivaro.deviceconfignetwork.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class BindDeviceReportManager {

    private static volatile BindDeviceReportManager instance;

    public static BindDeviceReportManager getInstance() {
        if (instance == null) {
            synchronized (BindDeviceReportManager.class) {
                if (instance == null) {
                    BindDeviceReportManager manager = new BindDeviceReportManager();
                    manager.setBindModeMapModelType();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * 统计使用的类型编号，与相关接口中的编号不一致
     */
    private Map<String, String> bindModeMapModelType = null;

    /**
     * Worked cases: "2" gives "19". "1" maps to "", so isEmpty is true and "1" comes back. "9" has
     * no entry and comes back as "9". "" gives "0". A null input finds no entry and returns null.
     */
    public String getModelTypeByBindMode(String chooseBindmode) {
        String returnType = bindModeMapModelType.get(chooseBindmode);
        if (TextUtils.isEmpty(returnType)) {
            returnType = chooseBindmode;
        }
        return returnType;
    }

    public void setBindModeMapModelType() {
        bindModeMapModelType = new HashMap<String, String>();
        // The empty key maps to "0", so an empty mode is reported as "0" rather than echoed back
        // as "".
        bindModeMapModelType.put("", "0");
        // An entry whose value is "" behaves exactly like a missing one: the code passes through
        // unchanged.
        bindModeMapModelType.put("1", "");
        bindModeMapModelType.put("2", "19");
        bindModeMapModelType.put("3", "20");
        bindModeMapModelType.put("4", "3");
        // Mappings may collide. Codes 4, 5 and 6 all give "3", 10 and 12 give "4", 11 and 16 give
        // "2", and 18 and 26 give "10".
        bindModeMapModelType.put("5", "3");
        bindModeMapModelType.put("6", "3");

        bindModeMapModelType.put("7", "");
        bindModeMapModelType.put("8", "7");

        bindModeMapModelType.put("10", "4");
        bindModeMapModelType.put("11", "2");
        bindModeMapModelType.put("12", "4");


        bindModeMapModelType.put("13", "18");
        bindModeMapModelType.put("14", "17");
        bindModeMapModelType.put("15", "");
        bindModeMapModelType.put("16", "2");
        bindModeMapModelType.put("17", "15");

        bindModeMapModelType.put("18", "10");

        bindModeMapModelType.put("19", "25");

        bindModeMapModelType.put("20", "22");

        bindModeMapModelType.put("21", "14");

        bindModeMapModelType.put("22", "13");

        bindModeMapModelType.put("23", "1");

        bindModeMapModelType.put("24", "12");

        bindModeMapModelType.put("25", "11");

        bindModeMapModelType.put("26", "10");

        bindModeMapModelType.put("27", "9");

        bindModeMapModelType.put("28", "26");

        bindModeMapModelType.put("29", "");
        bindModeMapModelType.put("30", "");

        bindModeMapModelType.put("31", "28");


        // These identity entries give the same result as leaving the key out, since missing keys
        // echo the input.
        bindModeMapModelType.put("44", "44");
        bindModeMapModelType.put("47", "47");
        bindModeMapModelType.put("46", "46");
        bindModeMapModelType.put("50", "50");
        bindModeMapModelType.put("51", "51");
        bindModeMapModelType.put("52", "52");
        bindModeMapModelType.put("55", "55");
        bindModeMapModelType.put("53", "53");
        bindModeMapModelType.put("54", "54");
        bindModeMapModelType.put("48", "48");
        bindModeMapModelType.put("49", "49");
    }
}
