/*
 * Display flags for one row of the log timeline. PuretownLogListAdapter finds the bean whose _id
 * equals the row's log id, then uses time and isShowTime for the date header and the two hide
 * flags to make the top or bottom line invisible.
 */
package com.smarthome.puretownlock.locklog.bean;

public class PuretownLogBean {
    /**
     * Must equal the PuretownLogInfo _id of the row it describes. A bean whose id matches no row
     * has no effect.
     */
    private Long _id;
    private String time;
    private boolean isShowTime;
    private boolean isHideTopLine;
    private boolean isHideBottomLine;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setShowTime(boolean showTime) {
        isShowTime = showTime;
    }

    public boolean isHideTopLine() {
        return isHideTopLine;
    }

    public void setHideTopLine(boolean hideTopLine) {
        isHideTopLine = hideTopLine;
    }

    public boolean isHideBottomLine() {
        return isHideBottomLine;
    }

    public void setHideBottomLine(boolean hideBottomLine) {
        isHideBottomLine = hideBottomLine;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
