/*
 * Hosts HouseTabFragmentMVP in a minimal OnepaperMVPBaseActivity subclass and follows both
 * presenters: after setup each presenter's view is its own screen, the fragment's mBaseActivity is
 * the host and its layout is inflated, and after destroy both presenters report a null view.
 */
package com.mivaro.smarthome.commonlib.mvpview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.ui.housetab.HouseTabFragmentMVP;
import com.mivaro.smarthome.ui.housetab.HouseTabFragmentPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The older MVP pair: nothing in the program extends OnepaperMVPBaseActivity or creates HouseTabFragmentMVP,
 * so the house tab page is hosted here in the smallest such screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OnepaperMVPScreensTest {

    /**
     * Smallest concrete screen: a plain BasePresenter and a showView that ignores every code; it
     * is public and static so Robolectric can instantiate it.
     */
    public static class Host extends OnepaperMVPBaseActivity<IBaseView, BasePresenter<IBaseView>> {
        @Override
        protected BasePresenter<IBaseView> createPresenter() {
            return new BasePresenter<>();
        }

        @Override
        public void showView(int code, Object object) {
        }
    }

    @Test
    public void theHouseTabPageAttachesToItsHostAndBothLetGoOfTheirPresentersOnClose() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        assertSame(host, host.basePresenter.getView());
        HouseTabFragmentMVP page = HouseTabFragmentMVP.newInstance();
        // commitNow runs the transaction at once, so the fragment is attached and its view created
        // before the checks below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, "house").commitNow();

        // The cast reaches mBaseActivity through the base fragment type.
        assertSame(host, ((OnepaperMVPBaseFragment<?, ?>) page).mBaseActivity);
        assertTrue(page.basePresenter instanceof HouseTabFragmentPresenter);
        assertSame(page, page.basePresenter.getView());
        assertNotNull(page.findViewById(R.id.sit_prd_tv));

        // Destroying the activity also destroys the fragment it holds, so this one call must
        // detach both presenters.
        controller.destroy();
        assertNull(host.basePresenter.getView());
        assertNull(page.basePresenter.getView());
    }
}
