package com.mivaro.standin;

import java.util.Map;

/**
 * Stand-in for the bind help of a model (shcss-web/product/queryModelBindHelp.do), part of the cloud stand-in:
 * the steps that the add-device tips page shows before it connects the device. A model with no steps of its
 * own gets none, and the page goes straight to connecting.
 */
final class BindHelpService {
    /** modelId -> the steps' texts. */
    private static final Map<String, String[]> STEPS = Map.of(
            "0016000100010000", new String[] {"接通插座电源，长按开关键约6秒，直到指示灯快闪。"},
            "0008000600010000", new String[] {"接通热水器电源，长按“设定”键约5秒，直到显示屏上的Wi-Fi图标闪烁。"});

    String answer(Map<String, String> p) {
        StringBuilder steps = new StringBuilder();
        for (String step : STEPS.getOrDefault(p.getOrDefault("modelId", ""), new String[0])) {
            steps.append(steps.length() > 0 ? "," : "").append("{\"stepDesc\":\"").append(step).append("\",\"stepImg\":\"\"}");
        }
        return "{\"code\":\"0\",\"desc\":\"\",\"data\":{\"bindHelpVideo\":\"\",\"bindHelpStep\":[" + steps + "]}}";
    }
}
