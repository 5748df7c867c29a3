/*
 * Holds typed references to the two children of the layout_home_event_item layout, a RecyclerView
 * and a TextView. inflate builds the tree from the layout and passes its root to bind, which looks
 * each child up by id and builds the binding only when both are found.
 */
package com.mivaro.bkzjmlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mivaro.bkzjmlock.R;

/**
 * A view Binding class for the layout file
 */
public final class LayoutHomeEventItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvTime;

    @NonNull
    public final TextView tvDate;

    private LayoutHomeEventItemBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull RecyclerView rvTime, @NonNull TextView tvDate) {
        this.rootView = rootView;
        this.rvTime = rvTime;
        this.tvDate = tvDate;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHomeEventItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHomeEventItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the result is the layout root itself. The optional addView
        // afterwards attaches it, and it requires parent to be non-null.
        View root = inflater.inflate(R.layout.layout_home_event_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHomeEventItemBinding bind(@NonNull View rootView) {
        // The checks run in order, rv_time then tv_date, and a break leaves id at the failing one.
        // If rv_time is absent, the exception names it and tv_date is never looked up. The root
        // must be a ConstraintLayout or the final cast throws.
        int id;
        missingId: {
            id = R.id.rv_time;
            RecyclerView rvTime = (RecyclerView) rootView.findViewById(id);
            if (rvTime == null) {
                break missingId;
            }

            id = R.id.tv_date;
            TextView tvDate = (TextView) rootView.findViewById(id);
            if (tvDate == null) {
                break missingId;
            }

            return new LayoutHomeEventItemBinding((ConstraintLayout) rootView, rvTime, tvDate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
