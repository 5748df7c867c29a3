/*
 * Tests the manual screens after the environment is started and the app status is set to normal.
 * With no user stored, the manual list keeps its title and shows its failure layout. Opening the
 * PDF screen for a freshly named file shows a progress dialog with a percent view while the
 * downloader connects to its service.
 */
package com.mivaro.smarthome.ui.deviceinstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.os.Binder;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.ui.deviceinstr.manager.PdfDownloadManager;
import com.mivaro.smarthome.ui.deviceinstr.pdfviewpager.PdfDatabaseActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.view.StatusSwitchLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The device manuals: the list of the user's device types, and one manual downloaded and shown. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInstructionScreensTest {

    @Before
    public void appRunning() {
        StartEnvironment.begin();
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    @Test
    public void theManualListOfASignedOutUserShowsTheFailureToRetry() {
        // A null UserBean leaves the list with no user to query for, so the failure layout is
        // expected straight after setup without any waiting.
        ApplicationUtils.getInstance().putUserBean(null);
        DeviceInstructionActivity screen = Robolectric.buildActivity(DeviceInstructionActivity.class).setup().get();
        assertEquals("设备说明书", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        StatusSwitchLayout status = screen.findViewById(R.id.instr_status);
        assertEquals(View.VISIBLE, status.getFailureLayout().getVisibility());
    }

    @Test
    public void openingAManualShowsItsDownloadProgress() throws Exception {
        // The downloader binds its service from a worker thread; here the service answers nothing, and the
        // binding is awaited, so that its connection does not land in a later test.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Each nested class of FileDownloadService gets an empty Binder as its bound service, so
        // the downloader's bindService succeeds under Robolectric.
        for (Class<?> service : FileDownloadService.class.getDeclaredClasses()) {
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service), new Binder());
        }
        // The nanoTime suffix gives each run a new file name, so no file from an earlier run can
        // match it.
        PdfDownloadManager.getInstance().setPdfFileName("M1_S" + System.nanoTime() + ".pdf");
        PdfDownloadManager.getInstance().setPdfUrl(SmartHomeConfig.getInstance().httpBase + "manuals/M1.pdf");
        Robolectric.buildActivity(PdfDatabaseActivity.class).setup().get();
        // The latest dialog is the one PdfDatabaseActivity showed during setup; it must be showing
        // and must hold the percent view.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(progress.findViewById(R.id.download_percent) != null);
        SignedIn.await(() -> FileDownloader.getImpl().isServiceConnected());
    }
}
