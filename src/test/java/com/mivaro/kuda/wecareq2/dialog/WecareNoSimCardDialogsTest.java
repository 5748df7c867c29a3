/*
 * Shows the two no-SIM dialogs on a bare Activity and records listener calls in a list, so each
 * test checks both the dialog's state and exactly what reached its listener. The add-info dialog
 * enables ok only when all four fields have text, shows clear_my_name once my_name has text, cuts
 * names by weight and passes the four texts to sureClick. The tip dialog passes a string to its
 * listener. Both must be closed after ok.
 */
package com.mivaro.kuda.wecareq2.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.mivaro.smarthome.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The watch without a SIM card: the notice, and the form for the two phone numbers. */
@RunWith(RobolectricTestRunner.class)
public class WecareNoSimCardDialogsTest {

    @Test
    public void addInfoNeedsAllFourFieldsAndCapsTheNames() {
        // A bare Activity is enough to own the dialogs' windows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> got = new ArrayList<>();
        WecareNoSimCardAddInfoDialog dialog = new WecareNoSimCardAddInfoDialog(activity, 0,
                new WecareNoSimCardAddInfoDialog.OnDialogClicker3() {
                    public void skipClick() { got.add("skip"); }
                    public void sureClick(String myName, String myPhone, String familyName, String familyPhone) {
                        got.add(myName + "|" + myPhone + "|" + familyName + "|" + familyPhone);
                    }
                });
        // The dialog is shown first, so findViewById below finds its inflated views.
        dialog.show();
        View ok = dialog.findViewById(R.id.ok_btn);
        ((EditText) dialog.findViewById(R.id.my_name)).setText("爸爸");
        ((EditText) dialog.findViewById(R.id.my_phone)).setText("13800000000");
        ((EditText) dialog.findViewById(R.id.family_name)).setText("");
        // Three of the four fields are filled and family_name is empty, so ok stays disabled.
        assertFalse(ok.isEnabled());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.clear_my_name).getVisibility());

        // names weigh 2 per Chinese character, 20 at most: 11 characters keep 10
        EditText family = dialog.findViewById(R.id.family_name);
        // Eleven characters weigh 11 × 2 = 22, over the 20 limit, so the text is cut to ten
        // characters weighing 20.
        family.setText("一二三四五六七八九十甲");
        assertEquals("一二三四五六七八九十", family.getText().toString());
        ((EditText) dialog.findViewById(R.id.family_phone)).setText("13900000000");
        assertTrue(ok.isEnabled());

        // The clear button empties my_phone, which disables ok again until the phone is typed
        // anew.
        dialog.findViewById(R.id.clear_my_phone).performClick();
        assertFalse(ok.isEnabled());
        ((EditText) dialog.findViewById(R.id.my_phone)).setText("13800000001");
        ok.performClick();
        // A single entry shows sureClick ran once with the edited phone and the cut family name,
        // and skipClick never ran.
        assertEquals(List.of("爸爸|13800000001|一二三四五六七八九十|13900000000"), got);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noSimNoticeConfirms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> got = new ArrayList<>();
        WecareNoSimCardTipDialog dialog = new WecareNoSimCardTipDialog(activity, 0, got::add);
        dialog.show();
        dialog.findViewById(R.id.ok_btn).performClick();
        // got::add records what the listener got on ok: a single empty string.
        assertEquals(List.of(""), got);
        assertFalse(dialog.isShowing());
    }
}
