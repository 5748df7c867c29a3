/*
 * Integer codes 0 to 3 for none, oval, square or divider.
 */
package com.mivaro.smarthome.reactnativelibrary.tickseekbar;

public interface TickMarkType {
    int NONE = 0;
    int OVAL = 1;
    int SQUARE = 2;
    int DIVIDER = 3;
}
