/*
 * Marker that draws the ring around a highlighted chart point, with a stroke drawable chosen by
 * scale type. MyLineChart places it below the point, using the data set's circle radius. It draws
 * the ring after the details bubble and before the inner dot.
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
 * 折线图节点显示载层
 */
public class RoundMarker extends MarkerView {

    /**
     * Defaults to the weight type, so the one-argument constructor uses the first stroke drawable.
     */
    private int mType = Constants.SCALE_TYPE_WEIGHT;

    private final ImageView mImageRoundBg;

    /**
     * Delegates to the one-argument constructor first, so the image view exists before the type is
     * stored.
     */
    public RoundMarker(Context context, int mType) {
        this(context);
        this.mType = mType;
    }


    public RoundMarker(Context context) {
        super(context, R.layout.item_chart_round);
        mImageRoundBg = findViewById(R.id.image_round_bg);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Only SCALE_TYPE_WEIGHT picks bg_circle_stroke1. Any other code, including
        // SCALE_TYPE_BODY_FAT, picks bg_circle_stroke2.
        if (mType == Constants.SCALE_TYPE_WEIGHT){
            mImageRoundBg.setImageDrawable(getResources().getDrawable(R.drawable.bg_circle_stroke1));
        }else {
            mImageRoundBg.setImageDrawable(getResources().getDrawable(R.drawable.bg_circle_stroke2));

        }

        super.refreshContent(e, highlight);
    }
}
