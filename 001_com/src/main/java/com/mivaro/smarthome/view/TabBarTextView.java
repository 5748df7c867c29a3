/*
 * A tab item that shows a drawable above its text and switches between an unselected look and a
 * selected frame animation. Styled attributes supply the normal and selected drawables, an array
 * resource of frames, and flags for hiding text and animating the normal drawable. Selecting an
 * unselected tab plays the frames through a ValueAnimator, and resetView then leaves the selected
 * drawable showing. Deselecting cancels any running frame animation and restores the normal
 * drawable, small grey text and zero padding.
 */
package com.mivaro.smarthome.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.mivaro.smarthome.snviewlibrary.R;

/**
 * 这是一个在顶部显示图片在底部显示文字的TextView
 */

public class TabBarTextView extends AppCompatTextView {

    /**
     * Frame drawables for the selection animation. This array stays open for the view's lifetime
     * because the update listener reads from it.
     */
    private TypedArray mDrawableArray;
    private AnimationDrawable mUnselectedAnimDrawable;
    private boolean hasUnselectedAnim;
    /**
     * Milliseconds each frame is shown. It also divides the animator's value to pick the frame
     * index.
     */
    private static final int ANIM_DURATION_FRAME = 30;
    /**
     * Recomputed on each start, but the animator keeps the duration given when it was first built.
     */
    private int ANIM_DURATION;
    private ValueAnimator mDrawableAnim;
    private ValueAnimator mScaleAnim;
    private Drawable mNormalDrawable;
    private Drawable mSelectedDrawable;
    /**
     * Tracked here instead of in View's own selected state, since setSelected never calls
     * super.setSelected.
     */
    private boolean isSelected = false;
    private boolean isNoText;

    public TabBarTextView(Context context) {
        this(context, null);
    }

    public TabBarTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabBarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithContext(context, attrs, defStyleAttr);
    }

    private void initWithContext(Context ctx, AttributeSet attrs, int defAttrs) {
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.TabBarTextView, defAttrs, 0);
        mNormalDrawable = typedArray.getDrawable(R.styleable.TabBarTextView_normal_drawable);
        mSelectedDrawable = typedArray.getDrawable(R.styleable.TabBarTextView_selected_drawable);
        // anim_drawable is expected to name an array resource whose items are the animation
        // frames.
        int drawableId = typedArray.getResourceId(R.styleable.TabBarTextView_anim_drawable, 0);
        isNoText = typedArray.getBoolean(R.styleable.TabBarTextView_no_text, false);
        hasUnselectedAnim = typedArray.getBoolean(R.styleable.TabBarTextView_has_unselected_anim, false);
        this.mDrawableArray = ctx.getResources().obtainTypedArray(drawableId);
        if (hasUnselectedAnim) {
            // With has_unselected_anim set, normal_drawable must be an AnimationDrawable, or this
            // cast throws.
            mUnselectedAnimDrawable = (AnimationDrawable) mNormalDrawable;
        }
        // Only the styled attributes are recycled; mDrawableArray is still needed by the
        // animation.
        typedArray.recycle();
    }

    /** 当前的Index
     *
     */
    private int mCurIndex = -1;
    /**
     * 重置View
     */
    private void resetView() {
        // A value of -1 makes the next run's first update draw frame 0. The selected drawable
        // stays showing after the frames finish.
        mCurIndex = -1;
        setScaleX(1F);
        setScaleY(1F);
        setCompoundDrawablesWithIntrinsicBounds(null, mSelectedDrawable, null, null);
    }
    private void startIconAnim() {
        // Frame count times 1000 / 30, for example 10 frames give 333 ms. Values run linearly from
        // 0 to 333, so the animated value equals elapsed milliseconds.
        ANIM_DURATION = mDrawableArray.length() * 1000/ANIM_DURATION_FRAME;
        // Built once and reused on each selection.
        if (mDrawableAnim == null) {
            mDrawableAnim = ValueAnimator.ofInt(0, ANIM_DURATION);
            mDrawableAnim.setDuration(ANIM_DURATION);
            mDrawableAnim.setInterpolator(new LinearInterpolator());
            mDrawableAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int curIndex = ((Integer)valueAnimator.getAnimatedValue());
                    // With 10 frames, values 0–29 show frame 0 and 270–299 show frame 9. Values
                    // 300–333 give indexes 10 and 11, so the last frame holds.
                    int index = curIndex / ANIM_DURATION_FRAME;
                    // Swaps the drawable only when the frame changes and the index is inside the
                    // array.
                    if (mCurIndex != index && index < mDrawableArray.length()) {
                        mCurIndex = index;
                        setCompoundDrawablesWithIntrinsicBounds(null, mDrawableArray.getDrawable(index), null, null);
                    }
                }
            });
            mDrawableAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // A ValueAnimator also calls onAnimationEnd after cancel, so this runs when a
                    // tab is deselected mid-animation too.
                    resetView();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }

        mDrawableAnim.start();

    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        if (!selected) {
            if (mDrawableAnim != null && mDrawableAnim.isRunning()) {
                // cancel triggers resetView, which sets the selected drawable. The normal drawable
                // set further down then overwrites it, so this order must stay.
                mDrawableAnim.cancel();
                setScaleX(1);
                setScaleY(1);
            }
            // Applied on every deselect, even when already unselected. The plain setTextSize
            // overload uses scaled pixels.
            super.setTextSize(9);
            super.setTextColor(Color.parseColor("#FF999999"));
            if (isNoText) {
                // no_text hides the label by shrinking it to size 0.
                super.setTextSize(0);
            }

            super.setPadding(0, 0, 0, 0);
            setCompoundDrawablesWithIntrinsicBounds(null, mNormalDrawable, null, null);
            if (hasUnselectedAnim) {
                if (mUnselectedAnimDrawable != null) mUnselectedAnimDrawable.start();
            }
        } else {
            // Only a change from unselected starts the frames; repeated setSelected(true) calls do
            // nothing.
            if (!this.isSelected) {
                if (hasUnselectedAnim) {
                    if (mUnselectedAnimDrawable != null) mUnselectedAnimDrawable.stop();
                }
                super.setTextColor(Color.parseColor("#FF333333"));
                startIconAnim();
            }
        }
        this.isSelected = selected;
    }
}
