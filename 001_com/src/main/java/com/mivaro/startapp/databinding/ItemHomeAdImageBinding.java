/*
 * Wraps the item_home_ad_image layout, whose root is a RoundAngleImageView with no child views to
 * look up, so the holder keeps only that root. inflate builds the view and passes it to bind, and
 * getRoot returns it unchanged.
 */
package com.mivaro.startapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivaro.smarthome.view.RoundAngleImageView;
import com.mivaro.startapp.R;

public final class ItemHomeAdImageBinding implements ViewBinding {
  @NonNull
  private final RoundAngleImageView rootView;

  private ItemHomeAdImageBinding(@NonNull RoundAngleImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RoundAngleImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeAdImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeAdImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_ad_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeAdImageBinding bind(@NonNull View rootView) {
    // With no ids to resolve, this null check is the only guard on the argument; a non-null view
    // of another class fails instead with ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemHomeAdImageBinding((RoundAngleImageView) rootView);
  }
}
