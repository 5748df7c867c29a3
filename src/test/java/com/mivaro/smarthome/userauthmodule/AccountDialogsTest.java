/*
 * Shows each account-related dialog on a host activity and drives it by clicks. The tests cover
 * the sign-in message dialog's buttons, the blank-name checks and handler hand-off of the room and
 * linkage name dialogs, the room dialog's cut of an over-long stored name, and the fingerprint
 * dialog's cancel callbacks. Setup marks the app as launched normally, gives ApplicationUtils the
 * application context and builds a plain Activity as host. The room-name test instead hosts its
 * dialog on a CreateRoomActivity, so that the room screen's handler receives the name.
 */
package com.mivaro.smarthome.userauthmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.base.login.ui.view.dialog.BaseDialog;
import com.mivaro.homemanagermodule.ui.homemaneger.CreateRoomActivity;
import com.mivaro.homemanagermodule.ui.homemaneger.dialog.NameEditDialog;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.userauthmodule.biometric.BiometricPromptDialog;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The account part's dialogs that no screen creates any more (renaming and the fingerprint check moved
 * to CommonEditNameActivity and the system prompt; the sign-in shows no message dialog): each hosted
 * here the way its own code expects to be used.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {

    private Activity host;

    @Before
    public void launched() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // ApplicationUtils is handed the context before any dialog or screen uses it.
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void signInMessageDialogRunsTheTappedButtonThenCloses() {
        BaseDialog dialog = new BaseDialog(host);
        // Text and buttons are set only after show, and the test relies on them still taking
        // effect.
        dialog.show();
        dialog.setMessage("账号已在其他设备登录");
        // Index 0 records the negative button and index 1 the positive one.
        boolean[] ran = new boolean[2];
        dialog.setNegativeButton("取消", v -> ran[0] = true);
        dialog.setPositiveButton("重新登录", v -> ran[1] = true);
        // button1 carries the positive button here: only the second flag is set, and the dialog
        // closes after the click.
        dialog.findViewById(R.id.button1).performClick();
        assertFalse(ran[0]);
        assertTrue(ran[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void roomNameDialogRefusesABlankNameAndHandsANewOneToTheRoomScreen() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CreateRoomActivity.class).putExtra("familyId", "0");
        CreateRoomActivity room = Robolectric.buildActivity(CreateRoomActivity.class, open).setup().get();
        // Passing the room screen's own handler makes the typed name reach that screen, which the
        // title check at the end reads.
        NameEditDialog dialog = new NameEditDialog(room, 1, R.style.homeManagerDialog, "", room.mHandler);
        dialog.show();
        dialog.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("房间名称不能为空")); // among all: screens other tests left open may toast later
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.home_name_edit)).setText("Study");
        dialog.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // The room screen's handler has written the submitted name into its room-name text.
        assertEquals("Study", ((TextView) room.findViewById(R.id.tv_room_name)).getText().toString());
    }

    @Test
    public void roomNameDialogOpensWithAStoredNameLongerThanItsLimit() {
        // The stored name is 18 characters, and the field is expected to keep the first 16.
        NameEditDialog dialog = new NameEditDialog(host, 1, R.style.homeManagerDialog, "主卧室主卧室主卧室主卧室主卧室主卧室",
                new Handler(Looper.getMainLooper()));
        dialog.show();
        assertEquals("主卧室主卧室主卧室主卧室主卧室主", ((EditText) dialog.findViewById(R.id.home_name_edit)).getText().toString());
    }

    @Test
    public void linkageNameDialogRefusesABlankNameAndSendsTheTypedOne() {
        Object[] sent = new Object[1];
        // Records the message obj only for what 2, the code the dialog uses to hand back a name;
        // any other message clears the record.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            sent[0] = msg.what == 2 ? msg.obj : null;
            return true;
        });
        com.mivaro.smarthome.linkage.widget.NameEditDialog dialog =
                new com.mivaro.smarthome.linkage.widget.NameEditDialog(host, 3, R.style.homeManagerDialog, "", handler);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.home_name_edit)).setText("  ");
        dialog.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("联动名称不能为空")); // among all: screens other tests left open may toast later
        ((EditText) dialog.findViewById(R.id.home_name_edit)).setText("回家");
        dialog.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("回家", sent[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fingerprintDialogReportsACancelBeforeItCloses() {
        StringBuilder calls = new StringBuilder();
        BiometricPromptDialog dialog = new BiometricPromptDialog(host);
        dialog.setOnBiometricPromptDialogActionCallback(new BiometricPromptDialog.OnBiometricPromptDialogActionCallback() {
            @Override
            public void onDialogDismiss() {
                calls.append("dismiss;");
            }

            @Override
            public void onUsePassword() {
                calls.append("password;");
            }

            @Override
            public void onCancel() {
                calls.append("cancel;");
            }
        });
        dialog.show();
        // STATE_FAILED updates the dialog without closing it.
        dialog.setState(BiometricPromptDialog.STATE_FAILED); // a finger not recognised: still asking
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_btn).performClick();
        // The cancel button reports onCancel first, then onDialogDismiss, and never onUsePassword.
        assertEquals("cancel;dismiss;", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
