// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay, not served): BarLineScatterCandleBubbleDataProvider, a chart that hands out its data.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.ChartData;

public interface BarLineScatterCandleBubbleDataProvider {
    ChartData getData();
}
