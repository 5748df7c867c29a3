/*
 * Both tests make the same preparation against the server: a user, a bound watch, the session
 * cookie copied into the old HTTP client, and the open platform key, each awaited before use.
 * ActionConstants.MAC_ID then selects the watch for the alarm screens and is reset to null at the
 * end. The first test saves a new clock and counts the list rows. The second saves a clock,
 * reopens it for editing, saves again and checks that the row count did not grow.
 */
package com.mivaro.kuda.common.timer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.kuda.common.bean.Alarm;
import com.mivaro.kuda.common.timer.edit.TimeEditActivity;
import com.mivaro.kuda.common.timer.main.TimeListActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A clock saved by its 保存 is kept by the watch, and the clock list opened again shows it. */
@RunWith(RobolectricTestRunner.class)
public class WatchClockKeptTest {

    @Test
    public void savedClockShowsWhenTheListOpensAgain() throws Exception {
        SignedIn.user("clock-user");
        // Each test binds its own watch id, W-31 or W-32, so clocks saved in one never show in the
        // other's list.
        SignedIn.trade("bind", "{\"deviceId\":\"W-31\",\"deviceName\":\"Watch\",\"modelId\":\"W-MODEL\"}");
        com.mivaro.snoldlibrary.bind.HttpUtil.ConvertCookie(); // as the sign-in does: the session goes to this client too
        // The wait ends only when the cookie store holds at least one cookie, so later requests
        // from the old client carry the session.
        SignedIn.await(() -> com.mivaro.snoldlibrary.bind.HttpUtil.client.getHttpContext().getAttribute(org.apache.http.client.protocol.ClientContext.COOKIE_STORE)
                instanceof org.apache.http.client.CookieStore c && !c.getCookies().isEmpty());
        KeyUtils.getKey(null, -1);
        // The alarm screens are built only after the key has arrived.
        SignedIn.await(() -> !TextUtils.isEmpty(SnSdkManager.getInstance().getKey()));
        ActionConstants.MAC_ID = "W-31";
        // Built with no extras, the editor starts a new clock, which 保存 then sends.
        TimeEditActivity edit = Robolectric.buildActivity(TimeEditActivity.class).setup().get();
        SignedIn.tap(edit, "保存");
        // The editor finishing shows the save was answered, so the list below queries a config
        // that already holds the clock.
        SignedIn.await(edit::isFinishing);
        TimeListActivity list = Robolectric.buildActivity(TimeListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        // Two rows are the saved clock plus the trailing add row.
        SignedIn.await(() -> rows.getCount() == 2);
        assertEquals(2, rows.getCount()); // the clock and the add row
        ActionConstants.MAC_ID = null; // no watch for the tests after this one
    }

    @Test
    public void editedClockIsKeptOnce() throws Exception {
        SignedIn.user("clock-edit-user");
        SignedIn.trade("bind", "{\"deviceId\":\"W-32\",\"deviceName\":\"Watch\",\"modelId\":\"W-MODEL\"}");
        com.mivaro.snoldlibrary.bind.HttpUtil.ConvertCookie();
        SignedIn.await(() -> com.mivaro.snoldlibrary.bind.HttpUtil.client.getHttpContext().getAttribute(org.apache.http.client.protocol.ClientContext.COOKIE_STORE)
                instanceof org.apache.http.client.CookieStore c && !c.getCookies().isEmpty());
        KeyUtils.getKey(null, -1);
        SignedIn.await(() -> !TextUtils.isEmpty(SnSdkManager.getInstance().getKey()));
        ActionConstants.MAC_ID = "W-32";
        TimeEditActivity add = Robolectric.buildActivity(TimeEditActivity.class).setup().get();
        SignedIn.tap(add, "保存");
        SignedIn.await(add::isFinishing);
        ListView rows = Robolectric.buildActivity(TimeListActivity.class).setup().get().findViewById(R.id.list_view);
        // At least two rows are awaited because this count is reused below as the expected size
        // after the edit.
        SignedIn.await(() -> rows.getCount() >= 2);
        Bundle bd = new Bundle(); // as the list's 编辑 hands the first clock over
        // The first list item is the saved Alarm, handed over unchanged with index 0, so the
        // editor works on that same clock.
        bd.putParcelable(TimeEditActivity.ALARM_KEY, (Alarm) rows.getItemAtPosition(0));
        bd.putInt("alarm_index", 0);
        TimeEditActivity edit = Robolectric.buildActivity(TimeEditActivity.class, new Intent().putExtras(bd)).setup().get();
        SignedIn.tap(edit, "保存");
        SignedIn.await(edit::isFinishing);
        ListView again = Robolectric.buildActivity(TimeListActivity.class).setup().get().findViewById(R.id.list_view);
        // Waiting for at least the earlier count and then asserting equality fails if the edit
        // adds a second copy of the clock.
        SignedIn.await(() -> again.getCount() >= rows.getCount());
        assertEquals(rows.getCount(), again.getCount()); // the edited clock is kept once, not beside its old copy
        ActionConstants.MAC_ID = null;
    }
}
