/*
 * Binds the home_new_guide layout into a holder of three views under a RelativeLayout root.
 * inflate builds the tree and hands it to bind, which checks close_area and then transparent_area
 * and throws on the first one that is absent, naming its resource. dialogBackground is not looked
 * up by id: it is the root itself, so it and getRoot return the same object.
 */
package com.mivaro.startapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivaro.startapp.R;

public final class HomeNewGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View closeArea;

  @NonNull
  public final RelativeLayout dialogBackground;

  @NonNull
  public final View transparentArea;

  private HomeNewGuideBinding(@NonNull RelativeLayout rootView, @NonNull View closeArea,
      @NonNull RelativeLayout dialogBackground, @NonNull View transparentArea) {
    this.rootView = rootView;
    this.closeArea = closeArea;
    this.dialogBackground = dialogBackground;
    this.transparentArea = transparentArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNewGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNewGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_new_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNewGuideBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id reported in the exception below.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the exception, with
    // id still naming the view whose lookup returned null.
    missingId: {
      id = R.id.close_area;
      View closeArea = rootView.findViewById(id);
      if (closeArea == null) {
        break missingId;
      }

      // This cast runs before transparent_area is checked, so a root of another type fails with
      // ClassCastException even if that view is also missing.
      RelativeLayout dialogBackground = (RelativeLayout) rootView;

      id = R.id.transparent_area;
      View transparentArea = rootView.findViewById(id);
      if (transparentArea == null) {
        break missingId;
      }

      return new HomeNewGuideBinding((RelativeLayout) rootView, closeArea, dialogBackground,
          transparentArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
