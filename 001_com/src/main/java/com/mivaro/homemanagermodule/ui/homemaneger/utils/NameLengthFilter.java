package com.mivaro.homemanagermodule.ui.homemaneger.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a name within maxLength, counting a Chinese (non-ASCII) character as two and any other as one;
 * input that would go beyond is cut where it no longer fits.
 */
public class NameLengthFilter implements InputFilter {
    private final int maxLength;

    public NameLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    private static int width(CharSequence s, int start, int end) {
        int n = 0;
        for (int i = start; i < end; i++) {
            n += s.charAt(i) < 128 ? 1 : 2;
        }
        return n;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = width(dest, 0, dest.length()) - width(dest, dstart, dend);
        int room = maxLength - kept;
        if (width(source, start, end) <= room) {
            return null;
        }
        int i = start;
        while (i < end && room - (source.charAt(i) < 128 ? 1 : 2) >= 0) {
            room -= source.charAt(i) < 128 ? 1 : 2;
            i++;
        }
        return source.subSequence(start, i);
    }
}
