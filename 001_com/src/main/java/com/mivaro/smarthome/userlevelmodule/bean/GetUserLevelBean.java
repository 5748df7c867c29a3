/*
 * Holds one user's level data: level, bounds and experience total as ints, plus name, icon and an
 * up flag as strings. It only stores and returns values, and no method relates totalExps to
 * levelMin or levelMax.
 */
package com.mivaro.smarthome.userlevelmodule.bean;

public class GetUserLevelBean {
    public int getLevel() {
        return level;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public int getLevelMax() {
        return levelMax;
    }

    public int getLevelMin() {
        return levelMin;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLevelUpFlag() {
        return levelUpFlag;
    }

    public int getTotalExps() {
        return totalExps;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public void setLevelMax(int levelMax) {
        this.levelMax = levelMax;
    }

    public void setLevelMin(int levelMin) {
        this.levelMin = levelMin;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setLevelUpFlag(String levelUpFlag) {
        this.levelUpFlag = levelUpFlag;
    }

    public void setTotalExps(int totalExps) {
        this.totalExps = totalExps;
    }

    private int level;
    private String levelIcon;
    /**
     * Nothing here enforces levelMin <= levelMax or that totalExps lies between them; any int left
     * unset reads 0.
     */
    private int levelMax;
    private int levelMin;
    private String levelName;
    /**
     * Kept as a raw string; its allowed values are not defined in this class.
     */
    private String levelUpFlag;
    private int totalExps;
}
