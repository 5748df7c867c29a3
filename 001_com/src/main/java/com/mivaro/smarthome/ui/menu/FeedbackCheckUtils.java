package com.mivaro.smarthome.ui.menu;

import com.mivaro.behaviorutil.utils.StringUtil;

import java.util.regex.Pattern;

/**
 * Checks of the contact a feedback leaves: a mobile number or an email address.
 */
public class FeedbackCheckUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isMobile(String text) {
        return StringUtil.isMobile(text);
    }

    public static boolean isEmail(String text) {
        return EMAIL.matcher(text).matches();
    }
}
