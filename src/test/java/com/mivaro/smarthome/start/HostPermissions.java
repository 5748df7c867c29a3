package com.mivaro.smarthome.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The system's part of a runtime permission request, as a phone does it: a request for permissions not yet held is
 * shown as a dialog that the user answers 允许 or 拒绝; the answer is granted or denied and handed to the screen's
 * onRequestPermissionsResult. A request for permissions already held is answered at once. The start asks after
 * each action; a test calls {@link #ask} and taps the dialog.
 */
public final class HostPermissions {

    private static final Set<ShadowActivity.PermissionsRequest> asked = Collections.newSetFromMap(new WeakHashMap<>());

    private HostPermissions() {
    }

    /** Shows the screen's latest request that is not answered yet; the dialog, or null if there is none to show. */
    public static AlertDialog ask(Activity screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request == null || !asked.add(request)) return null;
        String[] wanted = request.requestedPermissions;
        if (Arrays.stream(wanted).allMatch(p -> screen.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED)) {
            answer(screen, request.requestCode, wanted, true);
            return null;
        }
        StringBuilder what = new StringBuilder();
        for (String p : wanted) what.append(what.length() > 0 ? "、" : "").append(word(p));
        AlertDialog dialog = new AlertDialog.Builder(screen).setTitle("权限请求").setMessage("要允许本应用使用" + what + "吗？")
                .setPositiveButton("允许", (d, which) -> answer(screen, request.requestCode, wanted, true))
                .setNegativeButton("拒绝", (d, which) -> answer(screen, request.requestCode, wanted, false))
                .setCancelable(false).create();
        dialog.show();
        return dialog;
    }

    /** The system's all-files-access screen (Android 11 on) that a screen opens for a result: the user's switch, as a dialog. */
    public static boolean allFiles(Activity screen, android.content.Intent request) {
        if (!android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION.equals(request.getAction())) return false;
        new AlertDialog.Builder(screen).setTitle("所有文件访问权限").setMessage("允许本应用管理所有文件吗？")
                .setPositiveButton("允许", (d, which) -> {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE); // the op left at its default: the grant decides
                    shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
                })
                .setNegativeButton("拒绝", (d, which) -> shadowOf(screen).receiveResult(request, Activity.RESULT_CANCELED, null))
                .setCancelable(false).create().show();
        return true;
    }

    /** A request that a fragment made (as a permissions library does): the same dialog; the answer goes back to that fragment. */
    public static boolean fromFragment(Activity screen, android.content.Intent request) {
        if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction())) return false;
        Object target = ReflectionHelpers.callInstanceMethod(Shadow.extract(InstrumentationRegistry.getInstrumentation()), "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(android.content.Intent.class, request));
        String who = ReflectionHelpers.getField(target, "target");
        if (who == null || who.equals("@android:requestPermissions:")) return false; // the screen's own: ask shows it
        String[] wanted = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        StringBuilder what = new StringBuilder();
        for (String p : wanted) what.append(what.length() > 0 ? "、" : "").append(word(p));
        new AlertDialog.Builder(screen).setTitle("权限请求").setMessage("要允许本应用使用" + what + "吗？")
                .setPositiveButton("允许", (d, which) -> shadowOf(screen).receiveResult(request, Activity.RESULT_OK, results(wanted, true)))
                .setNegativeButton("拒绝", (d, which) -> shadowOf(screen).receiveResult(request, Activity.RESULT_OK, results(wanted, false)))
                .setCancelable(false).create().show();
        return true;
    }

    private static android.content.Intent results(String[] wanted, boolean allow) {
        return new android.content.Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", wanted)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grant(wanted, allow));
    }

    private static void answer(Activity screen, int requestCode, String[] wanted, boolean allow) {
        screen.onRequestPermissionsResult(requestCode, wanted, grant(wanted, allow));
    }

    /** The user's answer kept as the phone keeps it; the results handed back. */
    private static int[] grant(String[] wanted, boolean allow) {
        int[] results = new int[wanted.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(wanted);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(wanted);
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            // denied once (not "don't ask again"): the app may explain and ask again, as on a phone
            for (String p : wanted) shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        return results;
    }

    private static String word(String permission) {
        if (permission.contains("LOCATION")) return "位置信息";
        if (permission.endsWith("CAMERA")) return "相机";
        if (permission.endsWith("RECORD_AUDIO")) return "麦克风";
        if (permission.contains("STORAGE") || permission.contains("MEDIA")) return "存储";
        if (permission.contains("PHONE")) return "电话";
        return permission.substring(permission.lastIndexOf('.') + 1);
    }
}
