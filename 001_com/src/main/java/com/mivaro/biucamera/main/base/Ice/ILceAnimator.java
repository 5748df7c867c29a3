/*
 * Contract for moving one screen between its loading, content, error and empty views; each method
 * gets all four and makes the named one visible.
 */
package com.mivaro.biucamera.main.base.Ice;

import android.view.View;

/**
 * Lce 各个View状态的切换动画
 * 
 */
public interface ILceAnimator {

	void showLceContent(View loadingView, View contentView, View errorView, View emptyView);

	void showLceEmptyView(View loadingView, View contentView, View errorView, View emptyView);

	void showLceErrorView(View loadingView, View contentView, View errorView, View emptyView);

	void showLceLoading(View loadingView, View contentView, View errorView, View emptyView);
}
