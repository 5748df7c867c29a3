/*
 * Draws a centred row of dots, one for each page, with the dot at the current index white and the
 * rest grey; setData stores the index and count and asks for a redraw, and a count of zero draws
 * nothing.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** One dot per page of play windows, the current page's dot filled. */
public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current, total;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int current, int total) {
        this.current = current;
        this.total = total;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is a quarter of the height and centres sit four radii apart, so the row is
        // centred: height 20, width 200 and three pages give r 5, step 20 and centres at 80, 100
        // and 120.
        float r = getHeight() / 4f, step = r * 4, x = (getWidth() - step * (total - 1)) / 2f;
        for (int i = 0; i < total; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, r, paint);
        }
    }
}
