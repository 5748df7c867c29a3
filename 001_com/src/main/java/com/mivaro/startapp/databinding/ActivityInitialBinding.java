/*
 * View binding for the startup screen with its advertisement overlay, built from activity_initial.
 * bind finds seven required children by id, uses the root itself as contentView, and builds a
 * holder whose fields stay fixed for its lifetime. The root must be a RelativeLayout, because bind
 * casts it both for contentView and for the stored root.
 */
package com.mivaro.startapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivaro.startapp.R;

public final class ActivityInitialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView advertisementBackground;

  /**
   * advertisementClose is typed as a plain View, so any view class with that id binds without a
   * cast.
   */
  @NonNull
  public final View advertisementClose;

  @NonNull
  public final TextView advertisementCloseTv;

  @NonNull
  public final TextView advertisementCountdownTv;

  @NonNull
  public final TextView advertisementTv;

  /**
   * contentView and getRoot return the same object, because bind takes contentView from the root
   * instead of looking it up.
   */
  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final ImageView initialBackgroundIv;

  @NonNull
  public final ImageView welcomeImage;

  private ActivityInitialBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView advertisementBackground, @NonNull View advertisementClose,
      @NonNull TextView advertisementCloseTv, @NonNull TextView advertisementCountdownTv,
      @NonNull TextView advertisementTv, @NonNull RelativeLayout contentView,
      @NonNull ImageView initialBackgroundIv, @NonNull ImageView welcomeImage) {
    this.rootView = rootView;
    this.advertisementBackground = advertisementBackground;
    this.advertisementClose = advertisementClose;
    this.advertisementCloseTv = advertisementCloseTv;
    this.advertisementCountdownTv = advertisementCountdownTv;
    this.advertisementTv = advertisementTv;
    this.contentView = contentView;
    this.initialBackgroundIv = initialBackgroundIv;
    this.welcomeImage = welcomeImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInitialBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are ignored by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent by hand, so a true attachToParent needs a non-null parent,
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_initial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInitialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup records its id before searching, so a break leaves id naming the first missing
    // view. The lookup order decides which view is reported when several are absent.
    missingId: {
      id = R.id.advertisement_background;
      TextView advertisementBackground = rootView.findViewById(id);
      if (advertisementBackground == null) {
        break missingId;
      }

      id = R.id.advertisement_close;
      View advertisementClose = rootView.findViewById(id);
      if (advertisementClose == null) {
        break missingId;
      }

      id = R.id.advertisement_close_tv;
      TextView advertisementCloseTv = rootView.findViewById(id);
      if (advertisementCloseTv == null) {
        break missingId;
      }

      id = R.id.advertisement_countdown_tv;
      TextView advertisementCountdownTv = rootView.findViewById(id);
      if (advertisementCountdownTv == null) {
        break missingId;
      }

      id = R.id.advertisement_tv;
      TextView advertisementTv = rootView.findViewById(id);
      if (advertisementTv == null) {
        break missingId;
      }

      // The root is used directly here with no findViewById and no null check, so this step cannot
      // report a missing id and can only fail with ClassCastException if the root is not a
      // RelativeLayout.
      RelativeLayout contentView = (RelativeLayout) rootView;

      id = R.id.initial_background_iv;
      ImageView initialBackgroundIv = rootView.findViewById(id);
      if (initialBackgroundIv == null) {
        break missingId;
      }

      // The welcome_image id also appears in the GIF guide binding, but each bind searches only
      // under its own root, so the two lookups do not interfere.
      id = R.id.welcome_image;
      ImageView welcomeImage = rootView.findViewById(id);
      if (welcomeImage == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root is cast again, to the same type as
      // contentView.
      return new ActivityInitialBinding((RelativeLayout) rootView, advertisementBackground,
          advertisementClose, advertisementCloseTv, advertisementCountdownTv, advertisementTv,
          contentView, initialBackgroundIv, welcomeImage);
    }
    // getResourceName turns the recorded id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
