package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/* Stand-in for the Baidu map SDK (com.baidu.mapapi, served by no registry): only the members the
 * app calls. The map keeps its state (camera, overlays, own location) in memory; nothing is drawn
 * and no tiles are fetched. */
public final class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = BaiduMap.DEFAULT_ZOOM;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
