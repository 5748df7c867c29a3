package com.mivaro.smarthome.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: runs the app in its host, Robolectric. The manifest's Application is created,
 * then the launcher activity, then this driver reads a user's actions from standard input, one a line,
 * and prints the visible screen after each (with the rows that scrolling a list would show; a tap scrolls to its view):
 * <pre>
 *   tap ID|TEXT          a finger's tap (touch down, up) on the view with that id name, or whose text is TEXT
 *   type ID TEXT         type TEXT into the field with that id name (or hint)
 *   swipe [ID] [left|right|up|down]  a finger's drag across that view, or the screen's pager or list (left: the next page)
 *   back                 the back key: closes an open dialog or popup, else goes to the screen (its onKeyDown, then onBackPressed)
 *   open CLASS|/ROUTE    start an activity by class name or by its route
 *   show                 print the screen again
 *   quit
 * </pre>
 * Not a test: surefire leaves it out. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        String app = StartEnvironment.manifestApplication();
        if (app != null && !StartEnvironment.exists(app)) {
            System.out.println("[start] application " + app + " is not in the build yet (robolectric.properties runs its base class)");
        }
        org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println("[start failed] " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private String lastToast;
    private android.widget.Toast lastToastShown;

    @Test
    public void run() throws Exception {
        StartEnvironment.begin();
        com.mivaro.standin.OttCatalog.get().load(); // the catalogues serve their data files (tests fill their own)
        com.mivaro.standin.VideoCatalog.get().load();
        com.mivaro.standin.QtContentServer.start();
        com.mivaro.standin.QtContentServer.get().load();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (!launchers.isEmpty()) {
            String name = launchers.get(0).activityInfo.name;
            if (StartEnvironment.exists(name)) {
                // the device's shared storage, which the launcher checks for its image cache
                org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
                start(new Intent(launch).setClassName(app, name));
                settle();
            } else {
                System.out.println("[start] launcher " + name + " is not in the build yet; use open CLASS");
                // what the launcher does first in its onCreate, so that the screens opened by hand run as after it
                com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL;
            }
        }
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.equals("quit")) break;
            try {
                act(line);
            } catch (Throwable t) {
                System.out.println("[error] " + t); if (System.getenv("TRACE") != null) t.printStackTrace(System.out);
            }
            settle();
            show();
        }
        StartEnvironment.end();
    }

    private void act(String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "tap": {
                View v = findScrolling(arg);
                if (v == null) System.out.println("[no view " + arg + "]");
                else if (!v.isEnabled()) System.out.println("[" + arg + " is off: a tap does nothing]"); // as on a device
                else {
                    v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true); // its container scrolls it into view
                    if (!touch(v)) clickParentRow(v); // a view that takes no touch: the row or box around it does
                }
                break;
            }
            case "hold": { // hold ID|TEXT: a finger's long press (a list row's long press goes to its list's listener)
                View v = findScrolling(arg), child = v;
                if (v == null) System.out.println("[no view " + arg + "]");
                else if (v.isLongClickable()) press(v); // a button held: touched down, held past the long press, let go
                else if (!v.performLongClick()) for (Object p = v.getParent(); p instanceof ViewGroup; child = (View) p, p = ((View) p).getParent()) {
                    if (p instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) p).getOnItemLongClickListener() != null) {
                        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) p;
                        int position = list.getPositionForView(child);
                        list.getOnItemLongClickListener().onItemLongClick(list, child, position, list.getItemIdAtPosition(position));
                        break;
                    }
                    if (!(p instanceof android.widget.AdapterView) && (((View) p).isLongClickable() || listensOnTouch((View) p))) { // the row around the words takes it, as a finger's
                        press((View) p);
                        break;
                    }
                }
                break;
            }
            case "swipe": { // swipe [ID] [left|right|up|down]: a finger's drag across that view or the screen's pager (or list); left shows the next page
                String way = "left", on = null;
                for (String word : arg.split("\\s+")) {
                    if (word.matches("left|right|up|down")) way = word;
                    else if (!word.isEmpty()) on = word;
                }
                View v = on != null ? find(on) : root() == null ? null : swipeable(root(), way.equals("left") || way.equals("right"));
                if (v == null) System.out.println("[nothing to swipe " + way + "]");
                else swipe(v, way);
                break;
            }
            case "draw": { // draw ID N N ...: a finger drawn over that view's cells (its children, 1 the first), as on a pattern pad
                String[] a = arg.split("\\s+");
                View v = find(a[0]);
                if (!(v instanceof ViewGroup) || a.length < 2) System.out.println("[nothing to draw on " + a[0] + "]");
                else draw((ViewGroup) v, java.util.Arrays.copyOfRange(a, 1, a.length));
                break;
            }
            case "type": {
                String[] a = arg.split("\\s+", 2);
                View v = find(a[0]);
                if (v instanceof EditText) ((EditText) v).setText(a.length > 1 ? a[1] : "");
                else System.out.println("[no field " + a[0] + "]");
                break;
            }
            case "back":
                Activity top = top();
                if (dialog() != null) dialog().dismiss();
                else if (popup() != null) popup().dismiss();
                else if (top != null) backKey(top);
                break;
            case "open":
                if (arg.startsWith("/")) StartEnvironment.openRoute(top() != null ? top() : RuntimeEnvironment.getApplication(), arg);
                else { // open CLASS KEY=VALUE...: the extras a caller outside the app (a web page's link) hands on
                    String[] words = arg.split("\\s+");
                    Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), words[0]);
                    for (int i = 1; i < words.length; i++) intent.putExtra(words[i].split("=", 2)[0], words[i].split("=", 2).length > 1 ? words[i].split("=", 2)[1] : "");
                    start(intent);
                }
                break;
            case "show":
                break;
            case "wait": // wait SECONDS: the user waits (a recording runs, a timer ticks, a robot sweeps)
                for (long end = System.currentTimeMillis() + 1000L * Integer.parseInt(arg.trim()); System.currentTimeMillis() < end; Thread.sleep(50)) {
                    ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
                }
                break;
            default:
                System.out.println("[commands: tap, hold, type, swipe, draw, back, open, show, wait, quit]");
        }
    }

    /**
     * A finger's tap on the view: the touch down and up at its middle, handed to the view as the window hands them on
     * (its touch listener sees both; a clickable view then clicks, posted as on a phone). False if nothing took the touch.
     */
    public static boolean touch(View v) {
        touchMode(v);
        long now = android.os.SystemClock.uptimeMillis();
        float x = spot != null ? spot[0] : v.getWidth() / 2f, y = spot != null ? spot[1] : v.getHeight() / 2f;
        spot = null;
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        boolean taken = v.dispatchTouchEvent(down);
        down.recycle();
        if (taken) {
            android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 80, android.view.MotionEvent.ACTION_UP, x, y, 0);
            v.dispatchTouchEvent(up);
            up.recycle();
        }
        return taken;
    }

    /**
     * The phone's back key pressed on the screen: its key down and up go through the window to the screen, whose
     * onKeyDown(KEYCODE_BACK) sees it first; a key nothing takes ends in its onBackPressed, as on a phone.
     */
    public static void backKey(Activity screen) {
        long now = android.os.SystemClock.uptimeMillis();
        View window = screen.getWindow().getDecorView();
        window.dispatchKeyEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
        window.dispatchKeyEvent(new android.view.KeyEvent(now, now + 80, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
    }

    /**
     * A finger on the touch screen puts the phone in touch mode, as its input system does: the touched window (where a
     * view that takes focus only from keys, such as a tab strip, gives up the focus it got) and the windows opened after.
     */
    private static void touchMode(View v) {
        if (v.isInTouchMode()) return;
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        if (v.getViewRootImpl() != null) v.getViewRootImpl().touchModeChanged(true);
        ShadowLooper.idleMainLooper();
    }

    /** A finger held on the view for a second (its long press comes on the way), then lifted. */
    public static void press(View v) throws InterruptedException {
        touchMode(v);
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(down);
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** A finger's drag across the view: down near one edge, moving to the other, up (left: towards the left edge). */
    public static void swipe(View v, String way) {
        touchMode(v);
        float w = v.getWidth(), h = v.getHeight();
        float[] from = {w / 2, h / 2}, to = {w / 2, h / 2};
        int axis = way.equals("left") || way.equals("right") ? 0 : 1;
        float size = axis == 0 ? w : h;
        boolean back = way.equals("left") || way.equals("up");
        from[axis] = size * (back ? 0.9f : 0.1f);
        to[axis] = size * (back ? 0.1f : 0.9f);
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 20L, action,
                    from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        // the frames that the display draws while the page settles (a pager's scroll runs in computeScroll)
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            v.computeScroll();
        }
    }

    /** The frames that a display draws until the shown pagers' pages have settled (a tab's setCurrentItem scrolls smoothly, in computeScroll). */
    private static void settlePagers(View root) {
        List<View> pagers = new ArrayList<>();
        pagers(root, pagers);
        for (int i = 0; i < 60 && pagers.stream().anyMatch(Start::scrolling); i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            pagers.forEach(View::computeScroll);
        }
    }

    private static void pagers(View v, List<View> out) {
        if (unseen(v)) return;
        if (v instanceof androidx.viewpager.widget.ViewPager) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (!offPage(v, ((ViewGroup) v).getChildAt(i))) pagers(((ViewGroup) v).getChildAt(i), out);
    }

    /** Whether the pager is moving to its page (its state SCROLL_STATE_SETTLING, which it keeps to itself). */
    private static boolean scrolling(View pager) {
        try {
            java.lang.reflect.Field state = androidx.viewpager.widget.ViewPager.class.getDeclaredField("mScrollState");
            state.setAccessible(true);
            return state.getInt(pager) == androidx.viewpager.widget.ViewPager.SCROLL_STATE_SETTLING;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /** A pager shows only the page on the screen (its left, less the scroll); the pages kept beside it lie off the screen on a phone. */
    private static boolean offPage(View v, View page) {
        ViewGroup g = (ViewGroup) v;
        return v instanceof androidx.viewpager.widget.ViewPager && g.getWidth() > 0 && Math.round((page.getLeft() - g.getScrollX() - g.getPaddingLeft()) / (float) (g.getWidth() - g.getPaddingLeft() - g.getPaddingRight() + ((androidx.viewpager.widget.ViewPager) v).getPageMargin())) != 0;
    }

    /** A finger put down on the first cell, moved in steps through the others in turn and lifted on the last. */
    private static void draw(ViewGroup pad, String[] cells) {
        touchMode(pad);
        long t = android.os.SystemClock.uptimeMillis();
        float[] at = null;
        for (int i = 0; i < cells.length; i++) {
            View cell = pad.getChildAt(Integer.parseInt(cells[i]) - 1);
            float[] to = {cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f};
            for (int step = at == null ? 10 : 1; step <= 10; step++, t += 16) {
                float x = at == null ? to[0] : at[0] + (to[0] - at[0]) * step / 10, y = at == null ? to[1] : at[1] + (to[1] - at[1]) * step / 10;
                android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, at == null ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE, x, y, 0);
                pad.dispatchTouchEvent(e);
                e.recycle();
            }
            at = to;
        }
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, at[0], at[1], 0);
        pad.dispatchTouchEvent(up);
        up.recycle();
    }

    /** The first shown view that a swipe that way moves: a pager, or a list that scrolls so. */
    private static View swipeable(View v, boolean across) {
        if (v.getVisibility() != View.VISIBLE) return null;
        String name = v.getClass().getName();
        if (across ? (name.endsWith("ViewPager") || name.endsWith("ViewPager2")) && hasPages(v) || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1)
                : v.canScrollVertically(1) || v.canScrollVertically(-1)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = offPage(v, ((ViewGroup) v).getChildAt(i)) ? null : swipeable(((ViewGroup) v).getChildAt(i), across);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Whether a pager has pages (an adapter): one that shows none is not what a finger drags. */
    private static boolean hasPages(View pager) {
        try {
            return pager.getClass().getMethod("getAdapter").invoke(pager) != null;
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }

    /** The view, found as a user finds it: if it is not shown, each of the screen's lists is scrolled to its top, then down to its end, until it is. */
    private View findScrolling(String key) {
        View v = find(key);
        List<View> lists = new ArrayList<>();
        if (v == null && root() != null) lists(root(), lists);
        for (View list : lists) {
            for (int way : new int[] {-1, 1}) {
                for (int i = 0, moved = 1; i < 50 && v == null && moved != 0 && list.canScrollVertically(way); i++) { // a scroll that leaves the list where it was: its end
                    moved = scroll(list, way);
                    v = find(key);
                }
            }
        }
        return v;
    }

    /** The shown lists whose rows are made as they scroll in (a RecyclerView, a ListView or GridView). */
    private static void lists(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.AbsListView || v instanceof androidx.recyclerview.widget.RecyclerView) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (!offPage(v, ((ViewGroup) v).getChildAt(i))) lists(((ViewGroup) v).getChildAt(i), out);
    }

    /** Scrolls a list down (way 1) or up (-1) by half its height, as a finger's short drag does; how far its rows moved (0: not at all). */
    private static int scroll(View list, int way) {
        int step = way * Math.max(1, list.getHeight() / 2), before = rowsAt(list);
        if (list instanceof android.widget.AbsListView) ((android.widget.AbsListView) list).scrollListBy(step);
        else list.scrollBy(0, step);
        ShadowLooper.idleMainLooper();
        return rowsAt(list) - before;
    }

    /** Where a list's rows stand: its first shown row's place in the list, and that row's top. */
    private static int rowsAt(View list) {
        if (!(list instanceof ViewGroup) || ((ViewGroup) list).getChildCount() == 0) return 0;
        View first = ((ViewGroup) list).getChildAt(0);
        int position = list instanceof android.widget.AbsListView ? ((android.widget.AbsListView) list).getFirstVisiblePosition()
                : ((androidx.recyclerview.widget.RecyclerView) list).getChildAdapterPosition(first);
        return position * 100000 - first.getTop();
    }

    /** A list row takes the click through its AdapterView or its own listener higher up. */
    private void clickParentRow(View v) {
        View child = v;
        for (Object p = v.getParent(); p instanceof ViewGroup; child = (View) p, p = ((View) p).getParent()) {
            if (p instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) p;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
            if (((View) p).hasOnClickListeners()) {
                if (((View) p).isEnabled()) ((View) p).performClick(); // a switched-off row takes the touch and does nothing
                return;
            }
            if (listensOnTouch((View) p)) { // a box that reads the finger itself (press to talk) around its words
                touch((View) p);
                return;
            }
        }
    }

    private static boolean listensOnTouch(View v) {
        try {
            java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo"), touch;
            info.setAccessible(true);
            Object listeners = info.get(v);
            if (listeners == null) return false;
            (touch = listeners.getClass().getDeclaredField("mOnTouchListener")).setAccessible(true);
            return touch.get(listeners) != null;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private void start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (singleTask(intent)) { // an open singleTask screen comes to the front with the intent, the screens above it closed
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()) {
                    for (int j = stack.size() - 1; j > i; j--) stack.get(j).get().finish();
                    stack.get(i).newIntent(intent);
                    top();
                    return;
                }
            }
        }
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).create();
        // a screen that finishes in its onCreate is never shown, as on a device
        if (screen.get().isFinishing()) {
            screen.destroy();
            return;
        }
        // the screen it covers is paused and stopped, as the system does, and resumed when uncovered (top())
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.get().isFinishing()) below.pause();
        stack.add(screen.start().postCreate(null).resume().visible());
        screen.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE); // its window shows (a chronometer ticks in a shown one)
        if (below != null && !below.get().isFinishing()) below.stop();
    }

    private static boolean singleTask(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private Activity top() {
        boolean uncovered = false;
        while (!stack.isEmpty()) {
            Activity a = stack.get(stack.size() - 1).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                if (uncovered) stack.get(stack.size() - 1).restart().resume();
                return a;
            }
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) handBackResult(a, stack.get(stack.size() - 1).get());
            uncovered = true;
        }
        return null;
    }

    /** Runs the main looper until background work has posted back and started activities are up. */
    private void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Activity a = top();
            Intent next = a != null ? shadowOf(a).getNextStartedActivity() : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // an action such as the plug-in proxy's opens the activity that the manifest names for it
                ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                if (target != null) next = new Intent(next).setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name); // a copy: the caller keeps its request as it asked it
            }
            if (next != null && next.getComponent() == null && a != null && (HostGallery.answer(a, next) || HostPermissions.allFiles(a, next) || HostPermissions.fromFragment(a, next))) { // the gallery or camera answers, or the user the system's access switch or a fragment's permission request
                i = 0;
                continue;
            }
            if (next != null && next.getComponent() == null) {
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) System.out.println("[start] the phone opens another app: " + next); // e.g. a chat's or the dialler's
            } else if (next != null) {
                if (StartEnvironment.exists(next.getComponent().getClassName())) start(next);
                else System.out.println("[start] " + next.getComponent().getClassName() + " is not in the build yet");
                i = 0;
                continue;
            }
            // a permission request that the screen made is shown as the system's dialog, which the user answers
            if (a != null && HostPermissions.ask(a) != null) continue;
            Thread.sleep(50);
            // the app's own delays (a handler's postDelayed) run as the time passes
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        top();
    }

    /** A screen started for a result hands it back to the one that started it, as the system does. */
    private static void handBackResult(Activity finished, Activity caller) {
        Integer asked = requestCode(finished.getIntent());
        if (asked == null) asked = requestCode(new Intent(finished.getIntent()).setComponent(null));
        if (asked == null || asked < 0) return; // a plain startActivity (kept as -1) asked for none: the system hands none back
        try {
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (RuntimeException notForResult) {
            try { // an action that the start resolved to its activity was asked for without one
                shadowOf(caller).receiveResult(new Intent(finished.getIntent()).setComponent(null), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            } catch (RuntimeException none) {
                // it was not started for a result
            }
        }
    }

    /** The request code that the screen was started with, as the host's instrumentation keeps it, or null when none was kept. */
    private static Integer requestCode(Intent started) {
        try {
            Object instrumentation = org.robolectric.shadow.api.Shadow.extract(((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
            Object asked = org.robolectric.util.ReflectionHelpers.callInstanceMethod(instrumentation, "getTargetAndRequestCodeForIntent",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, started));
            return org.robolectric.util.ReflectionHelpers.getField(asked, "requestCode");
        } catch (RuntimeException none) {
            return null;
        }
    }

    /** The newest dialog still showing over the top screen (one shown since may have closed), or null. */
    private Dialog dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            android.content.Context owner = d.getContext(); // a screen opened over it covers its dialogs; a closed one's go with its window
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) owner = ((android.content.ContextWrapper) owner).getBaseContext();
            if (d.isShowing() && (!(owner instanceof Activity) || owner == top())) return d;
        }
        return null;
    }

    /** A popup (a menu or a picker) that the screen shows over itself, or null. */
    private android.widget.PopupWindow popup() {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p == null || !p.isShowing()) return null;
        android.content.Context owner = p.getContentView().getContext(); // a screen opened over it covers its popups
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) owner = ((android.content.ContextWrapper) owner).getBaseContext();
        return owner instanceof Activity && owner != top() ? null : p;
    }

    private View root() {
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) return d.getWindow().getDecorView();
        if (popup() != null) return popup().getContentView();
        Activity a = top();
        return a != null ? a.getWindow().getDecorView() : null;
    }

    /** The newest view that the screen put over itself through its window manager (e.g. a guide), or null; it is tried before the screen. */
    private View overlay() {
        Activity a = top();
        if (a == null || dialog() != null) return null;
        View shown = popup() != null ? popup().getContentView().getRootView() : null; // the popup printed as the screen; another one shows over it
        java.util.List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(a.getWindowManager())).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).getContext() == a && views.get(i) != shown) return views.get(i);
        }
        return null;
    }

    private static float[] spot; // where a found link's words lie in their text view: the finger goes there
    private int skip; // tap TEXT#N (or ID#N): the N-th shown view with that text or id, where rows share a word

    private View find(String key) {
        View root = root();
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(key);
        skip = nth.matches() ? Integer.parseInt(nth.group(2)) - 1 : 0;
        spot = null;
        View over = overlay(), found = over == null ? null : find(over, nth.matches() ? nth.group(1) : key);
        return found != null || root == null ? found : find(root, nth.matches() ? nth.group(1) : key);
    }

    private View find(View v, String key) {
        if (unseen(v)) return null;
        if (v.getId() != View.NO_ID && key.equals(idName(v)) && skip-- <= 0) return v;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if ((key.equals(String.valueOf(t.getText()).trim()) || ((t instanceof EditText || t.length() == 0) && key.equals(String.valueOf(t.getHint())))) && skip-- <= 0) return v;
        }
        if (v.getContentDescription() != null && key.equals(v.getContentDescription().toString()) && skip-- <= 0) return v;
        if (key.equals(art(v)) && skip-- <= 0) return v;
        if (v instanceof TextView && ((TextView) v).getText() instanceof android.text.Spanned && ((TextView) v).getLayout() != null) { // tap LINK: a link's words in a text
            TextView t = (TextView) v;
            android.text.Spanned text = (android.text.Spanned) t.getText();
            for (android.text.style.ClickableSpan link : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
                int at = (text.getSpanStart(link) + text.getSpanEnd(link)) / 2, line = t.getLayout().getLineForOffset(at);
                if (key.equals(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().trim()) && skip-- <= 0) {
                    spot = new float[] {t.getLayout().getPrimaryHorizontal(at) + t.getTotalPaddingLeft() - t.getScrollX(),
                            (t.getLayout().getLineTop(line) + t.getLayout().getLineBottom(line)) / 2f + t.getTotalPaddingTop() - t.getScrollY()};
                    return v;
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = offPage(g, g.getChildAt(i)) ? null : find(g.getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String words(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all.append(words(((ViewGroup) v).getChildAt(i)));
        return all.toString();
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void show() {
        String toast = ShadowToast.getTextOfLatestToast();
        android.widget.Toast latest = ShadowToast.getLatestToast();
        if (toast == null && latest != null && latest.getView() != null) toast = words(latest.getView()); // a toast of its own view shows its words
        if (toast != null && toast.isEmpty() && latest != null && latest.getView() != null) toast = artName(latest.getView()); // or its picture's name
        if (toast != null && (!toast.equals(lastToast) || latest != lastToastShown)) System.out.println("[toast] " + toast);
        lastToast = toast;
        lastToastShown = latest;
        Activity a = top();
        if (a == null) {
            System.out.println("== no screen ==");
            return;
        }
        if (root() != null) settlePagers(root());
        System.out.println("== " + a.getClass().getSimpleName() + (a.getTitle() != null ? " \"" + a.getTitle() + "\"" : "") + " ==");
        if (dialog() != null) System.out.println("-- dialog --");
        else if (popup() != null) System.out.println("-- popup --");
        View over = overlay();
        if (over != null) {
            System.out.println("-- over the screen --");
            print(over, 1);
            System.out.println("-- the screen --");
        }
        View root = root();
        if (root != null) print(root, 1);
    }

    /**
     * The rows that scrolling the list down (way 1) or up (-1) would show (named so that a tap can reach them): the
     * adapter's rows out of view, each bound into a row of its own that the list does not hold, so the list's rows stay
     * in the window as they were (a playing row plays on).
     */
    @SuppressWarnings("unchecked")
    private void printBelow(View list, String pad, int way) {
        java.util.Set<String> seen = new java.util.LinkedHashSet<>();
        texts(list, seen);
        java.util.Set<String> shown = new java.util.HashSet<>(seen);
        int out = 0; // the rows out of view
        if (list instanceof android.widget.AbsListView) {
            android.widget.AbsListView rows = (android.widget.AbsListView) list;
            int end = way > 0 ? rows.getAdapter().getCount() : rows.getFirstVisiblePosition();
            for (int p = way > 0 ? rows.getLastVisiblePosition() + 1 : 0; p < end; p++, out++) texts(laidOut(rows.getAdapter().getView(p, null, rows), list), seen);
        } else {
            androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView) list;
            androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> adapter = rows.getAdapter();
            int first = adapter.getItemCount(), last = -1; // the rows in the window
            for (int i = 0; i < rows.getChildCount(); i++) {
                int p = rows.getChildAdapterPosition(rows.getChildAt(i));
                if (p >= 0) first = Math.min(first, p);
                last = Math.max(last, p);
            }
            int end = way > 0 ? adapter.getItemCount() : first;
            for (int p = way > 0 ? last + 1 : 0; p < end; p++, out++) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(p));
                adapter.bindViewHolder(row, p);
                texts(laidOut(row.itemView, list), seen);
            }
        }
        seen.removeAll(shown);
        if (out > 0) System.out.println(pad + "(" + (way > 0 ? "below" : "above") + ", a scroll shows: "
                + (seen.isEmpty() ? out + " more, of the words above" : String.join(" | ", seen)) + ")");
    }

    /**
     * A row laid out in the list's width, its views told of the layout and of the draw to come, as a scroll lays it out
     * and draws it (the rows of a list inside it made, a 全文 that a short text hides hidden).
     */
    private static View laidOut(View row, View list) {
        row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        told(row);
        return row;
    }

    private static void told(View v) {
        v.getViewTreeObserver().dispatchOnGlobalLayout();
        v.getViewTreeObserver().dispatchOnPreDraw();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) told(((ViewGroup) v).getChildAt(i));
    }

    private static void texts(View v, java.util.Set<String> out) {
        if (unseen(v)) return;
        if (v instanceof TextView && !String.valueOf(((TextView) v).getText()).trim().isEmpty()) out.add(String.valueOf(((TextView) v).getText()).trim());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * What an image view shows that is not one of the app's own icons: a picture decoded from a file, the gallery or the
     * network ("picture WxH"), as a user sees it; null for an icon from the resources or no picture.
     */
    static String picture(ImageView v) {
        android.graphics.drawable.Drawable d = v.getDrawable();
        if (d instanceof android.graphics.drawable.LayerDrawable && ((android.graphics.drawable.LayerDrawable) d).getNumberOfLayers() > 0) {
            d = ((android.graphics.drawable.LayerDrawable) d).getDrawable(((android.graphics.drawable.LayerDrawable) d).getNumberOfLayers() - 1); // a fade shows its top layer
        }
        android.graphics.Bitmap bitmap = d instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) d).getBitmap()
                : d instanceof androidx.core.graphics.drawable.RoundedBitmapDrawable ? ((androidx.core.graphics.drawable.RoundedBitmapDrawable) d).getBitmap() : null;
        if (bitmap == null || shadowOf(bitmap).getCreatedFromResId() > 0
                || d instanceof android.graphics.drawable.BitmapDrawable && shadowOf((android.graphics.drawable.BitmapDrawable) d).getCreatedFromResId() > 0) return null;
        return "picture " + bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /** The state that on/off art shows (a picture or background named ..._on/_open or ..._off/_close), as a check box's: " [x]", " [ ]", else "". */
    private static String onOff(ImageView v) {
        for (android.graphics.drawable.Drawable d : new android.graphics.drawable.Drawable[]{v.getDrawable(), v.getBackground()}) {
            try {
                String name = artId(d) <= 0 ? "" : v.getResources().getResourceEntryName(artId(d));
                if (name.endsWith("_on") || name.endsWith("_off") || name.endsWith("_open") || name.endsWith("_close")) // a switch's art
                    return name.endsWith("_on") || name.endsWith("_open") ? " [x]" : " [ ]";
            } catch (android.content.res.Resources.NotFoundException e) {
                // art of another package: no state shown
            }
        }
        return "";
    }

    /** The name of the art (its picture, else its background) of a view the user taps that has no id and no words, else null. */
    private static String art(View v) {
        if (!v.isClickable() || v.getId() != View.NO_ID && idName(v) != null || v.getContentDescription() != null || !words(v).trim().isEmpty()) return null;
        return artName(v);
    }

    /** The name of the art a view shows (its picture, else its background), or null. */
    private static String artName(View v) {
        for (android.graphics.drawable.Drawable d : new android.graphics.drawable.Drawable[]{v instanceof ImageView ? ((ImageView) v).getDrawable() : null, v.getBackground()}) {
            try {
                if (artId(d) > 0) return v.getResources().getResourceEntryName(artId(d));
            } catch (android.content.res.Resources.NotFoundException e) {
                // art of another package: no name
            }
        }
        return null;
    }

    /** The resource a drawable was made from, or 0 (none, or a picture cleared to no bitmap, as a stopped video window's). */
    private static int artId(android.graphics.drawable.Drawable d) {
        if (d == null || d instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) d).getBitmap() == null) return 0;
        return shadowOf(d).getCreatedFromResId();
    }

    /** Not shown, or moved (translated) wholly out of the parent that clips it, as a bar that waits below the screen's edge. */
    private static boolean unseen(View v) {
        if (v.getVisibility() != View.VISIBLE) return true;
        if (v.getTranslationX() == 0 && v.getTranslationY() == 0 || !(v.getParent() instanceof ViewGroup)) return false;
        ViewGroup p = (ViewGroup) v.getParent();
        return p.getClipChildren() && p.getHeight() > 0 && (v.getY() >= p.getHeight() || v.getY() + v.getHeight() <= 0 || v.getX() >= p.getWidth() || v.getX() + v.getWidth() <= 0);
    }

    void print(View v, int depth) {
        if (unseen(v)) return;
        String id = v.getId() != View.NO_ID ? idName(v) : null;
        String pad = "  ".repeat(Math.min(depth, 12));
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            System.out.println(pad + "[field " + id + "] " + e.getText() + (e.getText().length() == 0 && e.getHint() != null ? "(" + e.getHint() + ")" : ""));
        } else if (art(v) != null) {
            System.out.println(pad + "[button " + art(v) + "]");
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = String.valueOf(t.length() == 0 && t.getHint() != null ? t.getHint() : t.getText()).trim(); // an empty text shows its hint
            boolean button = v.isClickable() || v instanceof android.widget.Button;
            String state = v instanceof Checkable ? (((Checkable) v).isChecked() ? " [x]" : " [ ]") : "";
            if (!text.isEmpty() || button) System.out.println(pad + (button ? "[button " + id + "] " : "") + text + state);
        } else if (v instanceof android.widget.SeekBar) { // a slider: where its thumb stands
            System.out.println(pad + "[slider " + id + "] " + ((android.widget.SeekBar) v).getProgress() + "/" + ((android.widget.SeekBar) v).getMax());
        } else if (v instanceof ImageView && (v.isClickable() && id != null || picture((ImageView) v) != null || v.getContentDescription() != null || !onOff((ImageView) v).isEmpty())) {
            String picture = picture((ImageView) v); // its word (content description) and the picture it shows
            System.out.println(pad + (v.isClickable() && id != null ? "[button " + id + "]" : "[image " + id + "]")
                    + (v.getContentDescription() != null ? " " + v.getContentDescription() : "") + (picture != null ? " " + picture : "") + onOff((ImageView) v));
        } else if (v instanceof android.view.TextureView && ((android.view.TextureView) v).isAvailable()) { // a video's window with its surface
            System.out.println(pad + "video " + v.getWidth() + "x" + v.getHeight());
        } else if (!(v instanceof ViewGroup) && !(v instanceof ImageView) && !(v instanceof TextView) && v.getContentDescription() != null) { // a drawn view: what it reads out
            System.out.println(pad + "[view " + id + "] " + v.getContentDescription());
        }
        if ((v.getClass().getName().endsWith("ViewPager") || v.getClass().getName().endsWith("ViewPager2")) && hasPages(v)) {
            try { // which page a swipe has reached
                Object adapter = v.getClass().getMethod("getAdapter").invoke(v);
                java.lang.reflect.Method count = adapter.getClass().getMethod(adapter instanceof androidx.recyclerview.widget.RecyclerView.Adapter ? "getItemCount" : "getCount");
                count.setAccessible(true); // an adapter class of the screen's own, not public
                System.out.println(pad + "(page " + ((int) v.getClass().getMethod("getCurrentItem").invoke(v) + 1) + " of " + count.invoke(adapter) + ")");
            } catch (ReflectiveOperationException e) {
                // a pager of another kind: its pages are printed below
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            boolean row = v instanceof android.widget.AdapterView || v.getClass().getName().endsWith("RecyclerView");
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (offPage(v, c)) continue;
                if (row) System.out.println(pad + "- row " + i);
                print(c, depth + 1);
            }
        }
        if (v instanceof android.widget.AbsListView || v instanceof androidx.recyclerview.widget.RecyclerView) {
            if (v.canScrollVertically(-1)) printBelow(v, pad, -1);
            if (v.canScrollVertically(1)) printBelow(v, pad, 1);
        }
    }
}
