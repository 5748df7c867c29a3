// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay, not served): Entry, one point of a data set.
package com.github.mikephil.charting.data;

public class Entry {
    private float x;
    private float y;
    private Object data;
    private boolean highlightValue;
    private String time;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    /** The callers' chart build keeps the point's time text with it. */
    public Entry(float x, float y, String time) {
        this(x, y);
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** The callers' chart build draws the value label of the points marked here (with values drawn off). */
    public boolean isHighlightValue() {
        return highlightValue;
    }

    public void setHighlightValue(boolean highlightValue) {
        this.highlightValue = highlightValue;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
