// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.util;

import android.widget.RelativeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {
    public static void showToast(android.content.Context context, String text) {
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** A yyyyMMddHHmmss time as a Calendar; null when it does not parse. */
    public static Calendar convert14Calender(String time) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(time));
            return c;
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Size of a play view for a picture ratio (height/width, 0 = from width and height): type 1 (portrait) keeps
     * the given width, otherwise the view fills the screen's landscape side.
     */
    public static RelativeLayout.LayoutParams getPlayViewLp(double ratio, int type, int width, int height, int screenWidth, int screenHeight) {
        if (ratio != 0) {
            if (type == 1) {
                height = Math.min((int) (width * ratio), width);
            } else if ((double) screenWidth / screenHeight > ratio) {
                width = screenHeight;
                height = screenWidth;
            } else {
                width = (int) (screenWidth / ratio);
                height = screenWidth;
            }
        } else if (width != 0 && (float) height / width <= 0.5625f) {
            width = height * 16 / 9;
        } else {
            height = (int) (width * 0.5625f);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return lp;
    }
}
