/*
 * Binds the home page tab layout, whose root is a SmartRefreshLayout, into one holder of public
 * view references. inflate builds the tree and passes it to bind, and bind resolves each id in a
 * fixed order. It stops at the first lookup that returns null and throws a NullPointerException
 * naming that resource, so either every field is set or no holder is created.
 * hometabmoduleRefreshLayout is not found by id but is the root itself, which also backs getRoot.
 */
package com.mivaro.startapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivaro.smarthome.view.NoScrollViewPager;
import com.mivaro.smarthome.view.StatusBar;
import com.mivaro.startapp.R;

/**
 * Instances come only from bind through the private constructor, and every field is final, so the
 * set of views a holder refers to never changes after binding.
 */
public final class HometabmoduleFragmentHomePageTabBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView familySwitchIv;

  @NonNull
  public final FrameLayout headerFl;

  @NonNull
  public final RelativeLayout headerRoot;

  @NonNull
  public final View homeAppBarCover;

  @NonNull
  public final ConstraintLayout homeTabTitleLayout;

  @NonNull
  public final NoScrollViewPager homepageDeviceSceneViewpager;

  @NonNull
  public final ImageView hometabmoduleIvAddDevice;

  @NonNull
  public final ImageView hometabmoduleIvLuckyDraw;

  /**
   * Holds the same object as rootView, so anything done through this field shows up on getRoot()
   * as well.
   */
  @NonNull
  public final SmartRefreshLayout hometabmoduleRefreshLayout;

  @NonNull
  public final StatusBar hometabmoduleStatusBarView;

  @NonNull
  public final TextView hometabmoduleTvEnvironment;

  @NonNull
  public final ImageView ivFamilyDot;

  @NonNull
  public final ConstraintLayout loginBottom;

  @NonNull
  public final TextView loginBottomCloseBtn;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final TextView logoutTitle;

  @NonNull
  public final ConstraintLayout logoutTitleLayout;

  @NonNull
  public final ImageView messageIconHome;

  @NonNull
  public final ImageView messageIconHomeLogout;

  @NonNull
  public final TextView selectDeviceTv;

  @NonNull
  public final TextView selectSceneTv;

  @NonNull
  public final LinearLayout tabLl;

  @NonNull
  public final TextView tvFamily;

  @NonNull
  public final ImageView weatherBgIv;

  private HometabmoduleFragmentHomePageTabBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView familySwitchIv,
      @NonNull FrameLayout headerFl, @NonNull RelativeLayout headerRoot,
      @NonNull View homeAppBarCover, @NonNull ConstraintLayout homeTabTitleLayout,
      @NonNull NoScrollViewPager homepageDeviceSceneViewpager,
      @NonNull ImageView hometabmoduleIvAddDevice, @NonNull ImageView hometabmoduleIvLuckyDraw,
      @NonNull SmartRefreshLayout hometabmoduleRefreshLayout,
      @NonNull StatusBar hometabmoduleStatusBarView, @NonNull TextView hometabmoduleTvEnvironment,
      @NonNull ImageView ivFamilyDot, @NonNull ConstraintLayout loginBottom,
      @NonNull TextView loginBottomCloseBtn, @NonNull TextView loginButton,
      @NonNull TextView logoutTitle, @NonNull ConstraintLayout logoutTitleLayout,
      @NonNull ImageView messageIconHome, @NonNull ImageView messageIconHomeLogout,
      @NonNull TextView selectDeviceTv, @NonNull TextView selectSceneTv, @NonNull LinearLayout tabLl,
      @NonNull TextView tvFamily, @NonNull ImageView weatherBgIv) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.familySwitchIv = familySwitchIv;
    this.headerFl = headerFl;
    this.headerRoot = headerRoot;
    this.homeAppBarCover = homeAppBarCover;
    this.homeTabTitleLayout = homeTabTitleLayout;
    this.homepageDeviceSceneViewpager = homepageDeviceSceneViewpager;
    this.hometabmoduleIvAddDevice = hometabmoduleIvAddDevice;
    this.hometabmoduleIvLuckyDraw = hometabmoduleIvLuckyDraw;
    this.hometabmoduleRefreshLayout = hometabmoduleRefreshLayout;
    this.hometabmoduleStatusBarView = hometabmoduleStatusBarView;
    this.hometabmoduleTvEnvironment = hometabmoduleTvEnvironment;
    this.ivFamilyDot = ivFamilyDot;
    this.loginBottom = loginBottom;
    this.loginBottomCloseBtn = loginBottomCloseBtn;
    this.loginButton = loginButton;
    this.logoutTitle = logoutTitle;
    this.logoutTitleLayout = logoutTitleLayout;
    this.messageIconHome = messageIconHome;
    this.messageIconHomeLogout = messageIconHomeLogout;
    this.selectDeviceTv = selectDeviceTv;
    this.selectSceneTv = selectSceneTv;
    this.tabLl = tabLl;
    this.tvFamily = tvFamily;
    this.weatherBgIv = weatherBgIv;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HometabmoduleFragmentHomePageTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays unattached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HometabmoduleFragmentHomePageTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching happens in the next step, and that step
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.hometabmodule_fragment_home_page_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HometabmoduleFragmentHomePageTabBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id reported in the exception below.
    int id;
    // Each failed lookup breaks out of this block with id left at the failing resource; only a
    // full pass reaches the return inside.
    missingId: {
      id = R.id.appbar;
      // findViewById searches rootView and its descendants and casts the result to the declared
      // type, so an id placed on a view of another class raises ClassCastException instead of
      // giving null.
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.family_switch_iv;
      // Example: if appbar resolves but family_switch_iv does not, id still holds
      // R.id.family_switch_iv when the block is left, so the message names that entry, and later
      // ids such as header_fl are never checked.
      ImageView familySwitchIv = rootView.findViewById(id);
      if (familySwitchIv == null) {
        break missingId;
      }

      id = R.id.header_fl;
      FrameLayout headerFl = rootView.findViewById(id);
      if (headerFl == null) {
        break missingId;
      }

      id = R.id.header_root;
      RelativeLayout headerRoot = rootView.findViewById(id);
      if (headerRoot == null) {
        break missingId;
      }

      id = R.id.home_app_bar_cover;
      View homeAppBarCover = rootView.findViewById(id);
      if (homeAppBarCover == null) {
        break missingId;
      }

      id = R.id.home_tab_title_layout;
      ConstraintLayout homeTabTitleLayout = rootView.findViewById(id);
      if (homeTabTitleLayout == null) {
        break missingId;
      }

      id = R.id.homepage_device_scene_viewpager;
      // NoScrollViewPager is a project view class; the layout must declare this id on that class
      // or a subclass for the cast to succeed.
      NoScrollViewPager homepageDeviceSceneViewpager = rootView.findViewById(id);
      if (homepageDeviceSceneViewpager == null) {
        break missingId;
      }

      id = R.id.hometabmodule_iv_add_device;
      ImageView hometabmoduleIvAddDevice = rootView.findViewById(id);
      if (hometabmoduleIvAddDevice == null) {
        break missingId;
      }

      id = R.id.hometabmodule_iv_lucky_draw;
      ImageView hometabmoduleIvLuckyDraw = rootView.findViewById(id);
      if (hometabmoduleIvLuckyDraw == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup, so it can never take the missing-view path; a
      // root of another type throws ClassCastException here, after the earlier lookups have
      // passed.
      SmartRefreshLayout hometabmoduleRefreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.hometabmodule_status_bar_view;
      StatusBar hometabmoduleStatusBarView = rootView.findViewById(id);
      if (hometabmoduleStatusBarView == null) {
        break missingId;
      }

      id = R.id.hometabmodule_tv_environment;
      TextView hometabmoduleTvEnvironment = rootView.findViewById(id);
      if (hometabmoduleTvEnvironment == null) {
        break missingId;
      }

      id = R.id.iv_family_dot;
      ImageView ivFamilyDot = rootView.findViewById(id);
      if (ivFamilyDot == null) {
        break missingId;
      }

      // The login and logout views below are all required together; a layout that contains only
      // one of the two groups fails bind at the first id it lacks.
      id = R.id.login_bottom;
      ConstraintLayout loginBottom = rootView.findViewById(id);
      if (loginBottom == null) {
        break missingId;
      }

      id = R.id.login_bottom_close_btn;
      TextView loginBottomCloseBtn = rootView.findViewById(id);
      if (loginBottomCloseBtn == null) {
        break missingId;
      }

      id = R.id.login_button;
      TextView loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.logout_title;
      TextView logoutTitle = rootView.findViewById(id);
      if (logoutTitle == null) {
        break missingId;
      }

      id = R.id.logout_title_layout;
      ConstraintLayout logoutTitleLayout = rootView.findViewById(id);
      if (logoutTitleLayout == null) {
        break missingId;
      }

      // message_icon_home and message_icon_home_logout are checked separately, so both must be
      // present in the tree at once.
      id = R.id.message_icon_home;
      ImageView messageIconHome = rootView.findViewById(id);
      if (messageIconHome == null) {
        break missingId;
      }

      id = R.id.message_icon_home_logout;
      ImageView messageIconHomeLogout = rootView.findViewById(id);
      if (messageIconHomeLogout == null) {
        break missingId;
      }

      id = R.id.select_device_tv;
      TextView selectDeviceTv = rootView.findViewById(id);
      if (selectDeviceTv == null) {
        break missingId;
      }

      id = R.id.select_scene_tv;
      TextView selectSceneTv = rootView.findViewById(id);
      if (selectSceneTv == null) {
        break missingId;
      }

      id = R.id.tab_ll;
      LinearLayout tabLl = rootView.findViewById(id);
      if (tabLl == null) {
        break missingId;
      }

      id = R.id.tv_family;
      TextView tvFamily = rootView.findViewById(id);
      if (tvFamily == null) {
        break missingId;
      }

      // Last check in the sequence; once it passes, every id looked up above resolved to a
      // non-null view.
      id = R.id.weather_bg_iv;
      ImageView weatherBgIv = rootView.findViewById(id);
      if (weatherBgIv == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; this acts on the same object already held
      // in hometabmoduleRefreshLayout.
      return new HometabmoduleFragmentHomePageTabBinding((SmartRefreshLayout) rootView, appbar,
          familySwitchIv, headerFl, headerRoot, homeAppBarCover, homeTabTitleLayout,
          homepageDeviceSceneViewpager, hometabmoduleIvAddDevice, hometabmoduleIvLuckyDraw,
          hometabmoduleRefreshLayout, hometabmoduleStatusBarView, hometabmoduleTvEnvironment,
          ivFamilyDot, loginBottom, loginBottomCloseBtn, loginButton, logoutTitle,
          logoutTitleLayout, messageIconHome, messageIconHomeLogout, selectDeviceTv, selectSceneTv,
          tabLl, tvFamily, weatherBgIv);
    }
    // Reached only after a break, since a full pass returns inside the block; getResourceName
    // turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
