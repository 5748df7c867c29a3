/*
 * Gives typed access to the views of the fragment_mine_drawer layout, whose root is a
 * NestedScrollView. Both inflate overloads build the tree and hand it to bind, and callers with an
 * existing tree call bind directly. bind resolves nineteen child views by ID in a fixed order and
 * constructs the binding only if every one is found. Otherwise it throws with the resource name of
 * the first missing view. Unlike the root, none of the child references is derived by casting.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mivaro.startapp.R;

/**
 * All fields are final and assigned once by the private constructor, which only bind calls, so a
 * binding never holds a null view reference.
 */
public final class FragmentMineDrawerBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView bgGradient;

  @NonNull
  public final ImageView bgMsg;

  @NonNull
  public final RelativeLayout diamond;

  @NonNull
  public final ImageView diamondIcon;

  @NonNull
  public final TextView diamondText;

  @NonNull
  public final ConstraintLayout growthSystem;

  @NonNull
  public final RelativeLayout level;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final RelativeLayout medal;

  @NonNull
  public final ImageView medalIcon;

  @NonNull
  public final TextView medalText;

  @NonNull
  public final TextView mineDeviceScene;

  /**
   * bind only finds this and rvSetOption; nothing here sets an adapter or layout manager on either
   * list.
   */
  @NonNull
  public final RecyclerView rvMoreFunction;

  @NonNull
  public final RecyclerView rvSetOption;

  /**
   * A ConstraintLayout found by ID; it is a different view from the NestedScrollView root returned
   * by getRoot.
   */
  @NonNull
  public final ConstraintLayout scrollView;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final ImageView userAvatarFrame;

  @NonNull
  public final TextView userName;

  /**
   * Stores its arguments unchanged; the argument order must match the call at the end of bind,
   * since several neighbouring parameters share a type and a swap would still compile.
   */
  private FragmentMineDrawerBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView bgGradient, @NonNull ImageView bgMsg, @NonNull RelativeLayout diamond,
      @NonNull ImageView diamondIcon, @NonNull TextView diamondText,
      @NonNull ConstraintLayout growthSystem, @NonNull RelativeLayout level,
      @NonNull ImageView levelIcon, @NonNull TextView levelText, @NonNull RelativeLayout medal,
      @NonNull ImageView medalIcon, @NonNull TextView medalText, @NonNull TextView mineDeviceScene,
      @NonNull RecyclerView rvMoreFunction, @NonNull RecyclerView rvSetOption,
      @NonNull ConstraintLayout scrollView, @NonNull ImageView userAvatar,
      @NonNull ImageView userAvatarFrame, @NonNull TextView userName) {
    this.rootView = rootView;
    this.bgGradient = bgGradient;
    this.bgMsg = bgMsg;
    this.diamond = diamond;
    this.diamondIcon = diamondIcon;
    this.diamondText = diamondText;
    this.growthSystem = growthSystem;
    this.level = level;
    this.levelIcon = levelIcon;
    this.levelText = levelText;
    this.medal = medal;
    this.medalIcon = medalIcon;
    this.medalText = medalText;
    this.mineDeviceScene = mineDeviceScene;
    this.rvMoreFunction = rvMoreFunction;
    this.rvSetOption = rvSetOption;
    this.scrollView = scrollView;
    this.userAvatar = userAvatar;
    this.userAvatarFrame = userAvatarFrame;
    this.userName = userName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the parent only so the inflater can generate matching layout params, with attaching
    // done manually below. A true attachToParent therefore needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_mine_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineDrawerBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // id is updated before each lookup so that, on a null result, the break carries the ID of the
    // view that failed. Example: if everything up to medal_text is found but mine_device_scene is
    // missing, the thirteenth lookup breaks with id equal to R.id.mine_device_scene. Later lookups
    // are never attempted.
    missingId: {
      id = R.id.bg_gradient;
      TextView bgGradient = rootView.findViewById(R.id.bg_gradient);
      if (bgGradient == null) {
        break missingId;
      }

      id = R.id.bg_msg;
      ImageView bgMsg = rootView.findViewById(R.id.bg_msg);
      if (bgMsg == null) {
        break missingId;
      }

      id = R.id.diamond;
      RelativeLayout diamond = rootView.findViewById(R.id.diamond);
      if (diamond == null) {
        break missingId;
      }

      id = R.id.diamond_icon;
      ImageView diamondIcon = rootView.findViewById(R.id.diamond_icon);
      if (diamondIcon == null) {
        break missingId;
      }

      id = R.id.diamond_text;
      TextView diamondText = rootView.findViewById(R.id.diamond_text);
      if (diamondText == null) {
        break missingId;
      }

      id = R.id.growth_system;
      ConstraintLayout growthSystem = rootView.findViewById(R.id.growth_system);
      if (growthSystem == null) {
        break missingId;
      }

      id = R.id.level;
      RelativeLayout level = rootView.findViewById(R.id.level);
      if (level == null) {
        break missingId;
      }

      id = R.id.level_icon;
      ImageView levelIcon = rootView.findViewById(R.id.level_icon);
      if (levelIcon == null) {
        break missingId;
      }

      id = R.id.level_text;
      TextView levelText = rootView.findViewById(R.id.level_text);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.medal;
      RelativeLayout medal = rootView.findViewById(R.id.medal);
      if (medal == null) {
        break missingId;
      }

      id = R.id.medal_icon;
      ImageView medalIcon = rootView.findViewById(R.id.medal_icon);
      if (medalIcon == null) {
        break missingId;
      }

      id = R.id.medal_text;
      TextView medalText = rootView.findViewById(R.id.medal_text);
      if (medalText == null) {
        break missingId;
      }

      id = R.id.mine_device_scene;
      TextView mineDeviceScene = rootView.findViewById(R.id.mine_device_scene);
      if (mineDeviceScene == null) {
        break missingId;
      }

      id = R.id.rv_more_function;
      RecyclerView rvMoreFunction = rootView.findViewById(R.id.rv_more_function);
      if (rvMoreFunction == null) {
        break missingId;
      }

      id = R.id.rv_set_option;
      RecyclerView rvSetOption = rootView.findViewById(R.id.rv_set_option);
      if (rvSetOption == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ConstraintLayout scrollView = rootView.findViewById(R.id.scroll_view);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = rootView.findViewById(R.id.user_avatar);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_avatar_frame;
      ImageView userAvatarFrame = rootView.findViewById(R.id.user_avatar_frame);
      if (userAvatarFrame == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(R.id.user_name);
      if (userName == null) {
        break missingId;
      }

      // The root is cast here, after all nineteen lookups. A root that is not a NestedScrollView
      // therefore passes every ID check and only then throws ClassCastException.
      return new FragmentMineDrawerBinding((NestedScrollView) rootView, bgGradient, bgMsg, diamond,
          diamondIcon, diamondText, growthSystem, level, levelIcon, levelText, medal, medalIcon,
          medalText, mineDeviceScene, rvMoreFunction, rvSetOption, scrollView, userAvatar,
          userAvatarFrame, userName);
    }
    // Reached only via a break. The numeric ID is converted to its package:type/entry resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
