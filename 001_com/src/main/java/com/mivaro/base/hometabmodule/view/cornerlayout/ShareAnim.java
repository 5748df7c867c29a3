package com.mivaro.base.hometabmodule.view.cornerlayout;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

/**
 * A shared-element move between two screens: the first screen puts each view's place on screen in
 * the intent under its key; the second screen animates its own view from that place to where it
 * stands (enter) or back again (exit).
 */
public class ShareAnim {

    private static final long DURATION = 300;

    @SafeVarargs
    public static Intent createIntentDef(Intent intent, Pair<String, View>... pairs) {
        for (Pair<String, View> pair : pairs) {
            intent.putExtra(pair.first, new KeyParm(screenRect(pair.second)));
        }
        return intent;
    }

    /** A 0..1 animator that moves and scales view between its stored place and its own. */
    public static Animator createAnimator(final boolean enter, Intent intent, String key, final View view) {
        final KeyParm parm = intent.getParcelableExtra(key);
        final Rect to = screenRect(view);
        ValueAnimator animator = enter ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(DURATION);
        if (parm == null || parm.rect == null || to.width() == 0 || to.height() == 0) {
            return animator;
        }
        final Rect from = parm.rect;
        view.setPivotX(0);
        view.setPivotY(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                view.setTranslationX((from.left - to.left) * (1 - f));
                view.setTranslationY((from.top - to.top) * (1 - f));
                view.setScaleX(1 + (1f * from.width() / to.width() - 1) * (1 - f));
                view.setScaleY(1 + (1f * from.height() / to.height() - 1) * (1 - f));
            }
        });
        return animator;
    }

    public static Animator startShareAnim(Animator[] animators, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        if (listener != null) set.addListener(listener);
        set.start();
        return set;
    }

    private static Rect screenRect(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }
}
