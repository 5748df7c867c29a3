/*
 * An abstract Glide ViewTarget that reports the view's fixed layout size when it fits the screen,
 * and SIZE_ORIGINAL otherwise. Screen width and height are measured once from the first view's
 * context and cached statically for all instances. It carries the same Handler, LoadListener and
 * cancellation check as MeteorTarget.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.target;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

public abstract class MeteorViewTarget<T extends View, Z> extends ViewTarget<T, Z> {

    /**
     * The static cache is shared by all instances and, once set, is never re-measured, including
     * after rotation.
     */
    private static Integer mDisplayHeight;

    private static Integer mDisplayWidth;

    private Integer getDisplayHeight(Context context) {
        if (mDisplayHeight == null) {
            WindowManager wm =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            mDisplayHeight = point.y;
        }
        return mDisplayHeight;
    }

    private Integer getDisplayWidth(Context context) {
        if (mDisplayWidth == null) {
            WindowManager wm =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            mDisplayWidth = point.x;
        }
        return mDisplayWidth;
    }

    public MeteorViewTarget(T view, Handler handler) {
        super(view);
        mHandler = handler;
        // A null handler is replaced with a main-looper Handler.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // match_parent and wrap_content are negative constants, so only explicit pixel sizes pass.
        // Anything else requests the original size.
        if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
            // Each side is compared with the matching screen side. For example, a 1200x800 view on
            // a 1080x2340 screen exceeds the width and gets SIZE_ORIGINAL.
            if (layoutParams.width > getDisplayWidth(view.getContext()) || layoutParams.height > getDisplayHeight(view.getContext())) {
                cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            } else {
                cb.onSizeReady(layoutParams.width, layoutParams.height);
            }
        } else {
            cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
    }

    public Handler mHandler;

    public boolean isCancelled() {
        // False while no request is attached; true only when the attached request has been
        // cleared.
        return getRequest() != null && getRequest().isCleared();
    }

    public LoadListener loadListener;

    @Override
    public abstract void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition);

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }
}
