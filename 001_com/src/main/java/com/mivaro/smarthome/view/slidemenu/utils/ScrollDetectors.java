package com.mivaro.smarthome.view.slidemenu.utils;

/** The scroll detectors that a ScrollDetectorFactory makes for a slide menu's main view. */
public class ScrollDetectors {

    /** Tells whether a main view can scroll by itself. */
    public interface ScrollDetector {
    }
}
