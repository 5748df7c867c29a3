/*
 * Reads a #RRGGBB colour out of a string and returns its red, green and blue parts as integers
 * from 0 to 255, in a map keyed by RED, GREEN and BLUE; any rejected input yields null.
 */
package com.mivaro.base.hometabmodule.utils;

import com.mivaro.smarthome.utils.StringUtil;

import java.util.HashMap;

public class ColorUtils {

    public static final String RED = "RED";
    public static final String GREEN = "GREEN";
    public static final String BLUE = "BLUE";

    public static HashMap<String, Integer> hex2Rgb(String colorStr) {
        if (StringUtil.isBlank(colorStr)) {
            return null;
        }
        if (colorStr.length() < 7) {
            return null;
        }
        if (!colorStr.contains("#")) {
            return null;
        }
        // Only the first '#' counts. Text before it and text after the seven characters are
        // ignored, so "color:#1A2B3C" gives the slice "#1A2B3C".
        int startIndex = colorStr.indexOf("#");
        if (colorStr.length() - startIndex < 7) {
            return null;
        }
        String resultStr = colorStr.substring(startIndex, startIndex + 7);
        if (resultStr.length() != 7) {
            return null;
        }

        String r = resultStr.substring(1, 3);
        String g = resultStr.substring(3, 5);
        String b = resultStr.substring(5, 7);
        try {
            // For example, "#FF8000" gives 255, 128 and 0, while a non-hex pair such as "GG"
            // throws and ends in null.
            int R = Integer.parseInt(r, 16);
            int G = Integer.parseInt(g, 16);
            int B = Integer.parseInt(b, 16);

            HashMap<String, Integer> map = new HashMap<>();
            map.put(RED, R);
            map.put(GREEN, G);
            map.put(BLUE, B);

            return map;
        } catch (Exception e) {
            // not a valid hex color
        }
        return null;
    }

}
