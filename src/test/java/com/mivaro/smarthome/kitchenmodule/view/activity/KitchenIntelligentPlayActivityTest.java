package com.mivaro.smarthome.kitchenmodule.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.mzbanner.MZBannerView;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A kitchen linkage's page: the linkage chosen on the kitchen page shows its condition and its head pictures. */
@RunWith(RobolectricTestRunner.class)
public class KitchenIntelligentPlayActivityTest {

    @Test
    public void chosenLinkageShowsItsConditionAndPictures() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        ApplicationUtils.getInstance().savePreferencesString("linkage_play_get_json", "{\"linkages\":["
                + "{\"name\":\"a\",\"condition\":{\"desc\":\"烟机开启\"},\"headPic\":[\"http://127.0.0.1/a.png\"]},"
                + "{\"name\":\"b\",\"condition\":{\"desc\":\"灶具点火\"},\"headPic\":[\"http://127.0.0.1/b1.png\",\"http://127.0.0.1/b2.png\"]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KitchenIntelligentPlayActivity.class)
                .putExtra(KitchenIntelligentPlayActivity.KITCHEN_GET_DATA, 1);
        KitchenIntelligentPlayActivity activity = Robolectric.buildActivity(KitchenIntelligentPlayActivity.class, intent).setup().get();

        assertEquals("灶具点火", ((TextView) activity.findViewById(R.id.tv_action)).getText().toString());
        MZBannerView<?> banner = activity.findViewById(R.id.mz_banner_view);
        assertNotNull(banner.getViewPager().getAdapter());
        assertNotNull(banner.getViewPager().getChildAt(0));
    }
}
