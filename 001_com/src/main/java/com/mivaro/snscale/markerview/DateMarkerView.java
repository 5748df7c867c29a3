/*
 * Chart marker that shows one fixed text, set when it is built. refreshContent only forwards to
 * MarkerView, so every highlighted entry shows the same label. MyLineChart draws it along the
 * bottom edge under the highlighted point.
 */
package com.mivaro.snscale.markerview;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.mivaro.smarthome.bluetoothmodule.R;

/**
 *日期坐标轴标记
 */
public class DateMarkerView extends MarkerView {
    private final TextView tvContent;

    public DateMarkerView(Context context,String content) {
        super(context, R.layout.item_date_mark);
        tvContent = findViewById(R.id.tvContent);
        tvContent.setText(content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);
    }
}
