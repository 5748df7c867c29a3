/*
 * An abstract Glide SimpleTarget for loads not bound to a view, carrying a Handler and an optional
 * LoadListener for subclasses. The handler falls back to the main looper when none is given.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.target;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

public abstract class MeteorTarget<Z> extends SimpleTarget<Z> {

    public Handler mHandler;
    public LoadListener loadListener;

    public MeteorTarget(Handler handler) {
        // A null argument is replaced with a main-looper Handler, so mHandler is non-null after
        // construction unless reassigned.
        mHandler = handler;
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * False until a request is attached; true only when that request was cleared (cancelled).
     */
    public boolean isCancelled() {
        return getRequest() != null && getRequest().isCleared();
    }

    @Override
    public abstract void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition);

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }
}
