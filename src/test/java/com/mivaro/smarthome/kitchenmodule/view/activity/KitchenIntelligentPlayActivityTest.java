/*
 * Builds KitchenIntelligentPlayActivity from linkage JSON saved in preferences under
 * linkage_play_get_json, with the KITCHEN_GET_DATA extra choosing a linkage by index. The first
 * test expects index 1 to show the second linkage's condition desc and to give the banner's pager
 * an adapter and a page. The second stores two devices of category P1 for user u5 in family fam5.
 * It opens the device chooser from rl_click, clicks the second row and expects tv_name to show
 * that device. In both tests the JSON and context are in place before setup(), since the asserts
 * run right after it.
 */
package com.mivaro.smarthome.kitchenmodule.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.mzbanner.MZBannerView;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A kitchen linkage's page: the linkage chosen on the kitchen page shows its condition and its head pictures. */
@RunWith(RobolectricTestRunner.class)
public class KitchenIntelligentPlayActivityTest {

    @Test
    public void chosenLinkageShowsItsConditionAndPictures() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // Index 1 is linkage "b", so 灶具点火 is the expected tv_action text and its two headPic
        // entries feed the banner.
        ApplicationUtils.getInstance().savePreferencesString("linkage_play_get_json", "{\"linkages\":["
                + "{\"name\":\"a\",\"condition\":{\"desc\":\"烟机开启\"},\"headPic\":[\"http://127.0.0.1/a.png\"]},"
                + "{\"name\":\"b\",\"condition\":{\"desc\":\"灶具点火\"},\"headPic\":[\"http://127.0.0.1/b1.png\",\"http://127.0.0.1/b2.png\"]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KitchenIntelligentPlayActivity.class)
                .putExtra(KitchenIntelligentPlayActivity.KITCHEN_GET_DATA, 1);
        KitchenIntelligentPlayActivity activity = Robolectric.buildActivity(KitchenIntelligentPlayActivity.class, intent).setup().get();

        assertEquals("灶具点火", ((TextView) activity.findViewById(R.id.tv_action)).getText().toString());
        MZBannerView<?> banner = activity.findViewById(R.id.mz_banner_view);
        assertNotNull(banner.getViewPager().getAdapter());
        // A child at index 0 shows the pager has laid out at least one page, not just received an
        // adapter.
        assertNotNull(banner.getViewPager().getChildAt(0));
    }

    @Test
    public void conditionMetByTwoDevicesIsSetToTheOnePicked() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        UserBean user = new UserBean();
        user.userId = "u5";
        ApplicationUtils.getInstance().putUserBean(user);
        // The current family fam5 matches the familyId set on both devices below.
        ApplicationUtils.getInstance().setmCurrentFamilyId("fam5");
        List<SmartDeviceInfo> hoods = new ArrayList<>();
        for (String name : new String[]{"烟机一", "烟机二"}) {
            SmartDeviceInfo hood = new SmartDeviceInfo();
            hood.setDeviceId(name);
            hood.setName(name);
            hood.setFamilyId("fam5");
            // P1 equals the pid in the condition's deviceType, and the chooser is expected to list
            // both devices for it.
            hood.setDeviceCategory("P1");
            hoods.add(hood);
        }
        // Saved before the activity is built, so the two devices are in place when setup() runs.
        SmartDeviceManager.getSingleton().saveSmartDeviceInfoList(hoods);
        ApplicationUtils.getInstance().savePreferencesString("linkage_play_get_json", "{\"linkages\":[{\"name\":\"a\",\"headPic\":[],"
                + "\"condition\":{\"desc\":\"烟机开启\",\"cmd\":{\"SN_POWER\":\"1\"},\"deviceType\":[{\"pid\":\"P1\"}]}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KitchenIntelligentPlayActivity.class)
                .putExtra(KitchenIntelligentPlayActivity.KITCHEN_GET_DATA, 0);
        KitchenIntelligentPlayActivity activity = Robolectric.buildActivity(KitchenIntelligentPlayActivity.class, intent).setup().get();

        activity.findViewById(R.id.rl_click).performClick();
        androidx.recyclerview.widget.RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> devices = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(2, devices.getItemCount());
        // A row is built through onCreateViewHolder with the item's view type, so the listener
        // gets a real itemView instead of null.
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = ((androidx.recyclerview.widget.RecyclerView.Adapter) devices)
                .onCreateViewHolder(list, devices.getItemViewType(1));
        devices.getOnItemClickListener().onItemClick(devices, row.itemView, 1); // the user taps the second device
        // Moves the main looper's clock 600 ms ahead so work the click posted with a delay runs
        // before tv_name is read.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The user bean is set back to null before the assert, so even a failing assert leaves no
        // u5 user for later tests.
        ApplicationUtils.getInstance().putUserBean(null);
        assertEquals("烟机二", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
    }
}
