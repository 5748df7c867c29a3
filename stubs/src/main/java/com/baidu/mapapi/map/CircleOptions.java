package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/* Stand-in for the Baidu map SDK (com.baidu.mapapi, served by no registry): only the members the
 * app calls. The map keeps its state (camera, overlays, own location) in memory; nothing is drawn
 * and no tiles are fetched. */
public final class CircleOptions extends OverlayOptions {
    LatLng center;
    int radius;
    int fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    /** In metres. */
    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }
}
