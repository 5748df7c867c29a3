/*
 * Gson exclusion rule that drops any field named id, SceneInfoId, mcIcon or lastModifiedTime from
 * whatever it serializes, and never skips whole classes.
 */
package com.mivaro.smarthome.controler.scene;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class OperatonsExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        // Fields are matched by exact, case-sensitive name only, so fields with these names in
        // nested objects are skipped as well.
        if ("id".equals(f.getName())) {
            return true;
        }
        if ("SceneInfoId".equals(f.getName())) {
            return true;
        }
        if ("mcIcon".equals(f.getName())) {
            return true;
        }
        if ("lastModifiedTime".equals(f.getName())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
