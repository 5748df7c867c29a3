/*
 * A clickable two-state toggle that inflates view_switcher_abc and, on each click, flips
 * isSelectLeft and animates three images: a circle slides between the left and right ends while
 * one label image fades in and the other fades out. Widths measured once in init set how far each
 * image travels. When the toggle_dian animation ends, the registered OnStateChangeListener gets
 * the new state. setOperateView uses that callback to show or mask an EditText's text.
 */
package com.mivaro.smarthome.view;

import android.animation.Animator;
import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.snviewlibrary.R;

/**
 * 在左右两种状态间切换的开关按钮
 */
@Deprecated
public class SwitchButtonView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView mImgTogCircle;
    private ImageView mImgTogAbc;
    private ImageView mImgTogDian;
    private RelativeLayout mainLayout;
    private boolean isSelectLeft = false;

    public SwitchButtonView(Context context) {
        super(context);
        init(context);
    }

    public SwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwitchButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init(context);
    }

    /**
     * Measures a view before layout so init can read its measured width. A parent spec of 0 is
     * UNSPECIFIED with size 0, so a fixed lp.width is measured exactly and MATCH_PARENT or
     * WRAP_CONTENT leave the width unconstrained. A positive fixed height is exact; any other
     * height is unconstrained.
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view without layout parameters is measured as if it were MATCH_PARENT by WRAP_CONTENT.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Natural widths recorded in init. onClick uses them as translation distances, so they must be
     * set before the first click.
     */
    private int widthAbc;
    private int widthDian;
    private int widthCircle;
    private int widthMain;

    public void init(Context context) {
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated with a null root, so the XML root's own layout parameters are dropped and the
        // ones below are used instead.
        mainLayout = (RelativeLayout) mInflater.inflate(R.layout.view_switcher_abc, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mainLayout, layoutParams);
        mImgTogDian = mainLayout.findViewById(R.id.toggle_dian);
        mImgTogAbc = mainLayout.findViewById(R.id.toggle_abc);
        mImgTogCircle = mainLayout.findViewById(R.id.toggle_circle);
        mainLayout.setOnClickListener(this);
        // The view is not laid out yet, so each width is read right after its own measure pass.
        measureView(mImgTogAbc);
        measureView(mImgTogDian);
        measureView(mImgTogCircle);
        measureView(mainLayout);
        widthAbc = mImgTogAbc.getMeasuredWidth();
        widthDian = mImgTogDian.getMeasuredWidth();
        widthCircle = mImgTogCircle.getMeasuredWidth();
        widthMain = mainLayout.getMeasuredWidth();
        // Puts the images in the right-hand state that matches isSelectLeft == false. The abc
        // image is hidden and pushed right by its own width, and the circle sits at the far end.
        // For example, widthMain 100 and widthCircle 40 put the circle at x 60.
        mImgTogAbc.animate().alpha(0).translationX(widthAbc);
        mImgTogCircle.animate().translationX(widthMain - widthCircle);
    }

    public boolean isSelectLeft() {
        return isSelectLeft;
    }

    @Override
    public void onClick(View v) {
        // Both branches move all three images, and each animation lasts 200 ms. Right state: the
        // circle goes to widthMain - widthCircle, abc fades out to the right, and dian fades in at
        // 0. Left state: the circle goes to 0, abc fades in, and dian fades out, shifted left by
        // its width.
        if (isSelectLeft) {
            isSelectLeft = false;
            mImgTogCircle.animate().translationX(widthMain - widthCircle).setDuration(200);
            mImgTogAbc.animate().alpha(0).translationX(widthAbc).setDuration(200);
            // Only the dian animation carries the listener, so one state callback follows each
            // click.
            mImgTogDian.animate().alpha(1).translationX(0).setDuration(200).setListener(animatorListener);
        } else {
            isSelectLeft = true;
            mImgTogCircle.animate().translationX(0).setDuration(200);
            mImgTogAbc.animate().alpha(1).translationX(0).setDuration(200);
            mImgTogDian.animate().alpha(0).translationX(-widthDian).setDuration(200).setListener(animatorListener);
        }
    }

    /**
     * Reads isSelectLeft when the animation ends, so it reports the field's value at that moment
     * rather than at click time.
     */
    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Without a registered listener, the switch still animates but reports nothing.
            if (stateListener != null) {
                stateListener.onStateChanged(isSelectLeft);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private OnStateChangeListener stateListener;

    public void setOnSwitchStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    /**
     * Replaces any listener set earlier. The left state shows the text plainly and the right state
     * masks it. Nothing is applied to the EditText until the first toggle's animation finishes.
     */
    public void setOperateView(EditText et) {
        setOnSwitchStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isSelectLeft) {
                if (isSelectLeft) {
                    et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Keeps the cursor at the end of the text after the transformation changes.
                et.setSelection(et.getText().length());
            }
        });
    }

    /**
     * Receives the isSelectLeft value once a switch animation has ended.
     */
    public interface OnStateChangeListener {
        void onStateChanged(boolean isSelectLeft);
    }
}
