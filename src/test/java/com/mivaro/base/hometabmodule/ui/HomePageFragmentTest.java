/*
 * Hosts HomePageFragment in a bare MyBaseActivity and checks which devices it loads for the
 * signed-in user. The setup signs in a fresh owner, creates a family with one device, and stores a
 * matching UserBean; tests that act as a member replace both. page() builds the host and adds the
 * fragment synchronously. signOut clears the user and destroys the host, so the next test starts
 * signed out with no live screen.
 */
package com.mivaro.base.hometabmodule.ui;

import static com.mivaro.smarthome.start.SignedIn.await;
import static org.junit.Assert.assertEquals;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The older home page, which no tab hosts now (the home tab shows HomePageTabFragment): hosted here in the app's base screen. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    /**
     * Kept so signOut can destroy whichever host page() built last; it stays null if a test built
     * none.
     */
    private ActivityController<MyBaseActivity> host;
    private String familyId;

    @Before
    public void aUserWithADevice() throws Exception {
        String name = SignedIn.user("old-home-" + System.nanoTime());
        familyId = SignedIn.family("Seaside");
        SignedIn.trade("bind", "{\"deviceId\":\"AC-9\",\"deviceName\":\"Hall AC\",\"modelId\":\"0099000100010000\",\"familyId\":\"" + familyId + "\"}");
        UserBean me = new UserBean();
        me.userId = name;
        // userId and logonId both hold the sign-in name.
        me.logonId = name; // as the sign-in leaves it
        ApplicationUtils.getInstance().putUserBean(me);
    }

    private HomePageFragment page() {
        host = Robolectric.buildActivity(MyBaseActivity.class).setup();
        HomePageFragment page = new HomePageFragment();
        // commitNow attaches the fragment immediately, so its loading has begun before the test
        // starts waiting.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @After
    public void signOut() {
        ApplicationUtils.getInstance().putUserBean(null);
        if (host != null) {
            // Walks the host through pause, stop and destroy so it leaves the event bus before the
            // next test.
            host.pause().stop().destroy(); // off the event bus
        }
    }

    @Test
    public void pageLoadsTheCurrentFamilyAndItsDevices() throws Exception {
        HomePageFragment page = page();
        // Waits for both the device list and the current family name, since the two can arrive
        // separately.
        await(() -> page.deviceList != null && !page.deviceList.isEmpty() && "AC-9".equals(page.deviceList.get(0).getId())
                && "Seaside".equals(ApplicationUtils.getInstance().mCurrentFamilyName));
        assertEquals("AC-9", page.deviceList.get(0).getId());
        assertEquals("Seaside", ApplicationUtils.getInstance().mCurrentFamilyName);
    }

    @Test
    public void aMemberSeesTheDeviceSharedWithIt() throws Exception {
        String owner = ApplicationUtils.getInstance().getUserBean().userId;
        // A second device, absent from the setup, which becomes the only one shared.
        SignedIn.trade("bind", "{\"deviceId\":\"LT-9\",\"deviceName\":\"Desk lamp\",\"familyId\":\"" + familyId + "\"}");
        String member = SignedIn.user("member-" + System.nanoTime());
        // Signs the owner back in so it can add the member to its family.
        SignedIn.user(owner);
        // deviceList names only LT-9, so the member sees that one device and not AC-9.
        SignedIn.trade("addFamilyMember", "{\"familyId\":\"" + familyId + "\",\"phoneNo\":\"" + member + "\",\"deviceList\":[{\"deviceId\":\"LT-9\"}]}");
        signInAs(member);

        HomePageFragment page = page();
        await(() -> page.deviceList != null && !page.deviceList.isEmpty());
        assertEquals(1, page.deviceList.size());
        assertEquals("LT-9", page.deviceList.get(0).getId());
    }

    @Test
    public void aMemberRemovedAndAddedAgainSeesNothingShared() throws Exception {
        String owner = ApplicationUtils.getInstance().getUserBean().userId;
        String member = SignedIn.user("member-" + System.nanoTime());
        SignedIn.user(owner);
        SignedIn.trade("addFamilyMember", "{\"familyId\":\"" + familyId + "\",\"phoneNo\":\"" + member + "\",\"deviceList\":[{\"deviceId\":\"AC-9\"}]}");
        // The member is removed and then re-added without a deviceList, so the earlier share of
        // AC-9 must not return.
        SignedIn.trade("deleteFamilyMember", "{\"familyId\":\"" + familyId + "\",\"memberUserId\":\"" + member + "\"}");
        SignedIn.trade("addFamilyMember", "{\"familyId\":\"" + familyId + "\",\"phoneNo\":\"" + member + "\"}");
        signInAs(member);

        HomePageFragment page = page();
        // An empty list rather than null means the server has answered with no devices.
        await(() -> page.deviceList != null); // the family's devices answered
        assertEquals(0, page.deviceList.size());
    }

    /** The member signs in on this phone. */
    private static void signInAs(String member) throws Exception {
        // Signs in on the server and stores the same name as the local user, so the two agree.
        SignedIn.user(member);
        UserBean me = new UserBean();
        me.userId = member;
        me.logonId = member;
        ApplicationUtils.getInstance().putUserBean(me);
    }
}
