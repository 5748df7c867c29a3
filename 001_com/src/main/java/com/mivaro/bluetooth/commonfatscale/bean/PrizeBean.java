/*
 * Plain holder for a lottery draw result: a winner flag and a prize description, both kept as raw
 * strings with no parsing.
 */
package com.mivaro.bluetooth.commonfatscale.bean;

/**
 * 抽奖
 */

public class PrizeBean {

    /**
     * lotteryDesc : 奖品描述
     */

    private String isWinner;
    private String lotteryDesc;

    /**
     * Returns the flag text unchanged; callers interpret its value.
     */
    public String getIsWinner() {
        return isWinner;
    }

    public void setIsWinner(String isWinner) {
        this.isWinner = isWinner;
    }

    public String getLotteryDesc() {
        return lotteryDesc;
    }

    public void setLotteryDesc(String lotteryDesc) {
        this.lotteryDesc = lotteryDesc;
    }
}
