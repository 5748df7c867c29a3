/*
 * Binds the invoice display layout to typed fields: inflate builds the view tree from
 * R.layout.biucloud_activity_invoice_show, may add it to a parent, and passes the root to bind.
 * bind finds five child views by id and builds the object only if all of them exist; otherwise it
 * throws. Callers then use the public fields and getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mivaro.bkzjmlock.R;

public final class BiucloudActivityInvoiceShowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout biuInvoiceLayout;

  @NonNull
  public final RelativeLayout biuRootView;

  /**
   * Held only as a View, so callers must cast it themselves to use anything more specific.
   */
  @NonNull
  public final View include;

  @NonNull
  public final TextView invoiceShowTv;

  @NonNull
  public final ImageView ivInvoice;

  private BiucloudActivityInvoiceShowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout biuInvoiceLayout, @NonNull RelativeLayout biuRootView,
      @NonNull View include, @NonNull TextView invoiceShowTv, @NonNull ImageView ivInvoice) {
    this.rootView = rootView;
    this.biuInvoiceLayout = biuInvoiceLayout;
    this.biuRootView = biuRootView;
    this.include = include;
    this.invoiceShowTv = invoiceShowTv;
    this.ivInvoice = ivInvoice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BiucloudActivityInvoiceShowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout parameters are taken from a container and the returned root stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BiucloudActivityInvoiceShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root even when a parent is given, so parent
    // only supplies layout parameters and the attach is done by hand below. If attachToParent is
    // true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.biucloud_activity_invoice_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BiucloudActivityInvoiceShowBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.biu_invoice_layout;
      ConstraintLayout biuInvoiceLayout = rootView.findViewById(id);
      if (biuInvoiceLayout == null) {
        break missingId;
      }

      id = R.id.biu_rootView;
      RelativeLayout biuRootView = rootView.findViewById(id);
      if (biuRootView == null) {
        break missingId;
      }

      id = R.id.include;
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }

      id = R.id.invoice_show_tv;
      TextView invoiceShowTv = rootView.findViewById(id);
      if (invoiceShowTv == null) {
        break missingId;
      }

      id = R.id.iv_invoice;
      ImageView ivInvoice = rootView.findViewById(id);
      if (ivInvoice == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new BiucloudActivityInvoiceShowBinding((ConstraintLayout) rootView, biuInvoiceLayout,
          biuRootView, include, invoiceShowTv, ivInvoice);
    }
    // Example: if biu_invoice_layout exists but biu_rootView does not, the break leaves id at
    // R.id.biu_rootView, and getResourceName turns it into the readable resource name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
