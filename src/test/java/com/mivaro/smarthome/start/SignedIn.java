/*
 * Sets up a signed-in account for the screen tests and plays a user's taps on shown screens. user
 * must run first, since it starts the environment and the singletons that post and trade rely on;
 * family then creates a family through trade and makes it current. await, tap and tapDialog drive
 * the main looper and views, using shown and find to walk the view tree for text; next opens the
 * activity a screen launched.
 */
package com.mivaro.smarthome.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.TipToast;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the account part's screen tests share: a user signed in at the cloud stand-in, and a user's taps. */
public final class SignedIn {

    private SignedIn() {
    }

    /** A new account signed in, as the sign-in screens leave it (session cookies, the account's preferences). */
    public static String user(String name) throws Exception {
        // Starts the shared environment before any singleton is initialised, so each call begins
        // from that starting point.
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        TipToast.init(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        // The login response is not read; any cookies it sets are all this call keeps from it.
        post("https://passport.example/ids/login", "username=" + name + "&password=secret", "application/x-www-form-urlencoded");
        // Clears any stored user bean, then saves the account name under both preference keys, so
        // code reading either key sees this user.
        ApplicationUtils.getInstance().putUserBean(null);
        ApplicationUtils.getInstance().savePreferencesString("custNum", name);
        ApplicationUtils.getInstance().savePreferencesString("usrAccount", name);
        return name;
    }

    /** A request of the signed-in user to the trade API (api/trade/shcss/...). */
    public static JSONObject trade(String op, String json) throws Exception {
        return post(SmartHomeConfig.getInstance().itApigUrl + "api/trade/shcss/" + op, json, "application/json");
    }

    public static JSONObject post(String url, String body, String type) throws Exception {
        // The URL goes through SuningCaller's route before the connection opens, so requests use
        // the same routing as the app's own calls.
        HttpURLConnection c = (HttpURLConnection) new URL(SuningCaller.getInstance().route(url)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Reads the whole response as UTF-8 and parses it as one JSON object; a non-object body or
        // an HTTP error status throws here.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A new family of the user, made the current one; its id. */
    public static String family(String name) throws Exception {
        // The family's id is read from responseData.id and turned into a string whatever its JSON
        // type, then stored as the current family.
        String id = trade("createFamily", "{\"familyName\":\"" + name + "\",\"familyCity\":\"南京\"}").getJSONObject("responseData").get("id").toString();
        ApplicationUtils.getInstance().setmCurrentFamilyId(id);
        return id;
    }

    /** Runs the main looper until done holds, for up to 20 s (a slow machine's cloud answers included). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each pass sleeps 25 ms of real time, so background answers can arrive, then advances the
        // main looper 25 ms. Reaching 20 s returns without an error, so callers must check the
        // result themselves.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
    }

    /** All the texts the screen shows, lists laid out. */
    public static String shown(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Lays out the decor view at 1080x1920 first, so that lists create their rows and their
        // texts can be collected.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            // Each visible text is followed by '|', so "OK|" marks where a whole text ends. Only
            // each TextView's own visibility is checked, not its parents'.
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Taps the text the latest dialog shows (its nearest clickable view). */
    public static void tapDialog(String text) {
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Taps the shown text (its nearest clickable view) once it shows. */
    public static void tap(Activity screen, String text) throws InterruptedException {
        // Waits for the text followed by the separator, then looks for a view whose text equals it
        // exactly.
        await(() -> shown(screen).contains(text + "|"));
        tap(screen.getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        View v = find(root, text);
        // Climbs from the matched text to its nearest clickable ancestor, since rows and buttons
        // often put their listener on a container.
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            StringBuilder sb = new StringBuilder();
            collect(root, sb);
            // The error lists every text in the tree and the latest toast, to show what was on
            // screen instead.
            throw new AssertionError("no \"" + text + "\" to tap in " + sb + " (toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")");
        }
        // Idles the main looper after the click, so work the click posted runs before the caller
        // checks.
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View v, String text) {
        // Depth-first in child order, so the first visible exact match wins when texts repeat.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The screen that the given one started, opened. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        // Takes the activity's next started intent, so a second call sees the one after. Starts
        // made from the application context are checked next.
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (i == null) {
            throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        }
        // Builds the started class with the same intent and runs Robolectric's setup, which brings
        // it up to resumed and visible.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }
}
