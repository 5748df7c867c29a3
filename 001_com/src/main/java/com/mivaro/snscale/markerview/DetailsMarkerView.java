/*
 * Marker bubble for a highlighted chart point. It shows the point's value and a signed change
 * figure with an up or down arrow. The unit is kg for the weight type and % for every other type.
 * The comparison value, type and vertical offset are fixed by the constructor. MyLineChart draws
 * this marker first, before the ring and dot markers, for each highlight.
 */
package com.mivaro.snscale.markerview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.mivaro.smarthome.bluetoothmodule.R;
import com.mivaro.snscale.constant.Constants;

/**
 * 圆点标记详情
 */
public class DetailsMarkerView extends MarkerView {

    /**
     * Defaults to the weight type, so the one-argument constructor shows kg.
     */
    private int mType = Constants.SCALE_TYPE_WEIGHT;

    private final RelativeLayout rlRootView;
    private final TextView tvContent;
    private final TextView tvComparisonNBum;
    private final TextView tvComparison;
    private final View viewLine;
    /**
     * Change relative to a previous reading; its sign picks the arrow and the colour.
     */
    private float comparisonNum;
    /**
     * Upward offset in pixels; zero or below means the view's own height is used.
     */
    private float mMax;
    /**
     * When true, the comparison texts and the divider line are hidden and only the value shows.
     */
    private boolean isHide = false;

    public DetailsMarkerView(Context context) {
        super(context, R.layout.view_diagram_indicator);
        rlRootView = findViewById(R.id.rl_root_view);
        tvContent = findViewById(R.id.tvContent);
        tvComparisonNBum = findViewById(R.id.tv_comparison_num);
        tvComparison = findViewById(R.id.tv_comparison);
        viewLine = findViewById(R.id.view_line);

    }

    /**
     * Calls the base constructor first, so the child views are found before the fields are set.
     */
    public DetailsMarkerView(Context context, int mType, float comparisonNum, float mMax, boolean isHide) {
        this(context);
        this.mType = mType;
        this.comparisonNum = comparisonNum;
        this.mMax = mMax;
        this.isHide = isHide;
    }

    @Override
    public MPPointF getOffset() {
        // mMax is overwritten on first use when it is not positive, so later calls keep that
        // height even if the view is resized.
        if (mMax <= 0) {
            mMax = getHeight();
        }
        // Centres the bubble on the point and lifts it by mMax. For example, width 200 and mMax 80
        // give an offset of (-100, -80). The halving is integer division, so a width of 201 also
        // gives -100.
        return new MPPointF(-(getWidth() / 2), -mMax);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String unit = "kg";
        // Both branches set the same background; only the unit string differs.
        if (mType == Constants.SCALE_TYPE_WEIGHT){
            rlRootView.setBackground(getResources().getDrawable(R.drawable.bg_scale_details1));
            unit = "kg";
        }else {
            rlRootView.setBackground(getResources().getDrawable(R.drawable.bg_scale_details1));
            unit = "%";
        }

        if (isHide){
            tvComparison.setVisibility(GONE);
            tvComparisonNBum.setVisibility(GONE);
            viewLine.setVisibility(GONE);
        }else {
            tvComparison.setVisibility(VISIBLE);
            tvComparisonNBum.setVisibility(VISIBLE);
            viewLine.setVisibility(VISIBLE);

        }
        String comparisonNums = "";
        // Zero counts as a rise. For example, 0 shows an up arrow in the orange colour, and -1.5
        // shows 1.5 with a down arrow in the teal colour.
        if (comparisonNum >= 0){
            comparisonNums = Utils.formatNumber(comparisonNum, 1, true) + unit + getResources().getString(R.string.up_arrow);
            tvComparisonNBum.setTextColor(getResources().getColor(R.color.color_FF6D11));
        }else {
            comparisonNums = Utils.formatNumber(Math.abs(comparisonNum), 1, true) + unit + getResources().getString(R.string.down_arrow);
            tvComparisonNBum.setTextColor(getResources().getColor(R.color.color_1DD0C7));
        }
        tvComparisonNBum.setText(comparisonNums);

        try {
            // A candle entry shows its high value; any other entry shows its y value, with one
            // decimal and the unit.
            if (e instanceof CandleEntry) {
                CandleEntry ce = (CandleEntry) e;
                tvContent.setText( Utils.formatNumber(ce.getHigh(), 1, true) + unit);
            } else {
                tvContent.setText(Utils.formatNumber(e.getY(), 1, true) + unit);
            }
            super.refreshContent(e, highlight);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        super.refreshContent(e, highlight);
    }
}
