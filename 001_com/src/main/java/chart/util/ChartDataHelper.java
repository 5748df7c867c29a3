/*
 * Returns the provider's getData result unchanged; a null provider throws NullPointerException.
 */
package chart.util;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;

public final class ChartDataHelper {
    public static ChartData getChartData(BarLineScatterCandleBubbleDataProvider provider) {
        return provider.getData();
    }
}
