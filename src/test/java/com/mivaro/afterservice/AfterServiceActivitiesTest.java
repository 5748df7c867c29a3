/*
 * Drives the after-sale service screens under Robolectric and checks what each one shows and which
 * screen it starts next. Each test builds one activity from a crafted intent, acts on its views,
 * and reads the next started intent from the activity's shadow. setUp resets static state that
 * every test shares: the app status, the configured server and the stored user. Without that
 * reset, a sign-in from one test would carry into the next. Only the repair-order wheel test signs
 * in through SignedIn and waits for a list that loads asynchronously.
 */
package com.mivaro.afterservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.afterservice.model.ServiceTypeBean;
import com.mivaro.afterservice.model.check.CheckDetail;
import com.mivaro.afterservice.model.check.CheckSelfDataBean;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The after-sale service screens. */
@RunWith(RobolectricTestRunner.class)
public class AfterServiceActivitiesTest {

    @Before
    public void setUp() {
        // The app status is a static shared by every test in the run, so it is reset before each
        // one.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // Points the shared config at a fresh server returned by CloudServer.start for each test.
        SmartHomeConfig.setServer(CloudServer.start());
        // Clears the stored user so each test starts signed out; a test that needs a user puts its
        // own UserBean.
        ApplicationUtils.getInstance().putUserBean(null);
    }

    /**
     * Builds one self-check finding: the cozy-prompt test expects each finding's title to become a
     * group and its text that group's child.
     */
    private static CheckDetail detail(String title, String text) {
        CheckDetail d = new CheckDetail();
        d.setTitle(title);
        d.setDetail(text);
        return d;
    }

    @Test
    public void serviceListOrdersAfterSignIn() {
        // setup() runs create, start and resume, so the list is filled before it is read; seven
        // service types are expected.
        AfterServiceActivity a = Robolectric.buildActivity(AfterServiceActivity.class).setup().get();
        ListView types = a.findViewById(R.id.as_service_type_listview);
        assertEquals(7, types.getAdapter().getCount());

        // signed out, the repair entry asks for the sign-in first and hands the entry on
        types.performItemClick(null, 3, 3);
        // getNextStartedActivity pops the intent from the queue, so the second click below is read
        // on its own.
        Intent login = shadowOf(a).getNextStartedActivity();
        // Only checks that the sign-in intent carries the toWhere value and the chosen type; the
        // sign-in screen itself is never opened.
        assertEquals(8, login.getIntExtra("toWhere", 0));
        assertEquals("维修", ((ServiceTypeBean) login.getSerializableExtra("serviceTypeBean")).getType());

        UserBean user = new UserBean();
        user.userId = "u1";
        // With a user stored, the same click goes straight to the order form and passes the type's
        // name as type_key.
        ApplicationUtils.getInstance().putUserBean(user);
        types.performItemClick(null, 3, 3);
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(AsOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("维修", order.getStringExtra("type_key"));
    }

    @Test
    public void offlineInfoNamesTheDevice() {
        // The title extra is worked into the heading text, and the content extra supplies the
        // body.
        AsOffLineActivity a = Robolectric.buildActivity(AsOffLineActivity.class, new Intent()
                .putExtra(AsOffLineActivity.TITLE_KEY, "空调").putExtra(AsOffLineActivity.CONTENT_KEY, "请检查网络")).setup().get();
        assertEquals("空调相关离线说明", ((TextView) a.findViewById(R.id.as_off_line_title)).getText().toString());
        // The left button closes the screen; isFinishing turns true once finish() has been called.
        a.findViewById(R.id.as_offline_btn_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void cleanExplainShowsTheTextOfTheOrderType() {
        // order_type picks both the heading and the string resource that fills the body.
        AsCleanExplainActivity a = Robolectric.buildActivity(AsCleanExplainActivity.class,
                new Intent().putExtra("order_type", "拆除")).setup().get();
        assertEquals("拆除说明", ((TextView) a.findViewById(R.id.as_order_tip_title)).getText().toString());
        // Compared against the string resource rather than literal text, so the test follows edits
        // to the resource.
        assertEquals(a.getString(R.string.as_order_remove_detail),
                ((TextView) a.findViewById(R.id.as_order_tip_content)).getText().toString());
    }

    @Test
    public void cozyPromptListsTheSelfCheckFindings() {
        CheckSelfDataBean device = new CheckSelfDataBean();
        device.setInfoList(Arrays.asList(detail("滤网", "请清洗滤网"), detail("温度", "温度过高")));
        // The bean goes in as an intent extra, so it must be Serializable or Parcelable for this
        // call to compile.
        AsCozyPromptActivity a = Robolectric.buildActivity(AsCozyPromptActivity.class,
                new Intent().putExtra(AsCozyPromptActivity.EXCLEAN_KEY, device)).setup().get();
        // The list is located by walking the view tree rather than by an id.
        ExpandableListView list = findExpandable(a);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Child (0, 0) is the first finding's text under the first group.
        assertEquals("请清洗滤网", list.getExpandableListAdapter().getChild(0, 0));
    }

    @Test
    public void orderFormFollowsTheServiceType() {
        // A cleaning order takes its tip heading from the title and keeps the repair-only fields
        // hidden.
        AsOrderActivity clean = Robolectric.buildActivity(AsOrderActivity.class, new Intent()
                .putExtra("title_key", "清洗").putExtra("type_key", "清洗")).setup().get();
        assertEquals("清洗说明", ((TextView) clean.findViewById(R.id.as_order_tip_txt)).getText().toString());
        assertEquals(android.view.View.GONE, clean.findViewById(R.id.as_order_repair_layout).getVisibility());
        // Tapping the tip flag opens the explanation screen with the same type as order_type,
        // which is the screen checked in the previous test.
        clean.findViewById(R.id.as_order_tip_flag).performClick();
        Intent explain = shadowOf(clean).getNextStartedActivity();
        assertEquals(AsCleanExplainActivity.class.getName(), explain.getComponent().getClassName());
        assertEquals("清洗", explain.getStringExtra("order_type"));

        // The same form for a repair order shows the repair fields.
        AsOrderActivity repair = Robolectric.buildActivity(AsOrderActivity.class, new Intent()
                .putExtra("title_key", "维修").putExtra("type_key", "维修")).setup().get();
        assertEquals(android.view.View.VISIBLE, repair.findViewById(R.id.as_order_repair_layout).getVisibility());

        // With neither title nor type in the intent, the form finishes itself at once.
        AsOrderActivity none = Robolectric.buildActivity(AsOrderActivity.class).setup().get();
        assertTrue(none.isFinishing());
    }

    @Test
    public void aRepairOrdersTypeAndClassificationConfirmedUnscrolledAreTheWheelsFirstItems() throws Exception {
        // Naming the user with nanoTime keeps this test's server data apart from that of other
        // tests.
        com.mivaro.smarthome.start.SignedIn.user("as-order-" + System.nanoTime());
        AsOrderActivity order = Robolectric.buildActivity(AsOrderActivity.class, new Intent()
                .putExtra("title_key", "维修").putExtra("type_key", "维修")).setup().get();
        // Waits until the private mListCommTypes, read by reflection, has been filled; opening the
        // wheel before then would show no items.
        com.mivaro.smarthome.start.SignedIn.await(() -> !((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(order, "mListCommTypes")).isEmpty());
        order.findViewById(R.id.as_order_comm_type_layout).performClick();
        // Confirms the type wheel without scrolling it, so its first item is chosen.
        com.mivaro.smarthome.start.SignedIn.tapDialog("完成");
        order.findViewById(R.id.as_order_comm_clsflation_layout).performClick();
        // The classification wheel depends on the chosen type, and confirming it unscrolled picks
        // its first entry.
        com.mivaro.smarthome.start.SignedIn.tapDialog("完成"); // threw: the classifications of no type
        assertEquals("家电", ((TextView) order.findViewById(R.id.as_order_comm_type_tv)).getText().toString());
        assertEquals("空调", ((TextView) order.findViewById(R.id.as_order_clsflation_tv)).getText().toString());
    }

    @Test
    public void selfCheckOpensForTheSignedInUserAndGoesBack() {
        UserBean user = new UserBean();
        user.userId = "u2";
        ApplicationUtils.getInstance().putUserBean(user);
        // Built with a signed-in user in place; the left button then finishes it.
        AsCheckSelfActivity a = Robolectric.buildActivity(AsCheckSelfActivity.class).setup().get();
        a.findViewById(R.id.btn_left).performClick();
        assertTrue(a.isFinishing());
    }

    private static ExpandableListView findExpandable(android.app.Activity a) {
        // The search starts at the window's content root.
        android.view.ViewGroup root = a.findViewById(android.R.id.content);
        java.util.ArrayDeque<android.view.View> todo = new java.util.ArrayDeque<>();
        todo.add(root);
        // Breadth-first order: poll takes from the head while children join at the tail, so the
        // shallowest ExpandableListView is returned.
        while (!todo.isEmpty()) {
            android.view.View v = todo.poll();
            if (v instanceof ExpandableListView) {
                return (ExpandableListView) v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    todo.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        // Fails the test if the tree holds no expandable list.
        throw new AssertionError("no list");
    }
}
