package com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.listener;

import com.mivaro.bluetooth.commonfatscale.view.lecho.lib.hellocharts.model.Viewport;

/* Stand-in for part of the hellocharts chart library kept in this package (its model, listener and view
 * parts are in no file and no registry serves the library): the chart data the fragments build, and a
 * LineChartView that keeps it, its viewports and its selection, and draws the lines plainly. */

public interface ViewportChangeListener {
    void onViewportChanged(Viewport newViewport);
}
