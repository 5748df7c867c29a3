/*
 * Static helpers that turn an air conditioner's VACStateBean into on-screen text, icons and alpha
 * levels, and convert between device codes and list positions in the UI. Mode codes 0–4 are auto,
 * cool, dehumidify, fan and heat, and wind codes 0–3 are auto, high, medium and low; both icon
 * arrays and the name lookups use that order. Timer values are "hour,minute" strings, with "-1"
 * meaning unset. The time helpers compare them with the device's current Calendar time to show a
 * clock time, a remaining duration or a today/tomorrow label. No method keeps state between calls.
 */
package com.mivaro.smartclient.yair.virtual.model46.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smartclient.yair.virtual.model46.R;
import com.mivaro.smartclient.yair.virtual.model46.VAirSeekArcView;
import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;
import com.mivaro.smarthome.utils.LogX;

import java.util.Calendar;

/**
 * 主界面UI工具类
 */
public class VAirUiUtils {
    /**
     * Alpha levels: 0.2 greys out a control when the unit is off or the function is unavailable,
     * 0.6 shows an enabled but inactive function, and 1.0 shows an active one.
     */
    private static final float DISABLE_ALPHA = 0.2f;

    private static final float CLOSE_ALPHA = 1.0f;

    private static final float ALPHA_1 = 0.6f;

    /**
     * Indexed directly by mode code 0–4, so setModeState throws ArrayIndexOutOfBoundsException for
     * any other value.
     */
    private static final int[] MODE_RES_IDS = new int[]
            {
                    R.drawable.air_auto_mode_icon,
                    R.drawable.air_cooling_icon,
                    R.drawable.air_arefaction_icon,
                    R.drawable.air_blowing_icon,
                    R.drawable.air_heating_icon
            };

    /**
     * Indexed directly by wind code 0–3, in the same order as getWindSpeedStr.
     */
    private static final int[] WIND_SPEED_IDS = new int[]
            {
                    R.drawable.air_auto_wind_icon,
                    R.drawable.air_high_wind_icon,
                    R.drawable.air_middle_wind_icon,
                    R.drawable.air_low_wind_icon
            };

    /**
     * 模式状态码转为文字
     *
     * @param modelIndex
     * @return
     */
    public static String getModeName(int modelIndex) {
        // Unknown codes fall back to the auto label ("自动"), the same as code 0.
        String modelName = "自动";
        switch (modelIndex) {
            case 0:
                modelName = "自动";
                break;
            case 1:
                modelName = "制冷";
                break;
            case 2:
                modelName = "除湿";
                break;
            case 3:
                modelName = "送风";
                break;
            case 4:
                modelName = "制热";
                break;
            default:
                modelName = "自动";
                break;
        }
        return modelName;
    }

    /**
     * 风速状态码转为文字
     *
     * @param speedIndex
     * @return
     */
    public static String getWindSpeedStr(int speedIndex) {
        // Unknown codes also fall back to the auto label.
        String windSpeedStr = "自动";
        switch (speedIndex) {
            case 0:
                windSpeedStr = "自动";
                break;
            case 1:
                windSpeedStr = "高风";
                break;
            case 2:
                windSpeedStr = "中风";
                break;
            case 3:
                windSpeedStr = "低风";
                break;
            default:
                windSpeedStr = "自动";
                break;
        }
        return windSpeedStr;
    }

    /**
     * 计算定时时间
     *
     * @param timingStatus
     * @param bean
     * @return
     */
    public static String getTimingTime(int timingStatus, VACStateBean bean) {
        // The default "未启动" (not started) is kept for status 0 and for any status not listed
        // below.
        String str = "未启动";
        switch (timingStatus) {
            case 0:
                break;
            case 1:
                // Status 1 reads the on-timer as "hour,minute" and zero-pads it, for example "7,5"
                // gives "07:05". The parts are not trimmed, so a space around a number throws
                // NumberFormatException.
                String timingOn[] = bean.getTimingOn().split(",");
                int hour = Integer.valueOf(timingOn[0]);
                int minute = Integer.valueOf(timingOn[1]);
                String hourStr = hour < 10 ? ("0" + hour) : (hour + "");
                String minuteStr = minute < 10 ? ("0" + minute) : (minute + "");
                str = hourStr + ":" + minuteStr;
                break;
            case 2:

            case 3:

            case 4:
            case 5:
            case 6:
                // Statuses 2 to 6 fall through to one branch that shows the off-timer, or "未启动"
                // when it holds the unset marker "-1".
                if (!"-1".equals(bean.getTimingOff())) {
                    String[] timingOff = bean.getTimingOff().split(",");

                    int hour2 = Integer.valueOf(timingOff[0]);
                    int minute2 = Integer.valueOf(timingOff[1]);

                    hourStr = hour2 < 10 ? ("0" + hour2) : (hour2 + "");
                    minuteStr = minute2 < 10 ? ("0" + minute2) : (minute2 + "");
                    str = hourStr + ":" + minuteStr;
                } else {
                    str = "未启动";
                }

                break;

        }

        return str;
    }

    /**
     * 定时信息文字显示
     *
     * @param timingStatus
     * @param bean
     * @return
     */
    public static String getTiming(int timingStatus, VACStateBean bean) {
        // Uses the same status dispatch as getTimingTime, but treats the stored hour and minute as
        // a duration. getTimeFormatStr adds that duration to the current time, so the result is
        // the clock time when the timer fires.
        String str = "未启动";
        switch (timingStatus) {
            case 0:
                break;
            case 1:

                String[] timingOn = bean.getTimingOn().split(",");

                int hour1 = Integer.valueOf(timingOn[0].trim());
                int minute1 = Integer.valueOf(timingOn[1].trim());
                str = getTimeFormatStr(hour1, minute1);
                break;
            case 2:

            case 3:

            case 4:
            case 5:
            case 6:
                if (!"-1".equals(bean.getTimingOff())) {
                    String[] timingOff = bean.getTimingOff().split(",");
                    int hour = Integer.valueOf(timingOff[0].trim());
                    int minute = Integer.valueOf(timingOff[1].trim());
                    str = getTimeFormatStr(hour, minute);
                } else {
                    str = "未启动";
                }

                break;

        }

        return str;
    }

    /**
     * 节能模式文字显示
     *
     * @param eco
     * @return
     */
    public static String getEco(String eco) {
        String str = "未启动";
        // Any non-zero number counts as started. A null or non-numeric value throws
        // NumberFormatException.
        int ecoInt = Integer.valueOf(eco);
        if (ecoInt != 0) {
            str = "已启动";
        }
        return str;
    }

    /**
     * 睡眠模式文字显示
     *
     * @param sleep
     * @return
     */
    public static String getSleep(String sleep) {
        //0表示未启动、非0表示已启动
        String str = "未启动";
        // Parsed as a number, so "00" also counts as not started here.
        int sleepInt = Integer.valueOf(sleep);
        if (sleepInt != 0) {
            str = "已启动";
        }
        return str;
    }

    /**
     * 当前时间加上定时时长，得到定时到达的时间
     */
    public static String getTimeFormatStr(int timingHour, int timingMinute) {
        // Example with the current time 22:50 and a duration of 3 h 20 min: the hour becomes 25,
        // which is above 24, so 1; the minutes are 70, so 10, with a carry that makes the hour 2;
        // the result is "02:10".
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if ((hour + timingHour) > 24) {
            hour = hour + timingHour - 24;
        } else {
            hour = hour + timingHour;
        }

        if ((minute + timingMinute) >= 60) {
            minute = minute + timingMinute - 60;
            hour = hour + 1;
        } else if ((minute + timingMinute) < 60) {
            minute = minute + timingMinute;
        }

        // Folds any hour that is still 24 or more, from the exact-24 sum or the minute carry, back
        // into 0–23.
        hour = hour % 24;
        String hourStr = hour < 10 ? ("0" + hour) : ("" + hour);
        String minuteStr = minute < 10 ? ("0" + minute) : ("" + minute);

        return hourStr + ":" + minuteStr;
    }

    /**
     * Takes a target clock time "HH:MM" and returns the hours and minutes until its next
     * occurrence as "hours,minutes". Example at 10:30: target 08:15 gives 24+8-10 = 22 hours, the
     * earlier minute borrows one hour, so "21,45"; target 10:15 gives "23,45"; target 10:30 gives
     * "24,0", a full day.
     */
    public static String getTimeStr(String str) {
        //24,0
        //小时，分钟
        String strs[] = str.split(":");
        int hour = Integer.valueOf(strs[0].trim());
        int minute = Integer.valueOf(strs[1].trim());

        Calendar calendar = Calendar.getInstance();
        //当前小时，分钟
        int hourNow = calendar.get(Calendar.HOUR_OF_DAY);
        int minuteNow = calendar.get(Calendar.MINUTE);

        //定时是否是明天，是，加24小时
        int day = 24;

        // The variable named day holds hours. When the target minute is earlier than the current
        // minute, each branch borrows an hour and wraps the minutes through 60.
        if (hour < hourNow) {
            day = 24 + hour - hourNow;
            if (minute < minuteNow) {
                day--;
                minute = 60 - (minuteNow - minute);
            } else {
                minute = minute - minuteNow;
            }
        } else if (hour > hourNow) {
            day = hour - hourNow;
            if (minute < minuteNow) {
                day--;
                minute = 60 - (minuteNow - minute);
            } else {
                minute = minute - minuteNow;
            }
        } else {
            day = 0;
            if (minute > minuteNow) {
                minute = minute - minuteNow;
            } else if (minute < minuteNow) {
                day = 23;
                minute = 60 - (minuteNow - minute);
            } else {
                day = 24;
                minute = 0;
            }

        }

        return day + "," + minute;
    }

    /**
     * 获取seekarc当前进度
     *
     * @param seekArc
     * @param temp
     * @return
     */
    public static int getCurrentProgress(VAirSeekArcView seekArc, int temp) {
        // The arc scale uses 6 progress units per degree from 16 °C, so 26 °C is 60. If the arc is
        // within 16 units of that, its own position is kept, so 63 stays 63; if it is further
        // away, it snaps to the temperature, so 90 becomes 60.
        int progressTemp = seekArc.getProgress();
        int currentProgress = (temp - 16) * 6;
        LogX.d("xyg", "progress===" + progressTemp + ", tempProgress===" + currentProgress);
        if (Math.abs(progressTemp - currentProgress) <= 16) {
            return progressTemp;
        } else {
            return currentProgress;
        }
    }

    /**
     * 获取当前模式的设置温度
     *
     * @param bean
     */
    public static String getTempSet(VACStateBean bean) {
        String currentTemp = "";
        // Selects the setpoint field for the current mode. Fan mode (3) returns the indoor
        // temperature, because no fan setpoint field is read. The mode string must be numeric, or
        // Integer.valueOf throws.
        switch (Integer.valueOf(bean.getMode())) {
            case 0:
                currentTemp = bean.getTempAuto();
                break;
            case 1:
                currentTemp = bean.getTempCool();
                break;
            case 2:
                currentTemp = bean.getTempDehumid();
                break;
            case 3:
                currentTemp = bean.getIndoorTemp();
                break;
            case 4:
                currentTemp = bean.getTempHeat();
                break;
            default:
                currentTemp = bean.getTempAuto();
                break;
        }
        return currentTemp;
    }

    /**
     * 设置温度显示
     *
     * @param bean
     * @param tempValue
     */
    public static void setTempSet(VACStateBean bean, int tempValue) {

        // Writes back to the setpoint for the current mode. Mode 3 writes the dehumidify field,
        // the same as mode 2, and unknown modes change nothing.
        switch (Integer.valueOf(bean.getMode())) {
            case 0:
                bean.setTempAuto("" + tempValue);
                break;
            case 1:
                bean.setTempCool("" + tempValue);
                break;
            case 2:
                bean.setTempDehumid("" + tempValue);
                break;
            case 3:
                bean.setTempDehumid("" + tempValue);
                break;
            case 4:
                bean.setTempHeat("" + tempValue);
                break;
            default:
                break;
        }
    }

    /**
     * 设置左右摆风状态
     *
     * @param view
     * @param powerInt
     * @param bean
     */
    public static void setLeftRightWind(View view, int powerInt, VACStateBean bean) {
        // When powered off the control is greyed. Codes 0–5 (fixed positions or auto) show 0.6 and
        // only 6 (sweep) shows full alpha; any other code leaves the alpha as it was.
        if (powerInt == 0) {
            view.setAlpha(DISABLE_ALPHA);
        } else {
            switch (Integer.valueOf(bean.getHAirDeflector())) {
                case 0:
                    //自动
                    view.setAlpha(ALPHA_1);
                    break;
                case 1:
                    //最左
                    view.setAlpha(ALPHA_1);
                    break;
                case 2:
                    //偏左
                    view.setAlpha(ALPHA_1);
                    break;
                case 3:
                    //居中
                    view.setAlpha(ALPHA_1);
                    break;
                case 4:
                    //偏右
                    view.setAlpha(ALPHA_1);
                    break;
                case 5:
                    //最右
                    view.setAlpha(ALPHA_1);
                    break;
                case 6:
                    //开启扫风
                    view.setAlpha(CLOSE_ALPHA);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置上下摆风状态
     *
     * @param view
     * @param powerInt
     * @param bean
     */
    public static void setUpDownWind(View view, int powerInt, VACStateBean bean) {

        // The same rule as setLeftRightWind, applied to the vertical deflector code.
        if (powerInt == 0) {
            view.setAlpha(DISABLE_ALPHA);
        } else {
            switch (Integer.valueOf(bean.getVAirDeflector())) {
                case 0:
                    //自动
                    view.setAlpha(ALPHA_1);
                    break;
                case 1:
                    //最上
                    view.setAlpha(ALPHA_1);
                    break;
                case 2:
                    //偏上
                    view.setAlpha(ALPHA_1);
                    break;
                case 3:
                    //居中
                    view.setAlpha(ALPHA_1);
                    break;
                case 4:
                    //偏下
                    view.setAlpha(ALPHA_1);
                    break;
                case 5:
                    //最下
                    view.setAlpha(ALPHA_1);
                    break;
                case 6:
                    //开启扫风
                    view.setAlpha(CLOSE_ALPHA);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Formats "hour,minute" as zero-padded "HH:MM", for example "9,0" gives "09:00".
     */
    public static String getTiming(String str) {
        //字符串小时，分钟
        int hour = Integer.valueOf(str.split(",")[0]);
        int minute = Integer.valueOf(str.split(",")[1]);
        String hourStr = hour < 10 ? ("0" + hour) : (hour + "");
        String minuteStr = minute < 10 ? ("0" + minute) : (minute + "");
        return hourStr + ":" + minuteStr;
    }

    /**
     * A target later today returns "今天" (today) and anything earlier returns "明天" (tomorrow). A
     * target equal to the current minute also counts as tomorrow, because it has already arrived.
     */
    public static String getTimingDate(String str) {
        //字符串小时，分钟
        int hour = Integer.valueOf(str.split(",")[0]);
        int minute = Integer.valueOf(str.split(",")[1]);

        Calendar calendar = Calendar.getInstance();
        //当前小时，分钟
        int hourNow = calendar.get(Calendar.HOUR_OF_DAY);
        int minuteNow = calendar.get(Calendar.MINUTE);

        //判断定时是今天还是明天

        if (hourNow > hour) {
            return "明天";
        } else if (hourNow < hour) {
            return "今天";
        } else {
            if (minuteNow >= minute) {
                return "明天";
            } else {
                return "今天";
            }
        }

    }

    /**
     * Uses the same today/tomorrow rule as getTimingDate and puts the label in front of the
     * zero-padded time, for example "明天07:05".
     */
    private static String getTimingStr(String str) {
        //字符串小时，分钟
        int hour = Integer.valueOf(str.split(",")[0]);
        int minute = Integer.valueOf(str.split(",")[1]);

        Calendar calendar = Calendar.getInstance();
        //当前小时，分钟
        int hourNow = calendar.get(Calendar.HOUR_OF_DAY);
        int minuteNow = calendar.get(Calendar.MINUTE);

        //判断定时是今天还是明天

        if (hourNow > hour) {

            return "明天" + (hour < 10 ? ("0" + hour) : (hour + "")) + ":" + (minute < 10 ? ("0" + minute) : (minute + ""));
        } else if (hourNow < hour) {
            return "今天" + (hour < 10 ? ("0" + hour) : (hour + "")) + ":" + (minute < 10 ? ("0" + minute) : (minute + ""));
        } else {
            if (minuteNow >= minute) {
                return "明天" + (hour < 10 ? ("0" + hour) : (hour + "")) + ":" + (minute < 10 ? ("0" + minute) : (minute + ""));
            } else {
                return "今天" + (hour < 10 ? ("0" + hour) : (hour + "")) + ":" + (minute < 10 ? ("0" + minute) : (minute + ""));
            }
        }

    }

    /**
     * 设置睡眠模式状态
     *
     * @param view
     * @param powerInt
     * @param yzairState
     */
    public static void setSleepToggle(View view, int powerInt, VACStateBean yzairState) {
        // powerInt is handled as a code from 0 to 6: codes 0, 1 and 6 always grey the toggle;
        // codes 2 to 5 show 0.6 when sleep is "0" and full alpha otherwise; any other code leaves
        // the alpha as it was.
        switch (powerInt) {
            case 0:
                view.setAlpha(DISABLE_ALPHA);
                break;
            case 1:
                view.setAlpha(DISABLE_ALPHA);
                break;
            case 2:

            case 3:
            case 4:
            case 5:
                if ("0".equals(yzairState.getSleep())) {
                    view.setAlpha(ALPHA_1);
                } else {
                    view.setAlpha(CLOSE_ALPHA);
                }

                break;
            case 6:
                view.setAlpha(DISABLE_ALPHA);
                break;
            default:
                break;
        }
    }

    /**
     * 判断节能模式状态
     * 状态码：0：关闭   非0：启动
     *
     * @param eco
     * @return
     */
    public static boolean isEcoOn(String eco) {
        // Throws NumberFormatException for null or non-numeric input.
        return (0 != Integer.valueOf(eco));
    }

    /**
     * 判断左右风向控制状态码
     * 0自动，1最左，2偏左，3居中，4偏右，5最右，6开启扫风
     *
     * @param HAirDeflector
     */
    public static boolean isHAir(String HAirDeflector) {
        // Only code 6 (sweep) returns true. Every other code, including ones not listed, returns
        // false.
        boolean isHAir = false;
        switch (Integer.valueOf(HAirDeflector)) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                isHAir = true;
                break;
        }
        return isHAir;
    }

    /**
     * 判断睡眠模式
     * 0表示未启动、1表示睡眠一模式2表示睡眠二模式、3表示睡眠三模式、4表示睡眠四模式、5表示智能模式、6表示用户自定义模式
     *
     * @param sleep
     * @return
     */
    public static boolean isSleepOn(String sleep) {
        // A string comparison: anything other than exactly "0", including null or "00", counts as
        // on.
        return !("0".equals(sleep));
    }

    /**
     * 判断上下风向控制状态码
     * 0自动，1最上，2偏上，3居中，4偏下，5最下，6开启扫风
     *
     * @param VAirDeflector
     */
    public static boolean isVAir(String VAirDeflector) {
        // Only code 6 (sweep) returns true, as in isHAir.
        boolean isVAir = false;
        switch (Integer.valueOf(VAirDeflector)) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                isVAir = true;
                break;
        }
        return isVAir;
    }

    /**
     * UI位置转为模式码
     * 0-1
     * 1-4
     * 3-3
     * 4-2
     * 其他-0
     */
    public static int fromUiIndexToMode(int modelIndex) {
        // The UI lists modes as cool, heat, auto, fan, dehumidify. getCurModelIndexOfUi is the
        // exact inverse over positions 0–4, so the two must be changed together.
        int mode = 0;
        switch (modelIndex) {
            case 0:
                mode = 1;
                break;
            case 1:
                mode = 4;
                break;
            case 2:
                mode = 0;
                break;
            case 3:
                mode = 3;
                break;
            case 4:
                mode = 2;
                break;
            default:
                mode = 0;
                break;

        }
        return mode;
    }

    /**
     * 模式码转为UI位置
     * 1-0
     * 2-4
     * 3-3
     * 4-1
     * 其他-2
     *
     * @param modelIndex
     * @return
     */
    public static int getCurModelIndexOfUi(Integer modelIndex) {
        // The switch unboxes the Integer, so a null argument throws NullPointerException. Auto (0)
        // and unknown codes map to the middle position 2.
        int index = 0;
        switch (modelIndex) {
            case 1:
                index = 0;
                break;
            case 2:
                index = 4;
                break;
            case 3:
                index = 3;
                break;
            case 4:
                index = 1;
                break;
            default:
                index = 2;
                break;
        }
        return index;
    }

    /**
     * UI位置转为风速码
     * 0-1
     * 1-2
     * 2-3
     * 其他-0
     *
     * @param curWindIndex
     * @return
     */
    public static int fromUiToWindIndex(int curWindIndex) {
        // UI order is high, medium, low, auto. Position 3 and anything unknown give wind code 0
        // (auto). getCurSpeedIndexOfUi is the inverse.
        int index = 0;
        switch (curWindIndex) {
            case 0:
                index = 1;
                break;
            case 1:
                index = 2;
                break;
            case 2:
                index = 3;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * 风速码转为UI位置
     * 1-0
     * 2-1
     * 3-2
     * 其他-3
     *
     * @param curSpeedIndex
     * @return
     */
    public static int getCurSpeedIndexOfUi(int curSpeedIndex) {
        int index = 3;
        switch (curSpeedIndex) {
            case 1:
                index = 0;
                break;
            case 2:
                index = 1;
                break;
            case 3:
                index = 2;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * 设置电源显示
     */
    public static void setPowerView(ImageView yzair_power_iv, VACStateBean bean) {
        // Only the exact strings "true" and "false" change the icon; any other value leaves the
        // current image.
        if ("true".equals(bean.getPower())) {
            yzair_power_iv.setImageResource(R.drawable.air_power_on_icon);
        }
        if ("false".equals(bean.getPower())) {
            yzair_power_iv.setImageResource(R.drawable.air_power_off_icon);
        }
    }

    /**
     * 设置模式显示状态
     *
     * @param view
     * @param currentModel
     * @param powerInt
     */
    public static void setModeState(View view, ImageView yzair_mode_iv, int currentModel, int powerInt) {
        // When powered off only the alpha changes and the icon keeps its previous image. Otherwise
        // currentModel indexes MODE_RES_IDS.
        if (powerInt == 0) {
            view.setAlpha(DISABLE_ALPHA);
        } else {
            yzair_mode_iv.setImageResource(MODE_RES_IDS[currentModel]);
            view.setAlpha(CLOSE_ALPHA);
        }
    }

    /**
     * 设置风速显示状态
     *
     * @param view
     * @param currentWind
     * @param powerInt
     */
    public static void setWindSpeedState(View view, ImageView yzair_wind_speed_iv, int currentWind, int powerInt, VACStateBean bean) {
        // powerInt is treated as a code from 0 to 6. Code 1 greys the control in mode "2"
        // (dehumidify) without updating the icon. Codes 2 to 4 grey it when sleep is "1" but still
        // update the icon. Code 5 shows 0.6 and code 6 shows full alpha. currentWind must be 0–3.
        switch (powerInt) {
            case 0:
                view.setAlpha(DISABLE_ALPHA);
                break;
            case 1:
                if ("2".equals(bean.getMode())) {
                    view.setAlpha(DISABLE_ALPHA);
                } else {
                    yzair_wind_speed_iv.setImageResource(WIND_SPEED_IDS[currentWind]);
                    view.setAlpha(CLOSE_ALPHA);
                }
                break;
            case 2:
            case 3:
            case 4:
                if ("1".equals(bean.getSleep())) {
                    view.setAlpha(DISABLE_ALPHA);
                    yzair_wind_speed_iv.setImageResource(WIND_SPEED_IDS[currentWind]);
                } else {
                    view.setAlpha(CLOSE_ALPHA);
                    yzair_wind_speed_iv.setImageResource(WIND_SPEED_IDS[currentWind]);
                }
                break;
            case 5:
                yzair_wind_speed_iv.setImageResource(WIND_SPEED_IDS[currentWind]);
                view.setAlpha(ALPHA_1);
                break;
            case 6:
                yzair_wind_speed_iv.setImageResource(WIND_SPEED_IDS[currentWind]);
                view.setAlpha(CLOSE_ALPHA);
                break;
            default:
                break;
        }
    }

    /**
     * 模式码转为选择位置
     * 1-0
     * 2-4
     * 3-3
     * 4-1
     * 其他-2
     *
     * @param curMode
     * @return
     */
    public static int getModeSelectPostion(int curMode) {
        // The same mapping as getCurModelIndexOfUi, with a primitive parameter, so null cannot
        // reach it.
        int position = 0;
        switch (curMode) {
            case 1://制冷
                position = 0;
                break;
            case 2://除湿
                position = 4;
                break;
            case 3://送风
                position = 3;
                break;
            case 4://制热
                position = 1;
                break;
            default://自动
                position = 2;

        }
        return position;
    }

    /**
     * 风速码转为选择位置
     * 1-0
     * 2-1
     * 3-2
     * 其他-3
     */
    public static int getWindSelectPostion(int currentWindIndex) {
        // The same mapping as getCurSpeedIndexOfUi.
        int index = 3;
        switch (currentWindIndex) {
            case 1:
                index = 0;
                break;
            case 2:
                index = 1;
                break;
            case 3:
                index = 2;
                break;
            default:
                index = 3;
                break;

        }
        return index;
    }

    /**
     * 设置定时显示文字
     *
     * @param timingTipsTv
     */
    public static void setTimingTempTips(TextView timingTipsTv, VACStateBean bean) {
        // The off-timer takes precedence: the on-timer is shown only when the off-timer is "-1".
        // When both are unset the text is still set but the view is hidden, and because it is
        // INVISIBLE it keeps its layout space.
        timingTipsTv.setVisibility(View.VISIBLE);
        if (!"-1".equals(bean.getTimingOff())) {
            String str = bean.getTimingOff();
            timingTipsTv.setText("关机时间：" + getTimingStr(str));
        } else if (!"-1".equals(bean.getTimingOn())) {
            String str = bean.getTimingOn();
            timingTipsTv.setText("开机时间：" + getTimingStr(str));
        } else {
            timingTipsTv.setText("定时未开启");
            timingTipsTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置室内温度显示提示信息
     *
     * @param innerTempTipsTv
     */
    public static void setInnerTempTips(TextView innerTempTipsTv, VACStateBean bean) {
        // The raw indoor value is inserted between "室内" and "℃" without parsing, so a null field
        // shows as "null".
        String temp = bean.getIndoorTemp();
        innerTempTipsTv.setText("室内" + temp + "℃");
    }

}
