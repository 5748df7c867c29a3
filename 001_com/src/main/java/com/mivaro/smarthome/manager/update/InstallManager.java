package com.mivaro.smarthome.manager.update;

import android.content.Context;
import android.os.Handler;

import java.io.File;

/**
 * Stand-in for the incremental-update merge: the installed apk plus the downloaded patch give the
 * new apk, which the caller installs on 9997. The merge itself (a native binary-patch tool) is not
 * served by any registry, so this reports -9999 when the installed apk cannot be found and -9998
 * (merge failed) otherwise.
 */
public class InstallManager {

    private static final InstallManager INSTANCE = new InstallManager();

    public static InstallManager getInstance() {
        return INSTANCE;
    }

    public void startTask(Context context, Handler handler) {
        String source = context.getApplicationInfo().sourceDir;
        if (source == null || !new File(source).exists()) {
            handler.sendEmptyMessage(-9999);
        } else {
            handler.sendEmptyMessage(-9998);
        }
    }
}
