/*
 * Draws a 24-hour bar. The recorded spans from setTimeArea appear as blue rectangles, and the play
 * position appears as a 2 px red line. Both are placed by second of the day out of 86400. The
 * position is kept as epoch seconds; setTime sets it directly and setPlayCoreAndParameters builds
 * it from a TDateTime. onDraw turns it back into hour, minute and second in the phone's default
 * time zone.
 */
package com.garlaza.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.Player.Core.PlayerCore;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;

import java.util.List;

/**
 * A one-day time bar for playback: the recorded spans of the day (setTimeArea) and the play position
 * (setTime, seconds since the epoch; the day starts at setDate's date).
 */
public class SeekTimeBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<TVideoFile> areas;
    private PlayerCore playCore;
    private String date;
    private long time;

    public SeekTimeBar(Context context) { super(context); }

    public SeekTimeBar(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setDate(String date) { this.date = date; invalidate(); }

    public void setPlayCore(PlayerCore core) { playCore = core; }

    public void setPlayCoreAndParameters(PlayerCore core, TDateTime day, TDateTime current, int type) {
        playCore = core;
        // A null current keeps the previous position.
        if (current != null) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            // TDateTime months are taken as 1-based and Calendar months as 0-based, hence the
            // minus one. Milliseconds left in the Calendar are dropped by the division by 1000.
            c.set(current.iYear, current.iMonth - 1, current.iDay, current.iHour, current.iMinute, current.iSecond);
            time = c.getTimeInMillis() / 1000L;
        }
        invalidate();
    }

    /** The recorded spans to draw; read out as "HH:mm:ss-HH:mm:ss" each. */
    public void setTimeArea(List<TVideoFile> areas) {
        this.areas = areas;
        StringBuilder spans = new StringBuilder();
        // A null list gives an empty text, which becomes a null content description.
        for (int i = 0; areas != null && i < areas.size(); i++) {
            TVideoFile f = areas.get(i);
            // Two spans, 08:00:00 to 09:30:00 and 14:00:05 to 14:10:00, read out as
            // "08:00:00-09:30:00 14:00:05-14:10:00". Locale.US keeps the digits ASCII.
            spans.append(String.format(java.util.Locale.US, "%s%02d:%02d:%02d-%02d:%02d:%02d", i == 0 ? "" : " ",
                    f.shour, f.sminute, f.ssecond, f.ehour, f.eminute, f.esecond));
        }
        setContentDescription(spans.length() == 0 ? null : spans);
        invalidate();
    }

    public void setTime(long seconds) { time = seconds; invalidate(); }

    /**
     * Maps a time of day to x. On a 1440 px bar, 12:00:00 is 43200 s, so x = 1440 * 43200 / 86400
     * = 720.
     */
    private float x(int h, int m, int s) { return getWidth() * (h * 3600 + m * 60 + s) / 86400f; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.rgb(0x3d, 0x9b, 0xff));
        if (areas != null) {
            for (TVideoFile f : areas) {
                canvas.drawRect(x(f.shour, f.sminute, f.ssecond), 0, x(f.ehour, f.eminute, f.esecond), getHeight(), paint);
            }
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        // time is in epoch seconds and Calendar wants milliseconds.
        c.setTimeInMillis(time * 1000L);
        paint.setColor(Color.RED);
        float cx = x(c.get(java.util.Calendar.HOUR_OF_DAY), c.get(java.util.Calendar.MINUTE), c.get(java.util.Calendar.SECOND));
        // The marker is 2 px wide, centered on cx.
        canvas.drawRect(cx - 1, 0, cx + 1, getHeight(), paint);
    }
}
