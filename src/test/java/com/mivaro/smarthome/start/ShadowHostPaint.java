package com.mivaro.smarthome.start;

import android.graphics.Paint;
import android.graphics.RectF;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/**
 * The host's text measure, as a phone's: Robolectric's gives each character an advance of 1 but answers the advance of
 * a run up to an offset with the whole run's, so every offset inside a run lies at its end, and a touch on a text finds
 * no character but a run's ends (a tap on a link of a text reaches the last link). Here the advance goes up to the offset
 * asked for, each character 1 wide as before, and each character is a place for the cursor (Robolectric has none: every
 * cursor went to the line's start). robolectric.properties names this shadow for the start and the tests.
 */
@Implements(Paint.class)
public class ShadowHostPaint extends ShadowPaint {

    @Implementation(minSdk = 35)
    protected static float nGetRunCharacterAdvance(long paint, char[] text, int start, int end, int contextStart, int contextEnd,
            boolean isRtl, int offset, float[] advances, int advancesIndex, RectF drawBounds, @ClassName("android.graphics.Paint$RunInfo") Object runInfo) {
        if (advances != null) java.util.Arrays.fill(advances, advancesIndex, Math.min(advances.length, advancesIndex + end - start), 1f);
        return Math.max(0, Math.min(offset, end) - start);
    }

    @Implementation
    protected int nGetTextRunCursor(long paint, char[] text, int contextStart, int contextLength, int dir, int offset, int cursorOpt) {
        return cursor(contextStart, contextStart + contextLength, offset, cursorOpt);
    }

    @Implementation
    protected int nGetTextRunCursor(long paint, String text, int contextStart, int contextEnd, int dir, int offset, int cursorOpt) {
        return cursor(contextStart, contextEnd, offset, cursorOpt);
    }

    private static int cursor(int start, int end, int offset, int cursorOpt) {
        if (cursorOpt == Paint.CURSOR_AFTER) return Math.min(offset + 1, end);
        if (cursorOpt == Paint.CURSOR_BEFORE) return Math.max(offset - 1, start);
        return offset;
    }
}
