/*
 * Builds the configuration screen through full setup, hides its guide, then presses start with the
 * password field empty. It expects an error on that field and no SDK created. Views are looked up
 * by the R.color ids as they stand.
 */
package com.calderio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.mivaro.scancode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The module configuration screen: the guide closes, and a start without a password is refused before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class CaldeRioConfigActivityTest {

    @Test
    public void startWithoutPasswordIsRefused() {
        CaldeRioConfigActivity screen = Robolectric.buildActivity(CaldeRioConfigActivity.class).setup().get();
        View guide = screen.findViewById(R.color.color_D28BA6);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Clicking this view must hide the guide.
        screen.findViewById(R.color.black).performClick();
        assertEquals(View.GONE, guide.getVisibility());

        screen.findViewById(R.color.color_CDCDCD).performClick();
        EditText password = screen.findViewById(R.color.color_CCCCCC);
        // The error is set on the password field itself. The null sdk shows the click returned
        // before any SDK was made, so nothing was sent.
        assertEquals("填写好密码，确保密码正确", String.valueOf(password.getError()));
        assertNull(screen.sdk);
    }
}
