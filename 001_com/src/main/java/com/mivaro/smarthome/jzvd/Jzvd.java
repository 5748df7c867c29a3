package com.mivaro.smarthome.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;

/**
 * The video player view's base: the one player that is playing now, the screen it is on (normal,
 * full screen or tiny) and the containers it left when it went full screen, so Back can bring it
 * back.
 */
public abstract class Jzvd extends FrameLayout {

    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;
    public static final int SCREEN_TINY = 2;

    public static final int VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER = 0;

    public static Jzvd CURRENT_JZVD;
    public static LinkedList<ViewGroup> CONTAINER_LIST = new LinkedList<>();
    public static int FULLSCREEN_ORIENTATION = 6;
    public static int NORMAL_ORIENTATION = 1;
    public static int VIDEO_IMAGE_DISPLAY_TYPE = VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER;
    public static boolean ON_PLAY_PAUSE_TMP_STATE;

    public int screen = SCREEN_NORMAL;
    public boolean paused;

    public Jzvd(Context context) {
        super(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back: a full-screen player goes back to its list, a floating one is closed; true when used. */
    public static boolean backPress() {
        if (CONTAINER_LIST.size() != 0 && CURRENT_JZVD != null) {
            CURRENT_JZVD.gotoScreenNormal();
            return true;
        } else if (CONTAINER_LIST.size() == 0 && CURRENT_JZVD != null && CURRENT_JZVD.screen != SCREEN_NORMAL) {
            CURRENT_JZVD.clearFloatScreen();
            return true;
        }
        return false;
    }

    public static void releaseAllVideos() {
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.reset();
            CURRENT_JZVD = null;
        }
        CONTAINER_LIST.clear();
    }

    public static void goOnPlayOnPause() {
        if (CURRENT_JZVD != null && !CURRENT_JZVD.paused) {
            ON_PLAY_PAUSE_TMP_STATE = true;
            CURRENT_JZVD.paused = true;
        }
    }

    public static void goOnPlayOnResume() {
        if (CURRENT_JZVD != null && ON_PLAY_PAUSE_TMP_STATE) {
            ON_PLAY_PAUSE_TMP_STATE = false;
            CURRENT_JZVD.paused = false;
        }
    }

    public static void setVideoImageDisplayType(int type) {
        VIDEO_IMAGE_DISPLAY_TYPE = type;
    }

    /** Puts the player back into the container it left when it went full screen. */
    public void gotoScreenNormal() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        ViewGroup container = CONTAINER_LIST.removeLast();
        container.addView(this);
        screen = SCREEN_NORMAL;
    }

    public void clearFloatScreen() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        screen = SCREEN_NORMAL;
        if (CURRENT_JZVD == this) {
            CURRENT_JZVD = null;
        }
    }

    public void reset() {
        paused = false;
    }
}
