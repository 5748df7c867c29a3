/*
 * Turns one scale reading (historyData) and one user profile (drarebexUser) into Health cards for
 * weight, body fat, water, bone, basal metabolism and muscle, led by an overall score card.
 * getCardList(int) drives a pass: for each index it reads the value through getValue, builds the
 * thresholds through getRanges and, for a positive value, picks advice through getProblem, which
 * also adds points to mTotal and counts problems in mTotalProblem. getTotal then clamps and
 * reports that score. Values and thresholds are both kept at ten times the measured unit, except
 * metabolism, which stays in plain kcal. getRanges(4) stores the age-based metabolism norm in
 * standardCal, which getProblem and getHealthValueLevel read, so it has to run first.
 */
package com.mivaro.bluetooth.commonfatscale.bean;

import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryData;
import com.mivaro.bluetooth.senssunfatscale2.bean.Health;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康卡片bean
 */
public class HealthCard {

    /**
     * Both sources are read by public methods. The weight value comes from historyData, but
     * the bone-band lookup reads the weight from drarebexUser.getData1().
     */
    public UserInfo drarebexUser;
    /**
     * Read by getValue and getStandardValue. When it is null, getValue returns 0 for every index,
     * and getStandardValue and getProblem return empty strings.
     */
    public HistoryData historyData;

    /**
     * Reused across passes: both getCardList overloads clear it first and return this same list
     * object, so a caller holding an earlier result sees it change.
     */
    private List<Health> mCardList = null;
    /**
     * Metabolism norm in kcal for the user's gender and age band, written only by getKcalRange
     * during getRanges(4). Until that runs it stays 0, so any positive metabolism reads as high
     * (e.g. 1400 - 0 = 1400, which is 250 or more).
     */
    private int standardCal = 0; //基础代谢标准
    /**
     * mTotal and mTotalProblem grow during a card-building pass. getCardList(int) resets them at
     * the start of each pass, and getTotal clamps them.
     */
    private int mTotal = 0; //计算健康卡片总分数
    /**
     * Counts cards outside the standard band or with no value; getTotal caps it at 6.
     */
    private int mTotalProblem = 0;  //总计建议条数

    /**
     * 女性体脂区间
     */
    private Float[][] zhifang00 = {{5.0f, 21.0f, 35.0f, 40.0f, 45.0f}, {5.0f, 22.0f, 36.0f, 41.0f, 45.0f}, {5.0f, 23.0f, 37.0f, 42.0f, 45.0f}};
    /**
     * 男性体脂区间
     */
    private Float[][] zhifang10 = {{5.0f, 11.0f, 22.0f, 27.0f, 45.0f}, {5.0f, 12.0f, 23.0f, 28.0f, 45.0f}, {5.0f, 14.0f, 25.0f, 28.0f, 45.0f}};

    /**
     * 女性骨量区间，按体重分三档，单位：kg
     */
    private Float[][] guge00 = {{0.1f, 1.7f, 1.9f, 2.6f}, {0.1f, 2.1f, 2.3f, 3.0f}, {0.1f, 2.4f, 2.6f, 3.3f}};

    /**
     * 男性骨量区间，按体重分三档，单位：kg
     */
    private Float[][] guge10 = {{0.1f, 2.4f, 2.6f, 3.6f}, {0.1f, 2.8f, 3.0f, 4.0f}, {0.1f, 3.1f, 3.3f, 4.3f}};

    /**
     * 男性骨量区间对应的体重分档
     */
    private Float[] gugeWeight01 = {60.0f, 75.0f};

    /**
     * 女性骨量区间对应的体重分档
     */
    private Float[] gugeWeight00 = {45.0f, 60.0f};

    /**
     * No null checks happen here; each public method checks the sources it needs.
     */
    public HealthCard(HistoryData historyData, UserInfo drarebexUser) {
        this.historyData = historyData;
        this.drarebexUser = drarebexUser;
        mCardList = new ArrayList<>();
    }

    /**
     * 判断基础代谢数值范围
     */
    private void getKcalRange(int age, int[] kcalRange) {
        // Picks one of seven entries by age band: up to 11, 12–14, 15–17, 18–29, 30–49, 50–69, and
        // 70 and over. For example, a man of 25 gets kcalRange[3] = 1550. The result is written to
        // standardCal rather than returned.
        if (age <= 11) {
            standardCal = kcalRange[0];
        } else if (age <= 14) {
            standardCal = kcalRange[1];
        } else if (age <= 17) {
            standardCal = kcalRange[2];
        } else if (age <= 29) {
            standardCal = kcalRange[3];
        } else if (age <= 49) {
            standardCal = kcalRange[4];
        } else if (age <= 69) {
            standardCal = kcalRange[5];
        } else {
            standardCal = kcalRange[6];
        }
    }

    /**
     * 获取体脂率范围
     * 按年龄
     */
    private void getZhiFangRange(List<Float> stageList, int age, Float[][] zhifangRange) {

        // Row 0 covers ages up to 39, row 1 ages 40–59 and row 2 ages 60 and over, so every age
        // takes one row. The percent thresholds are multiplied by 10 to match getValue(1); a woman
        // of 30 gets 50, 210, 350, 400 and 450.
        if (age <= 39) {
            for (int i = 0; i < 5; i++) {
                stageList.add(zhifangRange[0][i] * 10);
            }
        } else if (age >= 40 && age <= 59) {
            for (int i = 0; i < 5; i++) {
                stageList.add(zhifangRange[1][i] * 10);
            }
        } else if (age >= 60) {
            for (int i = 0; i < 5; i++) {
                stageList.add(zhifangRange[2][i] * 10);
            }
        }
    }

    /**
     * 根据体脂率和范围判读结果
     */
    private String setZhiFang(float value, Health card0) {

        // Scores against entries 1–3 of card0's ranges: below entry 1 is slim, then come the
        // standard, mild and heavy bands. Only the standard band earns 20 and sets the card level
        // to 3; the other bands add 15 or 10 and count one problem. Example: a woman of 30 with
        // value 280 (28.0%) falls in [210, 350) and scores 20. With an empty range list, get(1)
        // throws.
        String problem = "";

        if (value < card0.getRanges().get(1)) {
            mTotal = mTotal + 15;
            mTotalProblem = mTotalProblem + 1;
            problem = "天哪，主人你好苗条，传说中的怎么吃都不长星人非您莫属";
        } else if (value >= card0.getRanges().get(1) && value < card0.getRanges().get(2))  // 标准 体脂正常
        {
            mTotal = mTotal + 20;
            card0.setLeavel(3);
            problem = "天生丽质完美比例，小秤找不到更多的赞了，是不是被主人藏起来啦";
        } else if (value >= card0.getRanges().get(2) && value < card0.getRanges().get(3)) {
            // 轻度肥胖
            mTotal = mTotal + 15;
            mTotalProblem = mTotalProblem + 1;
            problem = "脂肪少一些，曲线露一点！要加强运动，控制高油和高糖食品咯";
        } else if (value >= card0.getRanges().get(3)) {
            mTotal = mTotal + 10;
            mTotalProblem = mTotalProblem + 1;
            problem = "估计不用测主人您就能猜到结果了吧?管住嘴，迈开腿，制定健身计划，去运动，GO！";
        }
        return problem;
    }

    /**
     * 获取标定值
     */
    public String getStandardValue(int index) {
        String standardValue = "";
        // Both sources are required, although only historyData is read. It returns the raw
        // measured number as text (65.3f becomes "65.3"), not the scaled value from getValue.
        // Indices outside 0–5 give an empty string.
        if (drarebexUser == null || historyData == null) {
            return standardValue;
        }
        float weightTem = historyData.getData1();
        if (index == 0) {
            standardValue = weightTem + "";
        } else if (index == 1) {
            standardValue = historyData.getData2() + "";
        } else if (index == 2) {
            standardValue = historyData.getData3() + "";
        } else if (index == 3) {
            standardValue = historyData.getData4() + "";
        } else if (index == 4) {
            standardValue = historyData.getData5() + "";
        } else if (index == 5) {
            standardValue = historyData.getData6() + "";
        }
        return standardValue;
    }

    /**
     * 获取单位
     */
    public String getStandardValueUnit(int index) {
        // Every index other than weight (0) and metabolism (4) is a percentage, including bone
        // mass at index 3 except on the two models whose bone ranges are in kg.
        String standardValueUnit = "%";
        if (index == 0) {
            standardValueUnit = "kg";
        } else if (index == 4) {
            standardValueUnit = "(kcal/日)";
        } else if (index == 3 && ("0044003600010000".equals(ActionConstants.MODEL_ID) || "0057003600010000".equals(ActionConstants.MODEL_ID))) {
            standardValueUnit = "kg";
        }
        return standardValueUnit;
    }

    /**
     * 提示
     */
    public String getTip(int index) {
        // Each index has a fixed explanation; an unknown index yields an empty string.
        String tip = "";

        if (index == 0) {
            tip = "体重是指通过称量得到的身体重量，是衡量身体健康的指标之一。";
        } else if (index == 1) {
            tip = "脂肪率是指身体成分中，脂肪组织所占的比率。测量脂肪率比只测量体重更能反映身体的肥胖程度。";
        } else if (index == 2) {
            tip = "水分率是身体水分占体重的百分比，能够反应减重方式是否正确，水分率下降有损健康且会令脂肪率上升。";
        } else if (index == 3) {
            tip = "骨量指的是人体骨骼的重量，如果骨量太低，可能会引发骨质疏松等问题。";
        } else if (index == 4) {
            tip = "基础代谢，是指人体维持生命的所有器官所需要的最低能量需要。";
        } else if (index == 5) {
            tip = "肌肉率是根据人体肌肉总量和体重、身高等相结合得到的一个比例值，这个值的范围决定人的健康及力量。";
        }
        return tip;
    }

    /**
     * 获取健康等级
     */
    public int getHealthValueLevel(int index, Health card0) {
        // Returns -1 below the standard band, 0 inside it and 1 above it; weight and fat also use
        // 2 for the highest band. Unknown indices return 0. The thresholds match those in
        // getProblem, but nothing is added to the score here.
        int healthoLevel = 0;
        if (index == 0) {

            // Recomputes the weight ranges rather than reading card0's ranges, so it needs
            // drarebexUser to be set.
            int weightValue = card0.getValue();
            // Only entries 1–3 are compared. For a 170 cm man they are 567, 693 and 756, so a
            // value of 650 (65.0 kg) gives level 0.
            List<Float> weightRanges = getRanges(0);
            float weight1 = weightRanges.get(1);
            float weight2 = weightRanges.get(2);
            float weight3 = weightRanges.get(3);

            if (weightValue < weight1) {
                healthoLevel = -1;
            } else if (weightValue >= weight1 && weightValue < weight2) {
                healthoLevel = 0;
            } else if (weightValue >= weight2 && weightValue < weight3) {
                healthoLevel = 1;
            } else if (weightValue >= weight3) {
                healthoLevel = 2;
            }
        } else if (index == 1) {
            float zhifangValue = card0.getValue();

            // Reads the ranges already attached to card0, so they must be set before this call.
            if (zhifangValue < card0.getRanges().get(1)) {
                healthoLevel = -1;
            } else if (zhifangValue >= card0.getRanges().get(1) && zhifangValue < card0.getRanges().get(2)) {
                healthoLevel = 0;
            } else if (zhifangValue >= card0.getRanges().get(2) && zhifangValue < card0.getRanges().get(3)) {
                healthoLevel = 1;
            } else if (zhifangValue >= card0.getRanges().get(3)) {
                healthoLevel = 2;
            }
        } else if (index == 4) {

            int kcalValue = 0;
            kcalValue = card0.getValue();

            // Uses standardCal from the last getRanges(4) call. A difference within ±250 kcal
            // counts as standard; for example, 1400 against 1550 gives -150 and level 0.
            int kcalValue2 = kcalValue - standardCal;

            if (kcalValue2 < -250) {
                healthoLevel = -1;
            } else if ((kcalValue2 >= -250 && kcalValue2 < 250)) {
                healthoLevel = 0;
            } else {
                healthoLevel = 1;
            }
        } else if (index == 5) {
            float myuscleValue = card0.getValue();
            // Only two thresholds matter here. A value at or above entry 2 is high, so a man with
            // 390 (39.0%) gets level 1.
            if (myuscleValue < card0.getRanges().get(1)) {
                healthoLevel = -1;
            } else if (myuscleValue >= card0.getRanges().get(1) && myuscleValue < card0.getRanges().get(2)) {
                healthoLevel = 0;
            } else {
                healthoLevel = 1;
            }
        } else if (index == 3) {
            float gugeValue = card0.getValue();
            if (gugeValue < card0.getRanges().get(1)) {
                healthoLevel = -1;
            } else if (gugeValue >= card0.getRanges().get(1) && gugeValue < card0.getRanges().get(2)) {
                healthoLevel = 0;
            } else {
                healthoLevel = 1;
            }
        } else if (index == 2) {
            float water = card0.getValue();

            // The check runs from the top band down, unlike the other indices, but the bands are
            // the same: at or above entry 2 is high, from entry 1 up is standard, and below that
            // is low.
            if (water >= card0.getRanges().get(2)) {
                healthoLevel = 1;
            } else if (water >= card0.getRanges().get(1) && water < card0.getRanges().get(2)) {
                healthoLevel = 0;
            } else {
                healthoLevel = -1;
            }
        }
        return healthoLevel;
    }

    public String getHealthLevelTip(int index, int healthValueLevel) {

        // Weight and fat use a four-word scale; every other index uses low, standard and high. Any
        // level without a label, such as 2 for a non-weight index, leaves the result null rather
        // than empty.
        String healthLeavelTip = null;
        if (index == 0 || index == 1) {
            if (healthValueLevel == -1) {
                healthLeavelTip = "偏瘦";
            } else if (healthValueLevel == 0) {
                healthLeavelTip = "标准";
            } else if (healthValueLevel == 1) {
                healthLeavelTip = "偏胖";
            } else if (healthValueLevel == 2) {
                healthLeavelTip = "肥胖";
            }
        } else {
            if (healthValueLevel == -1) {
                healthLeavelTip = "偏低";
            } else if (healthValueLevel == 0) {
                healthLeavelTip = "标准";
            } else if (healthValueLevel == 1) {
                healthLeavelTip = "偏高";
            }
        }
        return healthLeavelTip;
    }

    /**
     * 获取标准名称
     */
    public String getStandardName(int index) {
        // Gives the card title for each index; an unknown index returns an empty string.
        String standardName = "";
        if (index == 0) {
            standardName = "体重标准";
        } else if (index == 1) {
            standardName = "脂肪标准";
        } else if (index == 2) {
            standardName = "水分标准";
        } else if (index == 3) {
            standardName = "骨骼标准";
        } else if (index == 4) {
            standardName = "基础代谢标准";
        } else if (index == 5) {
            standardName = "肌肉标准";
        }
        return standardName;
    }

    /**
     * 获取健康卡片范围
     */
    public List<Float> getRanges(int index) {
        // Returns an empty list when drarebexUser is null. Callers that then read get(1) will
        // throw.
        List<Float> cardValueLevel = new ArrayList<>();
        // The weight1–weight5 locals are set only in the weight branch. The other branches fill
        // cardValueLevel through the stage* aliases, which all refer to that same list.
        float weight1 = -1.0f;
        float weight2 = -1.0f;
        float weight3 = -1.0f;
        float weight4 = -1.0f;
        float weight5 = -1.0f;
        List<Float> stageWater;
        List<Float> stageZhiFang;
        List<Float> stageMuscle;
        List<Float> stageGuge;
        List<Float> stageKcal;
        if (drarebexUser == null) {
            return cardValueLevel;
        }
        // Gender 1 takes the male tables and 0 the female ones. For any other value the weight
        // thresholds are all 0 and the fat, water and muscle lists stay empty, while bone and
        // metabolism fall back to the female values.
        int gender = drarebexUser.getGender();
        int height = drarebexUser.getHeight(); // 单位cm
        int age;
        age = DateUtil.getMyAge(drarebexUser.getBirthday());

        if (index == 0) {
            // Standard weight is (height − 100) × 0.9 kg, minus 2.5 for gender 0. The five
            // thresholds are 80%, 90%, 110%, 120% and 130% of it, each times 10 and rounded to one
            // decimal. Example: a 170 cm man gives 63 kg and the thresholds 504, 567, 693, 756 and
            // 819.
            float standardWeight = 0.0f;
            if (gender == 1) {
                standardWeight = (height - 100) * 0.9f;
            } else if (gender == 0) {
                standardWeight = (height - 100) * 0.9f - 2.5f;
            }

            // 保留一位小数
            weight1 = Math.round((standardWeight - 0.2 * standardWeight) * 10 * 10) / 10.0F;
            weight2 = Math.round((standardWeight - 0.1 * standardWeight) * 10 * 10) / 10.0F;
            weight3 = Math.round((standardWeight + 0.1 * standardWeight) * 10 * 10) / 10.0F;
            weight4 = Math.round((standardWeight + 0.2 * standardWeight) * 10 * 10) / 10.0F;
            weight5 = Math.round((standardWeight + 0.3 * standardWeight) * 10 * 10) / 10.0F;
            LogX.d("getRanges", "weight1 = " + weight1 + "weight2 = " + weight2 + "weight3 = " + weight3 + "weight4 = " + weight4 + "weight5 = " + weight5);
            cardValueLevel.add(weight1);
            cardValueLevel.add(weight2);
            cardValueLevel.add(weight3);
            cardValueLevel.add(weight4);
            cardValueLevel.add(weight5);
        } else if (index == 1) {
            // 体脂率标定范围
            stageZhiFang = cardValueLevel;

            if (gender == 1) {
                getZhiFangRange(stageZhiFang, age, zhifang10);
            } else if (gender == 0) {
                getZhiFangRange(stageZhiFang, age, zhifang00);
            }
        } else if (index == 2) {
            //水分标定范围
            stageWater = cardValueLevel;
            // Water thresholds are percent × 10 and depend on gender and on whether the age is
            // over 30. A man of 25 gets 378, 536, 570 and 604, so 53.6% up to below 57.0% is
            // standard.
            if (gender == 1) {
                if (age <= 30) {
                    stageWater.add(378.0f);
                    stageWater.add(536f);
                    stageWater.add(570.0f);
                    stageWater.add(604.0f);
                } else if (age > 30) {
                    stageWater.add(378.0f);
                    stageWater.add(523.0f);
                    stageWater.add(556.0f);
                    stageWater.add(590.0f);
                }
            } else if (gender == 0) {

                if (age <= 30) {
                    stageWater.add(378.0f);
                    stageWater.add(495.0f);
                    stageWater.add(529f);
                    stageWater.add(563.0f);
                } else if (age > 30) {

                    stageWater.add(378.0f);
                    stageWater.add(481.0f);
                    stageWater.add(515.0f);
                    stageWater.add(549.0f);
                }
            }
        } else if (index == 3) {
            //骨量标定范围
            stageGuge = cardValueLevel;
            // All other models use the fixed thresholds 10, 80, 160 and 240, under which a value
            // from 80 up to below 160 is standard.
            if (!"0044003600010000".equals(ActionConstants.MODEL_ID) && !"0057003600010000".equals(ActionConstants.MODEL_ID)) {
                stageGuge.add(10.0f);
                stageGuge.add(80.0f);
                stageGuge.add(160.0f);
                stageGuge.add(240.0f);
            } else {
                // 这两种型号按体重分档取骨量范围
                float weight = drarebexUser.getData1();
                Float[] gugeWeight;
                Float[][] gugeStage;
                if (gender == 1) {
                    gugeWeight = gugeWeight01;
                    gugeStage = guge10;
                } else {
                    gugeWeight = gugeWeight00;
                    gugeStage = guge00;
                }
                Float[] gugeStage2;
                // The weight entries split the user into below the first value, below the second,
                // and the rest. A woman of 50 kg takes row 1, which gives about 1, 21, 23 and 30
                // after scaling, so 2.1–2.3 kg is standard.
                if (weight < gugeWeight[0]) {
                    gugeStage2 = gugeStage[0];
                } else if (weight < gugeWeight[1]) {
                    gugeStage2 = gugeStage[1];
                } else {
                    gugeStage2 = gugeStage[2];
                }
                for (Float l : gugeStage2) {
                    stageGuge.add(l * 10);
                }
            }
        } else if (index == 4) {
            //基础代谢标定范围
            stageKcal = cardValueLevel;

            // getKcalRange writes standardCal as a side effect. The list then holds 500, norm −
            // 250, norm + 250 and 2000; for a man of 25 that is 500, 1300, 1800 and 2000.
            if (gender == 1) {
                int[] stageK = {1290, 1480, 1610, 1550, 1500, 1350, 1220};
                getKcalRange(age, stageK);
            } else {
                int[] stageK = {1180, 1340, 1300, 1210, 1170, 1110, 1010};
                getKcalRange(age, stageK);
            }

            stageKcal.add(500.0f);
            stageKcal.add(standardCal - 250f);
            stageKcal.add(standardCal + 250f);
            stageKcal.add(2000f);
        } else if (index == 5) {
            //肌肉标定范围
            stageMuscle = cardValueLevel;
            // Muscle thresholds are percent × 10. For a man, 300 up to below 390 is standard and
            // 390 or more is high; for a woman the standard band is 250 up to below 300.
            if (gender == 1) {
                stageMuscle.add(0.0f);
                stageMuscle.add(300f);
                stageMuscle.add(390.0f);
                stageMuscle.add(391.0f);
            } else if (gender == 0) {
                stageMuscle.add(0.0f);
                stageMuscle.add(250f);
                stageMuscle.add(300.0f);
                stageMuscle.add(301.0f);
            }
        }
        return cardValueLevel;
    }

    /**
     * 获取问题与建议
     */
    public String getProblem(int index, Health card, String type) {
        // Each call returns the advice text and also adds to mTotal and mTotalProblem, so calling
        // it outside a getCardList(int) pass changes the running score. The standard band adds 20
        // for weight and fat and 15 for the other indices, and sets the card level to 3. Every
        // other band adds 10 or 15 and counts one problem.
        String problem = "";
        if (drarebexUser == null || historyData == null) {
            return problem;
        }
        if (index == 0) {
            //体重
            int weightValue = card.getValue();
            List<Float> weightRanges = getRanges(0);
            float weight1 = weightRanges.get(1);
            float weight2 = weightRanges.get(2);
            float weight3 = weightRanges.get(3);

            if (weightValue < weight1) {
                mTotal = mTotal + 15;
                mTotalProblem = mTotalProblem + 1;
                problem = "有肉才有曲线哦，男X女S，得加强锻炼，注意健康作息，才能长肉哦";
            } else if (weightValue >= weight1 && weightValue < weight2) {
                mTotal = mTotal + 20;
                card.setLeavel(3);
                problem = "体重很标准呢，不过要继续保持哦";
            } else if (weightValue >= weight2 && weightValue < weight3) {
                mTotal = mTotal + 15;
                mTotalProblem = mTotalProblem + 1;
                // type changes only the wording of the two overweight texts. Both getCardList
                // overloads pass an empty string, which selects the second wording.
                if ("Heth".equals(type)) {
                    problem = "踏入微胖界的感觉如何呀？别慌，快去做个健身计划吧";
                } else {
                    problem = "踏入微胖界的感觉如何呀？别慌，看看体脂和肌肉率，做个健身计划吧";
                }

            } else if (weightValue >= weight3) {
                mTotal = mTotal + 10;
                mTotalProblem = mTotalProblem + 1;
                if ("Heth".equals(type)) {
                    problem = "阿哦，超重不少呢，别慌，快去做个健身计划吧";
                } else {
                    problem = "阿哦，超重不少呢，别慌，看看体脂和肌肉率，做个健身计划吧";
                }
            }
        } else if (index == 1) {
            problem = setZhiFang(card.getValue(), card);
        } else if (index == 4) {
            // kcal
            int kcalValue = card.getValue() - standardCal;

            if (kcalValue < -250) {
                mTotal = mTotal + 10;
                mTotalProblem = mTotalProblem + 1;
                problem = "减肥，健身都缺不了提高基础代谢率，您这个指标有点低呢，动起来哦！";
            } else if (kcalValue >= -250 && kcalValue < 250) {
                // 标准
                mTotal = mTotal + 15;
                card.setLeavel(3);
                problem = "主人，您的基础代谢率很标准，劳逸结合，保持下去吧";
            } else {
                // 偏高
                mTotal = mTotal + 10;
                mTotalProblem = mTotalProblem + 1;
                problem = "您的基础代谢率很高哦，运动和工作之余要注意休息啊";
            }
        } else if (index == 5) {
            // 肌肉率
            float myuscleValue = card.getValue();

            if (myuscleValue < card.getRanges().get(1)) {
                // 偏低
                mTotal = mTotal + 10;
                mTotalProblem = mTotalProblem + 1;
                problem = "增强营养，做个健身计划吧，线条可不光是脂肪和骨架撑起来的哟";
            } else if (myuscleValue >= card.getRanges().get(1) && myuscleValue < card.getRanges().get(2)) {
                // 标准
                mTotal = mTotal + 15;
                card.setLeavel(3);
                problem = "传说中的穿衣显瘦脱衣有肉，主人，小秤想陪你一辈纸";
            } else {
                problem = "肌肉率好高！如果不是专业健身人士，就要注意加强营养咯";
                mTotal = mTotal + 10;
                mTotalProblem = mTotalProblem + 1;
            }
        } else if (index == 3) {
            // 骨量
            float guges = card.getValue();

            // Bone uses the same three bands as muscle. With the fixed ranges, a value of 120 lies
            // in [80, 160) and scores 15.
            if (guges < card.getRanges().get(1)) {
                // 偏低
                mTotal = mTotal + 10;
                mTotalProblem = mTotalProblem + 1;
                problem = "有我在，主人一定不缺爱，但有点点缺钙哦。加强营养，适当锻炼！";
            } else if (guges >= card.getRanges().get(1) && guges < card.getRanges().get(2)) {
                // 标准
                mTotal = mTotal + 15;
                card.setLeavel(3);
                problem = "主人您的指标这么完美，小秤还能说什么呢";
            } else {
                // 偏高
                mTotal = mTotal + 10;
                mTotalProblem = mTotalProblem + 1;
                problem = "主人您骨骼清奇，指标略高，看来是太瘦了，对自己好点可不可以？努力长点肉吧";
            }
        } else if (index == 2) {
            // 水分
            float water = card.getValue();

            // Like getHealthValueLevel, this tests the high band first; the bands themselves are
            // the same as for the other indices.
            if (water >= card.getRanges().get(2)) {
                // 偏高
                mTotal = mTotal + 10;
                mTotalProblem = mTotalProblem + 1;
                problem = "运动一下吧，出汗有利排毒呢，加油！";
            } else if (water >= card.getRanges().get(1) && water < card.getRanges().get(2)) {
                // 标准
                mTotal = mTotal + 15;
                card.setLeavel(3);
                problem = "您的水分含量很标准哦";
            } else {
                mTotal = mTotal + 10;
                mTotalProblem = mTotalProblem + 1;
                problem = "及时补水哦，一天不得少于2500毫升呢";
            }
        }

        return problem;
    }

    /**
     * 获取健康卡片list
     */
    public List<Health> getCardList() {
        // Builds only the weight card. Unlike getCardList(int), it does not reset mTotal or
        // mTotalProblem, so each call adds another 10 to 20 points on top of earlier ones.
        mCardList.clear();

        Health card0 = new Health();
        card0.setStandardValue(getStandardValue(0));
        card0.setStandardName(getStandardName(0));
        card0.setValue(getValue(0));
        card0.setRanges(getRanges(0));
        if (card0.getValue() <= 0) {
            mTotal = mTotal + 10;
            mTotalProblem = mTotalProblem + 1;
        } else {
            card0.setProblem(getProblem(0, card0, ""));
        }
        LogX.d("healthCard", "healthCard--:" + mTotal + "  --i:" + 0 + "  --value:" + card0.getValue());
        card0.setStandardValueUnit(getStandardValueUnit(0));
        card0.setTip(getTip(0));

        mCardList.add(card0);


        return mCardList;
    }


    /**
     * Runs a full pass over indices 0 to count − 2, so count 7 yields the six measurement cards.
     * The score card from getTotal is then inserted at position 0, making count cards in all. The
     * totals are reset first, so repeated calls do not pile up.
     */
    public List<Health> getCardList(int count) {
        mCardList.clear();
        mTotal = 0;
        mTotalProblem = 0;

        for (int i = 0; i < count - 1; i++) {
            Health card0 = new Health();
            card0.setStandardValue(getStandardValue(i));
            card0.setStandardName(getStandardName(i));
            card0.setValue(getValue(i));
            // getRanges must come before getProblem: it supplies the thresholds that getProblem
            // reads from the card, and for index 4 it also sets standardCal.
            card0.setRanges(getRanges(i));
            // A non-positive value is treated as no reading. It still adds 10 points and one
            // problem, but the card gets no advice text.
            if (card0.getValue() <= 0) {
                mTotal = mTotal + 10;
                mTotalProblem = mTotalProblem + 1;
            } else {
                card0.setProblem(getProblem(i, card0, ""));
            }
            LogX.d("healthCard", "healthCard--:" + mTotal + "  --i:" + i + "  --value:" + card0.getValue());
            card0.setStandardValueUnit(getStandardValueUnit(i));
            card0.setTip(getTip(i));
            mCardList.add(card0);

        }

        // With all six cards and a set user, each card adds 10 to 20, so the score lands between
        // 60 and 100 (maximum 20+20+15+15+15+15).
        Health card = getTotal();

        mCardList.add(0, card);
        return mCardList;
    }

    /**
     * The water value serves as the sign that body composition was measured. When getValue(2) is
     * 0, the card shows "--" and a bare-feet hint instead of a score. Clamping writes back into
     * mTotal and mTotalProblem, and the score reflects whatever the last pass accumulated.
     */
    public Health getTotal() {

        Health card = new Health();
        if (getValue(2) > 0) {
            if (mTotal > 100) {
                mTotal = 100;
            }
            if (mTotalProblem > 6) {
                mTotalProblem = 6;
            }
            card.setValue(mTotal);
            card.setStandardValue("" + mTotal);
            card.setStandardValueUnit("");
            card.setProblem(getTotalProblem(mTotal));
            card.setStandardName("健康评分");
        } else {
            card.setValue(0);
            card.setStandardValue("--");
            card.setStandardValueUnit("分");
            card.setProblem("主人，体脂数据暂时出不来呀，脱袜了没？您需要光脚站在金属片上秤重哦~");
            card.setStandardName("健康评分");
        }

        return card;
    }

    /**
     * Rebuilds the whole card list as a side effect, then builds a fresh score card from that
     * pass's totals.
     */
    public Health getTotal(int count) {
        getCardList(count);
        return getTotal();
    }

    /**
     * 返回对应标识的健康数据值
     */
    public int getValue(int index) {
        // Every index except 4 is multiplied by 10 and truncated toward zero, keeping one decimal
        // inside an integer: 65.37 kg gives 653. Metabolism is truncated as it is, so 1432.8 gives
        // 1432. Unknown indices and a null historyData give 0.
        if (historyData == null) {
            return 0;
        }

        int value = 0;
        if (index == 0) {
            // 体重
            float weightTem = historyData.getData1();
            float weightTemp2 = weightTem * 10;
            value = (int) weightTemp2;
        } else if (index == 1) {
            //体脂率
            float fatTem = historyData.getData2();
            float fatTemp2 = fatTem * 10;
            value = (int) fatTemp2;
        } else if (index == 2) {
            //水分率
            float waterTem = historyData.getData3();
            float waterTemp2 = waterTem * 10;
            value = (int) waterTemp2;
        } else if (index == 3) {
            //骨骼
            float gugeTem = historyData.getData4();
            float gugeTemp2 = gugeTem * 10;
            value = (int) gugeTemp2;
        } else if (index == 4) {
            //基础代谢
            float kcalTem = historyData.getData5();
            float kecalTemp2 = kcalTem;
            value = (int) kecalTemp2;
        } else if (index == 5) {
            //肌肉率
            float muscleTem = historyData.getData6();
            float muscleTemp2 = muscleTem * 10;
            value = (int) muscleTemp2;
        }
        return value;
    }

    /**
     * 获取健康评分对应的评价
     */
    private String getTotalProblem(int score) {
        // The bands are exactly 100, then 80–99, 60–79 and everything else, so any score below 60
        // gets the last text.
        String TotalProblem = "";
        if (score == 100) {
            TotalProblem = "主人，给个机会让小秤指导指导好不好，您的体质如此完美，小秤完全没有存在感啦！";
        } else if (score >= 80 && score <= 99) {
            TotalProblem = "主人您的身体状况要好过70%的人，想要再进一步，就给自己定个饮食和健身计划吧！";
        } else if (score >= 60 && score <= 79) {
            TotalProblem = "主人，这~这个勉强能算个及格，但离优秀还很远呢，好好研究一下饮食营养和运动健康吧！";
        } else {
            TotalProblem = "天哪主人，岁月在您身上到底沉淀了什么？爬起来，给小秤健身去，慢着，先去看看合理饮食和健身规划！";
        }
        return TotalProblem;

    }

}
