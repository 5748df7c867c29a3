/*
 * Exercises the dialog types directly on a bare Robolectric activity, building each with its
 * listener and driving it through clicks on its views. tap clicks a view by id and then idles the
 * main looper, so posted listeners and dismissals have run before the next assertion. The
 * listeners only record what they are told into lists or arrays, which the tests compare with the
 * expected values. The repeat dialog reports a row index, and the custom repeat dialog reports day
 * toggles followed by a commit. The other dialogs are checked by their texts, their answers or the
 * tag handed back.
 */
package com.mivaro.smarthome.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.view.dialog.EditTextDialog;
import com.mivaro.smarthome.view.dialog.MyProgressDialog;
import com.mivaro.smarthome.view.dialog.NetworkErrorDialog;
import com.mivaro.smarthome.view.dialog.PermissionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The common dialogs: each shown on a screen, used as a user would, and what it hands back. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {
    /**
     * setUp builds a fresh activity before each test, giving every dialog a window context.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling after each click runs anything the dialog posted, such as its dismiss.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void repeatSetDialogHandsBackTheChosenRow() {
        final List<Integer> chosen = new ArrayList<>();
        // The third argument is the row marked when the dialog opens; with 0, the one-time row's
        // mark must be visible.
        RepeatSetDialog dialog = new RepeatSetDialog(activity, R.style.selector_dialog, 0, new RepeatSetDialog.DialogItemListener() {
            @Override
            public void setItemSelection(int index) {
                chosen.add(index);
            }
        });
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.repeat_onetime_iv).getVisibility());
        // Tapping a row moves the mark to it and away from the old row, without calling the
        // listener yet.
        tap(dialog, R.id.repeat_onefive_view);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.repeat_onefive_iv).getVisibility());
        assertFalse(dialog.findViewById(R.id.repeat_onetime_iv).getVisibility() == View.VISIBLE);
        tap(dialog, R.id.dialog_ok_btn);
        // OK hands back the marked row's index exactly once, 2 for this row, and closes the
        // dialog.
        assertEquals(List.of(2), chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void repeatSetDialogCancelChoosesNothingCustomAnswersAtOnce() {
        final List<Integer> chosen = new ArrayList<>();
        // This time the dialog opens with row 1 marked.
        RepeatSetDialog dialog = new RepeatSetDialog(activity, R.style.selector_dialog, 1, new RepeatSetDialog.DialogItemListener() {
            @Override
            public void setItemSelection(int index) {
                chosen.add(index);
            }
        });
        dialog.show();
        tap(dialog, R.id.repeat_onetime_view);
        // Cancel closes the dialog without calling the listener, even after a row was tapped.
        tap(dialog, R.id.dialog_cancel_btn);
        assertTrue(chosen.isEmpty());
        assertFalse(dialog.isShowing());
        // The custom row answers at once (the caller then opens the day picker).
        dialog.show();
        // The custom row answers with index 3 and closes at once, without OK.
        tap(dialog, R.id.repeat_custom_view);
        assertEquals(List.of(3), chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customRepeatDialogTogglesDays() {
        final List<String> events = new ArrayList<>();
        // new boolean[7] starts with every day off. The ids the listener reports put Monday at 0
        // and Wednesday at 2.
        CustomRepeatSetDialog dialog = new CustomRepeatSetDialog(activity, R.style.selector_dialog,
                new boolean[7], new CustomRepeatSetDialog.OnMultiChoiceItemListener() {
            @Override
            public void setChoiceItem(int id, boolean choiced) {
                events.add(id + "=" + choiced);
            }

            @Override
            public void onCommit() {
                events.add("commit");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        dialog.show();
        // Tapping a day's row checks its CheckBox and reports that toggle to the listener.
        tap(dialog, R.id.custom_repeat_wednesday_view);
        assertTrue(((CheckBox) dialog.findViewById(R.id.custom_repeat_wednesday_iv)).isChecked());
        tap(dialog, R.id.dialog_ok_btn);
        // Uses contains rather than an exact list, because only the Wednesday toggle and commit
        // being the last event are required.
        assertTrue(events.contains("2=true"));
        assertEquals("commit", events.get(events.size() - 1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customRepeatDialogWithoutStartDaysHandsBackATappedDay() {
        final List<String> events = new ArrayList<>();
        // Without a days array every day starts unchecked, which the Monday check below relies on.
        CustomRepeatSetDialog dialog = new CustomRepeatSetDialog(activity, R.style.selector_dialog,
                new CustomRepeatSetDialog.OnMultiChoiceItemListener() {
            @Override
            public void setChoiceItem(int id, boolean choiced) {
                events.add(id + "=" + choiced);
            }

            @Override
            public void onCommit() {
                events.add("commit");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        dialog.show();
        assertFalse(((CheckBox) dialog.findViewById(R.id.custom_repeat_monday_iv)).isChecked());
        tap(dialog, R.id.custom_repeat_monday_view);
        tap(dialog, R.id.dialog_ok_btn);
        assertTrue(events.contains("0=true"));
        assertEquals("commit", events.get(events.size() - 1));
    }

    @Test
    public void permissionDialogReportsConfirmAndCancel() {
        final List<Boolean> answers = new ArrayList<>();
        // The passed string becomes the body text, while the title keeps the dialog's own wording.
        PermissionDialog dialog = new PermissionDialog(activity, R.style.selector_dialog, "需要相机权限",
                new PermissionDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog d, boolean confirm) {
                        answers.add(confirm);
                    }
                });
        dialog.show();
        assertEquals("需要相机权限", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        tap(dialog, R.id.submit);
        // Submit reports true and leaves the dialog open; only cancel reports false and closes it,
        // so the answers come out as [true, false].
        assertTrue(dialog.isShowing());
        tap(dialog, R.id.cancel);
        assertEquals(List.of(true, false), answers);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void networkErrorDialogShowsItsTextAndConfirms() {
        final boolean[] confirmed = {false};
        NetworkErrorDialog dialog = new NetworkErrorDialog(activity, R.style.selector_dialog);
        dialog.show();
        // The text and the confirm listener are set after show, on a dialog already on screen.
        dialog.setContentViewText("网络连接失败");
        dialog.setConfirmViewText("重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed[0] = true;
            }
        });
        assertEquals("网络连接失败", ((TextView) dialog.findViewById(R.id.content_view)).getText().toString());
        tap(dialog, R.id.confirm_view);
        // Only the callback is checked here, not whether the dialog closes.
        assertTrue(confirmed[0]);
    }

    @Test
    public void editTextDialogHandsTheTypedTextToItsButton() {
        final Object[] tag = {null};
        EditTextDialog dialog = new EditTextDialog(activity);
        dialog.show();
        // setMessage fills the edit field, and getEtText reads it back.
        dialog.setMessage("客厅空调");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag[0] = v.getTag();
            }
        });
        assertEquals("客厅空调", dialog.getEtText());
        // The clear icon empties the field.
        tap(dialog, R.id.clearedittext);
        assertEquals("", dialog.getEtText());
        ((EditText) dialog.findViewById(R.id.message)).setText("卧室空调");
        // button1 is the positive button; its click passes the typed text as the view's tag and
        // closes the dialog.
        tap(dialog, R.id.button1);
        assertEquals("卧室空调", String.valueOf(tag[0]));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editTextDialogCutsANameLongerThanItsLimit() {
        EditTextDialog dialog = new EditTextDialog(activity);
        dialog.show();
        // The limit is set before the text, so the five-character name is cut to its first four
        // characters.
        dialog.setMaxInputLength(4);
        dialog.setEtText("客厅的空调");
        assertEquals("客厅的空", dialog.getEtText());
    }

    @Test
    public void progressDialogShowsMessageAndPercent() {
        MyProgressDialog dialog = new MyProgressDialog(activity, R.style.selector_dialog);
        dialog.show();
        dialog.setMessage("正在下载");
        // The percent label is the number, a space and %, so 40 shows as "40 %".
        dialog.setProgress(40);
        assertEquals("正在下载", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals("40 %", ((TextView) dialog.findViewById(R.id.progress)).getText().toString());
    }
}
