/*
 * Follows the appliance service screens. A bare host activity calls actionStart, and the service
 * screen is built from the intent it started; that screen's right button starts the detail screen,
 * which is built from its intent in turn. On the detail screen the error view is expected after
 * four seconds of looper time. After tapping its resend button and four more seconds, the error
 * view is expected to be hidden and the list to hold rows.
 */
package com.mivaro.servicemodule.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.servicemodule.R;
import com.mivaro.servicemodule.bean.ServiceDetailBean;
import com.mivaro.smarthome.MyBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The appliance service: its detail button opens the appliance's details, which offer a reload when they can't be had. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDeviceActivityTest {

    @Test
    public void theDetailButtonOpensTheDetailsWhichReloadAfterAnError() {
        // APP_STATUS is static and shared by screens of that base, so it is set before any screen
        // is built.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        Application app = RuntimeEnvironment.getApplication();
        // A plain activity serves only as the context for actionStart, so the service screen
        // receives the intent that method builds.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ServiceDeviceActivity.actionStart(host);
        ServiceDeviceActivity service = Robolectric.buildActivity(ServiceDeviceActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        service.findViewById(R.id.btn_right).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The started intent is looked for on the application first and on the service screen
        // second.
        if (next == null) next = shadowOf(service).getNextStartedActivity();
        assertEquals(ServiceDeviceDetailActivity.class.getName(), next.getComponent().getClassName());

        ServiceDeviceDetailActivity detail = Robolectric.buildActivity(ServiceDeviceDetailActivity.class, next).setup().get();
        View error = detail.findViewById(R.id.error_net);
        // Four seconds of looper time let the first load of the details finish before the error
        // view is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, error.getVisibility());
        error.findViewById(R.id.no_net_resend).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, error.getVisibility());
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.rv_detail_item)).getAdapter();
        // Index 4 is the fifth row, and its info text must match this exact value.
        assertEquals("9082765091983451", ((ServiceDetailBean) rows.getData().get(4)).getInfo());
    }
}
