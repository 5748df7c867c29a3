package com.mivaro.smarthome;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's constants as the top package names them: the same values as app.AppConstants, plus the
 * shared id list DbSingleton fills for its device queries.
 */
public class AppConstants extends com.mivaro.smarthome.app.AppConstants {

    /** Local device row ids collected for one SmartDeviceInfo IN query, cleared after it. */
    public static final List<Long> inList = new ArrayList<>();
}
