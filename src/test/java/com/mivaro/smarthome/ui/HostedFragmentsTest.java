/*
 * Hosts fragments directly in a support-library FragmentActivity that is built fresh, after
 * signing in a new user, before each test and destroyed after it. show adds a fragment with
 * commitNow and marks it visible. The message-list test uses its own androidx host. Each list is
 * added, checked for its empty-state text, and removed before the next one. The bind-help tests
 * pass a BindHelpStep parsed from JSON, plus page numbers, and check the rendered text and its
 * size span. The draft test types into the comment field, calls controlHideSoft, and expects the
 * text to stay.
 */
package com.mivaro.smarthome.ui;

import static com.mivaro.smarthome.start.SignedIn.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.BindHelpStep;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.community.CommentDraftFragment;
import com.mivaro.smarthome.ui.findDevices.DeviceBindHelpFragment;
import com.mivaro.smarthome.ui.myTab.message.fragment.CircleMessageFragment;
import com.mivaro.smarthome.ui.myTab.message.fragment.ServiceMessageFragment;
import com.mivaro.smarthome.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The fragments that no screen of the build creates, each hosted directly. */
@RunWith(RobolectricTestRunner.class)
public class HostedFragmentsTest {

    private ActivityController<FragmentActivity> host;

    @Before
    public void signedIn() throws Exception {
        // The nanoTime suffix gives each test its own user.
        SignedIn.user("hosted-" + System.nanoTime());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void close() {
        host.destroy();
    }

    /**
     * commitNow attaches the fragment and creates its views before returning. Setting the visible
     * hint afterwards marks it visible the way a pager would. The same fragment is returned, so
     * callers can keep using it.
     */
    private <T extends Fragment> T show(T fragment) {
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    @Test
    public void theMessageListsSayWhenThereIsNoMessage() {
        // these two build on the androidx fragment base, so they take an androidx host
        ActivityController<androidx.fragment.app.FragmentActivity> x = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        ServiceMessageFragment service = new ServiceMessageFragment();
        x.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, service).commitNow();
        service.setUserVisibleHint(true);
        assertTrue(showing(x.get(), "您还没有收到提醒消息"));
        // The service list is removed before the circle list is added, so the text lookup cannot
        // hit the earlier fragment's view.
        x.get().getSupportFragmentManager().beginTransaction().remove(service).commitNow();
        CircleMessageFragment circle = new CircleMessageFragment();
        x.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, circle).commitNow();
        circle.setUserVisibleHint(true);
        assertTrue(showing(x.get(), x.get().getString(R.string.no_circle_message)));
        x.destroy();
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the string,
     * ignoring case. Only the first match is checked for being shown.
     */
    private static boolean showing(android.app.Activity screen, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty() && found.get(0).isShown();
    }

    @Test
    public void aBindHelpPageShowsItsStepAndPageNumber() {
        Bundle args = new Bundle();
        args.putParcelable(DeviceBindHelpFragment.STEP_KEY, GsonUtils.fromJson("{\"stepDesc\":\"<p>长按配网键五秒</p>\",\"stepImg\":\"\"}", BindHelpStep.class));
        // Position 1 of 3 is expected to show as "2/3", so the position counts from zero.
        args.putInt(DeviceBindHelpFragment.POSITION_KEY, 1);
        args.putInt(DeviceBindHelpFragment.TOTAL_PAGE_NUMS_KEY, 3);
        DeviceBindHelpFragment page = new DeviceBindHelpFragment();
        page.setArguments(args);
        show(page);
        // The whole shown text is the failure message, so a miss prints what was on screen.
        assertTrue(shown(host.get()), shown(host.get()).contains("长按配网键五秒"));
        assertTrue(shown(host.get()).contains("2/3|"));
    }

    @Test
    public void aBindHelpPageSizesTheWordItsStepStyles() {
        Bundle args = new Bundle();
        args.putParcelable(DeviceBindHelpFragment.STEP_KEY, GsonUtils.fromJson("{\"stepDesc\":\"<p>Tap <span style='font-size: 20px'>OK</span> now</p>\",\"stepImg\":\"\"}", BindHelpStep.class));
        // No position is given here. Only the one styled word is expected to get a size span.
        args.putInt(DeviceBindHelpFragment.TOTAL_PAGE_NUMS_KEY, 1);
        DeviceBindHelpFragment page = new DeviceBindHelpFragment();
        page.setArguments(args);
        show(page);
        android.text.Spanned tip = (android.text.Spanned) ((android.widget.TextView) host.get().findViewById(R.id.tip)).getText();
        android.text.style.AbsoluteSizeSpan[] spans = tip.getSpans(0, tip.length(), android.text.style.AbsoluteSizeSpan.class);
        // Exactly one AbsoluteSizeSpan must cover the text. The full text is the message on
        // failure.
        assertEquals(tip.toString(), 1, spans.length);
        assertEquals("OK", tip.subSequence(tip.getSpanStart(spans[0]), tip.getSpanEnd(spans[0])).toString());
        // The style's 20px comes through as a size of 20.
        assertEquals(20, spans[0].getSize());
    }

    @Test
    public void anUnsentCommentStaysAsTheDraft() {
        // The fragment is built with the topic id "topic-1" and returned by show, so its method
        // can be called below.
        CommentDraftFragment draft = show(new CommentDraftFragment("topic-1"));
        ((EditText) host.get().findViewById(R.id.et)).setText("好看");
        draft.controlHideSoft(); // the keyboard closes
        // After the keyboard is closed, the typed words must still be shown as the draft.
        assertTrue(shown(host.get()), shown(host.get()).contains("好看|"));
    }
}
