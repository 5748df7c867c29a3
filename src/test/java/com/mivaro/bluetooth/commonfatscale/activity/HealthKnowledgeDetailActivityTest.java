/*
 * Builds a Topic from JSON with Gson, passes it as the serializable "topic" extra, and checks the
 * two text views the detail screen fills from it. Only the application context is set up, and no
 * server is started.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.community.Topic;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An article of the health knowledge list opens with its title and the read count it came with. */
@RunWith(RobolectricTestRunner.class)
public class HealthKnowledgeDetailActivityTest {

    @Test
    public void showsTheArticlesTitleAndReadCount() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        Topic topic = new Gson().fromJson("{\"topicId\":\"42\",\"topicTiltle\":\"少盐饮食\",\"topicAbstract\":\"a\","
                + "\"createTime\":\"2026-12-01 10:00:00\",\"readCount\":5}", Topic.class);
        HealthKnowledgeDetailActivity screen = Robolectric.buildActivity(HealthKnowledgeDetailActivity.class,
                new Intent().putExtra("topic", topic)).setup().get();

        assertEquals("少盐饮食", ((TextView) screen.findViewById(R.id.detail_title)).getText().toString());
        // readCount is the number 5 in the JSON, but the view is compared with the string "5", so
        // the screen shows the count as text.
        assertEquals("5", ((TextView) screen.findViewById(R.id.detail_title_right)).getText().toString());
    }
}
