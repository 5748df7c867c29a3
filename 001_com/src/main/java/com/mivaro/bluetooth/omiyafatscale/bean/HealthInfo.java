/*
 * Rates one body-composition reading against the user's sex, height and age, and builds display
 * data for eight health items plus an overall score. An instance made with the two-argument
 * constructor acts as a calculator. getHealthInfos runs eight private builders in key order. Each
 * builder reads one raw value from historyData, picks section boundaries, finds the value's
 * section, and returns a new HealthInfo holding a color, a 0-100 progress, a message, a score and
 * a standard flag. getHealthInfos then adds the eight scores, at most 12.5 each, into a ninth
 * entry. Each builder writes the calculator's own bg field before copying it into its result.
 */
package com.mivaro.bluetooth.omiyafatscale.bean;

import android.text.TextUtils;
import android.util.SparseArray;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DateUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An instance either describes one rated item, filled in through the setters by a builder, or
 * holds drarebexUser and historyData and produces those items. On a calculator the display fields
 * keep their defaults, except bg. On an item the two inputs stay null.
 */
public class HealthInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 体重标准 */
    public static final String RANGE_NAME_LOW2 = "瘦";
    public static final String RANGE_NAME_LOWER2 = "偏瘦";
    public static final String RANGE_NAME_NORMAL2 = "标准";
    public static final String RANGE_NAME_HIGHER2 = "偏胖";
    public static final String RANGE_NAME_HIGHEST2 = "极胖";

    /** 其他健康标准 */
    public static final String RANGE_NAME_LOW = "低";
    public static final String RANGE_NAME_LOWER = "偏低";
    public static final String RANGE_NAME_NORMAL = "标准";
    public static final String RANGE_NAME_HIGHER = "偏高";
    public static final String RANGE_NAME_HIGHEST = "极高";
    public static final String RANGE_NAME_HIGH = "高";
    /**
     * Although it is listed with the general names, this label closes the weight, BMI and fat name
     * lists.
     */
    public static final String RANGE_NAME_HIGH2 = "肥胖";

    /**
     * Section colors. Each builder puts a subset into its colors list from low to high, and the
     * entry at the value's section index becomes valueColor.
     */
    public static final String COLOR_LOW = "#6637DE";
    public static final String COLOR_LOWER = "#00B4FF";
    public static final String COLOR_NORMAL = "#8CD01C";
    public static final String COLOR_HIGHER = "#FAB23A";
    public static final String COLOR_HIGHEST = "#640c0c";
    public static final String COLOR_HIGH = "#FB3939";
    public static final String INVIDATE_VALUE_COLOR = "-1";

    /**
     * Progress-bar backgrounds with three, four or five sections. Each builder picks the one whose
     * section count equals the size of its colors list, and the BMI builder uses its own
     * five-section variant.
     */
    public static final int BG_THREE_SECTION = R.drawable.bg_omiya_health_line3;
    public static final int BG_FOUR_SECTION = R.drawable.bg_omiya_health_line4;
    public static final int BG_FIVE_SECTION = R.drawable.bg_omiya_health_line5;
    public static final int BG_FIVE_SECTION_BMI = R.drawable.bg_omiya_health_line5_bmi;

    /**
     * Placeholder text. It is shown as the total score when any item is invalid, and
     * getValue(String) returns it for empty or non-positive input.
     */
    public static final String DEFAULT_VALUE = "--";
    /**
     * Report header backgrounds. Builders pick BG_NORMAL for a standard reading, BG_SAD for a mild
     * deviation, and BG_CRY for a large deviation or a reading of zero or below. The summary entry
     * uses the same three by score band.
     */
    public static final int BG_NORMAL = R.drawable.bg_omiya_health_normal;
    public static final int BG_SAD = R.drawable.bg_omiya_health_low;
    public static final int BG_CRY = R.drawable.bg_omiya_health_high;

    /**
     * Item keys. They are stored in key and used as the SparseArray keys in getHealthInfos; 0 to 7
     * are the measured items and TOTAL_SCORE_KEY marks the summary entry.
     */
    public static final int WEIGHT_KEY = 0;
    public static final int BMI_KEY = 1;
    public static final int FAT_KEY = 2;
    public static final int VISCERAL_FAT_KEY = 3;
    public static final int MUSCLE_KEY = 4;
    public static final int BONE_KEY = 5;
    public static final int WATER_KEY = 6;
    public static final int BMR_KEY = 7;
    public static final int TOTAL_SCORE_KEY = 8;
    public static final int INDEX_TOTAL = 8;

    /** 健康评分颜色 */
    public static final String COLOR_TOTAL_SCORE = "#29CCCC";

    private int key;//类型eg:体重：0
    private String value;//数值eg:20.0
    private String valueUnit;//单位eg:kg
    /**
     * 1 when the item landed in its standard band, else 0. On the summary entry it is the sum over
     * the eight items, so it ranges from 0 to 8.
     */
    private int qualifiedNumber;//该指标是否达标
    private String standardName;//标准eg:体重标准
    /**
     * Labels for the colored sections, one per entry in colors and in the same low-to-high order.
     */
    private List<String> rangeNames;//范围名eg:高,低
    /**
     * Section boundaries in the same units as the raw reading: tenths for most items, plain units
     * for BMR. A builder stores one more boundary than it has colors, so N colors span N+1
     * boundaries. Some builders leave the list empty when sex is neither 0 nor 1.
     */
    private List<Integer> ranges;//范围数值eg:[100,250]
    private List<String> colors;//颜色值eg:#FFFFFF
    /**
     * Stays COLOR_LOW until a builder assigns the color of the value's section.
     */
    private String valueColor = COLOR_LOW;//数值颜色

    /**
     * Marker position on the progress bar, clamped to 0..100. It stays 0 for a reading of zero or
     * below, because the builders skip the calculation then.
     */
    private int progress;//进度条 0-100
    private int progressBg;//进度条背景

    /**
     * Set from the raw reading: true when it is zero or below (for BMI, when the computed BMI is).
     * On the summary entry it is true when any of the eight items is invalid.
     */
    private boolean isInvalid;

    private String problem;//分析
    private String tip;//小知识
    /**
     * The private builders write this field directly, since they have no local of that name, and
     * then copy it into each result with setBg. A builder path that assigns nothing passes on the
     * value left by the previous builder in getHealthInfos.
     */
    private int bg;   // 报告头部背景值
    private int position;
    /**
     * Item score: one of 12.5 for standard, 7.5 for a mild deviation, 4.5 for a large one, and 0
     * for an invalid or unmatched reading. The builders work in a local of the same name and store
     * it through setScore.
     */
    private float score; // 计算每个健康的分数
    /**
     * 用户基本信息
     */
    private DrarebexUser drarebexUser;
    /**
     * 体脂数据
     */
    private HistoryData historyData;

    /**
     * Used by the builders for their result objects. With no user or reading set, calling
     * getHealthInfos on such an instance returns an empty array.
     */
    public HealthInfo() {
    }

    /**
     * Drops a decimal part made only of "0" or "00", so "95.0" gives "95" while "87.5" and "95.05"
     * come back unchanged. Null or empty input gives an empty string. getHealthInfos uses it to
     * print the total score.
     */
    public static String removeZero(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // A value without a dot, such as "95", is already in its short form.
        int index = value.indexOf(".");
        if (index < 0) {
            return value;
        }
        String intStr = value.substring(0, index);
        String decStr = value.substring(index + 1, value.length());
        boolean isZero = "0".equals(decStr) || "00".equals(decStr);
        if(isZero){
            return intStr;
        }
        return value;
    }

    /**
     * 获取体重健康指标
     */
    private HealthInfo getWeightHealthInfo() {
        // The result is a new object. On this calculator only bg changes, because the builder
        // assigns that field rather than a local.
        HealthInfo healthInfo = new HealthInfo();
        healthInfo.setKey(WEIGHT_KEY);
        int sex = drarebexUser.getSex();
        int height = drarebexUser.getHeight();
        int age = DateUtil.getMyAge(drarebexUser.getAge());
        // The reading is in tenths of a kilogram: 650 is shown as "65.0" and compared against
        // thresholds that are also in tenths.
        int data = Integer.valueOf(historyData.getData1());
        String value = String.valueOf(data * 1.0f / 10);
        healthInfo.setValue(value);
        float score = 0; // 单项健康指标分数
        // Starts at 1, but the isEqual check further down replaces it, so only a reading in the
        // standard band keeps 1.
        int qualifiedNumber = 1; // 达标指标数(体重达标则数量为1,其他均为0)

        // A reading of zero or below marks the item invalid, and that in turn makes the summary
        // total invalid in getHealthInfos.
        if (data > 0) {
            healthInfo.setInvalid(false);
        } else {
            healthInfo.setInvalid(true);
        }
        healthInfo.setValueUnit("kg");
        healthInfo.setStandardName("体重标准");
        List<String> rangeNamesList = new ArrayList<String>();
        rangeNamesList.add(RANGE_NAME_LOW2);
        rangeNamesList.add(RANGE_NAME_LOWER2);
        rangeNamesList.add(RANGE_NAME_NORMAL2);
        rangeNamesList.add(RANGE_NAME_HIGHER2);
        rangeNamesList.add(RANGE_NAME_HIGH2);
        healthInfo.setRangeNames(rangeNamesList);
        // Standard weight in kg, derived from height in cm. For a sex other than 1 or 0 it stays
        // 0, which turns every derived threshold into 0 and the ranges into [20, 0, 0, 0, 0,
        // 1500].
        float baseWeight = 0;
        if (sex == 1) {// 男性
            baseWeight = (height - 100) * 0.9f; // 理想体重(标准体重)=(170-100)*0.9=63
        } else if (sex == 0) {// 女性
            baseWeight = (height - 100) * 0.9f - 2.5f; // 理想体重(标准体重)=(160-100)*0.9-2.5=51.5
        }

        // Thresholds are rounded to one decimal with round and scaled to tenths. For a male of 170
        // cm the base is 63.0, giving 504, 567, 693 and 756 for the 80%, 90%, 110% and 120% marks.
        int veryLow = (int) (round(baseWeight * 0.8f) * 10); // 极瘦值【<体重*80%】
        int low = (int) (round(baseWeight * 0.9f) * 10); // 偏瘦值【<体重*90%】
        int normalLow = (int) (round(baseWeight * 1.1f) * 10); // 标准体重值【<体重*110%】
        int normalHigh = (int) (round(baseWeight * 1.2f) * 10); // 偏胖值【<体重*120%】
        int veryHigh = 1500; // 最大值

        // Six boundaries for five colored sections, in tenths of a kilogram. The values 20 and
        // 1500 close the scale at both ends.
        List<Integer> rangeList = new ArrayList<Integer>();
        rangeList.add(20);
        rangeList.add(veryLow);
        rangeList.add(low);
        rangeList.add(normalLow);
        rangeList.add(normalHigh);
        rangeList.add(veryHigh);
        healthInfo.setRanges(rangeList);
        List<String> colorList = new ArrayList<String>();
        colorList.add(COLOR_LOW);
        colorList.add(COLOR_LOWER);
        colorList.add(COLOR_NORMAL);
        colorList.add(COLOR_HIGHER);
        colorList.add(COLOR_HIGH);
        healthInfo.setColors(colorList);
        healthInfo.setProgressBg(BG_FIVE_SECTION);

        // 根据区间范围找到当前值所处区间的索引
        int index = 0;
        boolean isFind = false;
        boolean isEqual = false;
        int size = rangeList.size();
        // Finds the first boundary that is not below data. A value equal to a boundary keeps that
        // boundary's index, so it belongs to the section starting there. A smaller value steps
        // back to the section that starts at the previous boundary, and a value at or below the
        // first boundary gets 0. With ranges [20, 504, 567, 693, 756, 1500], data 650 stops at 693
        // (i = 3) and steps back to 2, while data 693 would stay at 3.
        for (int i = 0; i < size; i++) {
            int rangeValue = rangeList.get(i);
            if (data <= rangeValue) {
                index = i;
                if (index == 0) {
                    isFind = true;
                    index = 0;
                    break;
                }
                if (data != rangeValue) {
                    index -= 1;
                }
                isFind = true;
                break;
            }
        }

        // 注意预设的所有区间所覆盖的是所有数据范围的子集
        if (!isFind && size > 0) {
            // A value above the last boundary lands on the last index, size - 1, which has no
            // color of its own.
            index = size - 1;
        }

        // 注意颜色范围可能和区间范围不一致，所以需要判断颜色size是否足够
        if (colorList.size() > index) {
            healthInfo.setValueColor(colorList.get(index));
        } else {
            // Reached when index equals size - 1, because the colors list is one entry shorter
            // than the boundaries. So values at or beyond the top boundary take the last color.
            healthInfo.setValueColor(colorList.get(colorList.size() - 1));
        }

        // 逻辑:
        // 所有区间，先看颜色数据时一段一段的均分大的一段总进度
        // 然后再看当前区间内长度所占比例时相邻区间的几分之几
        // 然后再看当前值占该比例的几分之几，然后加到前面的均分上去
        float dividePercent = 0; // 切割百分比
        int progress = 0;

        // Each of the N colored sections takes 100/N percent of the bar. The section index gives
        // the start, and the value's fraction of the way from its lower to its upper boundary adds
        // the rest. Male, 170 cm, data 650: index 2 gives 2 × 20 = 40, plus 20 × (650 − 567) /
        // (693 − 567) ≈ 13.2, so progress is 53.
        if (data > 0 && size != 0) {
            float subPercent = 100.0f / colorList.size(); // 颜色范围是均分的，根据颜色数量进行均份百分比
            dividePercent = index * subPercent;
            float subDividePercent = 0;
            if (index < size && index >= 0) {
                int nextIndex = index + 1;
                if (nextIndex >= 0 && nextIndex < size) {
                    int rangeValue = rangeList.get(index);
                    int totalValue = rangeList.get(nextIndex) - rangeValue;
                    if (totalValue != 0) {
                        // Math.abs keeps the fraction positive when index is 0 and the value sits
                        // below the first boundary; for example, 10 against 20 gives 10 / 484.
                        float percent = Math.abs(data - rangeValue) * 1.0f / Math.abs(totalValue);
                        // A fraction above 1 adds nothing, which leaves the marker at the start of
                        // the section.
                        if (percent <= 1.0f) {
                            subDividePercent = subPercent * percent; // 当前子比例区间
                        }
                    }
                }

            }
            progress = (int) (dividePercent + subDividePercent);
            // The last index, reached at or above the top boundary, has no upper neighbour to
            // measure against, so the marker is pinned to the end of the bar.
            if (index == size - 1) { // 区间最后一项则取100%
                progress = 100;
            }
            // Clamps the result to 0..100 before it is stored.
            progress = progress < 0 ? 0 : progress;
            progress = progress <= 100 ? progress : 100;
        }
        healthInfo.setProgress(progress);

        // 文案
        String msg = "啊哦，有点重了，以前的裤子穿不下了吧。肥胖会导致各种疾病，你得加强锻炼，注意饮食健康哦！";
        // The message, score and header band reuse the four thresholds. In the 170 cm male
        // example, 650 is at least 567 and below 693, so it gets the standard text, score 12.5,
        // BG_NORMAL and the qualified flag. A reading of 700 falls in the next band with 7.5 and
        // BG_SAD, and 756 or more gets 4.5 with BG_CRY.
        if (data < veryLow) {
            msg = "你太瘦啦，得加强锻炼，注意健康作息哦。";
            score = 4.5f;
            bg = BG_CRY;
        } else if (data < low && data >= veryLow) {
            msg = "你太瘦啦，得加强锻炼，注意健康作息哦。";
            score = 7.5f;
            bg = BG_SAD;
        } else if (data < normalLow && data >= low) {
            msg = "体重很标准，很健康，不过要继续保持哦。坚持锻炼，健康饮食！";
            score = 12.5f;
            bg = BG_NORMAL;
            isEqual = true;
        } else if (data < normalHigh && data >= normalLow) {
            msg = "啊哦，有点重了，以前的裤子穿不下了吧。肥胖会导致各种疾病，你得加强锻炼，注意饮食健康哦！";
            score = 7.5f;
            bg = BG_SAD;
        } else if (data < normalHigh) {
            msg = "";
            score = 0;
        } else {
            msg = "啊哦，有点重了，以前的裤子穿不下了吧。肥胖会导致各种疾病，你得加强锻炼，注意饮食健康哦！";
            bg = BG_CRY;
            score = 4.5f;
        }
        // A reading of zero or below overrides whatever band was chosen above: no message, score 0
        // and BG_CRY.
        if (data <= 0) {
            msg = "";
            score = 0;
            bg = BG_CRY;
        }

        if (isEqual) {
            qualifiedNumber = 1;
        } else {
            qualifiedNumber = 0;
        }

        healthInfo.setProblem(msg);
        healthInfo.setScore(score);
        healthInfo.setQualifiedNumber(qualifiedNumber);
        healthInfo.setBg(bg);

        // 小知识
        msg = "标准体重(男)=(身高cm-100)*0.9kg；标准体重(女)=(身高cm-100)*0.9kg-2.5kg。 标准体重正负10%为正常体重标准；体重正负10%~20%为体重过重或过轻；标准体重正负20%以上为肥胖或体重不足。";
        healthInfo.setTip(msg);
        return healthInfo;
    }

    /**
     * BMI指数计算公式:
     * 体重/(身高*身高) [其中体重单位为kg，身高单位为m] 比如：65(kg)/ (1.7 * 1.7) = 22.49
     * 体重以0.1kg为单位传入，身高以cm为单位，返回值为BMI的10倍
     */
    public static int getBmi(int weight, int height) {
        float h  = (height * 1.0f / 100);
        int bmi = 0;
        // Weight 650 and height 170: h = 1.7, and 65.0 / 2.89 ≈ 22.49, which rounds to 22.5 and
        // scales to 225. A height of 0 gives 0, which the BMI builder treats as invalid.
        bmi = (h != 0 ? (int) (round(weight * 1.f / 10 * 1.0f / (h * h)) * 10) : 0);
        return bmi;
    }

    /**
     * 获取BMI健康指标
     */
    private HealthInfo getBMIHealthInfo() {
        HealthInfo healthInfo = new HealthInfo();
        healthInfo.setKey(BMI_KEY);

        int sex = drarebexUser.getSex();
        int height = drarebexUser.getHeight();
        int age = DateUtil.getMyAge(drarebexUser.getAge());

        // BMI is computed from the weight reading and the profile height, not read from a separate
        // field of historyData.
        int temp = Integer.valueOf(historyData.getData1());
        int bmi = getBmi(temp, height);
        // Shown with one decimal, so 225 becomes "22.5".
        String value = String.valueOf(bmi * 1.0f / 10);
        healthInfo.setValue(value);

        float score = 0;
        int qualifiedNumber = 0;

        // The validity test uses the computed BMI, so a missing height makes this item invalid
        // even when the weight reading is positive.
        if (bmi > 0) {
            healthInfo.setInvalid(false);
        } else {
            healthInfo.setInvalid(true);
        }

        healthInfo.setValueUnit("");
        healthInfo.setStandardName("BMI标准");

        List<String> rangeNamesList = new ArrayList<String>();
        rangeNamesList.add(RANGE_NAME_LOWER2);
        rangeNamesList.add(RANGE_NAME_NORMAL2);
        rangeNamesList.add(RANGE_NAME_HIGHER2);
        rangeNamesList.add(RANGE_NAME_HIGH2);
        rangeNamesList.add(RANGE_NAME_HIGHEST2);
        healthInfo.setRangeNames(rangeNamesList);

        // Boundaries in tenths of BMI (14.0, 18.5, 24.0, 28.0, 40.0 and 50.0) mark six edges for
        // five colors.
        final int bmi_below18_5 = 140;
        final int bmi_18_5_23_9 = 185;
        final int bmi_24_27_9 = 240;
        final int bmi_28_40 = 280;
        final int bmi_above40 = 400;
        final int bmi_max = 500; // Max

        List<Integer> rangeList = new ArrayList<Integer>();
        rangeList.add(bmi_below18_5);
        rangeList.add(bmi_18_5_23_9);
        rangeList.add(bmi_24_27_9);
        rangeList.add(bmi_28_40);
        rangeList.add(bmi_above40);
        rangeList.add(bmi_max);
        healthInfo.setRanges(rangeList);

        List<String> colorList = new ArrayList<String>();
        colorList.add(COLOR_LOWER);
        colorList.add(COLOR_NORMAL);
        colorList.add(COLOR_HIGHER);
        colorList.add(COLOR_HIGH);
        colorList.add(COLOR_HIGHEST);
        healthInfo.setColors(colorList);
        healthInfo.setProgressBg(BG_FIVE_SECTION_BMI);

        // 根据区间范围找到当前值所处区间的索引
        int index = 0;

        boolean isFind = false;
        boolean isEqual = false;

        int size = rangeList.size();
        for (int i = 0; i < size; i++) {
            int rangeValue = rangeList.get(i);
            // BMI 225: the first boundary not below it is 240 at i = 2, which is unequal, so index
            // 1 and the standard color. BMI 240 stays at index 2 and takes the next color.
            if (bmi <= rangeValue) {
                index = i;
                if (index == 0) {
                    isFind = true;
                    index = 0;
                    break;
                }

                if (bmi != rangeValue) {
                    index -= 1;
                }
                isFind = true;
                break;
            }
        }

        // 注意预设的所有区间所覆盖的是所有数据范围的子集
        if (!isFind && size > 0) {
            index = size - 1;
        }

        // 注意颜色范围可能和区间范围不一致，所以需要判断颜色size是否足够
        if (colorList.size() > index) {
            healthInfo.setValueColor(colorList.get(index));
        } else {
            healthInfo.setValueColor(colorList.get(colorList.size() - 1));
        }

        // 逻辑:
        // 所有区间，先看颜色数据时一段一段的均分大的一段总进度
        // 然后再看当前区间内长度所占比例时相邻区间的几分之几
        // 然后再看当前值占该比例的几分之几，然后加到前面的均分上去
        float dividePercent = 0; // 切割百分比
        int progress = 0; //

        // With index 1 for BMI 225: 20 + 20 × (225 − 185) / (240 − 185) ≈ 34.5, stored as 34.
        if (bmi > 0 && size != 0) {
            float subPercent = 100.0f / colorList.size(); // 颜色范围是均分的，根据颜色数量进行均份百分比
            dividePercent = index * subPercent;
            float subDividePercent = 0;

            if (index < size && index >= 0) {
                int nextIndex = index + 1;

                if (nextIndex >= 0 && nextIndex < size) {
                    int rangeValue = rangeList.get(index);
                    int totalValue = rangeList.get(nextIndex) - rangeValue;

                    if (totalValue != 0) {
                        float percent = Math.abs(bmi - rangeValue) * 1.0f / Math.abs(totalValue);
                        if (percent <= 1.0f) {
                            subDividePercent = subPercent * percent; // 当前子比例区间
                        }
                    }
                }

            }
            progress = (int) (dividePercent + subDividePercent);
            if (index == size - 1) { // 区间最后一项则取100%
                progress = 100;
            }
            progress = progress < 0 ? 0 : progress;
            progress = progress <= 100 ? progress : 100;
        }
        healthInfo.setProgress(progress);

        // 文案
        String msg = "您的BMI指数太高了，虽然您回到唐朝一定很受欢迎，但是现在流行匀称美哦。要注意加强锻炼，健康饮食，合理作息哦！";
        // Bands are checked on the BMI value itself (bmi / 10). A BMI of 22.5 scores 12.5 with
        // BG_NORMAL, 26.0 scores 7.5 with BG_SAD, and 30.0 scores 4.5 with BG_CRY while keeping
        // the default message set just above.
        if (bmi / 10f < 18.5f) {
            msg = "啊哦，您的BMI指数偏低，身体偏瘦，台风天气请记得抱紧身边的电信杆。要注意加强锻炼，合理饮食哦。";
            score = 7.5f;
            bg = BG_SAD;
        } else if (bmi / 10f >= 18.5f && bmi / 10f <= 23.9f) {
            msg = "太棒了，您的BMI指数标准，身体在健康范围内。继续锻炼，合理作息，注意保持哦！";
            score = 12.5f;
            bg = BG_NORMAL;
            isEqual = true;
        } else if (bmi / 10f >= 24f && bmi / 10f <= 27.9f) {
            msg = "您的BMI指数偏高，这是虚胖不是strong哦。要注意加强锻炼，健康饮食，合理作息哦！";
            score = 7.5f; // 偏高超标
            bg = BG_SAD;
        } else if (bmi / 10f >= 28f) {
            score = 4.5f; // 严重超标
            bg = BG_CRY;
        } else if (bmi / 10f >= 40f) {
            score = 0;
            bg = BG_CRY;
        } else {
            score = 0;
            msg = "";
        }
        // A BMI of zero, meaning no weight or no height, clears the message and score and uses
        // BG_CRY.
        if (bmi <= 0) {
            score = 0;
            msg = "";
            bg = BG_CRY;
        }

        if (isEqual) {
            qualifiedNumber = 1;
        } else {
            qualifiedNumber = 0;
        }

        healthInfo.setProblem(msg);
        healthInfo.setScore(score);
        healthInfo.setQualifiedNumber(qualifiedNumber);
        healthInfo.setBg(bg);

        // 小知识
        msg = "BMI指数(即身体质量指数，简称体质指数又称体重，英文为Body Mass Index，简称BMI)，是用体重公斤数除以身高米数平方得出的数字，是目前国际上常用的衡量人体胖瘦程度以及是否健康的一个标准。";
        healthInfo.setTip(msg);
        return healthInfo;
    }

    /**
     * Rounds to one decimal by formatting with "#.0" and parsing the text back: 22.491 gives
     * "22.5" and then 22.5, and 0.04 gives ".0" and then 0.0. The US symbols keep the decimal
     * separator a dot, so Float.valueOf can parse the text even on devices whose locale uses a
     * comma.
     */
    public static float round(float num) {
        DecimalFormat decimalFormat = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
        float bmiValue=Float.valueOf(decimalFormat.format(num));
        return bmiValue;
    }

    /**
     * 获取脂肪健康指标
     */
    private HealthInfo getFatHealthInfo() {
        HealthInfo healthInfo = new HealthInfo();
        healthInfo.setKey(FAT_KEY);
        int sex = drarebexUser.getSex();
        int height = drarebexUser.getHeight();
        int age = DateUtil.getMyAge(drarebexUser.getAge());
        // Fat reading in tenths of a percent: 180 is shown as "18.0" with unit %.
        int data = Integer.valueOf(historyData.getData3());
        String value = String.valueOf(data * 1.0f / 10);
        healthInfo.setValue(value);

        float score = 0;
        int qualifiedNumber = 0;

        if (data > 0) {
            healthInfo.setInvalid(false);
        } else {
            healthInfo.setInvalid(true);
        }

        healthInfo.setValueUnit("%");
        healthInfo.setStandardName("脂肪标准");

        List<String> rangeNamesList = new ArrayList<String>();
        rangeNamesList.add(RANGE_NAME_LOWER2);
        rangeNamesList.add(RANGE_NAME_NORMAL2);
        rangeNamesList.add(RANGE_NAME_HIGHER2);
        rangeNamesList.add(RANGE_NAME_HIGH2);
        healthInfo.setRangeNames(rangeNamesList);

        // All zero until a sex and age row fills them. For a sex other than 1 or 0 the ranges list
        // below stays empty, the color falls to the first entry and progress stays 0.
        int veryLow = 0;
        int low = 0;
        int normal = 0;
        int higher = 0;
        int veryHigh = 0;

        // Rows by sex and age band (39 and under, 40 to 59, 60 and over), in tenths of a percent.
        // Only low, normal and higher change between rows, while 50 and 450 close the scale in
        // every row.
        if (sex == 1) {// 男
            if (age <= 39) {
                veryLow = 50;
                low = 110;
                normal = 220; // 标准
                higher = 270; // 偏胖
                veryHigh = 450; // 肥胖
            } else if ((age >= 40) && (age <= 59)) {
                veryLow = 50;
                low = 120;
                normal = 230;
                higher = 280;
                veryHigh = 450;
            } else if (age >= 60) {
                veryLow = 50;
                low = 140;
                normal = 250;
                higher = 300;
                veryHigh = 450;
            }
        } else if (sex == 0) {// 女
            if (age <= 39) {
                veryLow = 50;
                low = 210;
                normal = 350; // 标准
                higher = 400; // 偏胖
                veryHigh = 450; // 肥胖
            } else if ((age >= 40) && (age <= 59)) {
                veryLow = 50;
                low = 220;
                normal = 360;
                higher = 410;
                veryHigh = 450;
            } else if (age >= 60) {
                veryLow = 50;
                low = 230;
                normal = 370;
                higher = 420;
                veryHigh = 450;
            }
        }

        List<Integer> rangeList = new ArrayList<Integer>();
        // Boundaries are added only for sex 1 or 0, so any other value yields an empty list.
        if (sex == 1 || sex == 0) {
            rangeList.add(veryLow);
            rangeList.add(low);
            rangeList.add(normal);
            rangeList.add(higher);
            rangeList.add(veryHigh);
        }
        healthInfo.setRanges(rangeList);
        List<String> colorList = new ArrayList<String>();
        colorList.add(COLOR_LOWER);
        colorList.add(COLOR_NORMAL);
        colorList.add(COLOR_HIGHER);
        colorList.add(COLOR_HIGH);
        healthInfo.setColors(colorList);
        healthInfo.setProgressBg(BG_FOUR_SECTION);

        // 根据区间范围找到当前值所处区间的索引
        int index = 0;

        boolean isFind = false;
        boolean isEqual = false;

        int size = rangeList.size();
        // Male aged 30 with reading 180: the ranges are [50, 110, 220, 270, 450], and the first
        // boundary not below 180 is 220 at i = 2, so index 1 and the standard color. A reading of
        // 450 or more ends at index 4, beyond the four colors, and takes the last one.
        for (int i = 0; i < size; i++) {
            int rangeValue = rangeList.get(i);
            if (data <= rangeValue) {
                index = i;
                isFind = true;

                if (index == 0) {
                    index = 0;
                    break;
                }

                if (data == rangeValue) {
                    break;
                }

                index -= 1;
                break;
            }
        }

        // 注意预设的所有区间所覆盖的是所有数据范围的子集
        if (!isFind && size > 0) {
            index = size - 1;
        }
        // 注意颜色范围可能和区间范围不一致，所以需要判断颜色size是否足够
        if (colorList.size() > index) {
            healthInfo.setValueColor(colorList.get(index));
        } else {
            healthInfo.setValueColor(colorList.get(colorList.size() - 1));
        }

        float dividePercent = 0; // 切割百分比
        int progress = 0; //

        // Four colors give 25% per section. For reading 180: 25 + 25 × (180 − 110) / (220 − 110) ≈
        // 40.9, stored as 40.
        if (data > 0 && size != 0) {
            float subPercent = 100.0f / colorList.size(); // 颜色范围是均分的，根据颜色数量进行均份百分比
            dividePercent = index * subPercent;
            float subDividePercent = 0;

            if (index < size && index >= 0) {
                int nextIndex = index + 1;

                if (nextIndex >= 0 && nextIndex < size) {
                    int rangeValue = rangeList.get(index);
                    int totalValue = rangeList.get(nextIndex) - rangeValue;

                    if (totalValue != 0) {
                        float percent = Math.abs(data - rangeValue) * 1.0f / Math.abs(totalValue);
                        if (percent <= 1.0f) {
                            subDividePercent = subPercent * percent; // 当前子比例区间
                        }
                    }
                }

            }
            progress = (int) (dividePercent + subDividePercent);
            if (index == size - 1) { // 区间最后一项则取100%
                progress = 100;
            }
            progress = progress < 0 ? 0 : progress;
            progress = progress <= 100 ? progress : 100;
        }
        healthInfo.setProgress(progress);

        // 文案
        String msg = "您的脂肪率偏高哦，是不是最近经常吃油腻的食物呢？记得多多锻炼，多吃蔬菜。";
        // The message bands repeat the low, normal and higher boundaries divided by ten. For a
        // male aged 30, 18.0 lies in [11, 22) and scores 12.5, 25.0 lies in [22, 27) and scores
        // 7.5, and 27.0 or more scores 4.5. A sex other than 1 or 0 clears the message, leaves
        // score 0 and leaves bg untouched.
        if (age <= 39) {
            if (sex == 0) { // <39岁，女
                if (data / 10f < 21) {
                    msg = "您的脂肪率偏低，真的是太瘦了。得注意合理饮食，加强锻炼哦。";
                    score = 7.5f; // 偏瘦超标
                    bg = BG_SAD;
                } else if (data / 10f >= 21 && data / 10f < 35) {
                    msg = "太棒了，您的脂肪率在标准范围内，再接再厉，好好保持！";
                    score = 12.5f; // 标准
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data / 10f >= 35 && data / 10f < 40) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的脂肪率偏高哦，是不是最近经常吃油腻的食物呢？记得多多锻炼，多吃蔬菜。";
                } else if (data / 10f >= 40) {
                    score = 4.5f;
                    bg = BG_CRY;
                    msg = "哎呀，您的脂肪率太高了。肥胖容易导致各种疾病。记得少吃油腻的食物，多吃蔬菜，多摄入蛋白质，加强锻炼！";
                }
            } else if (sex == 1) { // <39,男
                if (data / 10f < 11) {
                    msg = "您的脂肪率偏低，真的是太瘦了。得注意合理饮食，加强锻炼哦。"; // 偏瘦超标
                    score = 7.5f;
                    bg = BG_SAD;
                } else if (data / 10f >= 11 && data / 10f < 22) {
                    // 标准
                    msg = "太棒了，您的脂肪率在标准范围内，再接再厉，好好保持！";
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data / 10f >= 22 && data / 10f < 27) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的脂肪率偏高哦，是不是最近经常吃油腻的食物呢？记得多多锻炼，多吃蔬菜。";
                } else if (data / 10f >= 27) {
                    score = 4.5f;
                    bg = BG_CRY;
                    msg = "哎呀，您的脂肪率太高了。肥胖容易导致各种疾病。记得少吃油腻的食物，多吃蔬菜，多摄入蛋白质，加强锻炼！";
                }
            } else {
                msg = "";
            }
        } else if ((age >= 40) && (age <= 59)) {
            if (sex == 0) {// 40-59 女
                if (data / 10f < 22) {
                    msg = "您的脂肪率偏低，真的是太瘦了。得注意合理饮食，加强锻炼哦。";
                    score = 7.5f; // 偏瘦超标
                    bg = BG_SAD;
                } else if (data / 10f >= 22 && data / 10f < 36) {
                    // 标准
                    msg = "太棒了，您的脂肪率在标准范围内，再接再厉，好好保持！";
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data / 10f >= 36 && data / 10f < 41) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的脂肪率偏高哦，是不是最近经常吃油腻的食物呢？记得多多锻炼，多吃蔬菜。";
                } else if (data / 10f >= 41) {
                    score = 4.5f;
                    bg = BG_CRY;
                    msg = "哎呀，您的脂肪率太高了。肥胖容易导致各种疾病。记得少吃油腻的食物，多吃蔬菜，多摄入蛋白质，加强锻炼！";
                }
            } else if (sex == 1) {// 40-59 男
                if (data / 10f < 12) {
                    msg = "您的脂肪率偏低，真的是太瘦了。得注意合理饮食，加强锻炼哦。";
                    score = 7.5f; // 偏瘦超标
                    bg = BG_SAD;
                } else if (data / 10f >= 12 && data / 10f < 23) {
                    // 标准
                    msg = "太棒了，您的脂肪率在标准范围内，再接再厉，好好保持！";
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data / 10f >= 23 && data / 10f < 28) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的脂肪率偏高哦，是不是最近经常吃油腻的食物呢？记得多多锻炼，多吃蔬菜。";
                } else if (data / 10f >= 28) {
                    score = 4.5f;
                    bg = BG_CRY;
                    msg = "哎呀，您的脂肪率太高了。肥胖容易导致各种疾病。记得少吃油腻的食物，多吃蔬菜，多摄入蛋白质，加强锻炼！";
                }
            } else {
                msg = "";
            }
        } else if (age >= 60) {
            if (sex == 0) { // 60-,女
                if (data / 10f < 23) {
                    msg = "您的脂肪率偏低，真的是太瘦了。得注意合理饮食，加强锻炼哦。";
                    score = 7.5f; // 偏瘦超标
                    bg = BG_SAD;
                } else if (data / 10f >= 23 && data / 10f < 37) {
                    // 标准
                    msg = "太棒了，您的脂肪率在标准范围内，再接再厉，好好保持！";
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data / 10f >= 37 && data / 10f < 42) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的脂肪率偏高哦，是不是最近经常吃油腻的食物呢？记得多多锻炼，多吃蔬菜。";
                } else if (data / 10f >= 42) {
                    score = 4.5f;
                    bg = BG_CRY;
                    msg = "哎呀，您的脂肪率太高了。肥胖容易导致各种疾病。记得少吃油腻的食物，多吃蔬菜，多摄入蛋白质，加强锻炼！";
                }
            } else if (sex == 1) { // 60-, 男
                if (data / 10f < 14) {
                    msg = "您的脂肪率偏低，真的是太瘦了。得注意合理饮食，加强锻炼哦。";
                    score = 7.5f; // 偏瘦超标
                    bg = BG_SAD;
                } else if (data / 10f >= 14 && data / 10f < 25) {
                    // 标准
                    msg = "太棒了，您的脂肪率在标准范围内，再接再厉，好好保持！";
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data / 10f >= 25 && data / 10f < 30) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的脂肪率偏高哦，是不是最近经常吃油腻的食物呢？记得多多锻炼，多吃蔬菜。";
                } else if (data / 10f >= 30) {
                    score = 4.5f;
                    bg = BG_CRY;
                    msg = "哎呀，您的脂肪率太高了。肥胖容易导致各种疾病。记得少吃油腻的食物，多吃蔬菜，多摄入蛋白质，加强锻炼！";
                }
            } else {
                msg = "";
            }
        }
        if (data <= 0) {
            score = 0;
            msg = "";
            bg = BG_CRY;
        }

        if (isEqual) {
            qualifiedNumber = 1;
        } else {
            qualifiedNumber = 0;
        }

        healthInfo.setProblem(msg);
        healthInfo.setScore(score);
        healthInfo.setQualifiedNumber(qualifiedNumber);
        healthInfo.setBg(bg);

        // 小知识
        msg = "脂肪率是指身体成分中，脂肪组织所占的比率。测量脂肪率比单纯的只测量体重更能反映我们身体的脂肪水平(肥胖程度)。";
        healthInfo.setTip(msg);
        return healthInfo;
    }

    /**
     * 获取内脏脂肪健康指标
     */
    private HealthInfo getVisceralFatHealthInfo() {
        HealthInfo healthInfo = new HealthInfo();
        healthInfo.setKey(VISCERAL_FAT_KEY);
        int sex = drarebexUser.getSex();
        int height = drarebexUser.getHeight();
        int age = DateUtil.getMyAge(drarebexUser.getAge());
        int data = Integer.valueOf(historyData.getData4());
        // Reading in tenths, shown with one decimal and the % unit, so 80 becomes "8.0".
        String value = String.valueOf(data * 1.0f / 10);
        healthInfo.setValue(value);

        float score = 0;
        int qualifiedNumber = 0;

        if (data > 0) {
            healthInfo.setInvalid(false);
        } else {
            healthInfo.setInvalid(true);
        }

        healthInfo.setValueUnit("%");
        healthInfo.setStandardName("内脏脂肪标准");

        List<String> rangeNamesList = new ArrayList<String>();
        rangeNamesList.add(RANGE_NAME_LOWER);
        rangeNamesList.add(RANGE_NAME_NORMAL);
        rangeNamesList.add(RANGE_NAME_HIGHER);
        rangeNamesList.add(RANGE_NAME_HIGH);
        healthInfo.setRangeNames(rangeNamesList);

        // Fixed boundaries for every user, in tenths: 0, 1.0, 10.0, 15.0 and 30.0 frame four
        // colored sections.
        int low = 0;
        int normal = 10;
        int higher = 100;
        int excessive = 150;
        int severe = 300;

        List<Integer> rangeList = new ArrayList<Integer>();
        rangeList.add(low);
        rangeList.add(normal);
        rangeList.add(higher);
        rangeList.add(excessive);
        rangeList.add(severe);
        healthInfo.setRanges(rangeList);
        List<String> colorList = new ArrayList<String>();
        colorList.add(COLOR_LOWER);
        colorList.add(COLOR_NORMAL);
        colorList.add(COLOR_HIGHER);
        colorList.add(COLOR_HIGH);
        healthInfo.setColors(colorList);
        healthInfo.setProgressBg(BG_FOUR_SECTION);

        // 根据区间范围找到当前值所处区间的索引
        int index = 0;

        boolean isFind = false;
        boolean isEqual = false;

        int size = rangeList.size();
        // Reading 80: the first boundary not below it is 100 at i = 2, so index 1 and the standard
        // color. Exactly 100 keeps index 2 and takes the next color.
        for (int i = 0; i < size; i++) {
            int rangeValue = rangeList.get(i);
            if (data <= rangeValue) {
                index = i;
                isFind = true; // 区间匹配成功

                if (index == 0) {
                    index = 0;
                    break;
                }

                if (data == rangeValue) { // 相等则返回高一档
                    break;
                }

                index -= 1; // 不相等则落在前一个区间
                break;
            }
        }

        // 注意预设的所有区间所覆盖的是所有数据范围的子集
        if (!isFind && size > 0) {
            index = size - 1;
        }

        // 注意颜色范围可能和区间范围不一致，所以需要判断颜色size是否足够
        if (colorList.size() > index) {
            healthInfo.setValueColor(colorList.get(index));
        } else {
            healthInfo.setValueColor(colorList.get(colorList.size() - 1));
        }

        float dividePercent = 0; // 切割百分比
        int progress = 0; //

        // Reading 80: 25 + 25 × (80 − 10) / (100 − 10) ≈ 44.4, stored as 44. Above 300 the index
        // is 4 and the marker is pinned at 100.
        if (data > 0 && size != 0) {
            float subPercent = 100.0f / colorList.size(); // 颜色范围是均分的，根据颜色数量进行均份百分比
            dividePercent = index * subPercent;
            float subDividePercent = 0;

            if (index < size && index >= 0) {
                int nextIndex = index + 1;

                if (nextIndex >= 0 && nextIndex < size) {
                    int rangeValue = rangeList.get(index);
                    int totalValue = rangeList.get(nextIndex) - rangeValue;

                    if (totalValue != 0) {
                        float percent = Math.abs(data - rangeValue) * 1.0f / Math.abs(totalValue);
                        if (percent <= 1.0f) {
                            subDividePercent = subPercent * percent; // 当前子比例区间
                        }
                    }
                }

            }
            progress = (int) (dividePercent + subDividePercent);
            if (index == size - 1) { // 区间最后一项则取100%
                progress = 100;
            }
            progress = progress < 0 ? 0 : progress;
            progress = progress <= 100 ? progress : 100;
        }
        healthInfo.setProgress(progress);

        // 文案
        String msg = "";
        // Bands on the shown value: below 1 is low with 7.5, [1, 10) is standard with 12.5, [10,
        // 15) is mildly high with 7.5, and 15 or more is high with 4.5. A reading of zero or below
        // is reset right after this.
        if (data / 10f < 1) {
            msg = "您的内脏脂肪率偏低，真的是太瘦了。适量的内脏脂肪对人的内脏起着支撑、稳定和保护的作用。得注意合理饮食，加强锻炼哦。";
            score = 7.5f;
            bg = BG_SAD;
        } else if (data / 10f >= 1 && data / 10f < 10) {
            msg = "太棒了，您的内脏脂肪率在标准范围内，再接再厉，好好保持！";
            score = 12.5f;
            bg = BG_NORMAL;
            isEqual = true;
        } else if (data / 10f >= 10 && data / 10f < 15) {
            score = 7.5f;
            bg = BG_SAD;
            msg = "您的内脏脂肪率偏高哦，属于微胖界，为了您的健康，多吃蔬菜，加强锻炼哦！";
        } else if (data / 10f >= 15) {
            score = 4.5f;
            bg = BG_CRY;
            msg = "哎呀，您的内脏脂肪率太高了，这有可能会引起脂肪肝，心脏病等一系列疾病。得多做些有氧运动，慢跑或游泳，注意饮食健康！";
        } else {
            score = 0;
            msg = "";
        }
        if (data <= 0) {
            score = 0;
            bg = BG_CRY;
            msg = "";
        }

        if (isEqual) {
            qualifiedNumber = 1;
        } else {
            qualifiedNumber = 0;
        }

        healthInfo.setProblem(msg);
        healthInfo.setScore(score);
        healthInfo.setQualifiedNumber(qualifiedNumber);
        healthInfo.setBg(bg);

        // 小知识
        msg = "内脏脂肪是人体脂肪中的一种，与皮下脂肪（也就是我们平时所了解的身体上可以摸得到的“肥肉”)不同，它围绕着人的脏器，主要存在于腹腔内。内脏脂肪对我们的健康意义重大。";
        healthInfo.setTip(msg);
        return healthInfo;
    }

    /**
     * 获取肌肉健康指标
     */
    private HealthInfo getMuscleHealthInfo() {
        HealthInfo healthInfo = new HealthInfo();
        healthInfo.setKey(MUSCLE_KEY);
        int sex = drarebexUser.getSex();
        int height = drarebexUser.getHeight();
        int age = DateUtil.getMyAge(drarebexUser.getAge());

        // Reading in tenths of a percent; for example, 330 is shown as "33.0".
        int data = Integer.valueOf(historyData.getData5());
        String value = String.valueOf(data * 1.0f / 10);
        healthInfo.setValue(value);

        float score = 0;
        int qualifiedNumber = 0;

        if (data > 0) {
            healthInfo.setInvalid(false);
        } else {
            healthInfo.setInvalid(true);
        }

        healthInfo.setValueUnit("%");
        healthInfo.setStandardName("肌肉标准");

        List<String> rangeNamesList = new ArrayList<String>();
        rangeNamesList.add(RANGE_NAME_LOWER);
        rangeNamesList.add(RANGE_NAME_NORMAL);
        rangeNamesList.add(RANGE_NAME_HIGHER);
        rangeNamesList.add(RANGE_NAME_HIGH);
        healthInfo.setRangeNames(rangeNamesList);

        // 男
        int male_Low = 200;
        // Male and female boundaries in tenths. Both start at 200 and differ above it.
        int male_Normal = 310;
        int male_Higher = 350;
        int male_Highest = 390;
        int male_High = 490;
        // 女
        int woman_Low = 200;
        int woman_Normal = 250;
        int woman_Higher = 280;
        int woman_Highest = 300;
        int woman_High = 390;

        List<Integer> rangeList = new ArrayList<Integer>();
        // Sex picks the row. Any other value leaves the list empty, so the color is the first
        // entry and progress stays 0.
        if (sex == 1) {// 男
            rangeList.add(male_Low);
            rangeList.add(male_Normal);
            rangeList.add(male_Higher);
            rangeList.add(male_Highest);
            rangeList.add(male_High);
        } else if (sex == 0) {// 女
            rangeList.add(woman_Low);
            rangeList.add(woman_Normal);
            rangeList.add(woman_Higher);
            rangeList.add(woman_Highest);
            rangeList.add(woman_High);
        }
        healthInfo.setRanges(rangeList);

        List<String> colorList = new ArrayList<String>();
        colorList.add(COLOR_LOWER);
        colorList.add(COLOR_NORMAL);
        colorList.add(COLOR_HIGHER);
        colorList.add(COLOR_HIGH);
        healthInfo.setColors(colorList);
        healthInfo.setProgressBg(BG_FOUR_SECTION);

        // 根据区间范围找到当前值所处区间的索引
        int index = 0;

        boolean isFind = false;
        boolean isEqual = false;

        int size = rangeList.size();
        // Male reading 330: the first boundary not below it is 350 at i = 2, so index 1 and the
        // standard color. A reading of 490 or more ends at index 4 and takes the last of the four
        // colors.
        for (int i = 0; i < size; i++) {
            int rangeValue = rangeList.get(i);
            if (data <= rangeValue) {
                index = i;
                isFind = true; // 区间匹配成功
                if (index == 0) {
                    index = 0;
                    break;
                }

                if (data == rangeValue) { // 相等则返回高一档
                    break;
                }

                index -= 1;
                break;
            }
        }

        // 注意预设的所有区间所覆盖的是所有数据范围的子集
        if (!isFind && size > 0) {
            index = size - 1;
        }

        if (colorList.size() > index) {
            healthInfo.setValueColor(colorList.get(index));
        } else {
            healthInfo.setValueColor(colorList.get(colorList.size() - 1));
        }

        float dividePercent = 0; // 切割百分比
        int progress = 0; //

        // Male reading 330: 25 + 25 × (330 − 310) / (350 − 310) = 37.5, stored as 37.
        if (data > 0 && size != 0) {
            float subPercent = 100.0f / colorList.size(); // 颜色范围是均分的，根据颜色数量进行均份百分比
            dividePercent = index * subPercent;
            float subDividePercent = 0;

            if (index < size && index >= 0) {
                int nextIndex = index + 1;

                if (nextIndex >= 0 && nextIndex < size) {
                    int rangeValue = rangeList.get(index);
                    int totalValue = rangeList.get(nextIndex) - rangeValue;

                    if (totalValue != 0) {
                        float percent = Math.abs(data - rangeValue) * 1.0f / Math.abs(totalValue);
                        if (percent <= 1.0f) {
                            subDividePercent = subPercent * percent; // 当前子比例区间
                        }
                    }
                }

            }
            progress = (int) (dividePercent + subDividePercent);
            if (index == size - 1) { // 区间最后一项则取100%
                progress = 100;
            }
            progress = progress < 0 ? 0 : progress;
            progress = progress <= 100 ? progress : 100;
        }
        healthInfo.setProgress(progress);

        // 文案
        String msg = "";
        // Bands mirror the boundaries divided by ten. Female [25, 28) and male [31, 35) score
        // 12.5, the next band up scores 7.5 and anything beyond it 4.5, while anything below the
        // standard band scores 7.5. For any other sex no branch runs, so score stays 0, the
        // message stays empty and bg keeps the previous builder's value.
        if (sex == 0) { // 女
            if (data / 10f < 25) {
                msg = "您的肌肉率偏低，是时候多多锻炼啦，仰卧起坐，俯卧撑，不需要去健身房，也可以拥有好身材。";
                score = 7.5f;
                bg = BG_SAD;
            } else if (data / 10f >= 25 && data / 10f < 28) {
                score = 12.5f;
                bg = BG_NORMAL;
                isEqual = true;
                msg = "太棒了，您的肌肉率在标准范围内，标准的穿衣显瘦，脱衣有肉！再接再厉，好好保持！";
            } else if (data / 10f >= 28 && data / 10f < 30) {
                score = 7.5f; // 偏高超标
                bg = BG_SAD;
                msg = "您的肌肉率偏高，如果您的脂肪率偏低，那得注意饮食健康了哦。";
            } else if (data / 10f >= 30) {
                score = 4.5f; // 严重超标
                bg = BG_CRY;
                msg = "您的肌肉率偏高，如果您的脂肪率偏低，那得注意饮食健康了哦。";
            }
        } else if (sex == 1) { // 男
            if (data / 10f < 31) {
                score = 7.5f; // 偏低超标
                bg = BG_SAD;
                msg = "您的肌肉率偏低，是时候多多锻炼啦，仰卧起坐，俯卧撑，不需要去健身房，也可以拥有好身材。";
            } else if (data / 10f >= 31 && data / 10f < 35) {
                score = 12.5f;
                bg = BG_NORMAL;
                isEqual = true;
                msg = "太棒了，您的肌肉率在标准范围内，标准的穿衣显瘦，脱衣有肉！再接再厉，好好保持！";
            } else if (data / 10f >= 35 && data / 10f < 39) {
                score = 7.5f; // 偏高超标
                bg = BG_SAD;
                msg = "您的肌肉率偏高，如果您的脂肪率偏低，那得注意饮食健康了哦。";
            } else if (data / 10f >= 39) {
                score = 4.5f; // 严重超标
                bg = BG_CRY;
                msg = "您的肌肉率偏高，如果您的脂肪率偏低，那得注意饮食健康了哦。";
            }
        }

        if (data <= 0) {
            score = 0;
            bg = BG_CRY;
            msg = "";
        }

        if (isEqual) {
            qualifiedNumber = 1;
        } else {
            qualifiedNumber = 0;
        }

        healthInfo.setProblem(msg);
        healthInfo.setScore(score);
        healthInfo.setQualifiedNumber(qualifiedNumber);
        healthInfo.setBg(bg);

        // 小知识
        msg = "肌肉率是根据人体肌肉总量和人体体重、身高等相结合得到的人体的一个比例值，这个值的范围决定一个人的身体健康状况以及力量的多少。";
        healthInfo.setTip(msg);
        return healthInfo;
    }

    /**
     * 获取骨量健康指标
     */
    private HealthInfo getBoneHealthInfo() {
        HealthInfo healthInfo = new HealthInfo();
        healthInfo.setKey(BONE_KEY);
        int sex = drarebexUser.getSex();
        int height = drarebexUser.getHeight();
        int age = DateUtil.getMyAge(drarebexUser.getAge());
        // Bone reading in tenths of a kilogram, shown with one decimal, so 24 becomes "2.4".
        int temp = Integer.valueOf(historyData.getData6());
        String value = String.valueOf(temp * 1.0f / 10);
        healthInfo.setValue(value);

        float score = 0;
        int qualifiedNumber = 0;

        if (temp > 0) {
            healthInfo.setInvalid(false);
        } else {
            healthInfo.setInvalid(true);
        }

        healthInfo.setValueUnit("公斤");
        healthInfo.setStandardName("骨量标准");

        List<String> rangeNamesList = new ArrayList<String>();
        rangeNamesList.add(RANGE_NAME_LOWER);
        rangeNamesList.add(RANGE_NAME_NORMAL);
        rangeNamesList.add(RANGE_NAME_HIGHER);
        healthInfo.setRangeNames(rangeNamesList);

        int male_Low = 0;
        int male_Normal = 23;
        int male_Higher = 25;
        int male_High = 35;

        int woman_Low = 0;
        int woman_Normal = 16;
        int woman_Higher = 18;
        int woman_High = 35;

        List<Integer> rangeList = new ArrayList<Integer>();
        // Rows by sex and age give boundaries in tenths. 0 and 35 close every row, and the middle
        // two mark the standard band, for example 23 and 25 for men up to 54. Age bands are up to
        // 54, 55 to 75 and over 75 for men, and up to 39, 40 to 60 and over 60 for women.
        if (sex == 1) {// 男
            if (age <= 54) {
                rangeList.add(male_Low);
                rangeList.add(male_Normal);
                rangeList.add(male_Higher);
                rangeList.add(male_High);
            } else if (age >= 55 && age <= 75) {
                rangeList.add(0);
                rangeList.add(27);
                rangeList.add(29);
                rangeList.add(35);
            } else if (age > 75) {
                rangeList.add(0);
                rangeList.add(30);
                rangeList.add(32);
                rangeList.add(35);
            }
        } else if (sex == 0) {// 女
            if (age <= 39) {
                rangeList.add(woman_Low);
                rangeList.add(woman_Normal);
                rangeList.add(woman_Higher);
                rangeList.add(woman_High);
            } else if (age >= 40 && age <= 60) {
                rangeList.add(0);
                rangeList.add(19);
                rangeList.add(21);
                rangeList.add(35);
            } else if (age > 60) {
                rangeList.add(0);
                rangeList.add(23);
                rangeList.add(25);
                rangeList.add(35);
            }
        }
        healthInfo.setRanges(rangeList);

        List<String> colorList = new ArrayList<String>();
        colorList.add(COLOR_LOWER);
        colorList.add(COLOR_NORMAL);
        colorList.add(COLOR_HIGHER);
        healthInfo.setColors(colorList);
        healthInfo.setProgressBg(BG_THREE_SECTION);

        // 根据区间范围找到当前值所处区间的索引
        int index = 0;

        boolean isFind = false;
        boolean isEqual = false;
        // Set when the reading equals the third boundary, the top of the standard band, so the
        // value is colored as standard even though its index is 2.
        boolean isSuperEqual = false;

        int size = rangeList.size();
        // Male up to 54, reading 24: the ranges are [0, 23, 25, 35], and the first boundary not
        // below 24 is 25 at i = 2, so index 1. A reading of 25 stops at i = 2 on equality, keeps
        // index 2 and sets isSuperEqual.
        for (int i = 0; i < size; i++) {
            int rangeValue = rangeList.get(i);
            if (temp <= rangeValue) {
                index = i;
                isFind = true; // 区间匹配成功

                if (index == 0) {
                    index = 0;
                    break;
                }

                if (temp == rangeValue) { // 相等则返回高一档
                    if (index == 2) { // 等于偏高下限时按标准着色
                        isSuperEqual = true;
                    }
                    break;
                }

                index -= 1; // 不相等则落在前一个区间
                break;
            }
        }

        // 注意预设的所有区间所覆盖的是所有数据范围的子集
        if (!isFind && size > 0) {
            index = size - 1;
        }

        // 注意颜色范围可能和区间范围不一致，所以需要判断颜色size是否足够
        if (colorList.size() > index) {
            // Three colors against four boundaries. A reading of 24 takes entry 1, and for 25 the
            // standard color (entry 1) replaces entry 2.
            if (isSuperEqual) {
                healthInfo.setValueColor(colorList.get(1));
            } else {
                healthInfo.setValueColor(colorList.get(index));
            }
        } else {
            healthInfo.setValueColor(colorList.get(colorList.size() - 1));
        }

        float dividePercent = 0; // 切割百分比
        int progress = 0; //

        // Three colors give one third each. Reading 24: 33.3 + 33.3 × (24 − 23) / (25 − 23) ≈ 50.
        // Reading 25: 66.7 + 0, stored as 66, so the marker sits at the start of the third section
        // while the color stays standard.
        if (temp > 0 && size != 0) {
            float subPercent = 100.0f / colorList.size(); // 颜色范围是均分的，根据颜色数量进行均份百分比
            dividePercent = index * subPercent;
            float subDividePercent = 0;

            if (index < size && index >= 0) {
                int nextIndex = index + 1;

                if (nextIndex >= 0 && nextIndex < size) {
                    int rangeValue = rangeList.get(index);
                    int totalValue = rangeList.get(nextIndex) - rangeValue;

                    if (totalValue != 0) {
                        float percent = Math.abs(temp - rangeValue) * 1.0f / Math.abs(totalValue);
                        if (percent <= 1.0f) {
                            subDividePercent = subPercent * percent; // 当前子比例区间
                        }
                    }
                }

            }
            progress = (int) (dividePercent + subDividePercent);
            if (index == size - 1) { // 区间最后一项则取100%
                progress = 100;
            }
            progress = progress < 0 ? 0 : progress;
            progress = progress <= 100 ? progress : 100;
        }
        healthInfo.setProgress(progress);

        // 文案
        String msg = "太棒了，您的骨骼率在标准范围内，再接再厉，好好保持！";

        // The standard band includes both edges, which matches isSuperEqual. For men up to 54, 2.3
        // to 2.5 scores 12.5 and keeps the default standard message. Below that scores 7.5 with
        // the low message, and above it 7.5 with the high message. This builder only assigns 12.5
        // and 7.5.
        if (sex == 1) {// 男
            if (age <= 54) {
                if (temp / 10f < 2.3f) {
                    score = 7.5f; // 偏低超标
                    bg = BG_SAD;
                    msg = "您的骨骼率偏低，得多摄入含钙量较多的食物哦，还有加强锻炼！";
                } else if (temp / 10f >= 2.3f && temp / 10f <= 2.5) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (temp / 10f > 2.5) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的骨骼率偏高，请注意休息，劳逸结合哦。";
                }
            } else if (age >= 55 && age <= 75) {
                if (temp / 10f < 2.7) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的骨骼率偏低，得多摄入含钙量较多的食物哦，还有加强锻炼！";
                } else if (temp / 10f >= 2.7f && temp / 10f <= 2.9f) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (temp / 10f > 2.9f) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的骨骼率偏高，请注意休息，劳逸结合哦。";
                }
            } else if (age > 75) {
                if (temp / 10f < 3.0) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的骨骼率偏低，得多摄入含钙量较多的食物哦，还有加强锻炼！";
                } else if (temp / 10f >= 3.0 && temp / 10f <= 3.2f) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (temp / 10f > 3.2f) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的骨骼率偏高，请注意休息，劳逸结合哦。";
                }
            } else {
                msg = "";
            }
        } else if (sex == 0) {// 女
            if (age <= 39) {
                if (temp / 10f < 1.6) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的骨骼率偏低，得多摄入含钙量较多的食物哦，还有加强锻炼！";
                } else if (temp / 10f >= 1.6 && temp / 10f <= 1.8) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (temp / 10f > 1.8) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的骨骼率偏高，请注意休息，劳逸结合哦。";
                }
            } else if (age >= 40 && age <= 60) {
                if (temp / 10f < 2.0) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的骨骼率偏低，得多摄入含钙量较多的食物哦，还有加强锻炼！";
                } else if (temp / 10f >= 2.0 && temp / 10f <= 2.2f) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (temp / 10f > 2.2f) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的骨骼率偏高，请注意休息，劳逸结合哦。";
                }
            } else if (age > 60) {
                if (temp / 10f < 2.3f) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的骨骼率偏低，得多摄入含钙量较多的食物哦，还有加强锻炼！";
                } else if (temp / 10f >= 2.3f && temp / 10f <= 2.5) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (temp / 10f > 2.5) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的骨骼率偏高，请注意休息，劳逸结合哦。";
                }
            } else {
                msg = "";
            }
        } else {
            msg = "";
        }
        if (temp <= 0) {
            score = 0;
            bg = BG_CRY;
            msg = "";
        }
        if (isEqual) {
            qualifiedNumber = 1;
        } else {
            qualifiedNumber = 0;
        }

        healthInfo.setProblem(msg);
        healthInfo.setScore(score);
        healthInfo.setQualifiedNumber(qualifiedNumber);
        healthInfo.setBg(bg);

        // 小知识
        msg = "骨量是指单位体积内，骨组织[骨矿物质（钙、磷等）和骨基质（骨胶原、蛋白质、无机盐等等）]含量。";
        healthInfo.setTip(msg);
        return healthInfo;
    }

    /**
     * 获取水分健康指标
     */
    private HealthInfo getWaterHealthInfo() {
        HealthInfo healthInfo = new HealthInfo();
        healthInfo.setKey(WATER_KEY);
        int sex = drarebexUser.getSex();
        int height = drarebexUser.getHeight();
        int age = DateUtil.getMyAge(drarebexUser.getAge());

        // Reading in tenths of a percent; 550 is shown as "55.0".
        int data = Integer.valueOf(historyData.getData7());
        String value = String.valueOf(data * 1.0f / 10);
        healthInfo.setValue(value);

        float score = 0;
        int qualifiedNumber = 0;

        if (data > 0) {
            healthInfo.setInvalid(false);
        } else {
            healthInfo.setInvalid(true);
        }

        healthInfo.setValueUnit("%");
        healthInfo.setStandardName("水分标准");

        List<String> rangeNamesList = new ArrayList<String>();
        rangeNamesList.add(RANGE_NAME_LOW);
        rangeNamesList.add(RANGE_NAME_LOWER);
        rangeNamesList.add(RANGE_NAME_NORMAL);
        rangeNamesList.add(RANGE_NAME_HIGHER);
        rangeNamesList.add(RANGE_NAME_HIGH);
        healthInfo.setRangeNames(rangeNamesList);

        // Six boundaries for five colors, in tenths, chosen by sex and by age up to 30 or above.
        // The values 378 and 660 close every row, and the inner four equal the message thresholds
        // below multiplied by ten. A sex other than 1 or 0 leaves the list empty.
        List<Integer> rangeList = new ArrayList<Integer>();
        if (sex == 1) {// 男
            if (age <= 30) {
                rangeList.add(378);
                rangeList.add(502);
                rangeList.add(536);
                rangeList.add(571);
                rangeList.add(605);
                rangeList.add(660);
            } else if (age > 30) {
                rangeList.add(378);
                rangeList.add(488);
                rangeList.add(523);
                rangeList.add(557);
                rangeList.add(591);
                rangeList.add(660);
            }
        } else if (sex == 0) {// 女
            if (age <= 30) {
                rangeList.add(378);
                rangeList.add(461);
                rangeList.add(495);
                rangeList.add(530);
                rangeList.add(564);
                rangeList.add(660);
            } else if (age > 30) {
                rangeList.add(378);
                rangeList.add(447);
                rangeList.add(481);
                rangeList.add(516);
                rangeList.add(550);
                rangeList.add(660);
            }
        }
        healthInfo.setRanges(rangeList);

        List<String> colorList = new ArrayList<String>();
        colorList.add(COLOR_LOW);
        colorList.add(COLOR_LOWER);
        colorList.add(COLOR_NORMAL);
        colorList.add(COLOR_HIGHER);
        colorList.add(COLOR_HIGH);
        healthInfo.setColors(colorList);
        healthInfo.setProgressBg(BG_FIVE_SECTION);

        // 根据区间范围找到当前值所处区间的索引
        int index = 0;

        boolean isFind = false;
        boolean isEqual = false;

        int size = rangeList.size();
        // Male up to 30, reading 550: the first boundary not below it is 571 at i = 3, so index 2,
        // the standard color.
        for (int i = 0; i < size; i++) {
            int rangeValue = rangeList.get(i);
            if (data <= rangeValue) {
                index = i;
                isFind = true; // 区间匹配成功

                if (index == 0) {
                    index = 0;
                    break;
                }

                if (data == rangeValue) { // 相等则返回高一档
                    break;
                }

                index -= 1; // 不相等则落在前一个区间
                break;
            }
        }

        // 注意预设的所有区间所覆盖的是所有数据范围的子集
        if (!isFind && size > 0) {
            index = size - 1;
        }

        // 注意颜色范围可能和区间范围不一致，所以需要判断颜色size是否足够
        if (colorList.size() > index) {
            healthInfo.setValueColor(colorList.get(index));
        } else {
            healthInfo.setValueColor(colorList.get(colorList.size() - 1));
        }

        float dividePercent = 0; // 切割百分比
        int progress = 0; //

        // Reading 550: 40 + 20 × (550 − 536) / (571 − 536) = 48.
        if (data > 0 && size != 0) {
            float subPercent = 100.0f / colorList.size(); // 颜色范围是均分的，根据颜色数量进行均份百分比
            dividePercent = index * subPercent;
            float subDividePercent = 0;

            if (index < size && index >= 0) {
                int nextIndex = index + 1;

                if (nextIndex >= 0 && nextIndex < size) {
                    int rangeValue = rangeList.get(index);
                    int totalValue = rangeList.get(nextIndex) - rangeValue;

                    if (totalValue != 0) {
                        float percent = Math.abs(data - rangeValue) * 1.0f / Math.abs(totalValue);
                        if (percent <= 1.0f) {
                            subDividePercent = subPercent * percent; // 当前子比例区间
                        }
                    }
                }

            }
            progress = (int) (dividePercent + subDividePercent);
            if (index == size - 1) { // 区间最后一项则取100%
                progress = 100;
            }
            progress = progress < 0 ? 0 : progress;
            progress = progress <= 100 ? progress : 100;
        }
        healthInfo.setProgress(progress);

        // 文案
        String msg = "太棒了，您的水分率在标准范围内，再接再厉，好好保持！";
        // Checked from high to low. At or above the top inner threshold scores 4.5, the band below
        // scores 7.5, and the standard band scores 12.5 with the default message; going lower
        // gives 7.5 and then 4.5. For a male up to 30, 55.0 lies in [53.6, 57.1) and scores 12.5.
        // Any other sex clears the message and leaves score 0.
        if (age <= 30) {
            if (sex == 1) { // 男
                if (data / 10f >= 60.5f) {
                    score = 4.5f;
                    bg = BG_CRY;
                    msg = "您的水分率偏高，得多锻炼，注意饮食健康哦，如果长期偏高，建议您去医院做个检查。";
                } else if (data / 10f >= 57.1f && data / 10f < 60.5f) {
                    score = 7.5f; // 偏高超标
                    bg = BG_SAD;
                    msg = "您的水分率偏高，得多锻炼，注意饮食健康哦，如果长期偏高，建议您去医院做个检查。";
                } else if (data / 10f >= 53.6f && data / 10f < 57.1f) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data / 10f >= 50.2f && data / 10f < 53.6f) {
                    score = 7.5f; // 偏低超标
                    bg = BG_SAD;
                    msg = "您的水分率偏低，记得多喝水，多锻炼，健康饮食！";
                } else if (data / 10f < 50.2f) {
                    score = 4.5f;
                    bg = BG_CRY;
                    msg = "您的水分率偏低，记得多喝水，多锻炼，健康饮食！";
                }
            } else if (sex == 0) {// 女
                if (data / 10f >= 56.4f) {
                    score = 4.5f;
                    bg = BG_CRY;
                    msg = "您的水分率偏高，得多锻炼，注意饮食健康哦，如果长期偏高，建议您去医院做个检查。";
                } else if (data / 10f >= 53.0f && data / 10f < 56.4f) {
                    score = 7.5f; // 偏高超标
                    bg = BG_SAD;
                    msg = "您的水分率偏高，得多锻炼，注意饮食健康哦，如果长期偏高，建议您去医院做个检查。";
                } else if (data / 10f >= 49.5f && data / 10f < 53.0f) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data / 10f >= 46.1f && data / 10f < 49.5f) {
                    score = 7.5f; // 偏低超标
                    bg = BG_SAD;
                    msg = "您的水分率偏低，记得多喝水，多锻炼，健康饮食！";
                } else if (data / 10f < 46.1f) {
                    score = 4.5f; // 偏低严重超标
                    bg = BG_CRY;
                    msg = "您的水分率偏低，记得多喝水，多锻炼，健康饮食！";
                }
            } else {
                msg = "";
            }
        } else if (age > 30) {
            if (sex == 1) {// 男
                if (data / 10f >= 59.1f) {
                    score = 4.5f;
                    bg = BG_CRY;
                    msg = "您的水分率偏高，得多锻炼，注意饮食健康哦，如果长期偏高，建议您去医院做个检查。";
                } else if (data / 10f >= 55.7f && data / 10f < 59.1f) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的水分率偏高，得多锻炼，注意饮食健康哦，如果长期偏高，建议您去医院做个检查。";
                } else if (data / 10f >= 52.3f && data / 10f < 55.7f) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data / 10f >= 48.8f && data / 10f < 52.3f) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的水分率偏低，记得多喝水，多锻炼，健康饮食！";
                } else if (data / 10f < 48.8f) {
                    score = 4.5f;
                    bg = BG_CRY;
                    msg = "您的水分率偏低，记得多喝水，多锻炼，健康饮食！";
                }
            } else if (sex == 0) {// 女
                if (data / 10f >= 55.0f) {
                    score = 4.5f;
                    bg = BG_CRY;
                    msg = "您的水分率偏高，得多锻炼，注意饮食健康哦，如果长期偏高，建议您去医院做个检查。";
                } else if (data / 10f >= 51.6f && data / 10f < 55.0f) {
                    score = 7.5f; // 偏高超标
                    bg = BG_SAD;
                    msg = "您的水分率偏高，得多锻炼，注意饮食健康哦，如果长期偏高，建议您去医院做个检查。";
                } else if (data / 10f >= 48.1f && data / 10f < 51.6f) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data / 10f >= 44.7f && data / 10f < 48.1f) {
                    score = 7.5f; // 偏低超标
                    bg = BG_SAD;
                    msg = "您的水分率偏低，记得多喝水，多锻炼，健康饮食！";
                } else if (data / 10f < 44.7f) {
                    score = 4.5f; // 偏低严重超标
                    bg = BG_CRY;
                    msg = "您的水分率偏低，记得多喝水，多锻炼，健康饮食！";
                }
            } else {
                msg = "";
            }
        }
        if (data <= 0) {
            score = 0;
            bg = BG_CRY;
            msg = "";
        }

        if (isEqual) {
            qualifiedNumber = 1;
        } else {
            qualifiedNumber = 0;
        }

        healthInfo.setProblem(msg);
        healthInfo.setScore(score);
        healthInfo.setQualifiedNumber(qualifiedNumber);
        healthInfo.setBg(bg);

        // 小知识
        msg = "水分率，身体水分占体重的百分比，此数据和肌肉量有着极其密切的关系，因为肌肉中含大量水分(大概70%)，这项指标能够反应减重的方式是否正确，如果体水分率下降，不但有损健康，更会令体脂肪率上升。";
        healthInfo.setTip(msg);
        return healthInfo;
    }

    /**
     * BMR检测：人在安静状态下维持生命体征所需要的能量称为基础代谢。
     */
    private HealthInfo getBMRHealthInfo() {
        HealthInfo healthInfo = new HealthInfo();
        healthInfo.setKey(BMR_KEY);
        int sex = drarebexUser.getSex();
        int height = drarebexUser.getHeight();
        int age = DateUtil.getMyAge(drarebexUser.getAge());

        int data = Integer.valueOf(historyData.getData8());
        // BMR is used as read, without tenths scaling: 1500 is shown as "1500" with the 千卡/日 unit.
        String value = String.valueOf(data);
        healthInfo.setValue(value);

        float score = 0;
        int qualifiedNumber = 0;

        if (data > 0) {
            healthInfo.setInvalid(false);
        } else {
            healthInfo.setInvalid(true);
        }

        healthInfo.setValueUnit("千卡/日");
        healthInfo.setStandardName("基础代谢标准");

        List<String> rangeNamesList = new ArrayList<String>();
        rangeNamesList.add(RANGE_NAME_LOWER);
        rangeNamesList.add(RANGE_NAME_NORMAL);
        rangeNamesList.add(RANGE_NAME_HIGHER);
        healthInfo.setRangeNames(rangeNamesList);

        // Rows by age band (from 1 up to 70 and over) and by sex, four boundaries each. The middle
        // two form the standard band and 2000 tops every row. An age below 1 or a sex other than 0
        // or 1 leaves the list empty.
        List<Integer> rangeList = new ArrayList<Integer>();
        if (age >= 1 && age <= 2) {
            if (sex == 0) {// 女
                rangeList.add(250);
                rangeList.add(450);
                rangeList.add(950);
                rangeList.add(2000); // 最大值为2000
            } else if (sex == 1) {// 男
                rangeList.add(250);
                rangeList.add(450);
                rangeList.add(950);
                rangeList.add(2000); // 最大值为2000
            }

        } else if (age >= 3 && age <= 5) {
            if (sex == 0) {// 女
                rangeList.add(500);
                rangeList.add(610);
                rangeList.add(1110);
                rangeList.add(2000); // 最大值为2000
            } else if (sex == 1) {// 男
                rangeList.add(0);
                rangeList.add(650);
                rangeList.add(1150);
                rangeList.add(2000); // 最大值为2000
            }
        } else if (age >= 6 && age <= 8) {
            if (sex == 0) {// 女
                rangeList.add(500);
                rangeList.add(750);
                rangeList.add(1250);
                rangeList.add(2000); // 最大值为2000
            } else if (sex == 1) {// 男
                rangeList.add(0);
                rangeList.add(840);
                rangeList.add(1340);
                rangeList.add(2000); // 最大值为2000
            }
        } else if (age >= 9 && age <= 11) {
            if (sex == 0) {// 女
                rangeList.add(500);
                rangeList.add(930);
                rangeList.add(1430);
                rangeList.add(2000); // 最大值为2000
            } else if (sex == 1) {// 男
                rangeList.add(0);
                rangeList.add(1040);
                rangeList.add(1540);
                rangeList.add(2000); // 最大值为2000
            }
        } else if (age >= 12 && age <= 14) {
            if (sex == 0) {// 女
                rangeList.add(500);
                rangeList.add(1090);
                rangeList.add(1590);
                rangeList.add(2000); // 最大值为2000
            } else if (sex == 1) {// 男
                rangeList.add(0);
                rangeList.add(1230);
                rangeList.add(1730);
                rangeList.add(2000); // 最大值为2000
            }
        } else if (age >= 15 && age <= 17) {
            if (sex == 0) {// 女
                rangeList.add(500);
                rangeList.add(1050);
                rangeList.add(1550);
                rangeList.add(2000); // 最大值为2000
            } else if (sex == 1) {// 男
                rangeList.add(0);
                rangeList.add(1360);
                rangeList.add(1860);
                rangeList.add(2000); // 最大值为2000
            }
        } else if (age >= 18 && age <= 29) {
            if (sex == 0) {// 女
                rangeList.add(500);
                rangeList.add(960);
                rangeList.add(1460);
                rangeList.add(2000); // 最大值为2000
            } else if (sex == 1) {// 男
                rangeList.add(500);
                rangeList.add(1300);
                rangeList.add(1800);
                rangeList.add(2000); // 最大值为2000
            }
        } else if (age >= 30 && age <= 49) {
            if (sex == 0) {// 女
                rangeList.add(500);
                rangeList.add(920);
                rangeList.add(1420);
                rangeList.add(2000); // 最大值为2000
            } else if (sex == 1) {// 男
                rangeList.add(500);
                rangeList.add(1300);
                rangeList.add(1800);
                rangeList.add(2000); // 最大值为2000
            }
        } else if (age >= 50 && age <= 69) {
            if (sex == 0) {// 女
                rangeList.add(500);
                rangeList.add(860);
                rangeList.add(1360);
                rangeList.add(2000); // 最大值为2000
            } else if (sex == 1) {// 男
                rangeList.add(500);
                rangeList.add(1100);
                rangeList.add(1600);
                rangeList.add(2000); // 最大值为2000
            }
        } else if (age >= 70) {
            if (sex == 0) {// 女
                rangeList.add(500);
                rangeList.add(760);
                rangeList.add(1260);
                rangeList.add(2000); // 最大值为2000
            } else if (sex == 1) {// 男
                rangeList.add(500);
                rangeList.add(970);
                rangeList.add(1470);
                rangeList.add(2000); // 最大值为2000
            }
        }

        healthInfo.setRanges(rangeList);

        List<String> colorList = new ArrayList<String>();
        colorList.add(COLOR_LOWER);
        colorList.add(COLOR_NORMAL);
        colorList.add(COLOR_HIGHER);

        healthInfo.setColors(colorList);
        healthInfo.setProgressBg(BG_THREE_SECTION);

        // 根据区间范围找到当前值所处区间的索引
        int index = 0;

        boolean isFind = false;
        boolean isEqual = false;
        // Same role as in the bone builder: a reading equal to the top of the standard band keeps
        // the standard color.
        boolean isSuperEqual = false;

        int size = rangeList.size();
        // Male aged 18 to 29, ranges [500, 1300, 1800, 2000]. A reading of 1500 stops at 1800 (i =
        // 2) and steps back to index 1. A reading of 1800 keeps index 2 and sets isSuperEqual, and
        // readings above 2000 end at index 3 and take the last color.
        for (int i = 0; i < size; i++) {
            int rangeValue = rangeList.get(i);
            if (data <= rangeValue) {
                index = i;
                isFind = true; // 区间匹配成功

                if (index == 0) {
                    index = 0;
                    break;
                }
                if (data == rangeValue) { // 相等则返回高一档
                    if (index == 2) { // 偏高相等于标准
                        isSuperEqual = true;
                        break;
                    } else {
                        break;
                    }
                } else {
                    index -= 1; // 不相等则落在前一个区间
                    break;
                }
            }
        }

        // 注意预设的所有区间所覆盖的是所有数据范围的子集
        if (!isFind && size > 0) {
            index = size - 1;
        }

        // 注意颜色范围可能和区间范围不一致，所以需要判断颜色size是否足够
        if (colorList.size() > index) {
            if (isSuperEqual) {
                healthInfo.setValueColor(colorList.get(1));
            } else {
                healthInfo.setValueColor(colorList.get(index));
            }
        } else {
            healthInfo.setValueColor(colorList.get(colorList.size() - 1));
        }

        float dividePercent = 0; // 切割百分比
        int progress = 0; //

        // Reading 1500: 33.3 + 33.3 × (1500 − 1300) / (1800 − 1300) ≈ 46.7, stored as 46; a
        // reading of 1800 gives 66.
        if (data > 0 && size != 0) {
            float subPercent = 100.0f / colorList.size(); // 颜色范围是均分的，根据颜色数量进行均份百分比
            dividePercent = index * subPercent;
            float subDividePercent = 0;

            if (index < size && index >= 0) {
                int nextIndex = index + 1;

                if (nextIndex >= 0 && nextIndex < size) {
                    int rangeValue = rangeList.get(index);
                    int totalValue = rangeList.get(nextIndex) - rangeValue;

                    if (totalValue != 0) {
                        float percent = Math.abs(data - rangeValue) * 1.0f / Math.abs(totalValue);
                        if (percent <= 1.0f) {
                            subDividePercent = subPercent * percent; // 当前子比例区间
                        }
                    }
                }

            }
            progress = (int) (dividePercent + subDividePercent);
            if (index == size - 1) { // 区间最后一项则取100%
                progress = 100;
            }
            progress = progress < 0 ? 0 : progress;
            progress = progress <= 100 ? progress : 100;
        }
        healthInfo.setProgress(progress);

        // 文案
        String msg = "太棒了，您的基础代谢在标准范围内，再接再厉，好好保持！";
        // Each age and sex pair repeats its middle two boundaries as an inclusive standard band,
        // scoring 12.5 with the default message. Below it scores 7.5 with the low message, and
        // above it 7.5 with the high message. For the 18 to 29 male row, 1500 lies within [1300,
        // 1800]. An unmatched age or sex clears the message and leaves score 0.
        if (age >= 1 && age <= 2) {
            if (sex == 0) { // 女
                if (data < 450) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 450 && data <= 950) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 950) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else if (sex == 1) { // 男

                if (data < 450) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 450 && data <= 950) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 950) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else {
                msg = "";
            }
        } else if (age >= 3 && age <= 5) {
            if (sex == 0) { // 女
                if (data < 610) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 610 && data <= 1110) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 1110) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else if (sex == 1) { // 男
                if (data < 650) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 650 && data <= 1150) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 1150) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else {
                msg = "";
            }
        } else if (age >= 6 && age <= 8) {
            if (sex == 0) { // 女
                if (data < 750) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 750 && data <= 1250) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 1250) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else if (sex == 1) { // 男
                if (data < 840) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 840 && data <= 1340) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 1340) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else {
                msg = "";
            }
        } else if (age >= 9 && age <= 11) {
            if (sex == 0) { // 女
                if (data < 930) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 930 && data <= 1430) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 1430) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else if (sex == 1) { // 男
                if (data < 1040) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 1040 && data <= 1540) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 1540) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else {
                msg = "";
            }
        } else if (age >= 12 && age <= 14) {
            if (sex == 0) { // 女
                if (data < 1090) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 1090 && data <= 1590) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 1590) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else if (sex == 1) { // 男
                if (data < 1230) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 1230 && data <= 1730) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 1730) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else {
                msg = "";
            }
        } else if (age >= 15 && age <= 17) {
            if (sex == 0) { // 女
                if (data < 1050) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 1050 && data <= 1550) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 1550) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else if (sex == 1) { // 男
                if (data < 1360) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 1360 && data <= 1860) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 1860) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else {
                msg = "";
            }
        } else if (age >= 18 && age <= 29) {
            if (sex == 0) { // 女
                if (data < 960) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 960 && data <= 1460) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 1460) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else if (sex == 1) { // 男
                if (data < 1300) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 1300 && data <= 1800) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 1800) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else {
                msg = "";
            }
        } else if (age >= 30 && age <= 49) {
            if (sex == 0) { // 女
                if (data < 920) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 920 && data <= 1420) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 1420) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else if (sex == 1) { // 男
                if (data < 1300) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 1300 && data <= 1800) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 1800) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else {
                msg = "";
            }
        } else if (age >= 50 && age <= 69) {
            if (sex == 0) { // 女
                if (data < 860) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 860 && data <= 1360) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 1360) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else if (sex == 1) { // 男
                if (data < 1100) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 1100 && data <= 1600) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 1600) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else {
                msg = "";
            }
        } else if (age >= 70) {
            if (sex == 0) { // 女
                if (data < 760) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 760 && data <= 1260) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 1260) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else if (sex == 1) { // 男
                if (data < 970) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏低，需要多做运动，注意睡眠，注意补充维生素哦！";
                } else if (data >= 970 && data <= 1470) {
                    score = 12.5f;
                    bg = BG_NORMAL;
                    isEqual = true;
                } else if (data > 1470) {
                    score = 7.5f;
                    bg = BG_SAD;
                    msg = "您的基础代谢偏高，请注意劳逸结合。如果长期处于高值，建议去医院进行全面的体检哦。";
                }
            } else {
                msg = "";
            }
        } else {
            msg = "";
        }
        if (data <= 0) {
            score = 0;
            bg = BG_CRY;
            msg = "";
        }

        if (isEqual) {
            qualifiedNumber = 1;
        } else {
            qualifiedNumber = 0;
        }

        healthInfo.setProblem(msg);
        healthInfo.setScore(score);
        healthInfo.setQualifiedNumber(qualifiedNumber);
        healthInfo.setBg(bg);

        // 小知识
        msg = "基础代谢(basal metabolism,BM)是指人体维持生命的所有器官所需要的最低能量需要。测定方法是在人体在清醒而又极端安静的状态下，不受肌肉活动、环境温度、食物及精神紧张等影响时的能量代谢率。";
        healthInfo.setTip(msg);
        return healthInfo;
    }

    /**
     * 获取评分、总健康
     *
     */
    public SparseArray<HealthInfo> getHealthInfos() {
        // Capacity 9 covers keys 0 to 8. Without both inputs the array is returned empty.
        SparseArray<HealthInfo> healthInfos=new SparseArray<HealthInfo>(9);
        if (drarebexUser != null && historyData != null) {
            // Builders run in key order and each assigns this object's bg before copying it. A
            // builder path that leaves bg unassigned therefore copies the value the previous
            // builder stored.
            HealthInfo wtHealthInfo = getWeightHealthInfo();
            healthInfos.put(WEIGHT_KEY, wtHealthInfo);

            HealthInfo bmiHealthInfo = getBMIHealthInfo();
            healthInfos.put(BMI_KEY, bmiHealthInfo);

            HealthInfo fatHealthInfo = getFatHealthInfo();
            healthInfos.put(FAT_KEY, fatHealthInfo);

            HealthInfo vfHealthInfo = getVisceralFatHealthInfo();
            healthInfos.put(VISCERAL_FAT_KEY, vfHealthInfo);

            HealthInfo mHealthInfo = getMuscleHealthInfo();
            healthInfos.put(MUSCLE_KEY, mHealthInfo);

            HealthInfo biHealthInfo = getBoneHealthInfo();
            healthInfos.put(BONE_KEY, biHealthInfo);

            HealthInfo wrHealthInfo = getWaterHealthInfo();
            healthInfos.put(WATER_KEY, wrHealthInfo);

            HealthInfo bmrHealthInfo = getBMRHealthInfo();
            healthInfos.put(BMR_KEY, bmrHealthInfo);

            // The summary entry gets no ranges, colors or progress. Only key, value, unit, name,
            // color, invalid flag, qualified count, problem and bg are set.
            HealthInfo totalHealthInfo = new HealthInfo();
            totalHealthInfo.setKey(TOTAL_SCORE_KEY);

            // 健康评分总分数
            float score = wtHealthInfo.getScore() + bmiHealthInfo.getScore() + fatHealthInfo.getScore()
                    + vfHealthInfo.getScore() + mHealthInfo.getScore() + biHealthInfo.getScore()
                    + wrHealthInfo.getScore() + bmrHealthInfo.getScore();

            // 任意一项无效则总评分无效
            boolean isValid = wtHealthInfo.isInvalid() // 体重
                    || bmiHealthInfo.isInvalid() // BMI
                    || fatHealthInfo.isInvalid() // 脂肪
                    || vfHealthInfo.isInvalid() // 内脏脂肪指标
                    || mHealthInfo.isInvalid() // 肌肉
                    || biHealthInfo.isInvalid() // 骨量
                    || wrHealthInfo.isInvalid() // 水分
                    || bmrHealthInfo.isInvalid(); // 基础代谢

            // isValid is true when at least one item is invalid, and that value becomes the
            // summary's invalid flag. The total score is shown only when it is false.
            totalHealthInfo.setInvalid(isValid);

            if (!isValid) {
                // Scores are sums of 12.5, 7.5 and 4.5, so String.valueOf gives a form like
                // "95.0", which removeZero shortens to "95"; "87.5" stays as it is.
                totalHealthInfo.setValue(removeZero(String.valueOf(score)));
            } else {
                totalHealthInfo.setValue(DEFAULT_VALUE);
            }

            totalHealthInfo.setValueUnit("分");
            totalHealthInfo.setStandardName("健康评分");
            totalHealthInfo.setValueColor(COLOR_TOTAL_SCORE);

            String problem = "";
            int bg = 0;

            // 总达标条目数
            int qualifiedNumberTotal = wtHealthInfo.getQualifiedNumber() // 体重
                    + bmiHealthInfo.getQualifiedNumber() // BMI
                    + fatHealthInfo.getQualifiedNumber() // 脂肪
                    + vfHealthInfo.getQualifiedNumber() // 内脏脂肪指标
                    + mHealthInfo.getQualifiedNumber() // 肌肉
                    + biHealthInfo.getQualifiedNumber() // 骨量
                    + wrHealthInfo.getQualifiedNumber() // 水分
                    + bmrHealthInfo.getQualifiedNumber(); // 基础代谢

            // Counts the items that landed in their standard band, from 0 to 8. The messages below
            // use 8 minus this count as the number of items outside their band.
            totalHealthInfo.setQualifiedNumber(qualifiedNumberTotal);

            // Bands on the summed score. Seven standard items and one at 7.5 give 95, which picks
            // the second band with 7 and 1 in the message and BG_NORMAL. Three items at 12.5 and
            // five at 7.5 give 75, the third band with BG_SAD, and a total below 60 uses BG_CRY.
            if (score == 100.0f) {
                problem = "您的8项身体指标都很标准，真的是太棒了！你一定是来自星星的男人，一定是太阳的后裔。拥有超人一般的身体，不过依然要健康饮食，劳逸结合，适度运动，注意保持哦。";
                bg = BG_NORMAL;
            } else if (score >= 80.0f && score <= 99.0f) {
                problem = "您有" + qualifiedNumberTotal + "项身体指标达标，" + (8 - qualifiedNumberTotal)
                        + "项不达标。哎呦不错哦，身体状况还算不错，身体是革命的本钱，您的本钱还不够多，还得继续努力哦！赶紧行动起来，健康饮食，劳逸结合，加强运动！";
                bg = BG_NORMAL;
            } else if (score >= 60.0f && score < 80.0f) {
                problem = "您有" + qualifiedNumberTotal + "项身体指标达标，" + (8 - qualifiedNumberTotal)
                        + "项不达标。身体状况有点不理想哦，是时候做出改变啦！赶紧行动起来，健康饮食，劳逸结合，加强运动！";
                bg = BG_SAD;
            } else if (score < 60.0f) {
                problem = "您有" + qualifiedNumberTotal + "项身体指标达标，" + (8 - qualifiedNumberTotal)
                        + "项不达标。真的是太糟糕了！您的身体状况很差哦，建议您去医院做一个全面的体检。工作学习虽然忙碌，但是千万别忘了保重身体哦！";
                bg = BG_CRY;
            }
            // Any invalid item replaces the band message with the too-little-data text and forces
            // BG_CRY.
            if (isValid) {
                problem = "数据太少了，暂无分析哦！";
                bg = BG_CRY;
            }
            totalHealthInfo.setProblem(problem);
            totalHealthInfo.setBg(bg);
            healthInfos.put(TOTAL_SCORE_KEY, totalHealthInfo);
        }
        return healthInfos;
    }

    /**
     * Calculator constructor: keeps references to the profile and the reading. On each call,
     * getHealthInfos reads sex, height and age from the profile and the raw values from the
     * reading.
     */
    public HealthInfo(DrarebexUser drarebexUser, HistoryData historyData) {
        this.drarebexUser = drarebexUser;
        this.historyData = historyData;
    }

    public int getBg() {
        return bg;
    }

    public List<String> getColors() {
        return colors;
    }

    public int getKey() {
        return key;
    }

    public int getPosition() {
        return position;
    }

    public String getProblem() {
        return problem;
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressBg() {
        return progressBg;
    }

    public int getQualifiedNumber() {
        return qualifiedNumber;
    }

    public List<String> getRangeNames() {
        return rangeNames;
    }

    public List<Integer> getRanges() {
        return ranges;
    }

    public float getScore() {
        return score;
    }

    public String getStandardName() {
        return standardName;
    }

    public String getTip() {
        return tip;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns DEFAULT_VALUE for empty input or any number at or below zero. Other numbers, and
     * text that does not parse, come back unchanged; a parse failure only prints its stack trace.
     */
    public static String getValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return DEFAULT_VALUE;
        }
        try {
            float val = Float.valueOf(value);
            if (val <= 0) {
                value = DEFAULT_VALUE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getValueColor() {
        return valueColor;
    }

    public String getValueUnit() {
        return valueUnit;
    }

    public boolean isInvalid() {
        return isInvalid;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public void setInvalid(boolean isInvalid) {
        this.isInvalid = isInvalid;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setProgressBg(int progressBg) {
        this.progressBg = progressBg;
    }

    public void setQualifiedNumber(int qualifiedNumber) {
        this.qualifiedNumber = qualifiedNumber;
    }

    public void setRangeNames(List<String> rangeNames) {
        this.rangeNames = rangeNames;
    }

    public void setRanges(List<Integer> ranges) {
        this.ranges = ranges;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueColor(String valueColor) {
        this.valueColor = valueColor;
    }

    public void setValueUnit(String valueUnit) {
        this.valueUnit = valueUnit;
    }
}
