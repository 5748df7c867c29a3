/*
 * Drives the after-sales online chat in Robolectric against a local cloud server. One test enters
 * through the service screen, sends a message, waits for the message to be marked delivered, and
 * rates the chat. The other checks that pressing back before rating opens the rating screen and
 * leaves the chat open. Both tests first set the same global state: app status, application
 * context, server and signed-in user. The activities read this state when they are created.
 */
package com.mivaro.smarthome.ui.afterserver;

import static com.mivaro.smarthome.ui.myTab.OnlineServerActivityTest.touch;
import static com.mivaro.smarthome.ui.myTab.OnlineServerActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.Msg;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.Start;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After-sales service: its online line opens a chat with the agent, a message is sent, the chat is rated. */
@RunWith(RobolectricTestRunner.class)
public class OnlineServerActivityTest {

    @Test
    public void afterSalesOnlineChatSendsAndRates() {
        // APP_STATUS is static and shared by every test, so each test sets it again before
        // building an activity.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        // The user put here is the one the chat runs as; the test fills only userId and custNum.
        UserBean user = new UserBean();
        user.userId = "u2";
        user.custNum = "c2";
        ApplicationUtils.getInstance().putUserBean(user);

        AfterServerActivity service = Robolectric.buildActivity(AfterServerActivity.class).setup().get();
        service.findViewById(R.id.second_line_layout).performClick();
        // Robolectric does not launch the started chat, so the test takes the intent from the
        // service screen's shadow and builds the activity from it. This way the chat gets the same
        // extras the tap put in.
        Intent online = shadowOf(service).getNextStartedActivity();
        OnlineServerActivity chat = Robolectric.buildActivity(OnlineServerActivity.class, online).setup().get();
        TextView title = chat.findViewById(R.id.title);
        // The title reads 在线客服 only some time after creation, so waitFor polls for it rather than
        // asserting at once.
        waitFor(() -> "在线客服".equals(title.getText().toString()));

        ListView list = chat.findViewById(R.id.message);
        ((EditText) chat.findViewById(R.id.input)).setText("预约安装");
        touch(chat.findViewById(R.id.send));
        // The message just sent is the last item of the adapter. Its status becomes "1" only after
        // the server answers, so the test polls for it instead of reading it once.
        Msg sent = (Msg) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("预约安装", sent.msg);
        waitFor(() -> "1".equals(sent.status));

        touch(chat.findViewById(R.id.evaluation));
        EvaluationActivity evaluation = Robolectric.buildActivity(EvaluationActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // Tapping the first rating row submits the rating. The rating screen then finishes itself
        // with RESULT_OK, which waitFor detects through isFinishing.
        shadowOf((ListView) evaluation.findViewById(R.id.evaluation)).performItemClick(0);
        waitFor(evaluation::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(evaluation).getResultCode());
    }

    @Test
    public void backDuringAnUnratedChatOpensTheRatingAndKeepsTheChat() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        user.userId = "u3";
        user.custNum = "c3";
        ApplicationUtils.getInstance().putUserBean(user);

        OnlineServerActivity chat = Robolectric.buildActivity(OnlineServerActivity.class).setup().get();
        TextView title = chat.findViewById(R.id.title);
        waitFor(() -> "在线客服".equals(title.getText().toString()));
        ListView list = chat.findViewById(R.id.message);
        ((EditText) chat.findViewById(R.id.input)).setText("预约安装");
        touch(chat.findViewById(R.id.send));
        Msg sent = (Msg) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        waitFor(() -> "1".equals(sent.status));

        // The message is delivered before back is pressed, so the chat has an exchange to rate.
        // Back must then start EvaluationActivity and the chat must stay open.
        Start.backKey(chat);
        assertEquals(EvaluationActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertFalse(chat.isFinishing());
    }
}
