/*
 * Contains three independent tests. A shared setUp resets the static app status and the
 * ApplicationUtils context before each one. The gateway test signs in and binds a gateway with
 * form posts, stores a matching UserBean, opens RouterManageDetialsActivity for that device id,
 * then polls until the name and SKU appear. The message test opens MyMessageActivity on tab 1 and
 * expects a resumed SystemMessageFragment. The web test checks that one page receives HTML as load
 * data and another loads a URL.
 */
package com.mivaro.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.ui.myTab.message.MyMessageActivity;
import com.mivaro.smarthome.ui.myTab.message.fragment.SystemMessageFragment;
import com.mivaro.smarthome.ui.routermanage.RouterManageDetialsActivity;
import com.mivaro.smarthome.ui.webview.DiscoverOfWebViewActivity;
import com.mivaro.smarthome.ui.webview.WebViewPlayVideoActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** A gateway's details from the cloud, the message centre's tabs, and the two web pages that load a given address. */
@RunWith(RobolectricTestRunner.class)
public class GatewayMessageAndWebScreensTest {

    @Before
    public void setUp() {
        // APP_STATUS is static, so every test starts from the normal status whatever ran before.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls every 25 ms for up to 20000 ms, idling the main looper on each pass so posted
     * callbacks can run. It returns quietly on timeout, so callers assert afterwards to turn a
     * timeout into a failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Sends a form-encoded POST to whatever address SuningCaller.route maps the given one to. The
     * body is encoded as UTF-8.
     */
    private static void post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SuningCaller.getInstance().route(url)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // try-with-resources closes the request body before the response is asked for.
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream sends the request and waits for the reply. An HTTP status of 400 or above
        // throws an IOException, so a failed sign-in or bind stops the test.
        c.getInputStream().close();
    }

    @Test
    public void aGatewaysDetailsComeFromTheCloud() throws Exception {
        StartEnvironment.begin();
        // Both set-up calls run before the first post, which goes through the caller's route.
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        post("https://passport.example/ids/login", "username=gw-owner&password=secret");
        // The deviceId matches the extra the screen is opened with. name and skuCode are the
        // values it is expected to show.
        post("https://trade.example/api/trade/shcss/bind", "deviceId=gw-1&modelId=M-GW-01&name=客厅网关&skuCode=SKU-GW-01");
        UserBean user = new UserBean();
        user.userId = "gw-owner";
        // The stored user id matches the name signed in with above.
        ApplicationUtils.getInstance().putUserBean(user);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RouterManageDetialsActivity.class).putExtra("deviceId", "gw-1");
        RouterManageDetialsActivity details = Robolectric.buildActivity(RouterManageDetialsActivity.class, open).setup().get();
        TextView name = details.findViewById(R.id.devicename);
        // The name arrives after the screen is built, so it is polled for. The assertion after it
        // reports the actual text if it never came.
        await(() -> "客厅网关".contentEquals(name.getText()));
        assertEquals("客厅网关", name.getText().toString());
        // The SKU shows in signtext; the name alone arriving is taken as the screen having
        // finished loading.
        assertEquals("SKU-GW-01", ((TextView) details.findViewById(R.id.signtext)).getText().toString());
    }

    @Test
    public void theMessageCentreOpensOnTheAskedTab() {
        // tabNum 1 asks for the second page.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class).putExtra("tabNum", 1);
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, open).setup().get();
        ViewPager pager = messages.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        boolean shown = false;
        for (androidx.fragment.app.Fragment f : messages.getSupportFragmentManager().getFragments()) {
            // Any resumed SystemMessageFragment among the attached fragments counts; the others
            // are skipped.
            shown |= f instanceof SystemMessageFragment && f.isResumed();
        }
        assertTrue(shown);
    }

    @Test
    public void bothWebPagesLoadTheGivenAddress() throws Exception {
        // The "url" extra holds HTML markup here, not an address.
        Intent video = new Intent(RuntimeEnvironment.getApplication(), WebViewPlayVideoActivity.class).putExtra("url", "<video src=\"v.mp4\"></video>");
        WebView player = Robolectric.buildActivity(WebViewPlayVideoActivity.class, video).setup().get().findViewById(R.id.common_webview);
        assertEquals("<video src=\"v.mp4\"></video>", shadowOf(player).getLastLoadData().data); // the page is handed in, not fetched

        Intent news = new Intent(RuntimeEnvironment.getApplication(), DiscoverOfWebViewActivity.class)
                .putExtra(DiscoverOfWebViewActivity.WEB_URL_KEY, "http://127.0.0.1/news.html");
        DiscoverOfWebViewActivity page = Robolectric.buildActivity(DiscoverOfWebViewActivity.class, news).setup().get();
        // The WebView is found by walking the decor view rather than by id.
        WebView web = findWeb(page.getWindow().getDecorView());
        // Loading may happen after setup, so the last loaded URL is polled until it matches.
        await(() -> "http://127.0.0.1/news.html".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("http://127.0.0.1/news.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Searches depth-first and returns the first WebView in child order. It returns null if there
     * is none, in which case shadowOf in the wait would fail.
     */
    private static WebView findWeb(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
