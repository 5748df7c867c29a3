/*
 * Marker that draws the inner dot at a highlighted chart point, using one drawable for the weight
 * type and another for every other type. MyLineChart draws it after the ring marker, so the dot
 * lies on top of the ring.
 */
package com.mivaro.snscale.markerview;

import android.content.Context;
import android.widget.ImageView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.mivaro.smarthome.bluetoothmodule.R;
import com.mivaro.snscale.constant.Constants;

/**
 * 折线图内部圆点标记
 */
public class PositionMarker extends MarkerView {

    private final ImageView imageInnerRound;
    /**
     * The default 1 is not SCALE_TYPE_WEIGHT (1001), so the one-argument constructor gets the
     * bg_inner_round2 drawable.
     */
    private int mType = 1;

    public PositionMarker(Context context) {
        super(context, R.layout.item_chart_post);
        imageInnerRound = findViewById(R.id.image_inner_round);
    }

    public PositionMarker(Context context, int mType) {
        this(context);
        this.mType = mType;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The drawable is set again on every refresh, although it depends only on the type fixed
        // at construction.
        if (mType == Constants.SCALE_TYPE_WEIGHT) {
            imageInnerRound.setImageDrawable(getResources().getDrawable(R.drawable.bg_inner_round1));
        }else {
            imageInnerRound.setImageDrawable(getResources().getDrawable(R.drawable.bg_inner_round2));

        }
        super.refreshContent(e, highlight);
    }
}
