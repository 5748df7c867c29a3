/*
 * Static helpers that build and start view animations: an endless spin, a frame animation, and
 * slide, fade or scale effects. The slide effects combine a TranslateAnimation measured in the
 * view's own height with an AlphaAnimation of the same duration, built by the base* methods.
 */
package com.wellarix.smartpregnancy.engine;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class MyAnimation {
	/**
	 * @param v 旋转组件
	 */
	public static void showRotateAmimation(ImageView v) {
	    	// Turns the view counterclockwise, 0 to -360 degrees around its centre, once every 700
	    	// ms. It repeats without end (-1) at constant speed because of the linear
	    	// interpolator.
	    	RotateAnimation mAnim = new RotateAnimation(0, -360F,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			mAnim.setDuration(700);
			mAnim.setRepeatCount(-1);
			mAnim.setFillAfter(true);
			mAnim.setInterpolator(new LinearInterpolator());
			v.startAnimation(mAnim);
	}
	/**
	 * @param v 需要帧动画的组件
	 * @param id 一个动画的ID
	 */
	public static void showFrameAmimation(ImageView v,int id){
		 // The resource must be an animation list, since the background is then cast to
		 // AnimationDrawable; any other drawable throws ClassCastException.
		 v.setBackgroundResource(id);
		    AnimationDrawable anim=(AnimationDrawable) v.getBackground();
		    anim.start();
	}
	/**
	 * 上到下的动画效果
	 * @param v 需要播放动画的组件
	 */
	public static void aniUp2Down(View v){
		// Made visible first so the slide-in can be seen. Over 1000 ms the view moves from one own
		// height above into place while fading from transparent to opaque.
		v.setVisibility(View.VISIBLE);
		// false lets each child keep its own interpolator instead of sharing the set's.
		AnimationSet set=new AnimationSet(false);
		set.addAnimation(baseAnimationUp2Down(1000,0));
		set.addAnimation(baseAlphaUp2Down(1000,0));
		v.startAnimation(set);
	}
	/**
	 * 下到上的动画效果
	 * @param v 需要播放动画的组件
	 */
	public static void aniDown2Up(final View v){
		AnimationSet set=new AnimationSet(false);
		set.addAnimation(baseAnimationDown2Up(1000, 0));
		set.addAnimation(baseAlphaDown2Up(1000,0));
		v.startAnimation(set);
		// The view slides up by its own height and fades out over 1000 ms. This post, with the
		// same delay, hides it with GONE once the animation ends; without it, the view would snap
		// back into sight because no fill-after is set.
		v.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				v.setVisibility(View.GONE);
				
			}
		}, 1000);
	}
	
	public static void aniDown2Up_Sleep(View v){
		AnimationSet set=new AnimationSet(false);
		// Rises from one own height below into place in 500 ms while alpha goes from 0.5 to 1; a
		// repeat count of 0 plays it once.
		TranslateAnimation down2Up= new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0f);
		down2Up.setDuration(500);
		down2Up.setRepeatCount(0);
		AlphaAnimation expansAnimation=new AlphaAnimation(0.5f, 1.0f);
		expansAnimation.setDuration(500);
		expansAnimation.setRepeatCount(0);
		
		set.addAnimation(down2Up);
		set.addAnimation(expansAnimation);
		
		v.startAnimation(set);
	}
	
	public static void sleepInfoUp(View v){
		// Grows from 30% to full size in 500 ms, pivoting on the view's bottom-right corner (1, 1
		// of its own size), so it unfolds toward the top left.
		ScaleAnimation expansAnimation = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
		expansAnimation.setDuration(500);
		expansAnimation.setRepeatCount(0);
		v.startAnimation(expansAnimation);
		
	}
	
	/**
	 * 基本动画效果，下到上的动画
	 * @param animTime 动画时间
	 * @param repeatCount 重复次数
	 */
	public static Animation baseAnimationDown2Up(long animTime,int repeatCount){
		// Y goes from 0 to -1 of the view's own height, moving it up by one height with no
		// horizontal change.
		TranslateAnimation baseAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		baseAnimation.setDuration(animTime);
		baseAnimation.setRepeatCount(repeatCount);
		return baseAnimation;
		
	}
	/**
	 * 基本动画效果，上到下的动画
	 * @param animTime 动画时间
	 * @param repeatCount 重复次数
	 */
	public static Animation baseAnimationUp2Down(long animTime,int repeatCount){
		// Y goes from -1 to 0, so the view enters from one height above its place.
		TranslateAnimation baseAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.000f, Animation.RELATIVE_TO_SELF, -1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.000f);
		baseAnimation.setDuration(animTime);
		baseAnimation.setRepeatCount(repeatCount);
		return baseAnimation;
		
	}
	/**
	 * @param animTime 动画时间
	 * @param repeatCount 重复次数
	 */
	public static Animation baseAlphaUp2Down(long animTime,int repeatCount){
		AlphaAnimation alphaAnim=new AlphaAnimation(0.0f, 1.0f);
		alphaAnim.setDuration(animTime);
		alphaAnim.setRepeatCount(repeatCount);
		return alphaAnim;
	}
	/**
	 * @param animTime 动画时间
	 * @param repeatCount 重复次数
	 */
	public static Animation baseAlphaDown2Up(long animTime,int repeatCount){
		AlphaAnimation alphaAnim=new AlphaAnimation(1.0f, 0.0f);
		alphaAnim.setDuration(animTime);
		alphaAnim.setRepeatCount(repeatCount);
		return alphaAnim;
	}
}
