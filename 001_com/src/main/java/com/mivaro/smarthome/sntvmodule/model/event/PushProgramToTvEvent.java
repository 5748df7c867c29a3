/*
 * A mutable pair of a message id and a SeriesBean. The no-argument constructor leaves msgId at 0
 * and series null. The long constructor sets only msgId, so the series must be supplied through
 * setSeries.
 */
package com.mivaro.smarthome.sntvmodule.model.event;

import com.mivaro.smarthome.sntvmodule.model.bean.SeriesBean;

public class PushProgramToTvEvent {
    private long msgId;
    private SeriesBean series;

    public PushProgramToTvEvent() {
    }

    public long getMsgId() {
        return msgId;
    }

    public SeriesBean getSeries() {
        return series;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setSeries(SeriesBean series) {
        this.series = series;
    }

    public PushProgramToTvEvent(long msgId) {
        this.msgId = msgId;
    }
}
