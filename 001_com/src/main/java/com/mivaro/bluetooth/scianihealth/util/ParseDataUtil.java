/*
 * Turns the high and low mmHg readings, given as decimal strings, into one level from 0 to 4. Each
 * reading is graded against its own range table, and the higher grade wins.
 */
package com.mivaro.bluetooth.scianihealth.util;

public class ParseDataUtil {
    /**
     * 解析血压值等级
     * 0：表示正常血压；1：表示正常高值；2：表示轻度高血压；3：表示中度高血压；4：表示重度高血压。
     *
     * @return 血压值等级
     */
    public static int checkMmHgLevel(String mmHgHighValue, String mmHgLowValue) {
        // Throws NumberFormatException if either string is null or not a plain integer, so callers
        // must pass digits only.
        int highValue = Integer.parseInt(mmHgHighValue);
        int lowValue = Integer.parseInt(mmHgLowValue);

        //判断高压范围
        int highLevel;
        if (highValue < 130) {//正常血压
            highLevel = 0;
        } else if (highValue >= 130 && highValue <= 139) {//正常高值
            highLevel = 1;
        } else if (highValue >= 140 && highValue <= 159) {//轻度高血压
            highLevel = 2;
        } else if (highValue >= 160 && highValue <= 179) {//中度高血压
            highLevel = 3;
        } else if (highValue >= 180) {//重度高血压
            highLevel = 4;
        } else {
            highLevel = -1;
        }

        //判断低压范围
        int lowLevel;
        if (lowValue < 85) {//正常血压
            lowLevel = 0;
        } else if (lowValue >= 85 && lowValue <= 89) {//正常高值
            lowLevel = 1;
        } else if (lowValue >= 90 && lowValue <= 99) {//轻度高血压
            lowLevel = 2;
        } else if (lowValue >= 100 && lowValue <= 109) {//中度高血压
            lowLevel = 3;
        } else if (lowValue >= 110) {//重度高血压
            lowLevel = 4;
        } else {
            lowLevel = -1;
        }

        //取高压值与低压值中相应等级较高的结果
        int mmHgLevel = highLevel;
        if (mmHgLevel < lowLevel) {
            mmHgLevel = lowLevel;
        }
        //返回血压值等级
        return mmHgLevel;
    }

}
