/*
 * Checks the permission flow that SuningBaseActivity hands down to plain screens. Screen records
 * each callback in calls. A test can then tell whether requestPermission went straight to success,
 * asked the system, or was routed by onRequestPermissionsResult to succeed, refused or failing.
 */
package com.mivaro.smarthome;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A plain screen on the base chain (SuningBaseActivity, SmartHomeBaseActivity, SnBaseActivity): its permission flow.
 * Only created: the merged resources hold the support library's abc_screen_* layouts, which androidx's
 * AppCompat decor (built at postCreate) cannot cast.
 */
@RunWith(RobolectricTestRunner.class)
public class SnBaseActivityTest {

    public static class Screen extends SuningBaseActivity {
        /**
         * Callbacks in arrival order, rendered by toString as, for example, "[succeed 7]".
         */
        final List<String> calls = new ArrayList<>();
        @Override public void permissinSucceed(int code) { calls.add("succeed " + code); }
        @Override public void permissionRefused(int code) { calls.add("refused " + code); }
        @Override public void permissionFailing(int code) { calls.add("failing " + code); }
    }

    private static final String CAMERA = Manifest.permission.CAMERA;

    @Test
    public void screenOpensAndAGrantedPermissionGoesStraightToSucceed() {
        // Only create() runs; the controller is kept so the screen can be destroyed at the end.
        ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).create();
        Screen s = c.get();
        // getActivity returns the screen itself.
        assertSame(s, s.getActivity());
        // mWinWidth is filled from the window during create, so it is positive by now.
        assertTrue(s.mWinWidth > 0);
        shadowOf(s.getApplication()).grantPermissions(CAMERA);
        // The permission is already granted, so the base calls the success callback at once with
        // code 7 and shows no system dialog.
        s.requestPermission(s, new String[]{CAMERA}, 7);
        assertEquals("[succeed 7]", s.calls.toString());
        c.destroy();
    }

    @Test
    public void aMissingPermissionIsAskedAndTheAnswerRouted() {
        Screen s = Robolectric.buildActivity(Screen.class).create().get();
        s.requestPermission(s, new String[]{CAMERA}, 9);
        // The permission is missing, so the request goes to the system with the same code and
        // array, and the shadow records it.
        ShadowActivity.PermissionsRequest asked = shadowOf(s).getLastRequestedPermission();
        assertEquals(9, asked.requestCode);
        assertArrayEquals(new String[]{CAMERA}, asked.requestedPermissions);
        // an answer to an older request is ignored
        s.onRequestPermissionsResult(3, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(s.calls.isEmpty());
        // A grant answering code 9 adds succeed 9.
        s.onRequestPermissionsResult(9, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // denied with no rationale to show (e.g. "don't ask again"): refused
        s.onRequestPermissionsResult(9, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // The two answers to code 9 give exactly these two entries, in order; the answer to code 3
        // added none.
        assertEquals("[succeed 9, refused 9]", s.calls.toString());
    }

    @Test
    public void oneGrantedAndOneDeniedStillAskableIsAFailingNotARefusal() {
        Screen s = Robolectric.buildActivity(Screen.class).create().get();
        String[] asked = {CAMERA, Manifest.permission.RECORD_AUDIO};
        s.requestPermission(s, asked, 5);
        // A rationale of true for RECORD_AUDIO means it can still be asked again. Its denial, with
        // CAMERA granted, is therefore routed to permissionFailing instead of permissionRefused.
        shadowOf(s.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        s.onRequestPermissionsResult(5, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("[failing 5]", s.calls.toString());
    }
}
