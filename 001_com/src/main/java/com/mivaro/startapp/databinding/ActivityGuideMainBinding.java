/*
 * View binding for the guide screen. inflate inflates activity_guide_main and passes its root to
 * bind, which finds each required child by id and builds a holder that exposes them as final
 * fields. The root view must be a FrameLayout, because bind casts it.
 */
package com.mivaro.startapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.startapp.R;

public final class ActivityGuideMainBinding implements ViewBinding {
  /**
   * getRoot returns this root; the other fields are the children that bind found under it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout dotviewLayout;

  @NonNull
  public final ImageView imageFive;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final LinearLayout startApp;

  @NonNull
  public final ViewPager viewpager;

  private ActivityGuideMainBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout dotviewLayout, @NonNull ImageView imageFive,
      @NonNull ImageView imageFour, @NonNull ImageView imageOne, @NonNull ImageView imageThree,
      @NonNull ImageView imageTwo, @NonNull LinearLayout startApp, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.dotviewLayout = dotviewLayout;
    this.imageFive = imageFive;
    this.imageFour = imageFour;
    this.imageOne = imageOne;
    this.imageThree = imageThree;
    this.imageTwo = imageTwo;
    this.startApp = startApp;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the root's layout_* attributes, because no parent
    // supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and added by hand, so the parent only
    // provides layout params unless attachToParent is true. In that case parent must be non-null,
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_guide_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so the first null breaks out of the block with
    // id naming that view. When several views are missing, only the first one in this order is
    // reported.
    missingId: {
      id = R.id.dotview_layout;
      LinearLayout dotviewLayout = rootView.findViewById(id);
      if (dotviewLayout == null) {
        break missingId;
      }

      id = R.id.image_five;
      ImageView imageFive = rootView.findViewById(id);
      if (imageFive == null) {
        break missingId;
      }

      id = R.id.image_four;
      ImageView imageFour = rootView.findViewById(id);
      if (imageFour == null) {
        break missingId;
      }

      id = R.id.image_one;
      ImageView imageOne = rootView.findViewById(id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.image_three;
      ImageView imageThree = rootView.findViewById(id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.image_two;
      ImageView imageTwo = rootView.findViewById(id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.start_app;
      LinearLayout startApp = rootView.findViewById(id);
      if (startApp == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root of the layout is not a FrameLayout.
      return new ActivityGuideMainBinding((FrameLayout) rootView, dotviewLayout, imageFive,
          imageFour, imageOne, imageThree, imageTwo, startApp, viewpager);
    }
    // getResourceName turns the numeric id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
