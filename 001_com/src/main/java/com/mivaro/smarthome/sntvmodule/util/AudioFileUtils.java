/*
 * Gives the folder used for recorded voice message files.
 */
package com.mivaro.smarthome.sntvmodule.util;

import android.content.Context;

import java.io.File;

/**
 * 语音留言的录音目录
 */
public class AudioFileUtils {

    /**
     * 应用私有目录下的 record 目录
     */
    public static File getAppRecordDir(Context context) {
        // The "record" folder under the app's private files dir. It is not created here.
        return new File(context.getFilesDir(), "record");
    }
}
