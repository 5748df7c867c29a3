/*
 * Converts dp values to pixels and works out how wide a voice message bar is drawn for its length.
 */
package com.mivaro.smarthome.sntvmodule.util;

import android.content.Context;

/**
 * 尺寸换算与语音条宽度
 */
public class CommonsUtils {

    /** 语音留言最长 30 秒 */
    private static final int MAX_SECOND = 30;

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example,
     * 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 语音条宽度：1 秒为 60dp，随时长增加，30 秒及以上为 200dp
     */
    public static int getVoiceLineWight(Context context, int second) {
        // The length is clamped to 1 through 30 seconds, so 0 or negative values give 60dp. The
        // width grows linearly: 15 seconds gives 60 + 140 × 14 / 29 ≈ 127.6dp.
        int s = Math.max(1, Math.min(second, MAX_SECOND));
        return dip2px(context, 60 + 140f * (s - 1) / (MAX_SECOND - 1));
    }
}
