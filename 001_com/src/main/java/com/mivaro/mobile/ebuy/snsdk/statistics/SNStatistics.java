package com.mivaro.mobile.ebuy.snsdk.statistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Custom statistics events (such as BPSTools' reports), kept in memory under their type and name;
 * the important ones ahead of the rest. Nothing is sent.
 */
public class SNStatistics {
    private static final SNStatistics INSTANCE = new SNStatistics();
    private final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    public static SNStatistics getInstance() {
        return INSTANCE;
    }

    public void setCustomData(String type, String name, Map<String, String> params, boolean isImportant) {
        Map<String, Object> event = new HashMap<String, Object>(params);
        event.put("type", type);
        event.put("name", name);
        if (isImportant) {
            events.add(0, event);
        } else {
            events.add(event);
        }
    }
}
