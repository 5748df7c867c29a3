package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the Baidu map SDK (com.baidu.mapapi, served by no registry): only the members the
 * app calls. The map keeps its state (camera, overlays, own location) in memory; nothing is drawn
 * and no tiles are fetched. */
public class BaiduMap {
    static final float DEFAULT_ZOOM = 12f;
    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;

    final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(null, DEFAULT_ZOOM);
    private boolean myLocationEnabled;
    private MyLocationData myLocation;

    public MapStatus getMapStatus() {
        return status;
    }

    /** Moves the camera at once; the zoom is kept within the map's levels. */
    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus to = update.status != null ? update.status : new MapStatus(status.target, update.zoom);
        status = new MapStatus(to.target != null ? to.target : status.target,
                Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, to.zoom)));
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Shown only while the location layer is enabled. */
    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) {
            myLocation = data;
        }
    }

    public MyLocationData getLocationData() {
        return myLocation;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(this, options);
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }
}
