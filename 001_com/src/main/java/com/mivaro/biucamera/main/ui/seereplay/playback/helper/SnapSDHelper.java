/*
 * Declares an empty helper class with no fields or methods.
 */
package com.mivaro.biucamera.main.ui.seereplay.playback.helper;

public class SnapSDHelper {
}
