/*
 * Gives typed access to the views of the layout_lock_home_top layout: the ConstraintLayout root,
 * three ImageViews, a StatusBar view and five TextViews. inflate builds the tree from the layout
 * and passes the root to bind. bind takes the root itself as cl and looks up the other nine
 * children by id in a fixed order. A binding is constructed only when all of them are found, and
 * it only stores the views.
 */
package com.mivaro.bkzjmlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mivaro.bkzjmlock.R;
import com.mivaro.smarthome.view.StatusBar;

/**
 * A view Binding class for the layout file
 */
public final class LayoutLockHomeTopBinding implements ViewBinding {
    /**
     * Same object as cl, since bind passes the root for both arguments.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Set from the root view itself rather than from an id lookup, so it is never reported as
     * missing.
     */
    @NonNull
    public final ConstraintLayout cl;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivLock;

    @NonNull
    public final ImageView ivMore;

    /**
     * Its type comes from com.mivaro.smarthome.view; the view found under R.id.sb must be of that
     * class or the cast in bind throws.
     */
    @NonNull
    public final StatusBar sb;

    @NonNull
    public final TextView tvBattery;

    @NonNull
    public final TextView tvLockStatus;

    @NonNull
    public final TextView tvLockStatustip;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvWifi;

    private LayoutLockHomeTopBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cl,
                                     @NonNull ImageView ivBack, @NonNull ImageView ivLock,
                                     @NonNull ImageView ivMore, @NonNull StatusBar sb,
                                     @NonNull TextView tvBattery, @NonNull TextView tvLockStatus,
                                     @NonNull TextView tvLockStatustip, @NonNull TextView tvTitle,
                                     @NonNull TextView tvWifi) {
        this.rootView = rootView;
        this.cl = cl;
        this.ivBack = ivBack;
        this.ivLock = ivLock;
        this.ivMore = ivMore;
        this.sb = sb;
        this.tvBattery = tvBattery;
        this.tvLockStatus = tvLockStatus;
        this.tvLockStatustip = tvLockStatustip;
        this.tvTitle = tvTitle;
        this.tvWifi = tvWifi;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLockHomeTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLockHomeTopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params and attach stays false, so the layout root is
        // returned. addView follows when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_lock_home_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLockHomeTopBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so a break leaves it at the first view that was not
        // found. With iv_back present but iv_lock absent, the exception names iv_lock and the
        // lookups from iv_more onward are skipped.
        int id;
        missingId: {
            // This cast happens before any lookup, so a root that is not a ConstraintLayout fails
            // with ClassCastException, not the missing-view exception.
            ConstraintLayout cl = (ConstraintLayout) rootView;

            id = R.id.iv_back;
            ImageView ivBack = (ImageView) rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_lock;
            ImageView ivLock = (ImageView) rootView.findViewById(id);
            if (ivLock == null) {
                break missingId;
            }

            id = R.id.iv_more;
            ImageView ivMore = (ImageView) rootView.findViewById(id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.sb;
            StatusBar sb = (StatusBar) rootView.findViewById(id);
            if (sb == null) {
                break missingId;
            }

            id = R.id.tv_battery;
            TextView tvBattery = (TextView) rootView.findViewById(id);
            if (tvBattery == null) {
                break missingId;
            }

            id = R.id.tv_lock_status;
            TextView tvLockStatus = (TextView) rootView.findViewById(id);
            if (tvLockStatus == null) {
                break missingId;
            }

            id = R.id.tv_lock_statustip;
            TextView tvLockStatustip = (TextView) rootView.findViewById(id);
            if (tvLockStatustip == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_wifi;
            TextView tvWifi = (TextView) rootView.findViewById(id);
            if (tvWifi == null) {
                break missingId;
            }

            return new LayoutLockHomeTopBinding((ConstraintLayout) rootView, cl, ivBack, ivLock, ivMore,
                    sb, tvBattery, tvLockStatus, tvLockStatustip, tvTitle, tvWifi);
        }
        // Resolves the stored id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
