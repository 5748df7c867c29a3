/*
 * Default, lazily created singleton that animates the state changes. Content fades in and slides
 * up from below while the loading view fades out and slides up. Error and empty views fade in as
 * the loading view fades out, and the loading state is shown at once without animation. Each
 * animated path hides the unrelated views immediately. It then sets the loading view to GONE at
 * full alpha when the animation ends, so a later showLceLoading starts from an opaque view.
 */
package com.mivaro.biucamera.main.base.Ice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.mivaro.biucamera.R;

/**
 * 默认的LCE状态切换动画
 * 
 */
public class LceDefaultAnimator implements ILceAnimator {

	private static volatile LceDefaultAnimator lceAnimator;

	private LceDefaultAnimator() {
	}

	/**
	 * Double-checked locking on the volatile field gives a single instance even if the first calls
	 * race on different threads.
	 */
	public static LceDefaultAnimator getInstance() {
		if (lceAnimator == null) {
			synchronized (LceDefaultAnimator.class) {
				if (lceAnimator == null) {
					lceAnimator = new LceDefaultAnimator();
				}
			}
		}
		return lceAnimator;
	}

	@Override
	public void showLceContent(final View loadingView, final View contentView, final View errorView, final View emptyView) {
		/**
		 * contentView已显示时 直接隐藏其他View
		 */
		if (contentView.getVisibility() == View.VISIBLE) {
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			return;
		}

		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);

		// Example: with a 40px offset, content moves from 40 to 0 and loading from 0 to -40, both
		// over 300 ms.
		int offset = loadingView.getResources().getDimensionPixelSize(R.dimen.biucamera_lce_content_view_animation_translate_y);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f),
				ObjectAnimator.ofFloat(contentView, "translationY", offset, 0),
				ObjectAnimator.ofFloat(loadingView, "alpha", 1f, 0f),
				ObjectAnimator.ofFloat(loadingView, "translationY", 0, -offset)
		);
		animatorSet.setDuration(300);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Content becomes VISIBLE only as the animation starts, so its first visible frame
				// is already at alpha 0.
				contentView.setTranslationY(0);
				loadingView.setTranslationY(0);
				contentView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Restoring alpha 1 on the hidden loading view matters because showLceLoading only
				// changes visibility and would otherwise show it fully transparent.
				loadingView.setVisibility(View.GONE);
				loadingView.setAlpha(1f);
				contentView.setTranslationY(0);
				loadingView.setTranslationY(0);
			}
		});
		animatorSet.start();
	}

	@Override
	public void showLceEmptyView(final View loadingView, final View contentView, final View errorView, final View emptyView) {
		contentView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(emptyView, "alpha", 1f),
				ObjectAnimator.ofFloat(loadingView, "alpha", 0f)
		);
		animatorSet.setDuration(300);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				emptyView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Like the content path, the loading view is reset to full alpha after hiding so
				// it can be shown directly later.
				loadingView.setVisibility(View.GONE);
				loadingView.setAlpha(1f);
			}
		});
		animatorSet.start();
	}

	@Override
	public void showLceErrorView(final View loadingView, final View contentView, final View errorView, final View emptyView) {
		contentView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(errorView, "alpha", 1f),
				ObjectAnimator.ofFloat(loadingView, "alpha", 0f)
		);
		animatorSet.setDuration(300);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				errorView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				loadingView.setVisibility(View.GONE);
				loadingView.setAlpha(1f);
			}
		});
		animatorSet.start();
	}

	@Override
	public void showLceLoading(View loadingView, View contentView, View errorView, View emptyView) {
		contentView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}
}
