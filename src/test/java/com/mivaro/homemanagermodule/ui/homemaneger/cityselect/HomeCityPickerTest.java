/*
 * Opens the city picker from the new-home guide and checks three ways a city is set. The first hot
 * city can be picked from the grid, a last known GPS location with no city name shows the
 * located-failure text, and a city can be found by searching its name. Each test signs in a new
 * user first. open builds the picker from the intent the guide's city row started, and hotCities
 * polls until the grid exists and its adapter has items. A pick finishes the picker with RESULT_OK
 * and leaves the city name in ApplicationUtils.mCityName, where the tests read it back.
 */
package com.mivaro.homemanagermodule.ui.homemaneger.cityselect;

import static com.mivaro.smarthome.start.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mivaro.homemanagermodule.ui.homemaneger.NewGuideHomeActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The new home's city: picked from the cloud's hot cities, or found by name. */
@RunWith(RobolectricTestRunner.class)
public class HomeCityPickerTest {

    /**
     * Clicking the city row only records the start; SignedIn.next builds the picker from that
     * intent.
     */
    private static CitySelectActivity open() throws Exception {
        NewGuideHomeActivity guide = Robolectric.buildActivity(NewGuideHomeActivity.class).setup().get();
        guide.findViewById(R.id.ll_new_guide_home_city).performClick();
        return SignedIn.next(guide);
    }

    /** Waits for the hot cities' page, which comes in with the cloud's answer. */
    private static void hotCities(CitySelectActivity cities) throws InterruptedException {
        // Each lookup checks for null first, since the grid and its adapter are both absent until
        // the page comes; a count above zero waits for the items themselves.
        await(() -> cities.findViewById(R.id.hot_city_gridview) != null && ((GridView) cities.findViewById(R.id.hot_city_gridview)).getAdapter() != null
                && ((GridView) cities.findViewById(R.id.hot_city_gridview)).getAdapter().getCount() > 0);
    }

    @Test
    public void aHotCityIsPicked() throws Exception {
        SignedIn.user("city-" + System.nanoTime());
        CitySelectActivity cities = open();
        hotCities(cities);
        GridView hot = cities.findViewById(R.id.hot_city_gridview);
        // The text is not used; it is called before getChildAt(0), which needs the grid's child
        // views.
        SignedIn.shown(cities);
        // The item's string is kept before the click, to be compared with the stored city name
        // afterwards.
        String first = String.valueOf(hot.getAdapter().getItem(0));
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        assertTrue(cities.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        // contains rather than equals, since the item's string form may hold more than the name.
        assertTrue(first.contains(ApplicationUtils.getInstance().mCityName));
    }

    @Test
    public void theCurrentCityRowReadsTheLocatedFix() throws Exception {
        SignedIn.user("city-" + System.nanoTime());
        // A GPS location with only its time set becomes the last known location before the picker
        // opens.
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
        // The row shows the failure text straight after setup, with no waiting.
        CitySelectActivity cities = open();
        // a fix that no geocoder names a city for
        assertEquals("定位失败", ((android.widget.TextView) cities.findViewById(R.id.current_city_tv)).getText().toString());
    }

    @Test
    public void aCityIsFoundByName() throws Exception {
        SignedIn.user("city-" + System.nanoTime());
        // Loads the city data that the search reads, before the picker is opened.
        com.mivaro.smarthome.cityselect.ContactsHelper.getInstance().startLoadContacts(); // as the tab screen does at the start
        CitySelectActivity cities = open();
        hotCities(cities); // the cloud's hot cities, which replace the page shown, have come
        ((EditText) cities.findViewById(R.id.search_city_et)).setText("南京");
        // Runs the main looper so the work started by the text change happens before the results
        // are polled for.
        ShadowLooper.idleMainLooper();
        await(() -> cities.findViewById(R.id.search_city_result) != null && ((ListView) cities.findViewById(R.id.search_city_result)).getAdapter() != null
                && ((ListView) cities.findViewById(R.id.search_city_result)).getAdapter().getCount() > 0);
        ListView found = cities.findViewById(R.id.search_city_result);
        SignedIn.shown(cities);
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertTrue(cities.isFinishing());
        // The stored city name is exactly the name searched for.
        assertEquals("南京", ApplicationUtils.getInstance().mCityName);
    }
}
