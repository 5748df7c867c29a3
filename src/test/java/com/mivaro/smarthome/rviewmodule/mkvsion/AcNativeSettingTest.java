/*
 * Checks that two local settings outlive the page: the alarm voice toggle and the PTZ step chosen
 * in the page's dialog. A second, freshly built activity must read both back.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.ToggleButton;

import com.mivaro.smarthome.rviewmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Local settings: the alarm voice switch and the PTZ step picked in the dialog are kept for the next visit. */
@RunWith(RobolectricTestRunner.class)
public class AcNativeSettingTest {

    @Test
    public void settingsAreKeptForTheNextVisit() {
        AcNativeSetting page = Robolectric.buildActivity(AcNativeSetting.class).setup().get();
        // With nothing stored, the PTZ step label starts at 4.
        assertEquals("4", ((TextView) page.findViewById(R.id.tv_ptz)).getText().toString());
        ((ToggleButton) page.findViewById(R.id.cbvoice)).setChecked(true);
        page.findViewById(R.id.layout_ptz).performClick();
        // setPtz puts 7 into the dialog; the sheet is the first child of the dialog's content
        // view, and its second child is clicked as the button that keeps the value.
        page.ppd.setPtz(7);
        android.widget.LinearLayout sheet = (android.widget.LinearLayout) ((android.view.ViewGroup) page.ppd.findViewById(android.R.id.content)).getChildAt(0);
        sheet.getChildAt(1).performClick();
        // The first page is finished before a second one is built, so the second can only see what
        // was stored, not the first page's views.
        page.finish();

        AcNativeSetting again = Robolectric.buildActivity(AcNativeSetting.class).setup().get();
        assertTrue(((ToggleButton) again.findViewById(R.id.cbvoice)).isChecked());
        assertEquals("7", ((TextView) again.findViewById(R.id.tv_ptz)).getText().toString());
    }
}
