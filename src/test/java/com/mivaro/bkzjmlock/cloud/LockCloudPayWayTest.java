/*
 * Follows a lock cloud order from the service screen to the camera package's pay choice screen and
 * through the mWjaWxPayLl pay row. The server from CloudServer.start() and a stored user are set
 * before any screen opens. submitOrder starts the pay screen, and the test rebuilds that screen
 * from the recorded intent. After the agree dialog is accepted, the test polls the main looper
 * until a WjaBuyTipDialog appears, then checks its unpaid message.
 */
package com.mivaro.bkzjmlock.cloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.biucamera.main.ui.cloud.utils.WjaBuyTipDialog;
import com.mivaro.bkzjmlock.cloud.bean.WjaCloudSubmitOrderRequest;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The lock's cloud service hands its order to the camera's fuller pay page, whose pay ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class LockCloudPayWayTest {

    @Test
    public void theLockOrderIsPaidOnTheFullerPageAndEndsUnpaid() throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        TipToast.init(RuntimeEnvironment.getApplication());
        // Points the app's server config at the server that CloudServer.start() returns, before
        // any order call is made.
        SmartHomeConfig.setServer(CloudServer.start());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        UserBean user = new UserBean();
        user.logonId = "13900001010";
        // Stores the user in the shared ApplicationUtils singleton before any screen is built.
        ApplicationUtils.getInstance().putUserBean(user);

        BiuCameraCloudServiceActivity service = Robolectric.buildActivity(BiuCameraCloudServiceActivity.class,
                new Intent().putExtra("biucamera_umid", "lock-1")).setup().get();
        WjaCloudSubmitOrderRequest order = new WjaCloudSubmitOrderRequest();
        order.setGoodsNo("CAM0-7-Y");
        order.setPriceForm("9.9");
        order.setRightsNo("1");
        // Robolectric records the started intent instead of launching it, so the test builds the
        // pay screen from that intent, carrying the order extras across.
        service.submitOrder(order);
        Intent pay = shadowOf(service).getNextStartedActivity();
        assertEquals(com.mivaro.biucamera.main.ui.cloud.BiuCameraPayChoiceActivity.class.getName(), pay.getComponent().getClassName());

        com.mivaro.biucamera.main.ui.cloud.BiuCameraPayChoiceActivity screen =
                Robolectric.buildActivity(com.mivaro.biucamera.main.ui.cloud.BiuCameraPayChoiceActivity.class, pay).setup().get();
        Thread.sleep(600); // past the fast-click guard
        screen.findViewById(R.id.mWjaWxPayLl).performClick();
        ArrayList<View> agree = new ArrayList<>();
        // The agree button is found by its text in the latest dialog's decor view;
        // FIND_VIEWS_WITH_TEXT also matches views whose text only contains the word.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(agree, "同意", View.FIND_VIEWS_WITH_TEXT);
        // The exact-text filter drops those partial matches, and get() throws if no view matches.
        agree.stream().filter(v -> "同意".equals(((TextView) v).getText().toString())).findFirst().get().performClick();
        // Polls for up to 20 s, idling the main looper every 50 ms so posted server replies run,
        // until the latest dialog is the buy tip; on timeout the assertion below fails against
        // whatever dialog is latest.
        for (long end = System.currentTimeMillis() + 20000; !(ShadowDialog.getLatestDialog() instanceof WjaBuyTipDialog) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The tip's content view reports the order as unpaid and the cloud storage service as not
        // opened.
        assertEquals("订单未支付，云存储服务未开通", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mContentTv)).getText().toString());
    }
}
