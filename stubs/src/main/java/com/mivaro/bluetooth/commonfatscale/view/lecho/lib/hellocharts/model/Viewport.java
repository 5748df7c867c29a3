package com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model;

/* Stand-in for part of the hellocharts chart library kept in this package (its model, listener and view
 * parts are in no file and no registry serves the library): the chart data the fragments build, and a
 * LineChartView that keeps it, its viewports and its selection, and draws the lines plainly. */

/** The part of the chart's value space that is shown: x from left to right, y from bottom to top. */
public class Viewport {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(float left, float top, float right, float bottom) {
        set(left, top, right, bottom);
    }

    public Viewport(Viewport v) {
        set(v.left, v.top, v.right, v.bottom);
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float width() {
        return right - left;
    }

    public float height() {
        return top - bottom;
    }
}
