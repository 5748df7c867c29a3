package com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model;

/* Stand-in for part of the hellocharts chart library kept in this package (its model, listener and view
 * parts are in no file and no registry serves the library): the chart data the fragments build, and a
 * LineChartView that keeps it, its viewports and its selection, and draws the lines plainly. */

/** One point of a line. */
public class PointValue {
    private final float x;
    private final float y;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
