package com.mivaro.smarthome.ui.myTab;

import android.content.Intent;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.testing.Host;
import com.mivaro.smarthome.view.dialog.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Contact us: the phone row asks first, then opens the dialer with the service number. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void thePhoneRowOpensTheDialerWithTheServiceNumber() {
        Host.start(RuntimeEnvironment.getApplication());
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();

        contact.findViewById(R.id.phone_parent).performClick();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        dialog.mDialogOk.performClick();

        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + contact.getString(R.string.customer_service_phone), dial.getDataString());
    }
}
