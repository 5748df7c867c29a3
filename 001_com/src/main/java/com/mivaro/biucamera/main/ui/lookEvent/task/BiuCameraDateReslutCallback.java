/*
 * Receives the days of a month whose mask bit is set.
 */
package com.mivaro.biucamera.main.ui.lookEvent.task;

import com.mivaro.biucamera.main.ui.lookEvent.bean.Day;

import java.util.List;

public interface BiuCameraDateReslutCallback {
    void data(List<Day> days);
}
