/*
 * Gives typed access to the two TextViews of the wja_dialog_buytip layout, mContentTv and
 * wjaknewTV, under a LinearLayout root. inflate builds the tree and passes its root to bind, which
 * returns a binding only when both ids are found.
 */
package com.mivaro.bkzjmlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivaro.bkzjmlock.R;

/**
 * A view Binding class for the layout file
 */
public final class WjaDialogBuytipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView mContentTv;

    @NonNull
    public final TextView wjaknewTV;

    private WjaDialogBuytipBinding(@NonNull LinearLayout rootView, @NonNull TextView mContentTv,
                                   @NonNull TextView wjaknewTV) {
        this.rootView = rootView;
        this.mContentTv = mContentTv;
        this.wjaknewTV = wjaknewTV;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WjaDialogBuytipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WjaDialogBuytipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the layout root is returned; addView attaches it
        // afterwards when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.wja_dialog_buytip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WjaDialogBuytipBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so a break leaves it at the missing one. If mContentTv is
        // absent, the exception names it and wjaknewTV is not checked. The root must be a
        // LinearLayout or the final cast throws.
        int id;
        missingId: {
            id = R.id.mContentTv;
            TextView mContentTv = (TextView) rootView.findViewById(id);
            if (mContentTv == null) {
                break missingId;
            }

            id = R.id.wjaknewTV;
            TextView wjaknewTV = (TextView) rootView.findViewById(id);
            if (wjaknewTV == null) {
                break missingId;
            }

            return new WjaDialogBuytipBinding((LinearLayout) rootView, mContentTv, wjaknewTV);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
