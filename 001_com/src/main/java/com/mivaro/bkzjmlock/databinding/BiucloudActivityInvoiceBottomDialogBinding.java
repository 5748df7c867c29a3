/*
 * Binds the biucloud_activity_invoice_bottom_dialog layout, a ConstraintLayout holding five
 * TextViews: a close view, a title and three numbered content views. inflate builds the tree, and
 * bind resolves the five ids in the order close, content 1 to 3, then title. The holder is created
 * only if all five are present.
 */
package com.mivaro.bkzjmlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mivaro.bkzjmlock.R;

public final class BiucloudActivityInvoiceBottomDialogBinding implements ViewBinding {

  /**
   * Returned by getRoot as a ConstraintLayout, so callers can use it directly as that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomDialogClose;

  @NonNull
  public final TextView bottomDialogContent1;

  @NonNull
  public final TextView bottomDialogContent2;

  @NonNull
  public final TextView bottomDialogContent3;

  @NonNull
  public final TextView bottomDialogTitle;

  private BiucloudActivityInvoiceBottomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomDialogClose, @NonNull TextView bottomDialogContent1,
      @NonNull TextView bottomDialogContent2, @NonNull TextView bottomDialogContent3,
      @NonNull TextView bottomDialogTitle) {
    this.rootView = rootView;
    this.bottomDialogClose = bottomDialogClose;
    this.bottomDialogContent1 = bottomDialogContent1;
    this.bottomDialogContent2 = bottomDialogContent2;
    this.bottomDialogContent3 = bottomDialogContent3;
    this.bottomDialogTitle = bottomDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BiucloudActivityInvoiceBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root returned is unattached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BiucloudActivityInvoiceBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the dialog root itself. The parent, when
    // given, only provides layout params, and the explicit addView attaches it.
    View root = inflater.inflate(R.layout.biucloud_activity_invoice_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BiucloudActivityInvoiceBottomDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // If bottom_dialog_content_2 is missing, the block exits right after content_1 is found, and
    // the exception names content_2. The title is never looked up in that case.
    missingId: {
      id = R.id.bottom_dialog_close;
      TextView bottomDialogClose = rootView.findViewById(id);
      if (bottomDialogClose == null) {
        break missingId;
      }

      id = R.id.bottom_dialog_content_1;
      TextView bottomDialogContent1 = rootView.findViewById(id);
      if (bottomDialogContent1 == null) {
        break missingId;
      }

      id = R.id.bottom_dialog_content_2;
      TextView bottomDialogContent2 = rootView.findViewById(id);
      if (bottomDialogContent2 == null) {
        break missingId;
      }

      id = R.id.bottom_dialog_content_3;
      TextView bottomDialogContent3 = rootView.findViewById(id);
      if (bottomDialogContent3 == null) {
        break missingId;
      }

      id = R.id.bottom_dialog_title;
      TextView bottomDialogTitle = rootView.findViewById(id);
      if (bottomDialogTitle == null) {
        break missingId;
      }

      // All five views were found. The cast throws ClassCastException if the layout's root is not
      // a ConstraintLayout.
      return new BiucloudActivityInvoiceBottomDialogBinding((ConstraintLayout) rootView,
          bottomDialogClose, bottomDialogContent1, bottomDialogContent2, bottomDialogContent3,
          bottomDialogTitle);
    }
    // Translates the failed id into its resource name using the root view's Resources, for the
    // message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
