package com.mivaro.smarthome.ui.myTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.myTab.Msg;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The my tab's online service: the chat opens with the agent, a typed message is sent, the rating is posted. */
@RunWith(RobolectricTestRunner.class)
public class OnlineServerActivityTest {

    public static void waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The start's tap: a finger's touch down and up (the send acts on its touch listener's ACTION_UP). */
    public static void touch(View v) {
        com.mivaro.smarthome.start.Start.touch(v);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chatsWithTheAgentAndRatesIt() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        user.custNum = "c1";
        ApplicationUtils.getInstance().putUserBean(user);

        OnlineServerActivity chat = Robolectric.buildActivity(OnlineServerActivity.class).setup().get();
        TextView title = chat.findViewById(R.id.title);
        waitFor(() -> "在线客服".equals(title.getText().toString()));
        ListView list = chat.findViewById(R.id.message);
        assertEquals(1, list.getAdapter().getCount()); // the greeting

        touch(chat.findViewById(R.id.send)); // nothing typed: nothing is sent
        assertEquals(1, list.getAdapter().getCount());
        ((EditText) chat.findViewById(R.id.input)).setText("空调不制冷");
        touch(chat.findViewById(R.id.send));
        Msg sent = (Msg) list.getAdapter().getItem(1);
        assertEquals("空调不制冷", sent.msgCentent);
        waitFor(() -> "1".equals(sent.status));

        touch(chat.findViewById(R.id.evaluation));
        Intent rate = shadowOf(chat).getNextStartedActivity();
        EvaluationActivity evaluation = Robolectric.buildActivity(EvaluationActivity.class, rate).setup().get();
        ListView options = evaluation.findViewById(R.id.evaluation);
        shadowOf(options).performItemClick(0);
        waitFor(evaluation::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(evaluation).getResultCode());
    }
}
