// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay, not served): CandleEntry, a point with a high, low, open and close value.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private float shadowHigh;
    private float shadowLow;

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f);
        this.shadowHigh = shadowH;
        this.shadowLow = shadowL;
    }

    public float getHigh() {
        return shadowHigh;
    }

    public float getLow() {
        return shadowLow;
    }
}
