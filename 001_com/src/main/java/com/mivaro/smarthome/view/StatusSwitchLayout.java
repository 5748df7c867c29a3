/*
 * Builds three full-size overlay layers (loading, failure, no data) in its constructor and shows
 * at most one of them at a time. Each show method first hides or shows the content, then calls
 * only() to make a single layer visible. The content is either the view passed to setContentView
 * or, when none is set, every child that is not one of the three layers. Callers reach the inner
 * views through the getters to set the retry listener, the empty image and the action text.
 */
package com.mivaro.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Switches a screen's area between four states: its content, loading, failure (tap to retry)
 * and no data (an image, a text and an optional action text). The content is the view given to
 * setContentView, or the layout's own children when none is given.
 */
public class StatusSwitchLayout extends FrameLayout {
    /**
     * Null until setContentView is called; while it is null, showContent toggles all non-layer
     * children instead.
     */
    private View contentView;
    private LinearLayout requestLayout;
    private LinearLayout failureLayout;
    private LinearLayout noDataLayout;
    private ImageView noDataImg;
    private TextView noDataBtn;
    private TextView noDataOperateText;

    public StatusSwitchLayout(Context context) {
        this(context, null);
    }

    public StatusSwitchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layers are added here, before any children inflated from XML, so those children sit
        // above them in drawing order until only() brings one layer to the front.
        requestLayout = column(context);
        requestLayout.addView(new ProgressBar(context));
        requestLayout.addView(text(context, "加载中..."));
        failureLayout = column(context);
        failureLayout.addView(text(context, "加载失败，点击重试"));
        noDataLayout = column(context);
        noDataImg = new ImageView(context);
        noDataLayout.addView(noDataImg);
        noDataBtn = text(context, "暂无数据");
        noDataLayout.addView(noDataBtn);
        noDataOperateText = text(context, "");
        noDataOperateText.setVisibility(GONE);
        noDataLayout.addView(noDataOperateText);
        addView(requestLayout);
        addView(failureLayout);
        addView(noDataLayout);
        // All three layers start hidden, so the content shows as laid out.
        dismissAll();
    }

    private static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Both dimensions match the parent, so a visible layer covers the whole area.
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    private static TextView text(Context context, String s) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(s);
        return tv;
    }

    public void setContentView(View view) {
        contentView = view;
    }

    private void showContent(boolean show) {
        if (contentView != null) {
            contentView.setVisibility(show ? VISIBLE : GONE);
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != requestLayout && child != failureLayout && child != noDataLayout) {
                child.setVisibility(show ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Passing null hides all three layers and brings nothing to the front.
     */
    private void only(View layer) {
        requestLayout.setVisibility(layer == requestLayout ? VISIBLE : GONE);
        failureLayout.setVisibility(layer == failureLayout ? VISIBLE : GONE);
        noDataLayout.setVisibility(layer == noDataLayout ? VISIBLE : GONE);
        // Moves the chosen layer above every other child, the content included, so it draws on
        // top.
        if (layer != null) {
            layer.bringToFront();
        }
    }

    public void showContentLayout() {
        only(null);
        showContent(true);
    }

    public void showRequestLayout() {
        showContent(false);
        only(requestLayout);
    }

    public void showFailureLayout() {
        showContent(false);
        only(failureLayout);
    }

    public void showNoDataLayout() {
        showContent(false);
        only(noDataLayout);
    }

    /** Hides the loading, failure and no-data layers and leaves the content as it is. */
    public void dismissAll() {
        only(null);
    }

    /**
     * The failure layer has no click listener of its own, so the retry tap works only once the
     * caller sets one on this view.
     */
    public View getFailureLayout() {
        return failureLayout;
    }

    public TextView getNoDataBtn() {
        return noDataBtn;
    }

    public ImageView getNoDataImg() {
        return noDataImg;
    }

    public void setNoDataImgRes(int resId) {
        noDataImg.setImageResource(resId);
    }

    /**
     * Calling this getter also makes the action text visible, so call it only when the no-data
     * state should show an action.
     */
    public TextView getNoDataOperateText() {
        noDataOperateText.setVisibility(VISIBLE);
        return noDataOperateText;
    }
}
