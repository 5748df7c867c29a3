package com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model;

/* Stand-in for part of the hellocharts chart library kept in this package (its model, listener and view
 * parts are in no file and no registry serves the library): the chart data the fragments build, and a
 * LineChartView that keeps it, its viewports and its selection, and draws the lines plainly. */

/** A selected point: the index of its line (first) and of the point on it (second). */
public class SelectedValue {
    private int firstIndex = -1;
    private int secondIndex = -1;

    public int getFirstIndex() {
        return firstIndex;
    }

    public void setFirstIndex(int firstIndex) {
        this.firstIndex = firstIndex;
    }

    public int getSecondIndex() {
        return secondIndex;
    }

    public void setSecondIndex(int secondIndex) {
        this.secondIndex = secondIndex;
    }
}
