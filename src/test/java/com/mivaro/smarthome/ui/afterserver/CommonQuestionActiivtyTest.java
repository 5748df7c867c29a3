/*
 * Checks that the common-question screen builds its expandable list from a QuestionListBean passed
 * in the launch intent. Gson parses a reply with one question into the bean, the bean goes under
 * the "questionList" extra, and the activity runs its full lifecycle before the test reads the
 * adapter.
 */
package com.mivaro.smarthome.ui.afterserver;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.QuestionListBean;
import com.mivaro.smarthome.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The after-sale common questions: each question of the cloud's answer is a group, its answers the rows under it. */
@RunWith(RobolectricTestRunner.class)
public class CommonQuestionActiivtyTest {

    @Test
    public void theQuestionsAndTheirAnswersAreListed() {
        Host.start(RuntimeEnvironment.getApplication());
        QuestionListBean answer = new Gson().fromJson("{\"ret\":\"0\",\"data\":[{\"question\":\"灯不亮\","
                + "\"answer\":[\"检查电源\",\"重新配网\"]}]}", QuestionListBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonQuestionActiivty.class)
                .putExtra("questionList", answer);
        // setup() runs create, start and resume, so the list's adapter is in place before the test
        // reads it.
        CommonQuestionActiivty screen = Robolectric.buildActivity(CommonQuestionActiivty.class, intent).setup().get();

        ExpandableListView list = screen.findViewById(R.id.question_list);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("灯不亮", list.getExpandableListAdapter().getGroup(0));
        // getChild(0, 1) is the second answer of the first question. The answers keep their JSON
        // order, so index 1 is 重新配网, not 检查电源.
        assertEquals("重新配网", list.getExpandableListAdapter().getChild(0, 1));
    }
}
