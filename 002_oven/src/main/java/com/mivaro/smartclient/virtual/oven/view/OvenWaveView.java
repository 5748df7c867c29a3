/*
 * Animates two stacked wave images by sliding each one horizontally back and forth. Each
 * constructor sets bounds that center the bottom and top drawables on the screen width, then pairs
 * each drawable with its own repeating TranslateAnimation inside an OvenAnimateDrawable. onDraw
 * paints both layers and, while the isAnim flag is set, calls invalidate again so frames keep
 * coming. startAnim sets the flag, restarts both animations and triggers the first draw; stopAnim
 * clears the flag and cancels both animations.
 */
package com.mivaro.smartclient.virtual.oven.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.mivaro.smartclient.virtual.oven.R;

public class OvenWaveView extends View {

	/**
	 * Length of one sweep in milliseconds: this 4000 drives the top layer and FRONT_DURATION's
	 * 5000 drives the bottom, so the two layers drift in and out of step instead of moving
	 * together.
	 */
	private static final int BACK_DURATION = 4000;
	private static final int FRONT_DURATION = 5000;
	private OvenAnimateDrawable mDrawable;// 底部
	private Animation bottomAnimation;

	private OvenAnimateDrawable mDrawable1;// 上边
	private Animation topAnimation;

	/**
	 * Gates the redraw loop in onDraw; startAnim sets it and stopAnim clears it.
	 */
	private boolean isAnim;

	/**
	 * All three constructors run the same setup, so a change to the wave layout must be made in
	 * each of them.
	 */
	public OvenWaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
		setFocusableInTouchMode(true);
		int ScreenWidth = OvenScreenUtils.getScreenWidth(context);

		Drawable backGround = context.getResources().getDrawable(R.drawable.oven_wave_bottom_bg);

		// Half the amount by which the drawable is wider than the screen, truncated by integer
		// division; e.g. a 1200 px drawable on a 1080 px screen gives 60, so the bounds span -60
		// to 1140 and hang 60 px past each side.
		int arcWidthB = (backGround.getIntrinsicWidth() - ScreenWidth) / 2;

		backGround.setBounds(-arcWidthB, 0, ScreenWidth + arcWidthB, backGround.getIntrinsicHeight());

		// Absolute-pixel x offset from -arcWidthB to 0 with no vertical movement; REVERSE with an
		// effectively endless repeat count makes it sweep back and forth rather than jump back to
		// the start.
		bottomAnimation = new TranslateAnimation(-arcWidthB, 0.0f, 0.0f, 0);
		bottomAnimation.setDuration(FRONT_DURATION);
		bottomAnimation.setRepeatCount(Integer.MAX_VALUE);
		bottomAnimation.setRepeatMode(Animation.REVERSE);
		bottomAnimation.setFillAfter(true);
		// The offsets are absolute pixels, so the sizes passed to initialize do not change them.
		bottomAnimation.initialize(10, 10, 10, 10);
		mDrawable = new OvenAnimateDrawable(backGround, bottomAnimation);

		Drawable waveDrawable = context.getResources().getDrawable(R.drawable.oven_wave_top_bg);
		// 偏移量
		int arcWidth = (waveDrawable.getIntrinsicWidth() - ScreenWidth) / 2;
		waveDrawable.setBounds(-arcWidth, 0, ScreenWidth + arcWidth, waveDrawable.getIntrinsicHeight());

		topAnimation = new TranslateAnimation(-arcWidth, 0.0f, 0.0f, 0);
		topAnimation.setDuration(BACK_DURATION);
		topAnimation.setRepeatCount(Integer.MAX_VALUE);
		topAnimation.setRepeatMode(Animation.REVERSE);
		topAnimation.setFillAfter(true);
		topAnimation.initialize(10, 10, 10, 10);
		mDrawable1 = new OvenAnimateDrawable(waveDrawable, topAnimation);
	}

	public OvenWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
		int ScreenWidth = OvenScreenUtils.getScreenWidth(context);

		Drawable backGround = context.getResources().getDrawable(R.drawable.oven_wave_bottom_bg);

		int arcWidthB = (backGround.getIntrinsicWidth() - ScreenWidth) / 2;

		backGround.setBounds(-arcWidthB, 0, ScreenWidth + arcWidthB, backGround.getIntrinsicHeight());

		bottomAnimation = new TranslateAnimation(-arcWidthB, 0.0f, 0.0f, 0);
		bottomAnimation.setDuration(FRONT_DURATION);
		bottomAnimation.setRepeatCount(Integer.MAX_VALUE);
		bottomAnimation.setRepeatMode(Animation.REVERSE);
		bottomAnimation.setFillAfter(true);
		bottomAnimation.initialize(10, 10, 10, 10);
		mDrawable = new OvenAnimateDrawable(backGround, bottomAnimation);

		Drawable waveDrawable = context.getResources().getDrawable(R.drawable.oven_wave_top_bg);
		// 偏移量
		int arcWidth = (waveDrawable.getIntrinsicWidth() - ScreenWidth) / 2;
		waveDrawable.setBounds(-arcWidth, 0, ScreenWidth + arcWidth, waveDrawable.getIntrinsicHeight());

		topAnimation = new TranslateAnimation(-arcWidth, 0.0f, 0.0f, 0);
		topAnimation.setDuration(BACK_DURATION);
		topAnimation.setRepeatCount(Integer.MAX_VALUE);
		topAnimation.setRepeatMode(Animation.REVERSE);
		topAnimation.setFillAfter(true);
		topAnimation.initialize(10, 10, 10, 10);
		mDrawable1 = new OvenAnimateDrawable(waveDrawable, topAnimation);
	}

	public OvenWaveView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		int ScreenWidth = OvenScreenUtils.getScreenWidth(context);

		Drawable backGround = context.getResources().getDrawable(R.drawable.oven_wave_bottom_bg);

		int arcWidthB = (backGround.getIntrinsicWidth() - ScreenWidth) / 2;

		backGround.setBounds(-arcWidthB, 0, ScreenWidth + arcWidthB, backGround.getIntrinsicHeight());

		bottomAnimation = new TranslateAnimation(-arcWidthB, 0.0f, 0.0f, 0);
		bottomAnimation.setDuration(FRONT_DURATION);
		bottomAnimation.setRepeatCount(Integer.MAX_VALUE);
		bottomAnimation.setRepeatMode(Animation.REVERSE);
		bottomAnimation.setFillAfter(true);
		bottomAnimation.initialize(10, 10, 10, 10);
		mDrawable = new OvenAnimateDrawable(backGround, bottomAnimation);

		Drawable waveDrawable = context.getResources().getDrawable(R.drawable.oven_wave_top_bg);
		// 偏移量
		int arcWidth = (waveDrawable.getIntrinsicWidth() - ScreenWidth) / 2;
		waveDrawable.setBounds(-arcWidth, 0, ScreenWidth + arcWidth, waveDrawable.getIntrinsicHeight());

		topAnimation = new TranslateAnimation(-arcWidth, 0.0f, 0.0f, 0);
		topAnimation.setDuration(BACK_DURATION);
		topAnimation.setRepeatCount(Integer.MAX_VALUE);
		topAnimation.setRepeatMode(Animation.REVERSE);
		topAnimation.setFillAfter(true);
		topAnimation.initialize(10, 10, 10, 10);
		mDrawable1 = new OvenAnimateDrawable(waveDrawable, topAnimation);
	}

	/**
	 * Clearing the flag ends the self-invalidation in onDraw; cancel stops both animations.
	 */
	public void stopAnim() {
		isAnim = false;
		bottomAnimation.cancel();
		topAnimation.cancel();
	}

	/**
	 * startNow stamps both animations with the current time, and invalidate triggers the first
	 * onDraw, which keeps requesting frames while the flag is set.
	 */
	public void startAnim() {
		isAnim = true;
		bottomAnimation.startNow();
		topAnimation.startNow();
		invalidate();
	}

	public boolean isAnim() {
		return isAnim;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bottom layer is drawn first so the top wave paints over it.
		mDrawable.draw(canvas);
		mDrawable1.draw(canvas);
		// Requesting another draw from inside onDraw produces a new frame on each pass until
		// stopAnim clears the flag.
		if (isAnim) {
			invalidate();
		}
	}

}
