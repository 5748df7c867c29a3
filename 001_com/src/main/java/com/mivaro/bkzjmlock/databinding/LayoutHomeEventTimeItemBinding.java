/*
 * Provides typed access to the seven child views of the layout_home_event_time_item layout: one
 * ImageView and six TextViews. inflate builds the view tree and hands its root to bind, which
 * resolves each id in a fixed order and stops at the first one it cannot find. The resulting
 * object only stores the views; it sets no text or images itself.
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

/**
 * A view Binding class for the layout file
 */
public final class LayoutHomeEventTimeItemBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; the cast in bind requires it to be a
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivPic;

    @NonNull
    public final TextView tvCircle;

    @NonNull
    public final TextView tvLine;

    @NonNull
    public final TextView tvLineTop;

    @NonNull
    public final TextView tvPlaceholder;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTip;

    private LayoutHomeEventTimeItemBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull ImageView ivPic, @NonNull TextView tvCircle,
                                           @NonNull TextView tvLine, @NonNull TextView tvLineTop,
                                           @NonNull TextView tvPlaceholder, @NonNull TextView tvTime,
                                           @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.ivPic = ivPic;
        this.tvCircle = tvCircle;
        this.tvLine = tvLine;
        this.tvLineTop = tvLineTop;
        this.tvPlaceholder = tvPlaceholder;
        this.tvTime = tvTime;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHomeEventTimeItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, leaving the caller to add the root to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHomeEventTimeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used only for layout params during inflation. The root is attached separately
        // by addView when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_home_event_time_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHomeEventTimeItemBinding bind(@NonNull View rootView) {
        // Each lookup stores its id here first, so a break leaves the failing id behind. With
        // iv_pic, tv_circle and tv_line present but tv_line_top missing, the exception names
        // tv_line_top. A view found under an expected id but of another type fails its cast
        // instead.
        int id;
        missingId: {
            id = R.id.iv_pic;
            ImageView ivPic = (ImageView) rootView.findViewById(id);
            if (ivPic == null) {
                break missingId;
            }

            id = R.id.tv_circle;
            TextView tvCircle = (TextView) rootView.findViewById(id);
            if (tvCircle == null) {
                break missingId;
            }

            id = R.id.tv_line;
            TextView tvLine = (TextView) rootView.findViewById(id);
            if (tvLine == null) {
                break missingId;
            }

            id = R.id.tv_line_top;
            TextView tvLineTop = (TextView) rootView.findViewById(id);
            if (tvLineTop == null) {
                break missingId;
            }

            id = R.id.tv_placeholder;
            TextView tvPlaceholder = (TextView) rootView.findViewById(id);
            if (tvPlaceholder == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = (TextView) rootView.findViewById(id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = (TextView) rootView.findViewById(id);
            if (tvTip == null) {
                break missingId;
            }

            return new LayoutHomeEventTimeItemBinding((ConstraintLayout) rootView, ivPic, tvCircle,
                    tvLine, tvLineTop, tvPlaceholder, tvTime, tvTip);
        }
        // Converts the numeric id into its resource name so the message identifies the missing
        // view in readable form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
