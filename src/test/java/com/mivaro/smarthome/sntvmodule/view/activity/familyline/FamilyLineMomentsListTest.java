/*
 * Signs in, binds a new TV to the user's family, and sends two text words to it one at a time
 * through TextSendModel. It then opens the family line for that TV and checks that both words are
 * rendered, with the later word above the earlier one.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.familyline;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.sntvmodule.model.bean.FamilyLineReqData;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.TextSendModel;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** The family line lists the words left on its TV, newest first, each row with its sender and its words. */
@RunWith(RobolectricTestRunner.class)
public class FamilyLineMomentsListTest {

    @Test
    public void twoWordsLeftOnTheTvAreItsRows() throws Exception {
        SignedIn.user("line-" + System.nanoTime());
        String tv = "TV" + System.nanoTime();
        // The bind body carries the new TV's id and the id that SignedIn.family returns for the
        // "Home" family.
        SignedIn.trade("bind", "{\"deviceId\":\"" + tv + "\",\"deviceName\":\"客厅电视\",\"modelId\":\"0078005800010000\",\"familyId\":\"" + SignedIn.family("Home") + "\"}");
        // Counts successes across both sends. fail does nothing, so a failed send shows up only as
        // an unmet wait.
        AtomicInteger sent = new AtomicInteger();
        for (String words : new String[] {"晚饭做好了", "明天降温"}) {
            FamilyLineReqData word = new FamilyLineReqData();
            word.setBiuDeviceId(tv);
            word.setLeaveWord(words);
            word.setFileType("1"); // a word, as the text page sends it
            new TextSendModel().sendDataToTvRequest(words, word, new IBaseModel.CallBack<String>() {
                public void success(String id) { sent.incrementAndGet(); }
                public void fail(Object o) { }
            });
            // Waits for a count of 1 after the first word and 2 after the second, so the server
            // receives the words in a known order.
            SignedIn.await(() -> sent.get() == (words.equals("明天降温") ? 2 : 1));
        }
        FamilyLineMainActivityV2 line = Robolectric.buildActivity(FamilyLineMainActivityV2.class, new Intent().putExtra("deviceId", tv)).setup().get();
        // Waits on the older word; the newer one is checked below.
        SignedIn.await(() -> SignedIn.shown(line).contains("晚饭做好了|"));
        String shown = SignedIn.shown(line);
        // The contains check is needed because indexOf returns -1 for a missing newer word, and -1
        // would pass the order test.
        assertTrue(shown, shown.indexOf("明天降温|") < shown.indexOf("晚饭做好了|") && shown.contains("明天降温|"));
    }
}
