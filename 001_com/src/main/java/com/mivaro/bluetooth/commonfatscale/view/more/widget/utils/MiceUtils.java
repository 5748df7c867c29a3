/*
 * Turns a float reading into whole-number text: round gives the nearest integer as a float, and
 * subZeroAndDot strips the ".0" that string concatenation adds, so 36.6 becomes "37.0" and then
 * "37".
 */
package com.mivaro.bluetooth.commonfatscale.view.more.widget.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MiceUtils {

    public static String getTemperature(float value){
        float communInTem = round(value);
        return subZeroAndDot("" + communInTem);
    }

    public static float round(float value) {
        String valueStr = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
        return Float.parseFloat(valueStr);
    }

    /*
                * 使用java正则表达式去掉多余的.与0
                * @param s
                * @return
                */
    public static String subZeroAndDot(String s){
        // Only strings with a dot after index 0 are trimmed, so "100" keeps its zeros.
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
}
