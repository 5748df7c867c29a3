/*
 * Binds the cloud service period item layout: a RelativeLayout root with five TextViews, a
 * LinearLayout, a nested RelativeLayout and a plain View. inflate builds it from
 * R.layout.cloud_service_period_item. bind then resolves all eight ids into final fields, or
 * throws naming the first id it cannot find.
 */
package com.mivaro.bkzjmlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivaro.bkzjmlock.R;

public final class CloudServicePeriodItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cloudServiceDiscountPriceTv;

  @NonNull
  public final TextView cloudServicePrimeCostTv;

  @NonNull
  public final TextView discountFlag;

  @NonNull
  public final LinearLayout layout;

  /**
   * Typed as a plain View, so only View methods such as visibility are available without a cast.
   */
  @NonNull
  public final View mView;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView servicePeriodTv;

  @NonNull
  public final TextView tvOrigin;

  /**
   * Private; bind is the only path that creates an instance, and only after all lookups have
   * passed.
   */
  private CloudServicePeriodItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cloudServiceDiscountPriceTv, @NonNull TextView cloudServicePrimeCostTv,
      @NonNull TextView discountFlag, @NonNull LinearLayout layout, @NonNull View mView,
      @NonNull RelativeLayout rl, @NonNull TextView servicePeriodTv, @NonNull TextView tvOrigin) {
    this.rootView = rootView;
    this.cloudServiceDiscountPriceTv = cloudServiceDiscountPriceTv;
    this.cloudServicePrimeCostTv = cloudServicePrimeCostTv;
    this.discountFlag = discountFlag;
    this.layout = layout;
    this.mView = mView;
    this.rl = rl;
    this.servicePeriodTv = servicePeriodTv;
    this.tvOrigin = tvOrigin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudServicePeriodItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView throws
   * NullPointerException.
   */
  @NonNull
  public static CloudServicePeriodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's root rather than parent, and bind needs that
    // root as its lookup root. When a parent is given, it still shapes that root's layout
    // parameters.
    View root = inflater.inflate(R.layout.cloud_service_period_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudServicePeriodItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; id holds the one that was not found.
    int id;
    missingId: {
      // Example: if only tv_origin is missing, the seven earlier lookups succeed and the break
      // leaves id at R.id.tv_origin.
      id = R.id.cloud_service_discount_price_tv;
      TextView cloudServiceDiscountPriceTv = rootView.findViewById(id);
      if (cloudServiceDiscountPriceTv == null) {
        break missingId;
      }

      id = R.id.cloud_service_prime_cost_tv;
      TextView cloudServicePrimeCostTv = rootView.findViewById(id);
      if (cloudServicePrimeCostTv == null) {
        break missingId;
      }

      id = R.id.discount_flag;
      TextView discountFlag = rootView.findViewById(id);
      if (discountFlag == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.mView;
      View mView = rootView.findViewById(id);
      if (mView == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = rootView.findViewById(id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.service_period_tv;
      TextView servicePeriodTv = rootView.findViewById(id);
      if (servicePeriodTv == null) {
        break missingId;
      }

      id = R.id.tv_origin;
      TextView tvOrigin = rootView.findViewById(id);
      if (tvOrigin == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; the cast throws ClassCastException for any other type.
      return new CloudServicePeriodItemBinding((RelativeLayout) rootView,
          cloudServiceDiscountPriceTv, cloudServicePrimeCostTv, discountFlag, layout, mView, rl,
          servicePeriodTv, tvOrigin);
    }
    // Runs only after a break, since the return above exits on success. The resource name makes
    // the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
