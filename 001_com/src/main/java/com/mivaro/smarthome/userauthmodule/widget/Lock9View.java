/*
 * Lays nine NodeView children out as a square three-by-three grid and tracks one touch gesture
 * over them. Touching down clears the last gesture. Each move adds the dot under the finger if it
 * isn't chosen yet and reports the numbers so far, and lifting the finger reports the whole list.
 * The chosen dots stay highlighted and joined by lines until the next touch, so
 * showErrorGestureView can recolour them in between.
 */
package com.mivaro.smarthome.userauthmodule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The nine-dot gesture pad: the finger joins dots (numbered 1 to 9, row by row); each new dot is
 * reported to onNodeConnected, and lifting the finger ends the gesture with the dots in order.
 * showErrorGestureView marks a wrong gesture until the next touch.
 */
public class Lock9View extends ViewGroup {

    /**
     * States of a dot, drawn light grey, blue and red in that order.
     */
    private static final int NORMAL = 0, HIGHLIGHT = 1, ERROR = 2;

    public interface GestureCallback {
        void onNodeConnected(@NonNull int[] numbers);

        void onGestureFinished(@NonNull List<NodeView> nodeList, @NonNull int[] numbers);
    }

    /** One dot of the pad; its number is 1 to 9. */
    public static class NodeView extends View {
        private final int number;
        private int state = NORMAL;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public NodeView(Context context, int number) {
            super(context);
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        void setState(int state) {
            this.state = state;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(state == ERROR ? Color.RED : state == HIGHLIGHT ? Color.parseColor("#4678FF") : Color.LTGRAY);
            // The radius is a quarter of the smaller side, so a 300 px cell gets a 75 px circle.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 4f, paint);
        }
    }

    /**
     * The chosen dots in order of connection, without repeats; only the next ACTION_DOWN clears
     * them.
     */
    private final List<NodeView> chosen = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureCallback callback;
    private float x, y;

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup is flagged not to draw itself by default; this clears that flag.
        setWillNotDraw(false);
        linePaint.setStrokeWidth(6);
        linePaint.setColor(Color.parseColor("#4678FF"));
        // The child index is the number minus one, which onLayout and the row-by-row numbering
        // rely on.
        for (int i = 1; i <= 9; i++) {
            addView(new NodeView(context, i));
        }
    }

    public void setGestureCallback(GestureCallback callback) {
        this.callback = callback;
    }

    public void showErrorGestureView(List<NodeView> nodes) {
        for (NodeView node : nodes) {
            node.setState(ERROR);
        }
        // The line turns red as well; ACTION_DOWN sets it back to blue.
        linePaint.setColor(Color.RED);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width counts and the pad is made square: a width of 900 gives 900 by 900 with
        // 300 px cells.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
        int cell = MeasureSpec.makeMeasureSpec(size / 3, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cell, cell);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = (r - l) / 3;
        for (int i = 0; i < getChildCount(); i++) {
            // Index 5 (dot 6) lands in column 2, row 1: left is 2 × cell and top is 1 × cell.
            int left = (i % 3) * cell, top = (i / 3) * cell;
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    private NodeView nodeAt(float px, float py) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // Right and bottom edges are excluded, so a point on a shared edge belongs to one dot
            // only; a point outside the pad gives null.
            if (px >= v.getLeft() && px < v.getRight() && py >= v.getTop() && py < v.getBottom()) {
                return (NodeView) v;
            }
        }
        return null;
    }

    private int[] numbers() {
        int[] n = new int[chosen.size()];
        for (int i = 0; i < n.length; i++) {
            n[i] = chosen.get(i).getNumber();
        }
        return n;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = event.getX();
        y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Resets the previous gesture's dots and line colour, which also ends an error
                // display.
                for (NodeView node : chosen) {
                    node.setState(NORMAL);
                }
                chosen.clear();
                linePaint.setColor(Color.parseColor("#4678FF"));
                // fall through: the first dot may be under the finger
            case MotionEvent.ACTION_MOVE: {
                NodeView node = nodeAt(x, y);
                // Only the dot under the current point is taken, and a dot already in the gesture
                // is ignored, so each number appears at most once.
                if (node != null && !chosen.contains(node)) {
                    chosen.add(node);
                    node.setState(HIGHLIGHT);
                    if (callback != null) {
                        callback.onNodeConnected(numbers());
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (!chosen.isEmpty() && callback != null) {
                    // A copy is passed, so the list the callback keeps is not cleared by the next
                    // touch.
                    callback.onGestureFinished(new ArrayList<>(chosen), numbers());
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of this touch coming to the pad.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Lines are drawn before super draws the children, so the dots sit on top of the lines.
        for (int i = 1; i < chosen.size(); i++) {
            View a = chosen.get(i - 1), b = chosen.get(i);
            canvas.drawLine(a.getLeft() + a.getWidth() / 2f, a.getTop() + a.getHeight() / 2f,
                    b.getLeft() + b.getWidth() / 2f, b.getTop() + b.getHeight() / 2f, linePaint);
        }
        super.dispatchDraw(canvas);
    }
}
