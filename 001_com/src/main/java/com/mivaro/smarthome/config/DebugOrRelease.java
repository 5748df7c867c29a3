package com.mivaro.smarthome.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.smarthome.commonlib.task.SmartHomeTaskManager;

/**
 * The environment setting: which servers the app talks to (SmartHomeConfig.Env), kept in the app's
 * preferences. PRD until another is saved.
 */
public class DebugOrRelease {
    private static final String PREFS = "smarthome_env";
    private static final String KEY_ENV = "env";

    /** 1: a production upload build, which offers no environment switch. */
    public static int YUNJI_UPLOAD_PRD = 1;

    private static SmartHomeConfig.Env env = SmartHomeConfig.Env.PRD;

    public static SmartHomeConfig.Env getDebugOrRelease() {
        return env;
    }

    /** Reads the saved environment. */
    public static void initDebugOrRelease() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            env = parse(prefs.getString(KEY_ENV, null), env);
        }
    }

    /**
     * Saves an environment by its name (SmartHomeConfig.Env, or a login environment of the same name) and
     * switches to it; a name that is no SmartHomeConfig.Env changes nothing.
     */
    public static void savePreOrSit(Enum<?> newEnv) {
        SmartHomeConfig.Env parsed = parse(newEnv == null ? null : newEnv.name(), null);
        if (parsed == null) {
            return;
        }
        env = parsed;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_ENV, parsed.name()).apply();
        }
        SmartHomeConfig.getInstance().switchHttpPreFix(SmartHomeConfig.mHttpsInnerFlag);
    }

    private static SmartHomeConfig.Env parse(String name, SmartHomeConfig.Env fallback) {
        if (name != null) {
            for (SmartHomeConfig.Env e : SmartHomeConfig.Env.values()) {
                if (e.name().equals(name)) {
                    return e;
                }
            }
        }
        return fallback;
    }

    private static SharedPreferences prefs() {
        Context context = SmartHomeTaskManager.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
