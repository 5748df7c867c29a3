/*
 * Shows the advice dialog on a bare FragmentActivity, clicks its tv_iknow view and checks that the
 * fragment has left the manager.
 */
package com.mivaro.smarthome.sntvmodule.view.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.smarthome.sntvmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The TV module's advice dialog closes only through its button. */
@RunWith(RobolectricTestRunner.class)
public class AdvisingDialogTest {

    @Test
    public void iKnowCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdvisingDialog dialog = AdvisingDialog.newInstance();
        dialog.show(activity.getSupportFragmentManager(), "advising");
        // show only commits a transaction, and running it now creates the dialog so that getDialog
        // is not null.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(dialog.getDialog().isShowing());
        dialog.getDialog().findViewById(R.id.tv_iknow).performClick();
        // The dismissal may be posted, so the looper is idled and transactions are run again
        // before isAdded is checked.
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());
    }
}
