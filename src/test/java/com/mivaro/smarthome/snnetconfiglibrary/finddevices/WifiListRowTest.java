/*
 * Robolectric test that puts the phone on Wi-Fi with a neighbouring hotspot, opens the add-device
 * page in smartlink mode and opens its Wi-Fi list popup. It finds the text showing the hotspot's
 * name, clicks that text's parent row, and checks that the SSID field now holds the name.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.StartEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The Wi-Fi list of the add-device page: a row holds the network's name, and a tap on it picks that network. */
@RunWith(RobolectricTestRunner.class)
public class WifiListRowTest {

    @Test
    public void aTapOnTheNetworksNamePicksIt() {
        StartEnvironment.phoneOnWifi();
        StartEnvironment.addHotspot("Neighbour", "[WPA2-PSK-CCMP][ESS]");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddDeviceActivity.class).putExtra("bind", "smartlink");
        AddDeviceActivity screen = Robolectric.buildActivity(AddDeviceActivity.class, open).setup().get();
        screen.findViewById(R.id.iv_wifi_list).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView name = named(pop.getContentView(), "Neighbour");
        ((View) name.getParent()).performClick();
        assertEquals("Neighbour", ((EditText) screen.findViewById(R.id.config_ssid_input)).getText().toString());
    }

    /**
     * Depth-first search starting at view. It checks a view before its children, and the children
     * in order, and returns the first TextView whose text equals text. It returns null when
     * nothing matches. For a view that is not a ViewGroup, the loop ends at once.
     */
    private static TextView named(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = named(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
