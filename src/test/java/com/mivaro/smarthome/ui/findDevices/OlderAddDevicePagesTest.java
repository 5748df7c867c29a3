/*
 * Builds several older add-device result pages from intents and checks their headings and buttons,
 * plus the activity each click starts. Most tests follow a click to the next started intent
 * through the activity shadow. The soft-AP test instead polls the main looper for up to 20 seconds
 * while the device SDK works on other threads.
 */
package com.mivaro.smarthome.ui.findDevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.view.dialog.BIUploadDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The older add-device pages: a router added, a failed bind, a failed add and the soft-AP page. */
@RunWith(RobolectricTestRunner.class)
public class OlderAddDevicePagesTest {

    /**
     * Marks the app as started before each test, as the launcher would, so every page opens as in
     * a running app.
     */
    @Before
    public void appRunning() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    @Test
    public void anAddedRouterLeadsToItsChildDevices() {
        // The router extra is a JSON string whose modelName forms the heading, here R1 plus a
        // success suffix.
        String router = "{\"modelName\":\"R1\",\"gwId\":\"gw-1\"}";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddRouterDeviceSuccessActivity.class).putExtra("router", router);
        AddRouterDeviceSuccessActivity page = Robolectric.buildActivity(AddRouterDeviceSuccessActivity.class, open).setup().get();
        assertEquals("R1添加成功", ((TextView) page.findViewById(R.id.tip)).getText().toString());

        page.findViewById(R.id.addrouterchild).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceAddChildrenPageActivity.class.getName(), next.getComponent().getClassName());
        // The child-device page must be built from the started intent and still carry the router
        // extra.
        assertTrue(Robolectric.buildActivity(DeviceAddChildrenPageActivity.class, next).setup().get().getIntent().hasExtra("router"));
    }

    @Test
    public void aFailedBindTakesACallBackNumberOnlyWhenItIsOne() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BindFailActivity.class).putExtra("deviceName", "台灯");
        BindFailActivity page = Robolectric.buildActivity(BindFailActivity.class, open).setup().get();
        assertEquals("台灯添加失败！", ((TextView) page.findViewById(R.id.tip)).getText().toString());

        page.findViewById(R.id.sendPhone).performClick();
        BIUploadDialog dialog = (BIUploadDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bi_upload_phone)).setText("12345");
        dialog.findViewById(R.id.bi_upload_commit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aFailedBindShowsItsTitleAndItsBackLeaves() {
        // Even without extras the page sets its fixed title, and its back button finishes it.
        BindFailActivity page = Robolectric.buildActivity(BindFailActivity.class).setup().get();
        assertEquals("添加失败", ((TextView) page.findViewById(R.id.title)).getText().toString());

        page.findViewById(R.id.btn_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFailedAddSendsASignedOutUserToSignInForFeedback() {
        // A null user bean leaves no one signed in, so the feedback button opens the login page.
        com.mivaro.smarthome.utils.ApplicationUtils.getInstance().putUserBean(null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddDeviceFailActivity.class).putExtra("deviceName", "路由器");
        AddDeviceFailActivity page = Robolectric.buildActivity(AddDeviceFailActivity.class, open).setup().get();

        page.findViewById(R.id.sendMail).performClick();
        assertEquals(LoginManageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSoftApPageEndsOnTheFailPageWhenNoDeviceHotspotAnswers() throws Exception {
        com.mivaro.standin.UsdkServer.start(); // the device SDK starts through its local server
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SoftAPListActivity.class).putExtra("modelId", "0099000100010000");
        SoftAPListActivity page = Robolectric.buildActivity(SoftAPListActivity.class, open).setup().get();
        // Sleeps 25 ms and idles the looper on each pass, checking for a started activity, until
        // one appears or 20 seconds pass.
        Intent next = null;
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            next = shadowOf(page).getNextStartedActivity();
        }
        // No device hotspot answered, so the page opens the fail page and passes the reason it
        // shows.
        assertEquals(BindFailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请检查手机是否连接到设备热点", next.getStringExtra("failReason"));
    }
}
