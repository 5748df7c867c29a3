/*
 * A button the user can drag around inside its parent; a short touch still behaves as a click.
 * dispatchTouchEvent records the parent size and start point on down. It moves the view by
 * raw-coordinate deltas once the summed movement passes the touch slop. On release between the top
 * and bottom limits, startAdsorbing slides it horizontally toward the nearer side. After the
 * right-side slide finishes, checkInAvoidView may push it vertically clear of a view registered
 * with setAvoidView.
 */
package com.mivaro.smarthome.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageButton;

import com.mivaro.smarthome.snviewlibrary.R;

public class DragFloatingActionButton extends AppCompatImageButton {

    /**
     * Raw screen coordinates of the last applied step. Until the slop is passed they stay at the
     * down point, so each move's delta is measured from there.
     */
    private int lastX;
    private int lastY;

    /**
     * Set false on down and while under the slop, true once a move is applied; read by isNotDrag.
     */
    private boolean isDrag;

    /**
     * Captured on ACTION_DOWN; while either is zero, moves are ignored.
     */
    private int parentHeight;
    private int parentWidth;
    //边距
    private float gap;
    //移动动效时长
    private static final int DURATION = 500;
    /**
     * Set true by the first move past the slop and cleared only through setActionMove; it selects
     * the return path at the end of dispatchTouchEvent.
     */
    private boolean isActionMove;
    /**
     * 需要避开的view，
     */
    private View mAvoidView;
    /**
     * Sum of per-event distances since down. Example with slop 8: moves 3 px then 6 px from the
     * down point give 3 + 6 = 9 > 8, so the second move already drags.
     */
    private int sumDistance;

    /**
     * This constructor skips initAttr, so gap stays 0.
     */
    public DragFloatingActionButton(Context context) {
        super(context);
    }

    public DragFloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatingActionButton(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs, defStyleAttr);
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        // gapToSide defaults to 0 when the attribute is absent; the TypedArray must be recycled
        // after reading.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DragFloatingActionButton, defStyleAttr, 0);

        gap = ta.getDimension(R.styleable.DragFloatingActionButton_gapToSide, 0);
        ta.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        // Masking drops the pointer-index bits, so secondary pointer events fall through the
        // switch.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            	sumDistance=0;
                setPressed(true);
                isDrag = false;
                // Keeps scrolling ancestors from stealing the gesture while the button is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                if (getParent() != null) {
                    ViewGroup group = (ViewGroup) getParent();
                    parentHeight = group.getHeight();
                    parentWidth = group.getWidth();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (parentHeight > 0 && parentWidth != 0) {
                    isDrag = true;
                    int dx = rawX - lastX;
                    int dy = rawY - lastY;
                    int distance=(int) Math.sqrt(dx*dx+dy*dy);//移动的距离
                    sumDistance=sumDistance+distance;
                    float x;
                    if(sumDistance<=ViewConfiguration.get(getContext()).getScaledTouchSlop()){//-----判断是否移动距离够
                    	isDrag= false;
                    }else{
                    	isActionMove = true;
                    	// Clamp the target top to [0, parentHeight - height].
                    	float y=getY() + dy;
                    	if (y < 0) {
                        	y = 0;
                        }
                    	if(y>parentHeight-getHeight())
                    		y=parentHeight-getHeight();
                    	float z=y;
                    	 // Clamp x to [0, parentWidth - width]; gap is applied only by the side
                    	 // slide.
                    	 if ((x = getX() + dx) < 0)
                             x = 0;
                         else if (x > parentWidth - getWidth())
                             x = parentWidth - getWidth();
                    	// Uses the current position: a view already above the top or past the
                    	// bottom snaps to that limit, otherwise the clamped target z is kept.
                    	if (getY() < 0) {
                        	y = 0;
                        }else if(getY() + getHeight() > parentHeight ) {
                            y = parentHeight - getHeight();
                        }else {
                            y=z;
                        }
                        
                        setX(x);
                        setY(y);
                        // Advance the reference point only after a step is applied, so the next
                        // delta starts from the new position.
                        lastX = rawX;
                        lastY = rawY;
                    }
                } else {
                    isDrag = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                // No side slide after a plain tap, or if the button has never passed the slop.
                if (isNotDrag() || !isActionMove) {
                    break;
                }
                setPressed(false);
                // Strict bounds: a button released at y = 0 or at the bottom limit stays where it
                // is horizontally.
                if (getY() > 0 && getY() < parentHeight - getHeight()) {
                    startAdsorbing(rawX);
                }
                break;
        }
        // Once dragging has happened, the event is consumed without calling super whenever
        // isNotDrag is false, so no click fires. Before that, super always runs and delivers
        // clicks.
        if(isActionMove){
    	return !isNotDrag() || super.dispatchTouchEvent(ev);
        }else{
        	return  super.dispatchTouchEvent(ev);//-----------返回这个去实现点击。
        }
    }

    /**
     * 是否在未拖动的位置
     */
    private boolean isNotDrag() {
        // Exact float comparison against the two resting positions, gap and parentWidth - width -
        // gap.
        return !isDrag && (getX() == gap || getX() == parentWidth - getWidth() - gap);
    }

    /**
     * Absorbing side
     */
    private void startAdsorbing(int rawX) {
        // Compares the raw screen X of the release with half the parent width.
        if (rawX < parentWidth / 2) {
            // Duration scales with distance from the left: parentWidth 1000 and x 250 give 500 *
            // 250 / 500 = 250 ms.
            int start = (int) (DURATION * getX() / (parentWidth / 2f));
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), gap);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(start);
            animator.start();
        } else {
            // Example: parentWidth 1000, width 100, x 600 give 500 * 300 / 500 = 300 ms, and xBy
            // moves 300 - gap to the right.
            int end = (int) (DURATION * (parentWidth - getWidth() - getX()) / (parentWidth / 2f));
            animate().setInterpolator(new DecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    checkInAvoidView();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).setDuration(end).xBy(parentWidth - getWidth() - getX() - gap).start();
        }
    }

    /**
     * 检测是否在需要避开的view之内
     */
    public void checkInAvoidView() {
        // Does nothing without a visible avoid view.
        if (mAvoidView == null || mAvoidView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Compares the y values of both views directly, so they are treated as sharing one
        // coordinate space.
        float aY = mAvoidView.getY();  //避开的view的Y值
        float mY = getY();  //移动的view的Y值
        float aTop = aY * 1.0f; //避开view的顶部
        float aBottom = aY + mAvoidView.getHeight();    //避开view的底部
        float mTopY = mY * 1.0f;      //移动view的顶部
        float mBottomY = mY + getHeight();  //移动view的底部
        // Top edge inside the avoid band: slide down to just below it.
        if ((mTopY >= aTop && mTopY <= aBottom)) {  //移动view的顶部在划定区域
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "y", getY(), aBottom);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(250);
            animator.start();
        }
        // Bottom edge inside the band: slide up so the bottom meets the band's top. If both edges
        // are inside, both animators are started on y.
        if ((mBottomY >= aTop && mBottomY <= aBottom)) {  //移动view的底部在划定区域
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "y", getY(), aTop - getHeight());
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(250);
            animator.start();
        }

    }

    /**
     * 设置需要避开的view
     */
    public void setAvoidView(View avoidView) {
        mAvoidView = avoidView;
    }

	/**
	 * The only way to clear isActionMove, which the touch handling sets but never resets.
	 */
	public void setActionMove(boolean isActionMove) {
		this.isActionMove=isActionMove;
	}
}
