package com.mivaro.biucamera.main.bean;

/** One recorded span on the playback time ruler: start and end in ms, and the recording type. */
public class TimeRulerAreaBean {
    private int type;
    private long start;
    private long end;

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public long getStart() { return start; }

    public void setStart(long start) { this.start = start; }

    public long getEnd() { return end; }

    public void setEnd(long end) { this.end = end; }
}
