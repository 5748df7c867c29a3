/*
 * Exposes the activity_purchase_record layout as typed fields. inflate builds the view tree from
 * the layout resource and hands its root to bind. bind looks up a ListView and a RelativeLayout by
 * id and wraps them together with the LinearLayout root.
 */
package com.mivaro.bkzjmlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivaro.bkzjmlock.R;

public final class ActivityPurchaseRecordBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView purchaseLV;

  @NonNull
  public final RelativeLayout rootview;

  private ActivityPurchaseRecordBinding(@NonNull LinearLayout rootView, @NonNull ListView purchaseLV,
      @NonNull RelativeLayout rootview) {
    this.rootView = rootView;
    this.purchaseLV = purchaseLV;
    this.rootview = rootview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root has no parent and no layout params
    // taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent here only supplies layout params.
    // The result is therefore always the layout's own root, which bind needs, and the addView call
    // below does the attaching.
    View root = inflater.inflate(R.layout.activity_purchase_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseRecordBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.purchaseLV;
      ListView purchaseLV = rootView.findViewById(id);
      if (purchaseLV == null) {
        break missingId;
      }

      id = R.id.rootview;
      RelativeLayout rootview = rootView.findViewById(id);
      if (rootview == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityPurchaseRecordBinding((LinearLayout) rootView, purchaseLV, rootview);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
