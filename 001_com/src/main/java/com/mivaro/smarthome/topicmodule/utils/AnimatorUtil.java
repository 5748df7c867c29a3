/*
 * Plays a pop-in effect on a view: X and Y scale together from 0, overshoot to 1.5, dip to 0.8,
 * rise to 1.2 and settle at 1 over 1500 ms, slowing toward the end.
 */
package com.mivaro.smarthome.topicmodule.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class AnimatorUtil {

    public static void praise(View view){
        AnimatorSet set = new AnimatorSet();
        //动画作用的目标和变化的趋势
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "scaleX",
                new float[] { 0, 1.5f, 0.8f, 1.2f, 1f });
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "scaleY",
                new float[] { 0, 1.5f, 0.8f, 1.2f, 1f });
        set.setDuration(1500);
        //用来控制动画的变化率，在该例中使用了DecelerateInterpolator
        set.setInterpolator(new DecelerateInterpolator());
        // play with with starts both animators together, so width and height grow in step and the
        // view keeps its proportions.
        set.play(oa).with(oa2);
        set.start();
    }
}
