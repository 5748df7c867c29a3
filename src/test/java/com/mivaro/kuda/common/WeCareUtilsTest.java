/*
 * Exercises WeCareUtils' static helpers: the map ones against a real map view built on the test
 * application, and the repeat-day formatter against a fixed array of seven names. The zoom test
 * starts from locationMap, which must centre on the given point at WeCareUtils.ZOOM. It then steps
 * the zoom until the map clamps at its maximum and minimum levels.
 */
package com.mivaro.kuda.common;

import static org.junit.Assert.assertEquals;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch map's zoom buttons and the alarm's repeat text. */
@RunWith(RobolectricTestRunner.class)
public class WeCareUtilsTest {

    @Test
    public void zoomStepsStopAtTheMapsLimits() {
        BaiduMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        WeCareUtils.locationMap(map, new LatLng(31.98, 118.79));
        assertEquals(31.98, map.getMapStatus().target.latitude, 0);
        float start = map.getMapStatus().zoom;
        assertEquals(WeCareUtils.ZOOM, start, 0);
        // performZoomOut is the enlarge button (放大), performZoomIn the reduce one
        WeCareUtils.performZoomOut(map);
        assertEquals(start + 1, map.getMapStatus().zoom, 0);
        // Thirty steps are more than the span of zoom levels, so the zoom must stop at
        // getMaxZoomLevel rather than overshoot; the reverse loop checks the minimum the same way.
        for (int i = 0; i < 30; i++) WeCareUtils.performZoomOut(map);
        assertEquals(map.getMaxZoomLevel(), map.getMapStatus().zoom, 0);
        for (int i = 0; i < 30; i++) WeCareUtils.performZoomIn(map);
        assertEquals(map.getMinZoomLevel(), map.getMapStatus().zoom, 0);
        // The longitude is checked last to show that all the zoom steps kept the centre set by
        // locationMap.
        assertEquals(118.79, map.getMapStatus().target.longitude, 0);
    }

    @Test
    public void repeatDaysAreNamed() {
        String[] days = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // All-zero flags read as 永不 and all-one flags as 每天, not as lists of seven names.
        assertEquals("永不", WeCareUtils.getWeekTxt(new int[] {0, 0, 0, 0, 0, 0, 0}, days));
        assertEquals("每天", WeCareUtils.getWeekTxt(new int[] {1, 1, 1, 1, 1, 1, 1}, days));
        assertEquals("工作日", WeCareUtils.getWeekTxt(new int[] {1, 1, 1, 1, 1, 0, 0}, days));
        assertEquals("周末", WeCareUtils.getWeekTxt(new int[] {0, 0, 0, 0, 0, 1, 1}, days));
        // Flags matching no named pattern fall back to the names at the flagged indices, 0 and 2
        // here, joined by a comma with no space.
        assertEquals("周日,周二", WeCareUtils.getWeekTxt(new int[] {1, 0, 1, 0, 0, 0, 0}, days));
    }
}
