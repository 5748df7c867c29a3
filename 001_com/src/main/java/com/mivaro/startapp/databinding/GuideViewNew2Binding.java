/*
 * Binds the guide_view_new_2 layout, keeping only its FrameLayout root and no child references.
 * inflate creates the tree and defers to bind, which validates the argument and casts it.
 */
package com.mivaro.startapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivaro.startapp.R;

public final class GuideViewNew2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private GuideViewNew2Binding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideViewNew2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the inflated root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideViewNew2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because the root is added to it manually
    // after inflation.
    View root = inflater.inflate(R.layout.guide_view_new_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideViewNew2Binding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is rootView. A root of any
    // type other than FrameLayout fails at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GuideViewNew2Binding((FrameLayout) rootView);
  }
}
