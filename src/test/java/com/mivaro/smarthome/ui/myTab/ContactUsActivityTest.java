/*
 * Builds the contact-us activity in two tests. The phone test taps the phone row, confirms the
 * CommonDialog through its mDialogOk view, and checks that an ACTION_DIAL intent with a tel: URI
 * for customer_service_phone was started. The feedback test signs a user in and stores a UserBean
 * with its ids, then taps the feedback row and takes the started intent from the application. It
 * builds the mytabmodule FeedbackActivity from that intent, submits a description with no problem
 * type and waits for the refusal toast.
 */
package com.mivaro.smarthome.ui.myTab;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.testing.Host;
import com.mivaro.smarthome.view.dialog.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contact us: the phone row asks first, then opens the dialer with the service number; 意见反馈 opens the feedback form
 * that its route names, which refuses a report without a problem type.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void thePhoneRowOpensTheDialerWithTheServiceNumber() {
        Host.start(RuntimeEnvironment.getApplication());
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();

        contact.findViewById(R.id.phone_parent).performClick();
        // The latest dialog is cast to CommonDialog so its confirm view can be clicked directly.
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        dialog.mDialogOk.performClick();

        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The expected number is read from the string resource, so the test follows that resource.
        assertEquals("tel:" + contact.getString(R.string.customer_service_phone), dial.getDataString());
    }

    @Test
    public void feedbackOpensTheFormThatAsksForAProblemType() throws Exception {
        // A nanoTime suffix gives each run a distinct user for SignedIn.user.
        SignedIn.user("contact-us-" + System.nanoTime());
        Host.start(RuntimeEnvironment.getApplication());
        // The behaviorutil CommonUtils receives the application as its context before any screen
        // is built.
        com.mivaro.behaviorutil.utils.CommonUtils.mContext = RuntimeEnvironment.getApplication();
        com.mivaro.smarthome.bean.UserBean user = new com.mivaro.smarthome.bean.UserBean();
        user.userId = "contact-us";
        user.logonId = "13800138000";
        user.custNum = "contact-us";
        ApplicationUtils.getInstance().putUserBean(user);
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();

        contact.findViewById(R.id.feedback_parent).performClick();
        // The started intent is read from the application's shadow, not the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.mivaro.smarthome.mytabmodule.activity.FeedbackActivity.class.getName(), next.getComponent().getClassName());
        // The form is built from the very intent the row started, so whatever extras it carries
        // reach the form.
        Activity form = Robolectric.buildActivity(com.mivaro.smarthome.mytabmodule.activity.FeedbackActivity.class, next).setup().get();
        ((EditText) form.findViewById(R.id.desc_input)).setText("烤箱连不上网");
        // Only a description is filled, so the title bar's submit should fail on the missing
        // problem type.
        form.findViewById(R.id.btn_right_tv).performClick();
        // Polls until the refusal toast appears, since it may follow looper work.
        SignedIn.await(() -> "问题类型不可为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("问题类型不可为空", ShadowToast.getTextOfLatestToast());
    }
}
