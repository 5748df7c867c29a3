/*
 * Models a week summary response: the outer object carries a desc string, a time string and one
 * DataEntity, and inherits whatever ResBaseCommon declares. DataEntity is a flat holder of String
 * fields, including numbered series (lastWeekData 1 to 10, data and pData 1 to 7 plus 10, rate 1
 * to 6 plus 10) and counters kept as text. Nothing is parsed, checked or computed here; every
 * field declared here starts null and changes only through its setter, so callers convert numeric
 * text themselves. Each pData field has two accessor pairs that read and write the same field.
 */
package com.mivaro.bluetooth.icomeonfatscale.bean;

/**
 * 功能描述：周达标情况实体类
 */
public class WeekSummary extends ResBaseCommon {
    /**
     * Nested payload; it stays null until setData is called, so getData can return null and
     * callers must check before reading its fields.
     */
    private DataEntity data;

    /**
     * Free text stored as given; no length or content rule is applied.
     */
    private String desc;

    /**
     * Kept as a String, not a date type, so whatever format the sender used passes through
     * unchanged and must be parsed by the reader.
     */
    private String time;

    /**
     * Returns the held reference itself, so changes made through the returned DataEntity are seen
     * by this WeekSummary as well.
     */
    public DataEntity getData() {
        return data;

    }

    public String getDesc() {

        return desc;
    }

    public String getTime() {
        return time;
    }

    /**
     * Replaces the whole nested entity; passing null clears it.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Static nested class, so it can be created and filled on its own without an outer WeekSummary
     * instance.
     */
    public static class DataEntity {

        /**
         * Birthday and gender are plain strings; no date parsing or allowed value list is
         * enforced, so both an empty string and null are accepted.
         */
        private String birthday;
        private String gender;

        /**
         * The lastWeekData series is complete from 1 to 10, with begin and end day strings around
         * it; the declarations are alphabetical, so 10 sits between 1 and 2.
         */
        private String lastWeekBeginDay;
        private String lastWeekData1;
        private String lastWeekData10;
        private String lastWeekData2;
        private String lastWeekData3;
        private String lastWeekData4;
        private String lastWeekData5;
        private String lastWeekData6;
        private String lastWeekData7;
        private String lastWeekData8;
        private String lastWeekData9;
        private String lastWeekEndDay;
        private String mcId;
        private String medal;
        private String nickName;
        private String ownerId;
        /**
         * The pData series has numbers 1 to 7 and 10 only; there is no pData8 or pData9 field, so
         * code that builds names for 1 to 10 must skip those two.
         */
        private String pData1;
        private String pData10;
        private String pData2;
        private String pData3;
        private String pData4;
        private String pData5;
        private String pData6;
        private String pData7;
        /**
         * The rate series covers 1 to 6 and 10; unlike pData and data there is no rate7.
         */
        private String rate1;
        private String rate10;
        private String rate2;
        private String rate3;
        private String rate4;
        private String rate5;
        private String rate6;
        private String serialNum;
        /**
         * Counts and the weight difference are text, so a value such as "3" has to be converted,
         * for example Integer.parseInt("3") gives 3, while non-numeric text throws
         * NumberFormatException at that call.
         */
        private String targetFinishTimes;
        private String totalTimes;
        private String weekTimes;
        private String weightDiff;
        private String height;

        /**
         * The data series matches pData in numbering, 1 to 7 and 10, so each dataN has a pDataN
         * with the same number.
         */
        private String data1;
        private String data2;
        private String data3;
        private String data4;
        private String data5;
        private String data6;
        private String data7;
        private String data10;

        /**
         * This lowercase p getter and getPData1 below both return the same pData1 field, so a
         * value set through either naming style is read back by both.
         */
        public String getpData1() {
            return pData1;
        }

        /**
         * Writes the same field as setPData1; whichever setter runs last wins.
         */
        public void setpData1(String pData1) {
            this.pData1 = pData1;
        }

        /**
         * Lowercase p setters for 2 to 7 and 10 follow; each shares its field with the matching
         * capital P setter further down.
         */
        public void setpData2(String pData2) {
            this.pData2 = pData2;
        }

        public String getpData3() {
            return pData3;
        }

        public void setpData3(String pData3) {
            this.pData3 = pData3;
        }

        public void setpData4(String pData4) {
            this.pData4 = pData4;
        }

        public void setpData5(String pData5) {
            this.pData5 = pData5;
        }

        public void setpData6(String pData6) {
            this.pData6 = pData6;
        }

        public void setpData7(String pData7) {
            this.pData7 = pData7;
        }

        public void setpData10(String pData10) {
            this.pData10 = pData10;
        }

        /**
         * Lowercase p getters for the rest of the series; each mirrors the capital P getter with
         * the same number.
         */
        public String getpData2() {
            return pData2;
        }

        public String getpData4() {
            return pData4;
        }

        public String getpData5() {
            return pData5;
        }

        public String getpData6() {
            return pData6;
        }

        public String getpData7() {
            return pData7;
        }

        public String getpData10() {
            return pData10;
        }

        /**
         * Plain accessors from here on return the stored value unchanged, or null when the setter
         * was never called.
         */
        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        /**
         * Height is text like the other values; no unit or number format is checked here.
         */
        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getLastWeekBeginDay() {
            return lastWeekBeginDay;
        }

        public void setLastWeekBeginDay(String lastWeekBeginDay) {
            this.lastWeekBeginDay = lastWeekBeginDay;
        }

        /**
         * lastWeekData accessors cover every number from 1 to 10, in the same alphabetical order
         * as the fields.
         */
        public String getLastWeekData1() {
            return lastWeekData1;
        }

        public void setLastWeekData1(String lastWeekData1) {
            this.lastWeekData1 = lastWeekData1;
        }

        public String getLastWeekData10() {
            return lastWeekData10;
        }

        public void setLastWeekData10(String lastWeekData10) {
            this.lastWeekData10 = lastWeekData10;
        }

        public String getLastWeekData2() {
            return lastWeekData2;
        }

        public void setLastWeekData2(String lastWeekData2) {
            this.lastWeekData2 = lastWeekData2;
        }

        public String getLastWeekData3() {
            return lastWeekData3;
        }

        public void setLastWeekData3(String lastWeekData3) {
            this.lastWeekData3 = lastWeekData3;
        }

        public String getLastWeekData4() {
            return lastWeekData4;
        }

        public void setLastWeekData4(String lastWeekData4) {
            this.lastWeekData4 = lastWeekData4;
        }

        public String getLastWeekData5() {
            return lastWeekData5;
        }

        public void setLastWeekData5(String lastWeekData5) {
            this.lastWeekData5 = lastWeekData5;
        }

        public String getLastWeekData6() {
            return lastWeekData6;
        }

        public void setLastWeekData6(String lastWeekData6) {
            this.lastWeekData6 = lastWeekData6;
        }

        public String getLastWeekData7() {
            return lastWeekData7;
        }

        public void setLastWeekData7(String lastWeekData7) {
            this.lastWeekData7 = lastWeekData7;
        }

        public String getLastWeekData8() {
            return lastWeekData8;
        }

        public void setLastWeekData8(String lastWeekData8) {
            this.lastWeekData8 = lastWeekData8;
        }

        public String getLastWeekData9() {
            return lastWeekData9;
        }

        public void setLastWeekData9(String lastWeekData9) {
            this.lastWeekData9 = lastWeekData9;
        }

        public String getLastWeekEndDay() {
            return lastWeekEndDay;
        }

        public void setLastWeekEndDay(String lastWeekEndDay) {
            this.lastWeekEndDay = lastWeekEndDay;
        }

        public String getMcId() {
            return mcId;
        }

        public void setMcId(String mcId) {
            this.mcId = mcId;
        }

        public String getMedal() {
            return medal;
        }

        public void setMedal(String medal) {
            this.medal = medal;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        /**
         * Capital P accessor pairs start here; they hold no state of their own and act on the same
         * pData fields as the lowercase p methods above.
         */
        public String getPData1() {
            return pData1;
        }

        public void setPData1(String pData1) {
            this.pData1 = pData1;
        }

        public String getPData10() {
            return pData10;
        }

        public void setPData10(String pData10) {
            this.pData10 = pData10;
        }

        public String getPData2() {
            return pData2;
        }

        public void setPData2(String pData2) {
            this.pData2 = pData2;
        }

        public String getPData3() {
            return pData3;
        }

        public void setPData3(String pData3) {
            this.pData3 = pData3;
        }

        public String getPData4() {
            return pData4;
        }

        public void setPData4(String pData4) {
            this.pData4 = pData4;
        }

        public String getPData5() {
            return pData5;
        }

        public void setPData5(String pData5) {
            this.pData5 = pData5;
        }

        public String getPData6() {
            return pData6;
        }

        public void setPData6(String pData6) {
            this.pData6 = pData6;
        }

        public String getPData7() {
            return pData7;
        }

        public void setPData7(String pData7) {
            this.pData7 = pData7;
        }

        /**
         * Rate accessors exist only for 1 to 6 and 10, matching the declared fields.
         */
        public String getRate1() {
            return rate1;
        }

        public void setRate1(String rate1) {
            this.rate1 = rate1;
        }

        public String getRate10() {
            return rate10;
        }

        public void setRate10(String rate10) {
            this.rate10 = rate10;
        }

        public String getRate2() {
            return rate2;
        }

        public void setRate2(String rate2) {
            this.rate2 = rate2;
        }

        public String getRate3() {
            return rate3;
        }

        public void setRate3(String rate3) {
            this.rate3 = rate3;
        }

        public String getRate4() {
            return rate4;
        }

        public void setRate4(String rate4) {
            this.rate4 = rate4;
        }

        public String getRate5() {
            return rate5;
        }

        public void setRate5(String rate5) {
            this.rate5 = rate5;
        }

        public String getRate6() {
            return rate6;
        }

        public void setRate6(String rate6) {
            this.rate6 = rate6;
        }

        /**
         * Same text as the SERIALNUM key in IcomActionConstants; the value itself is stored
         * unchecked.
         */
        public String getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        /**
         * targetFinishTimes, totalTimes and weekTimes are stored as text with no relation enforced
         * between them, so a finish count above a total is accepted.
         */
        public String getTargetFinishTimes() {
            return targetFinishTimes;
        }

        public void setTargetFinishTimes(String targetFinishTimes) {
            this.targetFinishTimes = targetFinishTimes;
        }

        public String getTotalTimes() {
            return totalTimes;
        }

        public void setTotalTimes(String totalTimes) {
            this.totalTimes = totalTimes;
        }

        public String getWeekTimes() {
            return weekTimes;
        }

        public void setWeekTimes(String weekTimes) {
            this.weekTimes = weekTimes;
        }

        /**
         * Weight difference is text, so a leading minus or any other sign is kept exactly as
         * written.
         */
        public String getWeightDiff() {
            return weightDiff;
        }

        public void setWeightDiff(String weightDiff) {
            this.weightDiff = weightDiff;
        }

        /**
         * data accessors exist for 1 to 7 and 10; there is no getData8 or getData9.
         */
        public String getData1() {
            return data1;
        }

        public void setData1(String data1) {
            this.data1 = data1;
        }

        public String getData2() {
            return data2;
        }

        public void setData2(String data2) {
            this.data2 = data2;
        }

        public String getData3() {
            return data3;
        }

        public void setData3(String data3) {
            this.data3 = data3;
        }

        public String getData4() {
            return data4;
        }

        public void setData4(String data4) {
            this.data4 = data4;
        }

        public String getData5() {
            return data5;
        }

        public void setData5(String data5) {
            this.data5 = data5;
        }

        public String getData6() {
            return data6;
        }

        public void setData6(String data6) {
            this.data6 = data6;
        }

        public String getData7() {
            return data7;
        }

        public void setData7(String data7) {
            this.data7 = data7;
        }

        /**
         * Last accessor pair of the data series, for number 10, which comes directly after 7.
         */
        public String getData10() {
            return data10;
        }

        public void setData10(String data10) {
            this.data10 = data10;
        }
    }
}
