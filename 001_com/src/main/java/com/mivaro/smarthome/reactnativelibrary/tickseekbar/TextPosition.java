/*
 * Integer codes 0, 1 and 2 for no text, below or above.
 */
package com.mivaro.smarthome.reactnativelibrary.tickseekbar;

/**
 * Constants index define
 */

public interface TextPosition {

    int NONE = 0;

    int BELOW = 1;

    int ABOVE = 2;
}
