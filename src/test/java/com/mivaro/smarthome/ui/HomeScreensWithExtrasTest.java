/*
 * Contains three tests, each setting the ApplicationUtils context and the static app status
 * itself. The gateway test signs in with a user who has no gateways and clears the current family.
 * It then waits for the "当前无网关" notice and taps "点击添加", expecting DeviceAddCategoryNewActivity
 * with categoryId "0062". The city test taps the third hot city and checks both the result intent
 * and the district stored on ApplicationUtils. The web test waits for the given address to load
 * and for the back button to finish the screen.
 */
package com.mivaro.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.ui.cityselect.CityListActivity;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.DeviceAddCategoryNewActivity;
import com.mivaro.smarthome.ui.routermanage.RouterManageActivity;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** The home UI's screens that need something handed in or a signed-in user: the gateways, the hot cities, a web page. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensWithExtrasTest {

    /**
     * Polls every 25 ms for up to 20000 ms, idling the main looper between checks. It gives up
     * silently, so the assertion that follows does the failing.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Searches depth-first for the first TextView whose text equals the given string exactly.
     * contentEquals compares characters, so spanned text matches too. It returns null when no view
     * matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void gatewayListWithoutGatewaysOffersTheGatewayCategory() throws Exception {
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // This sign-in inlines the post: it sets no Content-Type and drains the whole reply. A
        // status of 400 or above throws in getInputStream.
        HttpURLConnection c = (HttpURLConnection) new URL(SuningCaller.getInstance().route("https://passport.example/ids/login")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write("username=gw-user&password=secret".getBytes(StandardCharsets.UTF_8));
        c.getInputStream().readAllBytes();
        UserBean user = new UserBean();
        user.userId = "gw-user";
        // The stored user id matches the name signed in with.
        ApplicationUtils.getInstance().putUserBean(user);
        ApplicationUtils.getInstance().setmCurrentFamilyId(null); // the gateways of all the user's families, not of one an earlier test left current

        RouterManageActivity screen = Robolectric.buildActivity(RouterManageActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // The notice must both exist and be shown: isShown is false if the view or any ancestor is
        // not visible.
        await(() -> find(root, "当前无网关") != null && find(root, "当前无网关").isShown());
        assertTrue(find(root, "当前无网关").isShown());
        // The tap goes to the view whose text is "点击添加", found the same way as the notice.
        find(root, "点击添加").performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceAddCategoryNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0062", next.getStringExtra("categoryId"));
        // The user is cleared, so later tests do not start signed in as this one.
        ApplicationUtils.getInstance().putUserBean(null);
    }

    @Test
    public void hotCityReturnsItsCityAndStoresTheDistrict() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        CityListActivity screen = Robolectric.buildActivity(CityListActivity.class).setup().get();
        GridView hot = screen.findViewById(R.id.hot_city_gridview);
        // The position and id are both 2, which is the third hot city. No view is passed.
        hot.performItemClick(null, 2, 2); // 广东-广州-天河区
        // The chosen city comes back as an OK result whose "cityName" is the city, not the
        // district.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("广州市", shadowOf(screen).getResultIntent().getStringExtra("cityName"));
        // The district is kept on the ApplicationUtils singleton, not in the result intent.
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
        // The check is a suffix match with a null guard, so any scheme the screen puts in front
        // still passes.
        await(() -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().endsWith("127.0.0.1/help/index.html"));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("127.0.0.1/help/index.html"));
        View back = screen.findViewById(R.id.btn_left); // 返回
        // The back button must be visible before it is tapped.
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // isFinishing turns true once the tap has called finish.
        assertTrue(screen.isFinishing());
    }
}
