/*
 * Tests the gateway list screen for a freshly signed-in user. SignedIn sets up the user, a family
 * and two bound devices, one gateway and one air conditioner. The screen is then built and polled
 * until its RecyclerView holds the expected rows. Clicking the gateway row leads to the details
 * screen. A second test signs the user out on the cloud and checks that the screen falls back to
 * its retry view.
 */
package com.mivaro.smarthome.ui.routermanage;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.next;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 路由器管理 lists the gateways bound into the current family, and a gateway's row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class RouterManageListTest {

    @Test
    public void theFamilysGatewayIsListedAndOpensItsDetails() throws Exception {
        // A unique user per run keeps devices bound in earlier runs off the list.
        SignedIn.user("routers-" + System.nanoTime());
        SignedIn.family("我的家");
        SignedIn.trade("bind", "{\"deviceId\":\"GW-8\",\"name\":\"书房网关\",\"modelId\":\"M-GW-01\"}");
        // A device that is not a gateway, bound so that the assertion below can show it is left
        // out of the list.
        SignedIn.trade("bind", "{\"deviceId\":\"AC-8\",\"name\":\"书房空调\",\"modelId\":\"0099000100010000\"}");
        ActivityController<RouterManageActivity> screen = Robolectric.buildActivity(RouterManageActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.routermanagerecyclerview);
        // Two children are expected for one gateway. The gateway's row is the child at index 1.
        await(() -> list.getChildCount() == 2);
        String rows = shown(screen.get());
        assertTrue(rows, rows.contains("已添加1个网关|") && rows.contains("书房网关|") && !rows.contains("书房空调|"));
        View row = ((ViewGroup) list.getChildAt(1)).findViewById(R.id.root);
        // A row with zero height would still accept performClick, so the height check shows that
        // the row was actually laid out.
        assertTrue(row.getHeight() > 0);
        row.performClick();
        // next() takes the activity the click started from the list screen.
        RouterManageDetialsActivity details = next(screen.get());
        await(() -> shown(details).contains("我的家|"));
        assertTrue(shown(details), shown(details).contains("所在家庭|我的家|") && shown(details).contains("品牌|Mivaro|"));
        screen.destroy();
    }

    @Test
    public void aReplyWithoutDataOffersTheRetryView() throws Exception {
        SignedIn.user("routers-out-" + System.nanoTime());
        // Signs the user out on the cloud, so the list request gets a reply without data.
        SignedIn.post("https://passport.example/ids/logout", "", "application/x-www-form-urlencoded");
        ActivityController<RouterManageActivity> screen = Robolectric.buildActivity(RouterManageActivity.class).setup();
        // The retry button's parent is the view that gets shown, so visibility is checked on the
        // parent.
        View noNet = (View) screen.get().findViewById(R.id.no_net_resend).getParent();
        await(() -> noNet.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noNet.getVisibility());
        screen.destroy();
    }
}
