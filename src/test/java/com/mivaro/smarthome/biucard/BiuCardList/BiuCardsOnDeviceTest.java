/*
 * Drives the Biu card flow through the SignedIn helpers: a new user binds an air conditioner,
 * builds a card in CardEditActivity by tapping a mode and saving, sees the save refused until a
 * name is typed, then finds the card in BiuCardListActivity and runs it. The run is checked
 * through the family's device status fetched with the trade call, whose SN_MODE must become 1. The
 * second test checks that the name field takes a replacement typed over all of its text.
 */
package com.mivaro.smarthome.biucard.BiuCardList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.biucard.activity.CardEditActivity;
import com.mivaro.smarthome.start.SignedIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A user's Biu card: made in the card editor from the product's properties, listed for its device, and run on it. */
@RunWith(RobolectricTestRunner.class)
public class BiuCardsOnDeviceTest {

    /**
     * Walks the editor's view tree breadth-first from the decor view, sets the name on the first
     * EditText it meets and returns that field, or null when the window has none; it therefore
     * relies on the name field being the first EditText in that order.
     */
    private static EditText typeName(CardEditActivity editor, String name) {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(editor.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof EditText) {
                ((EditText) v).setText(name);
                return (EditText) v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }

    @Test
    public void aCardMadeInTheEditorIsListedAndRunsOnItsDevice() throws Exception {
        SignedIn.user("biu-" + System.nanoTime());
        String familyId = SignedIn.family("Biu home");
        SignedIn.trade("bind", "{\"deviceId\":\"AC-B\",\"deviceName\":\"Bed AC\",\"modelId\":\"0099000100010000\",\"familyId\":\"" + familyId + "\"}");
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CardEditActivity.class)
                .putExtra("modelId", "0099000100010000").putExtra("deviceId", "AC-B").putExtra("isEditMode", false);
        CardEditActivity editor = Robolectric.buildActivity(CardEditActivity.class, open).setup().get();
        SignedIn.tap(editor, "制冷");
        SignedIn.tap(editor, "保存");
        // Saving right after picking a mode, with the name still empty, must keep the editor open
        // and show this toast.
        assertEquals("请完成所有设置项", ShadowToast.getTextOfLatestToast()); // no name yet
        typeName(editor, "午睡");
        SignedIn.tap(editor, "保存");
        // Waits until the save has gone through and the editor finishes itself.
        SignedIn.await(editor::isFinishing);

        Intent list = new Intent(RuntimeEnvironment.getApplication(), BiuCardListActivity.class)
                .putExtra("modelId", "0099000100010000").putExtra("deviceId", "AC-B");
        BiuCardListActivity cards = Robolectric.buildActivity(BiuCardListActivity.class, list).setup().get();
        // The list loads asynchronously, so the test waits for the new card's name before reading
        // the presenter's list.
        SignedIn.await(() -> SignedIn.shown(cards).contains("午睡|"));
        assertTrue(SignedIn.shown(cards), SignedIn.shown(cards).contains("清凉模式|"));
        // Takes the id of the first card the presenter holds and runs it on AC-B by calling
        // executeCard directly rather than through a tap.
        String customId = cards.basePresenter.customizeCardBeans.get(0).getCustomId();
        cards.executeCard(customId, "AC-B");
        // Polls the family status; an exception from the call counts as not yet, so a failed fetch
        // keeps the wait going instead of ending the test.
        SignedIn.await(() -> {
            try {
                return "1".equals(status(familyId).optString("SN_MODE"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("1", status(familyId).optString("SN_MODE"));
    }

    @Test
    public void aFullNameIsReplacedByTheTypedOne() throws Exception {
        // This test binds no device and opens the editor straight away, since it only exercises
        // the name field.
        SignedIn.user("biu-" + System.nanoTime());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CardEditActivity.class)
                .putExtra("modelId", "0099000100010000").putExtra("deviceId", "AC-B").putExtra("isEditMode", false);
        CardEditActivity editor = Robolectric.buildActivity(CardEditActivity.class, open).setup().get();
        // Waits for the mode option to show, so the editor's content is in place before the name
        // field is searched for.
        SignedIn.await(() -> SignedIn.shown(editor).contains("制冷|"));
        EditText name = typeName(editor, "一二三四五六七八九十");
        // Replacing the whole range at once stands for selecting all the text and typing; the
        // field must then show the new name.
        name.getText().replace(0, name.length(), "午睡"); // all of it selected, then typed over
        assertTrue(SignedIn.shown(editor), SignedIn.shown(editor).contains("午睡"));
    }

    /**
     * Reads the status object of the first device listed for the family, which in the first test
     * is the single bound air conditioner.
     */
    private static JSONObject status(String familyId) throws Exception {
        return SignedIn.trade("all", "{\"familyId\":\"" + familyId + "\"}").getJSONObject("responseData").getJSONArray("devices").getJSONObject(0).getJSONObject("status");
    }
}
