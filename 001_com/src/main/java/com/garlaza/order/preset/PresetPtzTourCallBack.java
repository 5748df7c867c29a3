/*
 * Delivers an array of Tour entries, each holding an id, a name and a time.
 */
package com.garlaza.order.preset;

public interface PresetPtzTourCallBack{
    void onPresetPtzTour(Tour[] tours);
}
