/*
 * Declares a factory that builds a ScrollDetectors.ScrollDetector for a given main view.
 */
package com.mivaro.smarthome.view.slidemenu.utils;

import android.view.View;

public interface ScrollDetectorFactory {
	public ScrollDetectors.ScrollDetector newScrollDetector(View mainView);
}
