/*
 * Gives typed access to the views of the layout_lock_home_bottom layout. Its root is a
 * NestedScrollView holding a ConstraintLayout, two ImageViews, five LinearLayouts, a RecyclerView
 * and two TextViews. inflate builds the tree and passes the root to bind, which treats the root
 * itself as bottomSheet and then looks up the other eleven children by id in a fixed order.
 * Construction succeeds only when every lookup returns a view, and the fields are final, so the
 * binding stays tied to one view tree.
 */
package com.mivaro.bkzjmlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mivaro.bkzjmlock.R;

/**
 * A view Binding class for the layout file
 */
public final class LayoutLockHomeBottomBinding implements ViewBinding {
    /**
     * Same object as bottomSheet, because bind passes the root view for both constructor
     * arguments.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Not looked up by id; it is the root view cast to NestedScrollView, so it can never be
     * reported as missing.
     */
    @NonNull
    public final NestedScrollView bottomSheet;

    @NonNull
    public final ConstraintLayout clReport;

    @NonNull
    public final ImageView ivLeftReport;

    @NonNull
    public final ImageView ivReportRight;

    @NonNull
    public final LinearLayout llAlarm;

    @NonNull
    public final LinearLayout llCloud;

    @NonNull
    public final LinearLayout llGuest;

    @NonNull
    public final LinearLayout llLive;

    @NonNull
    public final LinearLayout llSecretkey;

    @NonNull
    public final RecyclerView rvDate;

    @NonNull
    public final TextView tvNumReport;

    @NonNull
    public final TextView tvReport;

    /**
     * Private; bind is its only caller and passes arguments that are already non-null and cast to
     * the declared types.
     */
    private LayoutLockHomeBottomBinding(@NonNull NestedScrollView rootView,
                                        @NonNull NestedScrollView bottomSheet,
                                        @NonNull ConstraintLayout clReport,
                                        @NonNull ImageView ivLeftReport,
                                        @NonNull ImageView ivReportRight,
                                        @NonNull LinearLayout llAlarm, @NonNull LinearLayout llCloud,
                                        @NonNull LinearLayout llGuest, @NonNull LinearLayout llLive,
                                        @NonNull LinearLayout llSecretkey, @NonNull RecyclerView rvDate,
                                        @NonNull TextView tvNumReport, @NonNull TextView tvReport) {
        this.rootView = rootView;
        this.bottomSheet = bottomSheet;
        this.clReport = clReport;
        this.ivLeftReport = ivLeftReport;
        this.ivReportRight = ivReportRight;
        this.llAlarm = llAlarm;
        this.llCloud = llCloud;
        this.llGuest = llGuest;
        this.llLive = llLive;
        this.llSecretkey = llSecretkey;
        this.rvDate = rvDate;
        this.tvNumReport = tvNumReport;
        this.tvReport = tvReport;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLockHomeBottomBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without a parent, so the root has no container layout params until
        // the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLockHomeBottomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false so the returned view is the layout root. When
        // attachToParent is true, the root is then added with addView, which requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.layout_lock_home_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLockHomeBottomBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup so that the exception can name it after a break. For
        // instance, if cl_report and iv_left_report resolve but iv_report_right does not, the
        // message names iv_report_right.
        int id;
        missingId: {
            // This cast runs before any id check, so a root of another type throws
            // ClassCastException rather than the missing-view exception.
            NestedScrollView bottomSheet = (NestedScrollView) rootView;

            id = R.id.cl_report;
            ConstraintLayout clReport = (ConstraintLayout) rootView.findViewById(id);
            if (clReport == null) {
                break missingId;
            }

            id = R.id.iv_left_report;
            ImageView ivLeftReport = (ImageView) rootView.findViewById(id);
            if (ivLeftReport == null) {
                break missingId;
            }

            id = R.id.iv_report_right;
            ImageView ivReportRight = (ImageView) rootView.findViewById(id);
            if (ivReportRight == null) {
                break missingId;
            }

            id = R.id.ll_alarm;
            LinearLayout llAlarm = (LinearLayout) rootView.findViewById(id);
            if (llAlarm == null) {
                break missingId;
            }

            id = R.id.ll_cloud;
            LinearLayout llCloud = (LinearLayout) rootView.findViewById(id);
            if (llCloud == null) {
                break missingId;
            }

            id = R.id.ll_guest;
            LinearLayout llGuest = (LinearLayout) rootView.findViewById(id);
            if (llGuest == null) {
                break missingId;
            }

            id = R.id.ll_live;
            LinearLayout llLive = (LinearLayout) rootView.findViewById(id);
            if (llLive == null) {
                break missingId;
            }

            id = R.id.ll_secretkey;
            LinearLayout llSecretkey = (LinearLayout) rootView.findViewById(id);
            if (llSecretkey == null) {
                break missingId;
            }

            id = R.id.rv_date;
            RecyclerView rvDate = (RecyclerView) rootView.findViewById(id);
            if (rvDate == null) {
                break missingId;
            }

            id = R.id.tv_num_report;
            TextView tvNumReport = (TextView) rootView.findViewById(id);
            if (tvNumReport == null) {
                break missingId;
            }

            id = R.id.tv_report;
            TextView tvReport = (TextView) rootView.findViewById(id);
            if (tvReport == null) {
                break missingId;
            }

            return new LayoutLockHomeBottomBinding((NestedScrollView) rootView, bottomSheet, clReport,
                    ivLeftReport, ivReportRight, llAlarm, llCloud, llGuest, llLive, llSecretkey, rvDate,
                    tvNumReport, tvReport);
        }
        // Reached only through a break; converts the stored id to its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
