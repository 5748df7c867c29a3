/*
 * Checks that OrderInputManager.setLongClick makes a long press on the given view open an
 * OrderInputDialog. It also checks that confirming with no order number typed shows the
 * empty-order toast and leaves the dialog open.
 */
package com.mivaro.smarthome.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.ui.afterserver.OrderInputManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The installation order dialog, opened by a long press: an empty order number is refused. */
@RunWith(RobolectricTestRunner.class)
public class OrderInputDialogTest {

    @Test
    public void longPressOpensTheDialogAndAnEmptyOrderIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View addDevice = new View(activity);
        OrderInputManager.setLongClick(activity, addDevice);
        assertTrue(addDevice.performLongClick());
        // The long press does not return the dialog, so it is taken as the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OrderInputDialog && dialog.isShowing());

        View confirm = dialog.findViewById(R.id.confirm);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time form a tap as the confirm view's own touch
        // handling sees it.
        confirm.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        confirm.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(activity.getString(R.string.input_order_empty_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
