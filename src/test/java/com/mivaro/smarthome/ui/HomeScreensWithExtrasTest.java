package com.mivaro.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ui.cityselect.CityListActivity;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Part 03's screens that need something handed in: the hot cities, a web page. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensWithExtrasTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void hotCityReturnsItsCityAndStoresTheDistrict() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        CityListActivity screen = Robolectric.buildActivity(CityListActivity.class).setup().get();
        GridView hot = screen.findViewById(R.id.hot_city_gridview);
        hot.performItemClick(null, 2, 2); // 广东-广州-天河区
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("广州市", shadowOf(screen).getResultIntent().getStringExtra("cityName"));
        assertEquals("天河区", ApplicationUtils.getInstance().mDistrictName);
    }

    @Test
    public void webPageLoadsTheGivenAddressAndClosesOnItsButton() throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewCommonActivity.class)
                .putExtra("url", "http://127.0.0.1/help/index.html");
        WebViewCommonActivity screen = Robolectric.buildActivity(WebViewCommonActivity.class, open).setup().get();
        WebView web = screen.findViewById(R.id.common_webview);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("127.0.0.1/help/index.html"));
        screen.findViewById(R.id.btn_right).performClick();
        assertTrue(screen.isFinishing());
    }
}
