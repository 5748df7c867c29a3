/*
 * Signs in a new user, posts two addresses to the web form's create endpoint, then opens the
 * address page for a device and reads its rendered text through SignedIn.shown. Once both rows
 * appear, tapping the second must move the selection to it and leave the first unselected.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.address;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The TV's address page lists the user's addresses (the web form's posts, kept per user) and a tapped row becomes the one in use. */
@RunWith(RobolectricTestRunner.class)
public class TvAddressListTest {

    @Test
    public void theUsersAddressesAreListedAndATappedOneIsUsed() throws Exception {
        // The nanoTime suffix gives every run its own user, so only this run's two addresses can
        // be listed.
        SignedIn.user("addr-" + System.nanoTime());
        // The form address is built from the configured host, so both posts reach the server the
        // page reads from.
        String form = SmartHomeConfig.getInstance().itsfsHost + "itsfs-web/address/member/create.do";
        SignedIn.post(form, "contactName=张三&contactPhone=13800000001&address=示例路1号", "application/x-www-form-urlencoded");
        SignedIn.post(form, "contactName=李四&contactPhone=13800000002&address=示例路2号", "application/x-www-form-urlencoded");
        SnTVAddressMainActivity page = Robolectric.buildActivity(SnTVAddressMainActivity.class, new Intent().putExtra("deviceId", "TV-ADDR")).setup().get();
        // shown follows each piece of text with '|', so "李四|" matches the whole name and not a
        // prefix of a longer one.
        await(() -> shown(page).contains("李四|"));
        assertTrue(shown(page), shown(page).contains("示例路1号|") && shown(page).contains("13800000002|"));

        SignedIn.tap(page, "李四");
        // The selection is awaited, not read at once; a size of 2 rules out duplicate rows, and
        // index 1 holds the second-posted address.
        await(() -> page.mSnTVAddressAdapter.getData().size() == 2 && page.mSnTVAddressAdapter.getData().get(1).isSelect());
        assertEquals("李四", page.mSnTVAddressAdapter.getData().get(1).getContactName());
        // Exactly one row stays selected after the tap.
        assertTrue(!page.mSnTVAddressAdapter.getData().get(0).isSelect());
    }
}
