/*
 * Opens KitchenBuyDevicesActivity with two device types parsed by Gson and a title extra. The
 * first type has a commoditLink and the second has none. The test checks the title text and that
 * the adapter holds both rows. It then checks the toast 对不起，暂无商品 ("sorry, no goods yet") after the
 * second row is clicked.
 */
package com.mivaro.smarthome.kitchenmodule.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.kitchenmodule.model.bean.LinkageBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The devices a kitchen play needs, to buy: listed under the play's name; one with no shop link says so. */
@RunWith(RobolectricTestRunner.class)
public class KitchenBuyDevicesActivityTest {

    @Test
    public void devicesAreListedAndOneWithoutALinkHasNoGoods() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // The list is declared as an ArrayList of DeviceTypeBean because
        // putParcelableArrayListExtra takes an ArrayList of Parcelables; the TypeToken keeps that
        // element type for Gson.
        ArrayList<LinkageBean.LinkagesBean.ConditionBean.DeviceTypeBean> types = new Gson().fromJson(
                "[{\"pidName\":\"烤箱\",\"commoditLink\":\"http://127.0.0.1/oven\"},{\"pidName\":\"蒸箱\"}]",
                new TypeToken<ArrayList<LinkageBean.LinkagesBean.ConditionBean.DeviceTypeBean>>() { }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KitchenBuyDevicesActivity.class)
                .putParcelableArrayListExtra("kitchen_buy_devices", types).putExtra("kitchen_buy_devices_title", "智能烘焙");
        KitchenBuyDevicesActivity page = Robolectric.buildActivity(KitchenBuyDevicesActivity.class, intent).setup().get();

        assertEquals("智能烘焙", ((TextView) page.findViewById(R.id.title)).getText().toString());
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.rv_buy_devices)).getAdapter();
        assertEquals(2, rows.getData().size());
        // Position 1 is the 蒸箱 row, the one without commoditLink; the view is null because the
        // listener is called directly instead of through a tap.
        rows.getOnItemClickListener().onItemClick(rows, null, 1);
        // Runs the main looper's queued work, so a toast posted from the click handler is shown
        // before its text is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("对不起，暂无商品", ShadowToast.getTextOfLatestToast());
    }
}
