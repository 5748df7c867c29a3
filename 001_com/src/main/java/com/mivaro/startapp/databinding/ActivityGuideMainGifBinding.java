/*
 * View binding for the animated guide screen, built from activity_guide_main_gif. inflate hands
 * the inflated root to bind, which finds four required children by id and wraps them with the
 * root, which must be a RelativeLayout.
 */
package com.mivaro.startapp.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivaro.startapp.R;

public final class ActivityGuideMainGifBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so any view class carrying the goto_main_view id is accepted without a
   * cast.
   */
  @NonNull
  public final View gotoMainView;

  @NonNull
  public final TextView skipTv;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ImageView welcomeImage;

  private ActivityGuideMainGifBinding(@NonNull RelativeLayout rootView, @NonNull View gotoMainView,
      @NonNull TextView skipTv, @NonNull SurfaceView surfaceView,
      @NonNull ImageView welcomeImage) {
    this.rootView = rootView;
    this.gotoMainView = gotoMainView;
    this.skipTv = skipTv;
    this.surfaceView = surfaceView;
    this.welcomeImage = welcomeImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideMainGifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideMainGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent by hand, so a true attachToParent needs a non-null parent,
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_guide_main_gif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideMainGifBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the id of the lookup in progress, so a break after a failed lookup reports
    // exactly the view that was missing.
    missingId: {
      id = R.id.goto_main_view;
      View gotoMainView = rootView.findViewById(id);
      if (gotoMainView == null) {
        break missingId;
      }

      id = R.id.skip_tv;
      TextView skipTv = rootView.findViewById(id);
      if (skipTv == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.welcome_image;
      ImageView welcomeImage = rootView.findViewById(id);
      if (welcomeImage == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException, even after
      // every child has been found.
      return new ActivityGuideMainGifBinding((RelativeLayout) rootView, gotoMainView, skipTv,
          surfaceView, welcomeImage);
    }
    // Reached only through a break, so id is the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
