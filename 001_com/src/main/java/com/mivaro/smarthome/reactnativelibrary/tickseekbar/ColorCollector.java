package com.mivaro.smarthome.reactnativelibrary.tickseekbar;

import androidx.annotation.ColorInt;

/**
 * Supplies the colors for the section tracks.
 */
public interface ColorCollector {
  /**
   * Used to collect the colors of section tracks from the user.
   *
   * @param sectionTrackColorArray
   * @return true to let the indicator get the colors of section tracks.
   */
  boolean collectSectionTrackColor(@ColorInt int[] sectionTrackColorArray);
}
