package com.mivaro.smarthome.ui.cityselect;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The city picker: typing in its search field swaps the hot cities for the search results, here
 * the "no such city" page for a name no city has.
 */
@RunWith(RobolectricTestRunner.class)
public class CitySelectActivityTest {

    @Test
    public void searchingForAnUnknownCityShowsNoResult() {
        SmartHomeConfig.setServer(CloudServer.start());
        CitySelectActivity activity = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.search_city_et);
        search.setText("zzqq");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llayout_search_none).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_city_result).getVisibility());
    }
}
