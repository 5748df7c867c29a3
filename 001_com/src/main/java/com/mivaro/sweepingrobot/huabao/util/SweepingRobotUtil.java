/*
 * Static helpers for the robot screens: one maps a fault code string to a Chinese message, one
 * formats a minute count with D, H and M suffixes, and one joins two fields of a comma-separated
 * job time with a colon. None of them hold state, so any class can call them directly.
 */
package com.mivaro.sweepingrobot.huabao.util;

import android.text.TextUtils;

public class SweepingRobotUtil {

    /**
     * 根据报错id返回对应的错误字符串
     * 1：左轮抬起
     * 2：主刷被缠绕
     * 3：右轮抬起
     * 4：左轮被缠绕
     * 5：右轮被缠绕
     * 6：一直检测到悬崖
     * 7：边刷被缠绕
     * 8：预留无用
     * 9：前碰撞异常
     * 10：垃圾盒未安装
     * 11：预留无用
     * 12：预留无用
     * 13：洗尘风道被堵住
     * 14：整机电流异常
     * 15：真空点击被缠绕
     * 16：机器人被抱起
     * 17：充电未开机
     */
    public static String getFaultWarnById(String errId) {
        // Comparing with the literal on the left means a null errId matches no branch and falls
        // through to the unknown-error text instead of throwing.
        if ("1".equals(errId)) {
            return "左轮抬起";
        } else if ("2".equals(errId)) {
            return "主刷被缠绕";
        } else if ("3".equals(errId)) {
            return "右轮抬起";
        } else if ("4".equals(errId)) {
            return "左轮被缠绕";
        } else if ("5".equals(errId)) {
            return "右轮被缠绕";
        } else if ("6".equals(errId)) {
            return "一直检测到悬崖";
        } else if ("7".equals(errId)) {
            return "边刷被缠绕";
        } else if ("8".equals(errId)) {
            return "预留无用";
        } else if ("9".equals(errId)) {
            return "前碰撞异常";
        } else if ("10".equals(errId)) {
            return "垃圾盒未安装";
        } else if ("11".equals(errId)) {
            return "预留无用";
        } else if ("12".equals(errId)) {
            return "预留无用";
        } else if ("13".equals(errId)) {
            return "洗尘风道被堵住";
        } else if ("14".equals(errId)) {
            return "整机电流异常";
        } else if ("15".equals(errId)) {
            return "真空点击被缠绕";
        } else if ("16".equals(errId)) {
            return "机器人被抱起";
        } else if ("17".equals(errId)) {
            return "充电未开机";
        } else {
            return "未知错误";
        }
    }


    /**
     * 分钟转化为天时分
     */
    public static String minConvertDayHourMin(int totalMin){

        int min = 0;
        int hour = 0;
        int day = 0;
        // Whole days come first, then the hours left over, then the minutes left over; for 1500
        // minutes day is 1, hour is 25 - 24 = 1 and min is 1500 - 60 - 1440 = 0, giving "1D 1H".
        day = (int) (totalMin/1440.0);
        hour = (int) (totalMin/60.0 - day*24);
        min = (int) (totalMin-hour*60-day*24*60);

        String formatMin;
        // Units that are zero are left out of the text; 1441 minutes gives day 1, hour 0, min 1
        // and so "1D 1M", while 0 minutes gives the bare string "0".
        if(day>0){
            if(hour>0 && min==0){
                formatMin = String.format("%1$dD %2$dH", day, hour);
            } else if(hour==0 && min>0){
                formatMin = String.format("%1$dD %2$dM", day, min);
            } else if(hour==0 && min==0) {
                formatMin = String.format("%1$dD", day);
            } else {
                //天，时，分
                formatMin = String.format("%1$dD %2$dH %3$dM", day, hour, min);
            }

        } else {
            if(hour>0){
                if(min==0){
                    formatMin = String.format("%1$dH", hour);
                } else {
                    formatMin = String.format("%1$dH %2$dM", hour, min);
                }
            } else {
                if(min==0){
                    formatMin = String.format("0");
                } else {
                    formatMin = String.format("%1$dM", min);
                }
            }
        }
        return formatMin;
    }

    public static String parseTimer(String strJobTime) {
        String strTimer = "";
        if (!TextUtils.isEmpty(strJobTime)) {
            // Only fields 1 and 2 of the split are used and field 0 is ignored, so "a,08,30"
            // becomes "08:30"; the input needs at least three comma-separated parts.
            String[] strTmp = strJobTime.split(",");
            strTimer = strTmp[1] + ":" + strTmp[2];
        }
        return strTimer;
    }
}
