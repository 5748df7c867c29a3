/*
 * Fills the repair form in AsOrderActivity through its picker dialogs, as a freshly signed-in
 * user. Each pick clicks a row until its wheel dialog is up, lays the dialog out at screen size,
 * may swipe the wheel, and confirms. One test then types a name and phone, submits, and waits for
 * the success dialog. The other confirms an unmoved warranty wheel and expects its first choice.
 */
package com.mivaro.afterservice;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The repair form: each picker row opens its picker and shows the pick; a filled form is sent and the success dialog shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class)
public class AfterSalesFormJobTest {

    /** Opens the row's picker, drags its wheel (as a finger does) and takes the pick. */
    private static void pick(AsOrderActivity form, int row, int wheel) throws InterruptedException {
        // Retries the click until the latest dialog shows a finish button, since the row has
        // nothing to pick before its choices arrive.
        await(() -> { // the picker opens once the row's choices have come in
            form.findViewById(row).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.as_wheel_finish) != null;
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        // Measured 1080 wide and at most 1920 tall, then laid out at its measured height, so the
        // wheel has real bounds for the swipe to act on.
        android.view.View root = picker.getWindow().getDecorView(); // laid out as the screen shows it
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        // A wheel id of 0 skips the swipe and leaves the wheel where it opened.
        if (wheel != 0) Start.swipe(picker.findViewById(wheel), "up"); // 0: the pick as the wheel opens
        picker.findViewById(R.id.as_wheel_finish).performClick();
        // Dismissing the dialog and idling the looper lets the row text update before the next
        // pick or assertion.
        picker.dismiss();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aRepairOrderIsPickedRowByRowAndSent() throws Exception {
        com.mivaro.behaviorutil.utils.CommonUtils.mContext = org.robolectric.RuntimeEnvironment.getApplication(); // copied once per class loader
        // The nanoTime suffix gives every run a new user name, so earlier runs' data is not
        // reused.
        SignedIn.user("as-form-" + System.nanoTime());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AsOrderActivity.class)
                .putExtra("title_key", "维修").putExtra("type_key", "维修");
        AsOrderActivity form = Robolectric.buildActivity(AsOrderActivity.class, intent).setup().get();
        pick(form, R.id.as_order_comm_type_layout, R.id.as_comm_type_wheel_view);
        pick(form, R.id.as_order_comm_clsflation_layout, R.id.as_comm_clsf_wheel_view);
        pick(form, R.id.as_order_asurance_layout, R.id.as_comm_warranty_wheel_view);
        pick(form, R.id.as_order_service_way_layout, R.id.as_comm_service_method_wheel_view);
        // shown(form) doubles as the failure message, so a failed check prints what the form
        // displays.
        assertTrue(shown(form), shown(form).contains("商品类型|家电|") && shown(form).contains("送修|"));
        ((EditText) form.findViewById(R.id.as_order_custermer_name)).setText("张三");
        ((EditText) form.findViewById(R.id.as_order_tel)).setText("13800138000");
        // Advances the main looper by two seconds before the commit.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS); // the form's checks run once typing pauses
        form.findViewById(R.id.as_order_commit_btn).performClick();
        // The wait is followed by a plain assertion, so the test fails if the text never appeared.
        await(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("预约提交成功"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("预约提交成功"));
    }

    @Test
    public void anUnscrolledWarrantyWheelGivesItsFirstChoice() throws Exception {
        com.mivaro.behaviorutil.utils.CommonUtils.mContext = RuntimeEnvironment.getApplication();
        SignedIn.user("as-warranty-" + System.nanoTime());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AsOrderActivity.class)
                .putExtra("title_key", "维修").putExtra("type_key", "维修");
        AsOrderActivity form = Robolectric.buildActivity(AsOrderActivity.class, intent).setup().get();
        pick(form, R.id.as_order_asurance_layout, 0);
        // With no swipe, the row must show the wheel's first choice, 保内.
        org.junit.Assert.assertEquals("保内", ((android.widget.TextView) form.findViewById(R.id.as_order_warranty)).getText().toString());
    }

    /**
     * Walks the tree depth first, adding each TextView's text followed by a bar and joining
     * children in order; other views add nothing.
     */
    private static String texts(android.view.View v) {
        return v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText() + "|" : v instanceof android.view.ViewGroup
                ? java.util.stream.IntStream.range(0, ((android.view.ViewGroup) v).getChildCount())
                        .mapToObj(i -> texts(((android.view.ViewGroup) v).getChildAt(i))).reduce("", String::concat) : "";
    }
}
