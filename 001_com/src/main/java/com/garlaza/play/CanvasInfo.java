package com.garlaza.play;

/** Position of one play window in the layout, in pixels. */
public class CanvasInfo {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
