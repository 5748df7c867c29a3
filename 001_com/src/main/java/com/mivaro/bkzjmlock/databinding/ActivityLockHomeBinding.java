/*
 * Binds the activity_lock_home layout, whose root is a CoordinatorLayout, to typed fields. Two of
 * the fields are bindings of included top and bottom layouts, each built by passing the found view
 * to that layout's bind. The root is also exposed as clHome without any lookup. inflate creates
 * the tree unattached, adds it to the parent only on request, and calls bind, which throws on the
 * first required id it cannot find.
 */
package com.mivaro.bkzjmlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.mivaro.bkzjmlock.R;

public final class ActivityLockHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout clHome;

  @NonNull
  public final LayoutLockHomeBottomBinding llBottom;

  @NonNull
  public final LayoutLockHomeTopBinding llTop;

  @NonNull
  public final TextView tvAllevent;

  private ActivityLockHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout clHome, @NonNull LayoutLockHomeBottomBinding llBottom,
      @NonNull LayoutLockHomeTopBinding llTop, @NonNull TextView tvAllevent) {
    this.rootView = rootView;
    this.clHome = clHome;
    this.llBottom = llBottom;
    this.llTop = llTop;
    this.tvAllevent = tvAllevent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lock_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // clHome is the root itself, so it can never be missing. The cast runs before any lookup, so
      // a wrong root type fails here first with ClassCastException.
      CoordinatorLayout clHome = (CoordinatorLayout) rootView;

      id = R.id.ll_bottom;
      View llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }
      // The bottom layout is bound before the top lookup, so a view missing inside it is reported
      // ahead of a missing ll_top.
      LayoutLockHomeBottomBinding binding_llBottom = LayoutLockHomeBottomBinding.bind(llBottom);

      id = R.id.ll_top;
      View llTop = rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }
      LayoutLockHomeTopBinding binding_llTop = LayoutLockHomeTopBinding.bind(llTop);

      id = R.id.tv_allevent;
      TextView tvAllevent = rootView.findViewById(id);
      if (tvAllevent == null) {
        break missingId;
      }

      // The root is passed twice, so the private root and clHome always refer to the same object.
      return new ActivityLockHomeBinding((CoordinatorLayout) rootView, clHome, binding_llBottom,
          binding_llTop, tvAllevent);
    }
    // Only a lookup failure reaches here; id still holds the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
