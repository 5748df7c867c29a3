/*
 * Wraps a raw string-keyed map of panel data and exposes typed views of its entries. The map
 * getters re-serialize a stored value with GsonUtils and parse it back as a typed HashMap, while
 * the script and tId getters cast the stored value to String. getRealKeys reads the entry whose
 * name is held in realKeys, so setRealKeys must be called before it. Each getter catches failures
 * and returns null or an empty string rather than throwing.
 */
package com.mivaro.smarthome.bean.devicemodel;

import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.utils.GsonUtils;

import java.util.HashMap;

public class MinipanelTemplate extends HashMap<String, Object> {
    private static final String DISABLE = "disable";
    private static final String KEYS = "keys";
    private static final String SCRIPT = "script";
    private static final String TID = "tId";

    /**
     * Name of the map entry that getRealKeys reads; it stays null until setRealKeys is called.
     */
    private String realKeys;

    public HashMap<String, String> getDisable() {
        try {
            try {
                // The JSON round trip converts whatever structure the "disable" entry holds into a
                // map of string values; a failure during conversion is printed and null is
                // returned.
                return GsonUtils.fromJson(GsonUtils.toJson(get(DISABLE)),
                        new TypeToken<HashMap<String, String>>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (Throwable t) {
        }
        return null;
    }

    public HashMap<String, QuickOperationTemplateKeysKey1> getKeys() {
        try {
            try {
                return GsonUtils.fromJson(GsonUtils.toJson(get(KEYS)),
                        new TypeToken<HashMap<String, QuickOperationTemplateKeysKey1>>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (Throwable t) {
        }
        return null;
    }

    public HashMap<String, QuickOperationTemplateKeysKey1> getRealKeys() {
        try {
            try {
                // Looks up the entry named by realKeys instead of the fixed "keys" entry, then
                // converts it the same way getKeys does.
                return GsonUtils.fromJson(GsonUtils.toJson(get(realKeys)),
                        new TypeToken<HashMap<String, QuickOperationTemplateKeysKey1>>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (Throwable t) {
        }
        return null;
    }

    public String getScript() {
        try {
            try {
                // An absent entry yields null, while a value that is not a String throws
                // ClassCastException, which is caught and turned into an empty string.
                return (String) get(SCRIPT);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } catch (Throwable t) {
        }
        return "";
    }

    public String getTid() {
        try {
            try {
                return (String) get(TID);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } catch (Throwable t) {
        }
        return "";
    }

    public void setRealKeys(String realKeys) {
        this.realKeys = realKeys;
    }
}
