// Stand-in for the Umeng push SDK (com.umeng.umsdk:push, not served): a push service, so no device token is
// registered and no message ever arrives; it only keeps the switch and the aliases the app sets.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;
    private final Map<String, String> aliases = new HashMap<>();
    private boolean enabled;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public void setDebugMode(boolean debug) {
    }

    public boolean addAlias(String alias, String type) throws Exception {
        aliases.put(type, alias);
        return true;
    }
}
