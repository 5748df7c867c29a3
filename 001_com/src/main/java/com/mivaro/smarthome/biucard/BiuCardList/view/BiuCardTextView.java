/*
 * Text view whose background plays a frame-by-frame animation when the view is selected. It
 * returns to a normal drawable when deselected or when the animation finishes. The frames come
 * from a typed-array resource named in the view's XML attributes and are loaded one at a time as a
 * ValueAnimator advances. The animator is built on the first selection and reused after that.
 */
package com.mivaro.smarthome.biucard.BiuCardList.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.mivaro.smarthome.biucard.R;

public class BiuCardTextView extends AppCompatTextView {
    /**
     * This constant is used twice. The duration allows about 33 ms per frame, while the index step
     * is 30 animator units, so frames advance every 30 ms.
     */
    private static final int ANIM_BIU_CARD_COUNT = 30;
    private Drawable mNormalDrawable;
    private Drawable mSelectedDrawable;
    private TypedArray mDrawableArray;
    private int mCurrentIndex;
    private int ANIM_DURATION;

    public BiuCardTextView(Context context) {
        this(context,null);
    }

    public BiuCardTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BiuCardTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithContext(context, attrs, defStyleAttr);
    }

    private void initWithContext(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BiuCardTextView, defStyleAttr, 0);
        mNormalDrawable = typedArray.getDrawable(R.styleable.BiuCardTextView_normal_drawable);
        mSelectedDrawable = typedArray.getDrawable(R.styleable.TabBarTextView_selected_drawable);
        int animDrawableId = typedArray.getResourceId(R.styleable.TabBarTextView_anim_drawable, 0);
        // The frame array is kept open because frames are fetched during playback.
        mDrawableArray = context.getResources().obtainTypedArray(animDrawableId);
        typedArray.recycle();
    }

    private ValueAnimator mDrawableAnim;
    private void resetAnim() {
        // -1 matches no frame index, so the next run sets frame 0 again.
        mCurrentIndex = -1;
        setBackgroundDrawable(mNormalDrawable);
    }

    private void startAnim() {
        // Example: 15 frames give 15*1000/30 = 500 ms, and the animator counts from 0 to 500.
        ANIM_DURATION = mDrawableArray.length() * 1000/ANIM_BIU_CARD_COUNT;
        if (mDrawableAnim == null) {
            // Range and duration are fixed when the animator is first built. Later calls recompute
            // ANIM_DURATION but reuse this animator.
            mDrawableAnim = ValueAnimator.ofInt(0, ANIM_DURATION);
            mDrawableAnim.setDuration(ANIM_DURATION);
            mDrawableAnim.setInterpolator(new LinearInterpolator());
            mDrawableAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    // With 500 as the top value, index runs from 0 to 16. Indexes 15 and 16 fail
                    // the length check, so frame 14 stays up from 450 to 500 until the end
                    // callback resets the view.
                    int index = value/ANIM_BIU_CARD_COUNT;
                    if (mCurrentIndex != index && index < mDrawableArray.length()) {
                        mCurrentIndex = index;
                        final Drawable drawable = mDrawableArray.getDrawable(index);
                        setBackgroundDrawable(drawable);
                    }
                }
            });
            mDrawableAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    resetAnim();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        mDrawableAnim.start();
    }

    @Override
    public void setSelected(boolean selected) {
        if (!selected) {
            if (mDrawableAnim != null && mDrawableAnim.isRunning()) {
                // On Android, cancel also fires onAnimationEnd, which calls resetAnim; the next
                // line sets the normal drawable either way.
                mDrawableAnim.cancel();
            }
            setBackgroundDrawable(mNormalDrawable);
        } else {
            startAnim();
        }
        super.setSelected(selected);
    }
}
