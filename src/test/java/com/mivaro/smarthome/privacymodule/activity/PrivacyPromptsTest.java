/*
 * Runs three privacy screen tests. Each signed-in test uses a user name ending in System.nanoTime,
 * so every run signs in as a different user. The agreement test stores the prompt flag and version
 * as a sign-in would, taps agree and expects the flag cleared. The switch test turns advertising
 * pushes off, sets the phone's copy back to on, and expects a reopened screen to show the switch
 * off. The link test follows the statement's last link into the web page and checks the URL that
 * was loaded.
 */
package com.mivaro.smarthome.privacymodule.activity;

import static com.mivaro.smarthome.start.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.mivaro.smarthome.privacymodule.R;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.SnSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The privacy prompts: the changed terms a signed-in user is asked to agree to, and the terms' own page. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPromptsTest {

    @Test
    public void agreeingToChangedTermsStopsThePrompt() throws Exception {
        SignedIn.user("terms-" + System.nanoTime());
        ApplicationUtils.getInstance().savePreferencesBoolean("agreementInfoIsPrompt", true); // as the sign-in stores a changed version
        ApplicationUtils.getInstance().savePreferencesString("agreementInfoAgreementVersion", "2");
        LoginPricacyActivity prompt = Robolectric.buildActivity(LoginPricacyActivity.class).setup().get(); // the device page's route
        prompt.findViewById(R.id.tv_agree).performClick();
        // Agreeing is not checked straight away; the test first waits until the prompt activity is
        // finishing, and only then reads the stored flag.
        await(prompt::isFinishing);
        assertFalse(ApplicationUtils.getInstance().readPreferencesBoolean("agreementInfoIsPrompt", true));
    }

    @Test
    public void theAdvertisingSwitchTurnedOffStaysOffOnReopening() throws Exception {
        SignedIn.user("privacy-" + System.nanoTime());
        PrivacySettingActivity settings = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        await(() -> SnSPUtils.getInstance().readPreferencesBoolean("marketing_display", false)); // the cloud's settings came
        // The switch is only tapped after the cloud settings have arrived, so a late load cannot
        // overwrite the tap.
        advertisingSwitch(settings).performClick();
        // Waits until the tap has stored false for individuality_push_setting before the screen is
        // closed.
        await(() -> !SnSPUtils.getInstance().readPreferencesBoolean("individuality_push_setting", true));
        settings.finish();
        SnSPUtils.getInstance().savePreferencesBoolean("individuality_push_setting", true); // the phone forgets: the cloud's word counts
        PrivacySettingActivity again = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        // The drawable is identified by the resource it was created from. Waiting for the
        // closed-switch resource allows for the screen's reload after it reopens.
        await(() -> shadowOf(advertisingSwitch(again).getDrawable()).getCreatedFromResId() == R.drawable.tabmodule_switch_close);
        assertEquals(R.drawable.tabmodule_switch_close, shadowOf(advertisingSwitch(again).getDrawable()).getCreatedFromResId());
    }

    /**
     * RecyclerView only returns a holder for a row that has been laid out. The method therefore
     * scrolls to row 4 and lets SignedIn.shown display the screen before it asks for that row's
     * holder and its switch image.
     */
    private static android.widget.ImageView advertisingSwitch(PrivacySettingActivity screen) {
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.system_setting_list);
        list.scrollToPosition(4);
        SignedIn.shown(screen);
        return list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.iv_individualty_set);
    }

    @Test
    public void thePolicyLinkOpensThePolicyPage() {
        PrivacyStatementActivity statement = Robolectric.buildActivity(PrivacyStatementActivity.class).setup().get();
        TextView content = statement.findViewById(R.id.tv_content);
        // Collects every clickable span across the whole statement text; the last span is the one
        // treated as the policy link.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class);
        links[links.length - 1].onClick(content);
        // Clicking the link only records a started intent, so the web activity is built here from
        // that captured intent.
        android.content.Intent page = shadowOf(statement).getNextStartedActivity();
        PrivacyRuleWebviewActivity web = Robolectric.buildActivity(PrivacyRuleWebviewActivity.class, page).setup().get();
        android.webkit.WebView view = web.findViewById(R.id.privacy_web_view);
        // The URL the intent carries as privacy_url must be the last one loaded into the WebView.
        assertEquals(page.getStringExtra("privacy_url"), shadowOf(view).getLastLoadedUrl());
    }
}
