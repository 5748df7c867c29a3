package com.mivaro.smarthome.utils;

/** The app's fast-click guard: the login module's ClickUtils under the app's package. */
public class ClickUtils extends com.mivaro.base.login.utils.ClickUtils {
}
