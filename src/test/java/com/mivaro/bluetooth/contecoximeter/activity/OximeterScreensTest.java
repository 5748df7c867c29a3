package com.mivaro.bluetooth.contecoximeter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.bluetooth.contecihealth.activity.ContecUserTipsActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The oximeter's history pages by month, its help page backs out; the blood-pressure tips unfold. */
@RunWith(RobolectricTestRunner.class)
public class OximeterScreensTest {

    @Test
    public void historyGoesBackAMonth() throws Exception {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        Calendar before = Calendar.getInstance();
        RecordHistoryActivity screen = Robolectric.buildActivity(RecordHistoryActivity.class,
                new Intent().putExtra("macId", "00:11:22:33:44:55")).setup().get();
        screen.findViewById(R.id.img_left).performClick();
        String shown = ((TextView) screen.findViewById(R.id.txt_time)).getText().toString();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        before.add(Calendar.MONTH, -1); // the screen may have opened in the month before this one
        assertTrue(shown, shown.equals(new SimpleDateFormat("yyyy年MM月").format(last.getTime()))
                || shown.equals(new SimpleDateFormat("yyyy年MM月").format(before.getTime())));
        // the month's records are asked of the cloud: its answer closes the loading dialog here, not in the next test
        com.mivaro.smarthome.start.SignedIn.await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void helpBacksOut() {
        HelpTipActivity screen = Robolectric.buildActivity(HelpTipActivity.class).setup().get();
        screen.findViewById(R.id.back_root).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tipsFromTheScianScaleShowTheArrhythmiaItemAndUnfold() {
        ContecUserTipsActivity screen = Robolectric.buildActivity(ContecUserTipsActivity.class,
                new Intent().putExtra("isFrom", "Scian")).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.user_tips_rLayout04).getVisibility());
        screen.findViewById(R.id.user_tips_rLayout01).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.user_tips_tv01).getVisibility());
        screen.findViewById(R.id.user_tips_rLayout01).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.user_tips_tv01).getVisibility());
    }
}
