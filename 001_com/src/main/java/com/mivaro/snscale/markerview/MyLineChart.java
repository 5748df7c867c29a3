/*
 * LineChart that replaces the library's single-marker drawing with layered markers for each
 * highlighted point. A details bubble comes first, then a ring, then an inner dot, and last an
 * optional date label at the chart's bottom edge. Each layer is drawn after the one before, so
 * later layers lie on top. The setters must supply the details, ring and position markers before a
 * highlight is drawn, or drawMarkers draws nothing. The date marker may stay null.
 */
package com.mivaro.snscale.markerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.mivaro.smarthome.utils.DensityUtils;

/**
 * 自定义折线图，绘制多层标记
 */
public class MyLineChart extends LineChart {
    private DetailsMarkerView mDetailsReference;
    private RoundMarker mRoundMarkerReference;
    private PositionMarker mPositionMarkerReference;
    private DateMarkerView mDateMarkerView;


    public MyLineChart(Context context) {
        super(context);
    }

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setDetailsMarkerView(DetailsMarkerView detailsReference){
        this.mDetailsReference = detailsReference;
    }

    public void setRoundMarker(RoundMarker roundMarker){
        this.mRoundMarkerReference = roundMarker;
    }

    public void setPositionMarker(PositionMarker positionMarker){
        this.mPositionMarkerReference = positionMarker;
    }

    public void setDateMarkerView(DateMarkerView dateMarkerView){
        this.mDateMarkerView = dateMarkerView;
    }

    /**
     * Overrides the library's marker pass and runs once per highlighted value while markers are
     * enabled.
     */
    @Override
    public void drawMarkers(Canvas canvas) {
        // if there is no marker view or drawing marker is disabled
        DetailsMarkerView detailsMarkerView = mDetailsReference;
        RoundMarker roundMarker = mRoundMarkerReference;
        PositionMarker positionMarker = mPositionMarkerReference;
        DateMarkerView dateMarkerView = mDateMarkerView;
        // The date marker is not required here, unlike the other three.
        if (detailsMarkerView == null || roundMarker == null || positionMarker == null || !isDrawMarkersEnabled() || !valuesToHighlight()){
            return;
        }
        for (int i = 0; i < mIndicesToHighlight.length; i++) {

            Highlight highlight = mIndicesToHighlight[i];
            IDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);
            int entryIndex = set.getEntryIndex(e);
            // Skips entries that the x-animation has not reached yet. For example, with 10 entries
            // and phaseX 0.5, an entry at index 6 is skipped because 6 > 5.
            if (e == null || entryIndex > set.getEntryCount() * mAnimator.getPhaseX()) {
                continue;
            }
            float[] pos = getMarkerPosition(highlight);
            LineDataSet circleDataSet = (LineDataSet) getLineData().getDataSetByIndex(highlight.getDataSetIndex());
            // check bounds
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                continue;
            }
            // The data set's circle radius is used to place the ring marker below the point.
            float circleRadius = circleDataSet.getCircleRadius();

            detailsMarkerView.refreshContent(e, highlight);
            pos = getMarkerPosition(highlight);
            detailsMarkerView.refreshContent(e, highlight);
            // The bubble's anchor is raised by the position marker's height. MarkerView.draw then
            // applies the bubble's own offset from getOffset.
            detailsMarkerView.draw(canvas, pos[0], pos[1] - mPositionMarkerReference.getHeight());

            //绘制第二层圆环
            roundMarker.refreshContent(e, highlight);
            // Centres the ring horizontally and puts its bottom edge at the point plus the circle
            // radius plus 4 dp.
            roundMarker.draw(canvas, pos[0] - roundMarker.getWidth() / 2, pos[1] + circleRadius - roundMarker.getHeight() + DensityUtils.dip2px(4));
            //绘制内部折线图圆点
            positionMarker.refreshContent(e, highlight);
            // Centres the inner dot horizontally and puts its bottom edge 1.5 dp below the point.
            positionMarker.draw(canvas, pos[0] - positionMarker.getWidth() / 2, pos[1] - positionMarker.getHeight() + DensityUtils.dip2px(1.5f));

            if (dateMarkerView != null) {
                dateMarkerView.refreshContent(e, highlight);
                // Puts the date label flush with the chart's bottom edge, centred under the point
                // and shifted 5 px to the left.
                dateMarkerView.draw(canvas, pos[0] - dateMarkerView.getWidth() / 2 - 5f, getHeight() - dateMarkerView.getHeight());
            }

        }
    }

    /**
     * True only when none of the three required markers is set; the date marker is not checked.
     */
    public boolean isMarkerAllNull(){
        return mDetailsReference == null && mRoundMarkerReference == null && mPositionMarkerReference == null;
    }

}
