/*
 * Holds typed references to the nine child views of the item_purchase_record_wja layout, so
 * callers can reach them without repeated lookups. The inflate methods build the view tree from
 * the layout resource and hand its root to bind. bind finds each child by id, checks that it is
 * present, casts it, and passes everything to the private constructor. All fields are final and
 * set once there, so a binding always refers to the views under the root it was built from. A
 * missing child stops binding with an exception naming the first id that was not found.
 */
package com.mivaro.bkzjmlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivaro.bkzjmlock.R;

/**
 * A view Binding class for the layout file
 */
public final class ItemPurchaseRecordWjaBinding implements ViewBinding {
    /**
     * The inflated layout root, returned by getRoot; bind casts the given view to RelativeLayout,
     * so a root of any other type fails with a ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView dayTV;

    @NonNull
    public final ImageView iconIV;

    @NonNull
    public final View lineView;

    @NonNull
    public final TextView moneyTV;

    @NonNull
    public final TextView statusTV;

    @NonNull
    public final TextView timeTV;

    @NonNull
    public final TextView tvChangeInvoice;

    @NonNull
    public final TextView tvInvoice;

    @NonNull
    public final TextView typeTV;

    /**
     * Private so that instances come only from bind, which has already checked that every argument
     * is non-null.
     */
    private ItemPurchaseRecordWjaBinding(@NonNull RelativeLayout rootView, @NonNull TextView dayTV,
                                         @NonNull ImageView iconIV, @NonNull View lineView, @NonNull TextView moneyTV,
                                         @NonNull TextView statusTV, @NonNull TextView timeTV,
                                         @NonNull TextView tvChangeInvoice, @NonNull TextView tvInvoice,
                                         @NonNull TextView typeTV) {
        this.rootView = rootView;
        this.dayTV = dayTV;
        this.iconIV = iconIV;
        this.lineView = lineView;
        this.moneyTV = moneyTV;
        this.statusTV = statusTV;
        this.timeTV = timeTV;
        this.tvChangeInvoice = tvChangeInvoice;
        this.tvInvoice = tvInvoice;
        this.typeTV = typeTV;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPurchaseRecordWjaBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPurchaseRecordWjaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent so the inflater can build layout params for the root, but always with
        // attach false, so the returned view is the layout's own root rather than the parent.
        // Attaching is done separately by addView, so when attachToParent is true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.item_purchase_record_wja, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPurchaseRecordWjaBinding bind(@NonNull View rootView) {
        // id lives outside the labeled block so that after a break it still holds the id that
        // failed. For example, if dayTV and iconIV resolve but lineView does not, the message
        // names lineView and the later ids are never looked up.
        int id;
        missingId: {
            id = R.id.dayTV;
            TextView dayTV = (TextView) rootView.findViewById(id);
            if (dayTV == null) {
                break missingId;
            }

            id = R.id.iconIV;
            ImageView iconIV = (ImageView) rootView.findViewById(id);
            if (iconIV == null) {
                break missingId;
            }

            id = R.id.lineView;
            View lineView = rootView.findViewById(id);
            if (lineView == null) {
                break missingId;
            }

            id = R.id.moneyTV;
            TextView moneyTV = (TextView) rootView.findViewById(id);
            if (moneyTV == null) {
                break missingId;
            }

            id = R.id.statusTV;
            TextView statusTV = (TextView) rootView.findViewById(id);
            if (statusTV == null) {
                break missingId;
            }

            id = R.id.timeTV;
            TextView timeTV = (TextView) rootView.findViewById(id);
            if (timeTV == null) {
                break missingId;
            }

            id = R.id.tv_change_invoice;
            TextView tvChangeInvoice = (TextView) rootView.findViewById(id);
            if (tvChangeInvoice == null) {
                break missingId;
            }

            id = R.id.tv_invoice;
            TextView tvInvoice = (TextView) rootView.findViewById(id);
            if (tvInvoice == null) {
                break missingId;
            }

            id = R.id.typeTV;
            TextView typeTV = (TextView) rootView.findViewById(id);
            if (typeTV == null) {
                break missingId;
            }

            return new ItemPurchaseRecordWjaBinding((RelativeLayout) rootView, dayTV, iconIV, lineView,
                    moneyTV, statusTV, timeTV, tvChangeInvoice, tvInvoice, typeTV);
        }
        // Reached only through a break; turns the stored numeric id into its resource name so the
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
