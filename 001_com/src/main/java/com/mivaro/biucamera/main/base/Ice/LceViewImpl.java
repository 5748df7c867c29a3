/*
 * Holds the loading, error and empty views inflated from view_lce_layout, plus a content view
 * supplied by the caller. Each ILceView state change is forwarded to an ILceAnimator, which is the
 * shared default unless another one is set. initLceView must run first with non-null arguments. It
 * adds the inflated layout to the given parent and fills the fields that the setters and show
 * methods dereference.
 */
package com.mivaro.biucamera.main.base.Ice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.biucamera.R;

/**
 * 控制Lce 每个View状态显示隐藏的类
 * 
 */
public class LceViewImpl implements ILceView {

	private View mContentView;
	private View mLoadingView;
	private View mErrorView;
	private View mEmptyView;

	private TextView mErrorTv;
	private TextView mEmptyTv;
	private ImageView mErrorIv;
	private ImageView mEmptyIv;
	private TextView mLoadingMsgTv;

	private ILceAnimator lceAnimator;

	private ILceAnimator getLceAnimator() {
		// Resolved when first needed rather than at construction, so setLceAnimator can replace
		// the animator at any time.
		if (lceAnimator == null) {
			lceAnimator = LceDefaultAnimator.getInstance();
		}
		return lceAnimator;
	}

	public void initLceView(Context context, ViewGroup parentViewGroup, View contentView) {
		if (context != null && parentViewGroup != null && contentView != null) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent leaves the layout unattached; it is added to
			// parentViewGroup only after every field has been looked up.
			View lceView = inflater.inflate(R.layout.view_lce_layout, null);

			// On a repeated call, the state views are taken from the newly inflated layout, which
			// is added as well. The content view is always replaced.
			mLoadingView = null;
			mErrorView = null;
			mEmptyView = null;
			if (mLoadingView == null) {
				mLoadingView = lceView.findViewById(R.id.mLoadingView);
				mLoadingMsgTv = (TextView) lceView.findViewById(R.id.mLoadingMsgTv);
			}

			mContentView = contentView;

			if (mErrorView == null) {
				mErrorView = lceView.findViewById(R.id.mErrorView);
				mErrorIv = (ImageView) lceView.findViewById(R.id.mErrorIv);
				mErrorTv = (TextView) lceView.findViewById(R.id.mErrorTv);
			}

			if (mEmptyView == null) {
				mEmptyView = lceView.findViewById(R.id.mEmptyView);
				mEmptyIv = (ImageView) lceView.findViewById(R.id.mEmptyIv);
				mEmptyTv = (TextView) lceView.findViewById(R.id.mEmptyTv);
			}

			parentViewGroup.addView(lceView);
		}
	}

	public void setEmptyImg(int res) {
		// These setters dereference fields that only initLceView fills, so they must not be called
		// before it.
		mEmptyIv.setImageResource(res);
	}

	public void setEmptyMsg(int res) {
		mEmptyTv.setText(res);
	}

	public void setErrorImg(int res) {
		mErrorIv.setImageResource(res);
	}

	public void setErrorMsg(String msg) {
		mErrorTv.setText(msg);
	}

	/**
	 * 非必须调用方法 未设置时使用默认的动画
	 */
	public void setLceAnimator(ILceAnimator lceAnimator) {
		this.lceAnimator = lceAnimator;
	}

	public void setLoadingMsg(String msg) {
		mLoadingMsgTv.setText(msg);
	}

	public void setOnErrorViewClickListener(View.OnClickListener listener) {
		// Only the error text, not the whole error view, receives the listener; a call made before
		// initLceView is ignored.
		if (mErrorTv != null) {
			mErrorTv.setOnClickListener(listener);
		}
	}

	@Override
	public void showLceContent() {
		getLceAnimator().showLceContent(mLoadingView, mContentView, mErrorView, mEmptyView);
	}

	@Override
	public void showLceEmpty() {
		getLceAnimator().showLceEmptyView(mLoadingView, mContentView, mErrorView, mEmptyView);
	}

	@Override
	public void showLceError() {
		getLceAnimator().showLceErrorView(mLoadingView, mContentView, mErrorView, mEmptyView);
	}

	@Override
	public void showLceLoading(boolean pullToRefresh) {
		if (!pullToRefresh) {
			getLceAnimator().showLceLoading(mLoadingView, mContentView, mErrorView, mEmptyView);
		}
	}

	public void setEmptyMsg(String msg) {
		mEmptyTv.setText(msg);
	}

	public void setErrorMsg(int res) {
		mErrorTv.setText(res);
	}

	public void setLoadingMsg(int res) {
		mLoadingMsgTv.setText(res);
	}
}
