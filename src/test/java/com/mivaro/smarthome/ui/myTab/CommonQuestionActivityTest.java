package com.mivaro.smarthome.ui.myTab;

import static com.mivaro.smarthome.start.SignedIn.shown;
import static org.junit.Assert.assertTrue;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older common questions page (the manifest names it; the my tab opens screens by the class names the cloud menu gives). */
@RunWith(RobolectricTestRunner.class)
public class CommonQuestionActivityTest {

    @Test
    public void thePageOpensOnItsQuestionsAndBackCloses() throws Exception {
        SignedIn.user("questions-" + System.nanoTime());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        CommonQuestionActivity questions = Robolectric.buildActivity(CommonQuestionActivity.class).setup().get();
        assertTrue(shown(questions).contains("常见问题|"));
        questions.findViewById(R.id.btn_left).performClick();
        assertTrue(questions.isFinishing());
    }
}
