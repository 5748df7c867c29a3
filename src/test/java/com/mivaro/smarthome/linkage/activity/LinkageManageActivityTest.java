/*
 * Posts a username and password form to the login path routed through SuningCaller, then saves one
 * linkage rule through LinkageConfigDataModelImpl and waits for its callback. It then opens
 * LinkageManageActivity and waits until the list shows that rule. The list's adapter is a
 * SwipeAdapterWrapper around a BaseQuickAdapter, so rules() unwraps it to read the data. await()
 * sleeps and runs the main looper in 25 ms slices for up to 20 s, so answers from other threads
 * and the work they post to the main thread can both land.
 */
package com.mivaro.smarthome.linkage.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.yanzhenjie.recyclerview.swipe.SwipeAdapterWrapper;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.linkage.bean.LinkageManageConfigListBean;
import com.mivaro.smarthome.linkage.model.LinkageConfigDataModelImpl;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The linkage rules: a rule the edit screen's model saves shows in the manage list. */
@RunWith(RobolectricTestRunner.class)
public class LinkageManageActivityTest {

    @Test
    public void aSavedRuleIsListed() throws Exception {
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        HttpURLConnection c = (HttpURLConnection) new URL(SuningCaller.getInstance().route("https://passport.example/ids/login")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            // The nanoTime suffix gives each run its own user name.
            os.write(("username=linkage-" + System.nanoTime() + "&password=secret").getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream sends the form and throws IOException on an error status, so a failed
        // login stops the test here; the body itself is not needed.
        c.getInputStream().close();
        // Family id 1 matches the familyId given to the rule below.
        ApplicationUtils.getInstance().setmCurrentFamilyId("1");

        List<String> answers = new ArrayList<>();
        // Each callback is recorded as text, so one assert checks both that exactly one came and
        // that it was a success; a failure's argument shows in the message.
        IBaseModel.CallBack<Object> callBack = new IBaseModel.CallBack<Object>() {
            @Override
            public void success(Object o) {
                answers.add("ok");
            }

            @Override
            public void fail(Object o) {
                answers.add("fail " + o);
            }
        };
        LinkageManageConfigListBean rule = new LinkageManageConfigListBean();
        rule.setConfigName("Lights at dusk");
        rule.setFamilyId("1");
        new LinkageConfigDataModelImpl().save(rule, callBack);
        await(() -> answers.size() == 1);
        assertEquals("[ok]", answers.toString());

        LinkageManageActivity screen = Robolectric.buildActivity(LinkageManageActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.content_rv);
        // The wait also checks the first rule's name, since an earlier empty or different answer
        // would otherwise end it too soon.
        await(() -> !rules(list).isEmpty() && "Lights at dusk".equals(((LinkageManageConfigListBean) rules(list).get(0)).getConfigName()));
        assertEquals(1, rules(list).size());
        assertEquals("Lights at dusk", ((LinkageManageConfigListBean) rules(list).get(0)).getConfigName());
    }

    private static List<?> rules(RecyclerView list) {
        // Returns an empty list while no adapter is set, so await can call it before the first
        // answer without a NullPointerException.
        return list.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<?, ?>) ((SwipeAdapterWrapper) list.getAdapter()).getOriginAdapter()).getData();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Stops at the first true check or after 20 s without failing; the asserts that follow
        // report a time-out.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
    }
}
