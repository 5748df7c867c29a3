/*
 * Carries one promotion rule split into its channel, its regex and the start and end markers
 * around the invite code. parseMatcherResult fills it and matchInviteCodeFromClipBoard reads it,
 * searching the markers as plain text rather than as regex.
 */
package com.mivaro.smarthome.userpromotion.bean;

/**
 * 匹配规则
 */

public class MatcherResult {
    /** 渠道 */
    private String channel;

    /** 规则 */
    private String rule;

    /** 开始标识 */
    private String startChar;

    /** 结束标识 */
    private String endChar;

    public String getChannel() {
        return channel;
    }

    public String getEndChar() {
        return endChar;
    }

    public String getRule() {
        return rule;
    }

    public String getStartChar() {
        return startChar;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEndChar(String endChar) {
        this.endChar = endChar;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setStartChar(String startChar) {
        this.startChar = startChar;
    }
}
