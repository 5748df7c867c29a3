/*
 * Checks the camera's cloud storage screens: pay choice, the service goods list, purchase and buy
 * records, the pay web view and the invoice view. setUp installs the context, toast helper,
 * server, normal app status, a signed-in user and the camera SDK config before any screen is
 * built. Results that come back from the network are awaited by loops that sleep 50 ms and idle
 * the main looper, for up to 20 s of wall time. Each test asserts again after its loop, so a
 * timeout shows up as a failed assertion. One test chains two screens: the intent the service page
 * starts is passed unchanged to the pay choice page.
 */
package com.mivaro.biucamera.main.ui.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlaza.BiuSdkConfig;
import com.garlaza.constants.AuthNetType;
import com.mivaro.biucamera.main.net.ShHttpProcessor;
import com.mivaro.biucamera.main.ui.cloud.invoice.InvoiceShowActivity;
import com.mivaro.biucamera.main.ui.cloud.utils.WjaBuyTipDialog;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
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

import java.util.ArrayList;

/** The camera's cloud storage: buying needs a pay app, and the purchase records say when they can't be had. */
@RunWith(RobolectricTestRunner.class)
public class BiuCameraCloudScreensTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        TipToast.init(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // The user is stored through the same singleton that received the context above it.
        UserBean user = new UserBean(); // the pay page reads the signed-in user's logon id
        user.logonId = "13900001010";
        ApplicationUtils.getInstance().putUserBean(user);
        // what the live view sets up before any of these pages opens
        BiuSdkConfig.getConfig().setAuthNetType(AuthNetType.NET_TYPE_COOKIE).setUserId("u1")
                .setHttpProcessor(new ShHttpProcessor()).setCameraDeviceId("biu-1").init();
    }

    /**
     * Returns once the latest toast text equals text, or after 20 s without failing, so every
     * caller asserts on its own; a null toast never equals text, so the loop keeps waiting until a
     * toast appears.
     */
    private static void waitForToast(String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void payingWithoutThePayAppIsRefused() throws Exception {
        // The extras give the device, the goods, its price and the rights number that the pay page
        // reads.
        BiuCameraPayChoiceActivity screen = Robolectric.buildActivity(BiuCameraPayChoiceActivity.class, new Intent()
                .putExtra("deviceId", "biu-1").putExtra("goodsNo", "G7").putExtra("priceForm", "9.9").putExtra("rightsNo", "1")).setup().get();
        // A click inside the guard window would be ignored, and no toast would appear.
        Thread.sleep(600); // past the fast-click guard
        // The Alipay row is clicked with no pay app installed in the Robolectric package manager,
        // so the page is expected to refuse with a toast.
        screen.findViewById(R.id.mWjaAliPayLl).performClick();
        waitForToast("请先下载安装支付宝客户端");
        assertEquals("请先下载安装支付宝客户端", ShadowToast.getTextOfLatestToast());
        // The refusal must leave the pay page open.
        assertFalse(screen.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aGoodOfTheListGoesToPayAndAnUnpaidOrderShowsTheBuyTip() throws Exception {
        // the cloud service as the live view opens it (llBottomOperateBuy)
        BiuCameraCloudServiceActivity service = Robolectric.buildActivity(BiuCameraCloudServiceActivity.class,
                new Intent().putExtra("biucamera_umid", "biu-1")).setup().get();
        RecyclerView list = service.findViewById(R.id.service_period_rv);
        // The unchecked cast lets the test call createViewHolder and bindViewHolder with the plain
        // ViewHolder type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> goods = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Waits until the goods have loaded into the adapter, which starts empty.
        for (long end = System.currentTimeMillis() + 20000; goods.getItemCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, goods.getItemCount()); // the 7-day alarm service: monthly, or a year
        // View type 0 is passed directly. Position 1, the second of the two goods, is bound into a
        // holder that is not attached to the list, and is then clicked to select it.
        RecyclerView.ViewHolder year = goods.createViewHolder(list, 0);
        goods.bindViewHolder(year, 1);
        year.itemView.performClick();
        // After the agreement is ticked, the renewal button is expected to be enabled.
        service.findViewById(R.id.agree_agreement_iv).performClick();
        assertTrue(service.findViewById(R.id.immediate_renewal_tv).isEnabled());
        service.findViewById(R.id.immediate_renewal_tv).performClick();
        Intent pay = shadowOf(service).getNextStartedActivity();
        // Picking position 1 has to carry the yearly goods number into the pay intent.
        assertEquals("CAM0-7-Y", pay.getStringExtra("goodsNo"));
        BiuCameraPayChoiceActivity screen = Robolectric.buildActivity(BiuCameraPayChoiceActivity.class, pay).setup().get();
        Thread.sleep(600); // past the fast-click guard
        // The WeChat row brings up a dialog that has an agree button.
        screen.findViewById(R.id.mWjaWxPayLl).performClick();
        ArrayList<View> agree = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any text that contains the search text, ignoring case, so
        // the next line keeps only an exact match; get() throws if no such view exists.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(agree, "同意", View.FIND_VIEWS_WITH_TEXT);
        agree.stream().filter(v -> "同意".equals(((TextView) v).getText().toString())).findFirst().get().performClick();
        // All shown dialogs are searched, not just the latest one, because the service page may
        // show another dialog on top of the buy tip.
        Dialog tip = null; // the page's own buy tip, whatever dialog the service page shows after it
        for (long end = System.currentTimeMillis() + 20000; tip == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            tip = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof WjaBuyTipDialog).findFirst().orElse(null);
        }
        // The failure message includes the latest toast, which shows what the page reported in
        // place of the tip.
        assertTrue("no buy tip, the last toast: " + ShadowToast.getTextOfLatestToast(), tip != null);
        assertEquals("订单未支付，云存储服务未开通", ((TextView) tip.findViewById(R.id.mContentTv)).getText().toString());
    }

    @Test
    public void aCameraWithNoPaidOrderHasAnEmptyPurchaseRecord() throws Exception {
        BiuCameraPurchaseRecordActivity records = Robolectric.buildActivity(BiuCameraPurchaseRecordActivity.class, new Intent().putExtra("deviceMac", "biu-1")).setup().get();
        String empty = records.getString(R.string.wja_purchase_empty);
        // Waits until the text the records screen shows contains the wja_purchase_empty string,
        // then checks that text once more.
        com.mivaro.smarthome.start.SignedIn.await(() -> com.mivaro.smarthome.start.SignedIn.shown(records).contains(empty));
        assertTrue(com.mivaro.smarthome.start.SignedIn.shown(records).contains(empty));
    }

    @Test
    public void cloudServiceLeadsToItsPurchaseRecords() {
        BiuCameraCloudServiceActivity screen = Robolectric.buildActivity(BiuCameraCloudServiceActivity.class,
                new Intent().putExtra("biucamera_umid", "biu-1")).setup().get();
        // The right title button must open the buy records for the same device mac.
        screen.findViewById(R.id.btn_right_tv).performClick();
        Intent records = shadowOf(screen).getNextStartedActivity();
        assertEquals(BiuCameraBuyRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("biu-1", records.getStringExtra("deviceMac"));
    }

    @Test
    public void buyRecordsListNothingWhenTheyCantBeHad() throws Exception {
        BiuCameraBuyRecordActivity screen = Robolectric.buildActivity(BiuCameraBuyRecordActivity.class,
                new Intent().putExtra("deviceMac", "biu-1")).setup().get();
        // A fixed 500 ms wait followed by one idle, not a poll; a null adapter means the screen
        // never filled its list.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.wja_purchase_record), ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals(null, ((ListView) screen.findViewById(R.id.purchaseLV)).getAdapter());
    }

    @Test
    public void thePayPageLoadsItsAddress() throws Exception {
        BiuCameraCloudPayWebViewActivity screen = Robolectric.buildActivity(BiuCameraCloudPayWebViewActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:9/pay.html")).setup().get();
        WebView web = screen.findViewById(R.id.htmlWebView);
        // Polls until the WebView's shadow records a load.
        for (long end = System.currentTimeMillis() + 20000; shadowOf(web).getLastLoadedUrl() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Only the end of the loaded address is checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/pay.html"));
    }

    @Test
    public void anInvoiceAsksForTheAlbumBeforeSaving() {
        InvoiceShowActivity screen = Robolectric.buildActivity(InvoiceShowActivity.class,
                new Intent().putExtra("invoiceUrl", "http://127.0.0.1:9/invoice.png")).setup().get();
        // A long press on the invoice image must bring up a dialog.
        screen.findViewById(R.id.iv_invoice).performLongClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
