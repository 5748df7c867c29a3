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

    /** Device categories of the older scene screens: the oven, and the two air conditioners (the control panels' categories). */
    public static final String[] deviceType = {"0001000100010000", "0006000200010000", "0002000200010000"};
}
