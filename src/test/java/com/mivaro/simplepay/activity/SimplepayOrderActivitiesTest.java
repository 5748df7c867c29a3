/*
 * Robolectric tests of the shopping service's order screens with no network. Before each test,
 * offline() marks the app status as normal and clears the shadow ConnectivityManager's active
 * network. Each screen is then built through its full lifecycle. The order list and order detail
 * are checked for the retry banner. The rank detail gets a ServiceDataBean extra, and its list's
 * first row is read. The config web page's success URL is followed into the success screen, whose
 * back press must send a broadcast.
 */
package com.mivaro.simplepay.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.ServiceDataBean;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shopping service's order screens while the phone is offline. */
@RunWith(RobolectricTestRunner.class)
public class SimplepayOrderActivitiesTest {

    @Before
    public void offline() {
        // APP_STATUS is a static shared by every screen in the run, so it is reset before each
        // test rather than left at whatever an earlier test set.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection. The screens are built
        // only after this, so their first check already sees the phone offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void orderListOfflineShowsTheRetryBannerUntilTheNetworkIsBack() {
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        View banner = a.findViewById(R.id.error_net);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Retrying while the shadow still has no network must leave the banner showing.
        a.findViewById(R.id.no_net_resend).performClick();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void rankDetailHeaderShowsTheReturnedDiamondsAndDates() {
        // The header reads the raw map the bean carries. The asserts below show the reformatting:
        // addAmt "12.50" is shown as "12.5", and the year-month and date strings gain 年, 月 and 日
        // labels.
        Map<String, Object> info = new HashMap<>();
        info.put("addAmt", "12.50");
        info.put("billDate", "2019-05");
        info.put("drillDate", "2019-06-15");
        ServiceDataBean item = new ServiceDataBean();
        item.setDashGouInfo(info);
        RankDetailActivity a = Robolectric.buildActivity(RankDetailActivity.class,
                new Intent().putExtra("item", item)).setup().get();
        ExpandableListView list = a.findViewById(R.id.rank_detail_list);
        // The row at position 0, built through the adapter with no view to reuse, is the one
        // holding the fields read below.
        View head = list.getAdapter().getView(0, null, list);
        assertEquals("12.5", ((TextView) head.findViewById(R.id.rank_num)).getText().toString());
        assertEquals("账单月：2019年05月", ((TextView) head.findViewById(R.id.bill_date)).getText().toString());
        assertEquals("返还日：2019年06月15日", ((TextView) head.findViewById(R.id.drill_date)).getText().toString());
        // Even with its data passed in the intent, the screen still shows the offline banner.
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_net).getVisibility());
    }

    @Test
    public void orderDetailOfflineShowsTheRetryBanner() {
        Map<String, Object> info = new HashMap<>();
        // Only an order id is supplied. While offline, the screen shows the banner rather than
        // details.
        info.put("orderId", "O-1");
        ServiceDataBean item = new ServiceDataBean();
        item.setDashGouInfo(info);
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("item", item)).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_net).getVisibility());
    }

    @Test
    public void theConfigPagesSuccessMarkerOpensTheSuccessScreenWhichTellsTheHost() {
        InfoConfigActivity config = Robolectric.buildActivity(InfoConfigActivity.class,
                new Intent().putExtra("url", "https://www.example/config.html").putExtra("isConfig", true)).setup().get();
        android.webkit.WebView web = config.findViewById(R.id.infoconfig_webview);
        // The page's WebViewClient must claim the config_success.html URL by returning true
        // instead of letting the WebView load it. In doing so it finishes the config screen and
        // starts the next one.
        assertEquals(true, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example/config_success.html"));
        assertEquals(true, config.isFinishing());
        Intent next = shadowOf(config).getNextStartedActivity();
        // The success screen is built from the exact intent the config screen started. Backing out
        // of it must send the SUCCESS action, checked as the newest broadcast the shadow
        // application recorded.
        ConfigSuccessActivity done = Robolectric.buildActivity(ConfigSuccessActivity.class, next).setup().get();
        done.onBackPressed();
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.mivaro.smarthome.purchasesdk.intent.action.SUCCESS", sent.get(sent.size() - 1).getAction());
    }
}
