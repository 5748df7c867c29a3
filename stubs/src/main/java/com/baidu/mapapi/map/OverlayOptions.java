package com.baidu.mapapi.map;

/* Stand-in for the Baidu map SDK (com.baidu.mapapi, served by no registry): only the members the
 * app calls. The map keeps its state (camera, overlays, own location) in memory; nothing is drawn
 * and no tiles are fetched. */
public abstract class OverlayOptions {
}
