/*
 * Binds the guide_view_new_5 layout: the inflate overloads build the view tree and pass its root
 * to bind, which finds the tv_experience text view and stores it with the root FrameLayout in a
 * holder whose fields never change. bind also works on a tree that is already inflated, and
 * getRoot returns the view that was passed in.
 */
package com.mivaro.startapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivaro.startapp.R;

public final class GuideViewNew5Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvExperience;

  private GuideViewNew5Binding(@NonNull FrameLayout rootView, @NonNull TextView tvExperience) {
    this.rootView = rootView;
    this.tvExperience = tvExperience;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideViewNew5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideViewNew5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while passing false lets the inflater take layout parameters from parent
    // without adding the view, which the explicit addView step does instead; parent must therefore
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.guide_view_new_5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideViewNew5Binding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id reported in the exception below.
    int id;
    missingId: {
      id = R.id.tv_experience;
      TextView tvExperience = rootView.findViewById(id);
      if (tvExperience == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, even when
      // tv_experience was found.
      return new GuideViewNew5Binding((FrameLayout) rootView, tvExperience);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
