/*
 * Checks the binding chooser in its CHOOSE_DIALOG_53IQ mode. It must list the beans given to
 * set53IqList and hand the tapped one to the listener's FindMcInfoListBean overload. The list and
 * the listener are set before show. The looper is then idled so the list view is filled before a
 * row is tapped.
 */
package com.mivaro.smarthome.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.widget.ListView;

import com.mivaro.deviceconfignetwork.configuremode.broadlink.ProbeDevInfo;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.snnetconfiglibrary.bean.findMcList.FindMcInfoListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** Choosing which of the found devices to bind: the row tapped is the device handed on. */
@RunWith(RobolectricTestRunner.class)
public class ChooseDeviceBindDialogTest {

    @Test
    public void tappedRowIsTheChosenDevice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FindMcInfoListBean first = new FindMcInfoListBean();
        first.setDeviceName("Oven");
        FindMcInfoListBean second = new FindMcInfoListBean();
        second.setDeviceName("Kettle");
        final FindMcInfoListBean[] chosen = new FindMcInfoListBean[1];
        ChooseDeviceBindDialog dialog = new ChooseDeviceBindDialog(activity, ChooseDeviceBindDialog.CHOOSE_DIALOG_53IQ);
        dialog.set53IqList(Arrays.asList(first, second));
        // The listener interface has three onItemClick overloads, one per kind of found device.
        // Only the bean overload records anything, because this mode lists beans.
        dialog.setItemDeviceChoosedClick(new ChooseDeviceBindDialog.OnItemDeviceChoosedClick() {
            public void onItemClick(ProbeDevInfo dev) { }
            public void onItemClick(ScanResult scanResult) { }
            public void onItemClick(FindMcInfoListBean dev) {
                chosen[0] = dev;
            }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();
        ListView list = dialog.findViewById(R.id.choose_device_bind_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second row, so the expected choice is the Kettle bean itself, checked
        // by identity rather than by equality.
        list.performItemClick(null, 1, 1);
        assertSame(second, chosen[0]);
    }
}
