/*
 * Opens SearchActivity and checks that the history fragment is visible. It then puts "kungfu" into
 * the input field and checks that the suggestions fragment is visible while the history fragment
 * is hidden.
 */
package com.mivaro.pptv.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Typing a word swaps the search history for the suggestions of that word. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void typingShowsSuggestions() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        SmartHomeConfig.setServer(CloudServer.start());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Lets work queued on the main looper during setup run before the fragment's visibility is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.history).isVisible());
        ((EditText) activity.findViewById(R.id.input)).setText("kungfu");
        // Runs whatever the text change queued on the main looper, such as the fragment switch,
        // before visibility is checked again.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.think).isVisible());
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.history).isVisible());
    }
}
