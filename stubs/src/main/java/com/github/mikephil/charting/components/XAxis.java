// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay, not served): XAxis.
package com.github.mikephil.charting.components;

/**
 * Unlike the library, whose constructor sets a 4 dp y offset, this keeps 5.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
