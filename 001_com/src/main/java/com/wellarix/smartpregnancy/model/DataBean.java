package com.wellarix.smartpregnancy.model;

/** A run of missing temperature readings: where it starts and how many it holds. */
public class DataBean {
    private final int index;
    private final int length;

    public DataBean(int index, int length) {
        this.index = index;
        this.length = length;
    }

    public int getIndex() {
        return index;
    }

    public int getLength() {
        return length;
    }
}
