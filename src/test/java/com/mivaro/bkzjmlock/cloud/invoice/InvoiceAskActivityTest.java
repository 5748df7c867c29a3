/*
 * Opens the invoice form with an amount, order number and device id, and switches it to a company
 * title. It then enters a company name and a tax number of eighteen 1s, submits, and checks that
 * the form refuses the number with a toast.
 */
package com.mivaro.bkzjmlock.cloud.invoice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.mivaro.bkzjmlock.R;
import com.mivaro.smarthome.MyBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The cloud-service invoice form: a company's tax number of one repeated character is refused. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceAskActivityTest {

    @Test
    public void companyTaxNumberOfOneRepeatedCharacterIsRefused() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL; // the launcher has run
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InvoiceAskActivity.class)
                .putExtra("payAmount", "99").putExtra("orderNo", "A1").putExtra("macId", "CAM1");
        InvoiceAskActivity activity = Robolectric.buildActivity(InvoiceAskActivity.class, open).setup().get();

        // The business title layout is tapped first, so the form is in company mode when the tax
        // number is checked.
        activity.findViewById(R.id.title_business_layout).performClick();
        ((EditText) activity.findViewById(R.id.invoice_title_ed)).setText("某某科技有限公司");
        ((EditText) activity.findViewById(R.id.invoice_content_ed)).setText("111111111111111111");
        activity.findViewById(R.id.invoice_btn).performClick();
        // The refusal toast may be posted, so draining the looper makes it the latest toast before
        // it is read.
        ShadowLooper.idleMainLooper();

        // The toast says a tax number may not be made of one repeated character.
        assertEquals("纳税人识别号不可全部相同", ShadowToast.getTextOfLatestToast());
    }
}
