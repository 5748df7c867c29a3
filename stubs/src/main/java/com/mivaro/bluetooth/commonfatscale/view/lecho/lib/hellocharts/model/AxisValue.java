package com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model;

/* Stand-in for part of the hellocharts chart library kept in this package (its model, listener and view
 * parts are in no file and no registry serves the library): the chart data the fragments build, and a
 * LineChartView that keeps it, its viewports and its selection, and draws the lines plainly. */

/** One labelled mark on an axis, with its text colour and the colour of the band it starts. */
public class AxisValue {
    private final float value;
    private String label;
    private int color;
    private int fillColor;

    public AxisValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }

    public AxisValue setColor(int color) {
        this.color = color;
        return this;
    }

    /** The colour of the band that this mark starts. */
    public AxisValue setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }
}
