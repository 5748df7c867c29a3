package com.mivaro.smarthome.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bind result dialog with two buttons: nothing in the app creates it (the Bluetooth search only declares it), so it is hosted here. */
@RunWith(RobolectricTestRunner.class)
public class LinkCouponsDialogTest {

    @Test
    public void twoButtonResultHandsTheTappedButtonToItsListener() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinkCouponsDialog dialog = new LinkCouponsDialog(host);
        View[] tapped = new View[1];
        dialog.setOnClickListener(v -> tapped[0] = v); // before the first show, as the dialog asks
        dialog.show();
        dialog.setTitle("绑定成功");
        dialog.setConnectResult("已领取优惠券");
        dialog.setTwoBtn("去使用", "取消");
        assertEquals(View.GONE, dialog.findViewById(R.id.bind_device_success_btn).getVisibility());
        assertEquals("已领取优惠券", ((TextView) dialog.findViewById(R.id.connect_result)).getText().toString());
        dialog.findViewById(R.id.bind_device_cancel_btn).performClick();
        assertEquals(R.id.bind_device_cancel_btn, tapped[0].getId());
    }
}
