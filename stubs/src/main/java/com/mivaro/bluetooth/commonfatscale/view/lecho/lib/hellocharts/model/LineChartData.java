package com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model;

import java.util.List;

/* Stand-in for part of the hellocharts chart library kept in this package (its model, listener and view
 * parts are in no file and no registry serves the library): the chart data the fragments build, and a
 * LineChartView that keeps it, its viewports and its selection, and draws the lines plainly. */

/** The lines of a line chart and its axes. */
public class LineChartData {
    private final List<Line> lines;
    private Axis axisXBottom;
    private Axis axisXTop;
    private Axis axisYLeft;

    public LineChartData(List<Line> lines) {
        this.lines = lines;
    }

    public List<Line> getLines() {
        return lines;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(Axis axis) {
        this.axisXBottom = axis;
    }

    public Axis getAxisXTop() {
        return axisXTop;
    }

    public void setAxisXTop(Axis axis) {
        this.axisXTop = axis;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public void setAxisYLeft(Axis axis) {
        this.axisYLeft = axis;
    }
}
