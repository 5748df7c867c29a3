package com.mivaro.smarthome.testing;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;

import java.lang.reflect.Field;

/**
 * What the app's start does before an account, home or service screen opens, for a test's own Application: the app
 * state, ApplicationUtils' context and ARouter. ARouter keeps the first Application it was given in
 * static fields, which outlive one test's Application, so it is started afresh each time.
 */
public final class Host {
    private Host() {
    }

    public static void start(Application app) {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        ApplicationUtils.getInstance().setContext(app);
        try {
            for (String cls : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
                Field f = Class.forName(cls).getDeclaredField("hasInit");
                f.setAccessible(true);
                f.setBoolean(null, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(app);
    }
}
