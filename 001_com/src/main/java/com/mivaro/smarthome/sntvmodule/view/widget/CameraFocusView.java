/*
 * A camera focus indicator that draws a square with inward tick marks around a point. setPoint
 * places or hides it, and startFocus plays its animation and schedules its removal. startFocus
 * first cancels any running scale, alpha or pending hide. It then plays a scale-in about the tap
 * point, followed by an alpha flicker, and hides the square 1300 ms after the call. The
 * main-looper Handler makes the delayed hide run on the UI thread.
 */
package com.mivaro.smarthome.sntvmodule.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.Nullable;

import com.mivaro.smarthome.utils.ScreenUtils;

public class CameraFocusView extends View {

    /**
     * 实时的x的大小
     */
    private float mX = -1;

    /**
     * 实时的y的大小
     */
    private float mY = -1;

    /**
     * 画笔
     */
    private Paint paint;

    private Handler mHandler;
    private Animation mScaleAnimation;
    private ValueAnimator mAnimator;
    private Runnable mRunnable;



    public CameraFocusView(Context context) {
        super(context);
        initWithContext(context);
    }

    public CameraFocusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // Uses the main looper so the delayed setPoint call in startFocus touches the view on the
        // UI thread.
        mHandler = new Handler(context.getMainLooper());
        // 设置画笔
        paint = new Paint();
        // 设置颜色
        paint.setColor(Color.parseColor("#4678FF"));
        // 设置风格为描边
        paint.setStyle(Paint.Style.STROKE);
        // 开启抗锯齿
        paint.setAntiAlias(true);
        float density = ScreenUtils.getScreenDensity(context);
        // 设置线宽
        paint.setStrokeWidth(density * 1);
    }

    private void startAlphaAnimation(){
        // The alpha alternates between 0.5 and 1 over 500 ms and ends at 1, so the square is fully
        // opaque after the flicker.
        mAnimator = ValueAnimator.ofFloat(0.5f, 1, 0.5f, 1, 0.5f, 1);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setAlpha(value);
            }
        });
        mAnimator.setDuration(500);
        mAnimator.setTarget(this);
        mAnimator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Negative coordinates mean hidden; setPoint(-1, -1) clears the square.
        if (mX >= 0 && mY >= 0) {
            // Half-side in pixels: the square is 144 px wide and each tick mark reaches 16 px
            // inward from the middle of an edge.
            int radius = 72;
            // 画矩形（正方形）（起点x轴坐标，起点y轴坐标，终点x轴坐标，终点y轴坐标，画笔）
            canvas.drawRect(mX - radius, mY - radius, mX + radius, mY + radius, paint);
            // 画直线（起点x轴坐标，起点y轴坐标，终点x轴坐标，终点y轴坐标，画笔）
            canvas.drawLine(mX, mY - radius, mX, mY - radius + 16, paint);
            canvas.drawLine(mX, mY + radius, mX, mY + radius - 16, paint);
            canvas.drawLine(mX - radius, mY, mX - radius + 16, mY, paint);
            canvas.drawLine(mX + radius, mY, mX + radius - 16, mY, paint);
        }
    }

    /**
     * 设置对焦框的中心位置
     */
    public void setPoint(float x, float y) {
        // startFocus does not move the square, so callers set the point here as well.
        mX = x;
        mY = y;
        invalidate();
    }

    /**
     * Repeated taps restart the effect cleanly because the earlier scale, alpha and hide are all
     * cancelled first.
     */
    public void startFocus(float x, float y) {
        if (mScaleAnimation != null) {
            mScaleAnimation.cancel();
        }
        if (mAnimator != null){
            mAnimator.cancel();
        }

        if (mRunnable != null){
            mHandler.removeCallbacks(mRunnable);
        }

        // Shrinks from 1.5x to 1x about the absolute pixel pivot (x, y), so the square appears to
        // close in on the tapped spot.
        mScaleAnimation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, x, y);

        mScaleAnimation.setDuration(300);
        mScaleAnimation.setFillAfter(false);
        mScaleAnimation.setRepeatCount(0);
        mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flicker starts only after the 300 ms scale finishes, which is about 800 ms
                // after startFocus.
                startAlphaAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(mScaleAnimation);

        mRunnable = new Runnable() {
            @Override
            public void run() {
                setPoint(-1, -1);
            }
        };
        // At 1300 ms the square is hidden, about 500 ms after the flicker has ended.
        mHandler.postDelayed(mRunnable, 1300);
    }
}
