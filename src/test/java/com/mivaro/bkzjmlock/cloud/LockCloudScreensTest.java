/*
 * Drives the lock package's cloud screens against the server from CloudServer.start(). The
 * context, toast helper, app status and a stored user are set before every test. idle sleeps and
 * drains the main looper in 50 ms steps so work posted back from background calls reaches the UI.
 * Tests poll with it for up to 20 s until a toast, URL or dialog appears. The tests cover missing
 * pay apps, empty purchase records, bind tips, the pay web view, the invoice long-press and the
 * select-item fragment.
 */
package com.mivaro.bkzjmlock.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.bkzjmlock.R;
import com.mivaro.bkzjmlock.cloud.fragment.CloudServiceSelectItemFragment;
import com.mivaro.bkzjmlock.cloud.invoice.InvoiceShowActivity;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.standin.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The lock's cloud-service pages: buying needs a pay app (none is installed: nothing is paid), records, invoices. */
@RunWith(RobolectricTestRunner.class)
public class LockCloudScreensTest {

    @Before
    public void setUp() {
        // This runs before each test, so every test gets a fresh server and user; APP_STATUS is
        // static and would otherwise carry over between tests.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        TipToast.init(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        UserBean user = new UserBean();
        user.logonId = "13900001010";
        ApplicationUtils.getInstance().putUserBean(user);
    }

    /**
     * Sleeps in 50 ms steps until ms milliseconds have passed, draining the main looper after each
     * step; idle(600) runs about twelve rounds, and idle(50) about one.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void payingWithoutAPayAppIsRefusedAndTheTipSaysWhy() throws Exception {
        BiuCameraPayChoiceActivity screen = Robolectric.buildActivity(BiuCameraPayChoiceActivity.class, new Intent()
                .putExtra("deviceId", "lock-1").putExtra("goodsNo", "G7").putExtra("priceForm", "9.9").putExtra("rightsNo", "1")).setup().get();
        // The priceForm extra 9.9 is shown with a yuan sign in front.
        assertEquals("¥9.9", ((TextView) screen.findViewById(R.id.moneyTv)).getText().toString());
        idle(600); // past the fast-click guard
        screen.findViewById(R.id.mWjaAliPayLl).performClick();
        // Waits up to 20 s for the toast asking to install the first pay app, with idle(50)
        // keeping the looper moving between checks.
        for (long end = System.currentTimeMillis() + 20000; !"请先下载安装支付宝客户端".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; ) idle(50);
        assertEquals("请先下载安装支付宝客户端", ShadowToast.getTextOfLatestToast());
        // Waits past the fast-click guard again before the second pay row is tapped.
        idle(600);
        screen.findViewById(R.id.mWjaEppPayLl).performClick();
        // Same wait, this time for the second pay app's install toast.
        for (long end = System.currentTimeMillis() + 20000; !"请先下载安装苏宁金融客户端".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; ) idle(50);
        assertEquals("请先下载安装苏宁金融客户端", ShadowToast.getTextOfLatestToast());

        screen.showBuyIntroduce("下单失败"); // what a refused order shows (WjaBuyTipDialog)
        // The tip is the latest dialog, and its wjaknewTV button dismisses it.
        android.app.Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("下单失败", ((TextView) tip.findViewById(R.id.mContentTv)).getText().toString());
        tip.findViewById(R.id.wjaknewTV).performClick();
        assertFalse(tip.isShowing());
    }

    @Test
    public void cloudServiceLeadsToItsPurchaseRecordsWhichListNothingUnanswered() throws Exception {
        BiuCameraCloudServiceActivity screen = Robolectric.buildActivity(BiuCameraCloudServiceActivity.class,
                new Intent().putExtra("biucamera_umid", "lock-1")).setup().get();
        // The right title button opens the purchase records; the id given as biucamera_umid is
        // passed on as deviceMac.
        screen.findViewById(R.id.btn_right_tv).performClick();
        Intent records = shadowOf(screen).getNextStartedActivity();
        assertEquals(BiuCameraBuyRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("lock-1", records.getStringExtra("deviceMac"));

        BiuCameraBuyRecordActivity buy = Robolectric.buildActivity(BiuCameraBuyRecordActivity.class, records).setup().get();
        // Both record screens are built from the same intent, so both ask about lock-1.
        BiuCameraPurchaseRecordActivity purchase = Robolectric.buildActivity(BiuCameraPurchaseRecordActivity.class, records).setup().get();
        // After 800 ms of looper draining, neither list has an adapter, which the test expects
        // when no records come back.
        idle(800);
        assertNull(((ListView) buy.findViewById(R.id.purchaseLV)).getAdapter());
        assertNull(((ListView) purchase.findViewById(R.id.purchaseLV)).getAdapter());
        assertEquals(purchase.getString(R.string.wja_purchase_record), ((TextView) purchase.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void bindTipsOfferTheCloudServiceForTheBoundDevice() throws Exception {
        BiuCloudBindTipsActivity tips = Robolectric.buildActivity(BiuCloudBindTipsActivity.class,
                new Intent().putExtra("deviceMac", "lock-2")).setup().get();
        // idle(600) gets past the fast-click guard before the buy tap.
        idle(600);
        tips.findViewById(R.id.btn_buy).performClick();
        Intent next = shadowOf(tips).getNextStartedActivity();
        assertEquals(BiuCameraCloudServiceActivity.class.getName(), next.getComponent().getClassName());
        // The bound device's deviceMac is passed on as biucamera_umid.
        assertEquals("lock-2", next.getStringExtra("biucamera_umid"));
    }

    @Test
    public void thePayPageLoadsItsAddress() throws Exception {
        BiuCameraCloudPayWebViewActivity screen = Robolectric.buildActivity(BiuCameraCloudPayWebViewActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:9/pay.html")).setup().get();
        WebView web = screen.findViewById(R.id.htmlWebView);
        // The load may be posted, so this polls for up to 20 s until the shadow web view records a
        // URL.
        for (long end = System.currentTimeMillis() + 20000; shadowOf(web).getLastLoadedUrl() == null && System.currentTimeMillis() < end; ) idle(50);
        // endsWith keeps the check valid even if the loaded address differs ahead of the path.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/pay.html"));
    }

    @Test
    public void anInvoiceAsksBeforeItIsSaved() {
        InvoiceShowActivity screen = Robolectric.buildActivity(InvoiceShowActivity.class,
                new Intent().putExtra("invoiceUrl", "http://127.0.0.1:9/invoice.png")).setup().get();
        // A long press on the invoice image must show a confirmation dialog before anything is
        // saved.
        screen.findViewById(R.id.iv_invoice).performLongClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSelectItemFragmentShowsInTheServicePage() {
        BiuCameraCloudServiceActivity screen = Robolectric.buildActivity(BiuCameraCloudServiceActivity.class,
                new Intent().putExtra("biucamera_umid", "lock-1")).setup().get();
        CloudServiceSelectItemFragment item = new CloudServiceSelectItemFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the checks that
        // follow.
        screen.getSupportFragmentManager().beginTransaction().add(R.id.cloud_service_select_item_fragment, item).commitNow();
        assertNotNull(item.getView());
        // The container holds exactly one child, the fragment's root view.
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.cloud_service_select_item_fragment)).getChildCount());
    }
}
