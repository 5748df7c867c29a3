package com.mivaro.smarthome.reactnativelibrary.utils;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Loads device panel scripts into the shared React Native context, each once, and keeps a record
 * of what it loaded: a panel whose script is already in the context needs the context rebuilt
 * (ReactNativeHostUtils.loadRN, which clears the record) before a new version can go in.
 */
public class ScriptLoadUtil {
    private static final Set<String> sLoaded = new LinkedHashSet<>();

    public static synchronized void clearLoadedRecord() {
        sLoaded.clear();
    }

    /** The running instance of the manager's current context, or null while there is none. */
    public static CatalystInstance getCatalystInstance(ReactInstanceManager manager) {
        ReactContext context = manager == null ? null : manager.getCurrentReactContext();
        return context == null ? null : context.getCatalystInstance();
    }

    public static synchronized void loadScriptFromFile(String moduleId, CatalystInstance instance, String filePath, boolean sync) {
        if (instance == null || sLoaded.contains(moduleId)) {
            return;
        }
        instance.loadScriptFromFile(filePath, filePath, sync);
        sLoaded.add(moduleId);
    }

    public static synchronized void loadScriptFromAsset(Context context, CatalystInstance instance, String assetName, boolean sync) {
        if (instance == null || sLoaded.contains(assetName)) {
            return;
        }
        instance.loadScriptFromAssets(context.getAssets(), "assets://" + assetName, sync);
        sLoaded.add(assetName);
    }

    /** Whether a script of this model (its files lie under a folder named by the model id) is loaded. */
    public static synchronized boolean reloadRN(String modelId) {
        if (modelId == null) {
            return false;
        }
        for (String loaded : sLoaded) {
            if (loaded.contains(modelId)) {
                return true;
            }
        }
        return false;
    }
}
