package com.mivaro.smarthome.rviewmodule.mkvsion.entity.json;

/** Position of one play window in the layout, in pixels. */
public class CanvasInfo extends com.garlaza.play.CanvasInfo {
}
