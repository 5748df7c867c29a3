/*
 * Holds direct references to the views of the activity_smart_home_tab layout, so callers can reach
 * them without repeated lookups. Both inflate overloads create the view tree and pass it to bind.
 * Callers that already have an inflated tree call bind directly. bind looks up each required view
 * by ID and either returns a complete binding or throws, so a partial binding never escapes. The
 * root is a DrawerLayout, and the same object is exposed through both getRoot and the drawerLayout
 * field.
 */
package com.mivaro.startapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.mivaro.base.hometabmodule.view.FloatingNoticeView;
import com.mivaro.smarthome.view.DragFloatingActionButton;
import com.mivaro.smarthome.view.TabBarTextView;
import com.mivaro.startapp.R;

/**
 * Every field is final and set once by the private constructor, which only bind calls, so each
 * reference is non-null for the life of the binding.
 */
public final class ActivitySmartHomeTabBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TabBarTextView cloudHomeTabTxt;

  @NonNull
  public final TabBarTextView discoveryTabTxt;

  @NonNull
  public final DragFloatingActionButton dragButton;

  /**
   * Not looked up by ID: bind casts the root view itself, so this always refers to the same object
   * getRoot returns.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout flBottomLayout;

  @NonNull
  public final FloatingNoticeView floatingNoticeView;

  @NonNull
  public final FrameLayout mainContainerContent;

  /**
   * Typed as a plain View, so callers need a cast to use any subclass behaviour.
   */
  @NonNull
  public final View mainCoverView;

  @NonNull
  public final LinearLayout mainTabLayout;

  @NonNull
  public final TabBarTextView myTabTxt;

  @NonNull
  public final TabBarTextView serviceTabTxt;

  @NonNull
  public final TabBarTextView shoppingTabTxt;

  @NonNull
  public final LinearLayout tabMainBottomLayout;

  @NonNull
  public final WebView webView;

  /**
   * Only stores its arguments; all null checks happen in bind before this is reached.
   */
  private ActivitySmartHomeTabBinding(@NonNull DrawerLayout rootView,
      @NonNull TabBarTextView cloudHomeTabTxt, @NonNull TabBarTextView discoveryTabTxt,
      @NonNull DragFloatingActionButton dragButton, @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout flBottomLayout, @NonNull FloatingNoticeView floatingNoticeView,
      @NonNull FrameLayout mainContainerContent, @NonNull View mainCoverView,
      @NonNull LinearLayout mainTabLayout, @NonNull TabBarTextView myTabTxt,
      @NonNull TabBarTextView serviceTabTxt, @NonNull TabBarTextView shoppingTabTxt,
      @NonNull LinearLayout tabMainBottomLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.cloudHomeTabTxt = cloudHomeTabTxt;
    this.discoveryTabTxt = discoveryTabTxt;
    this.dragButton = dragButton;
    this.drawerLayout = drawerLayout;
    this.flBottomLayout = flBottomLayout;
    this.floatingNoticeView = floatingNoticeView;
    this.mainContainerContent = mainContainerContent;
    this.mainCoverView = mainCoverView;
    this.mainTabLayout = mainTabLayout;
    this.myTabTxt = myTabTxt;
    this.serviceTabTxt = serviceTabTxt;
    this.shoppingTabTxt = shoppingTabTxt;
    this.tabMainBottomLayout = tabMainBottomLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still build layout params
    // suited to that parent, while attaching is left to the branch below. attachToParent true
    // needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_smart_home_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartHomeTabBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // Each step stores the ID before looking it up, so when a lookup returns null the break leaves
    // id naming exactly that view. Example: if cloud_home_tab_txt and discovery_tab_txt are found
    // but drag_button is not, id still holds R.id.drag_button at the throw below.
    missingId: {
      id = R.id.cloud_home_tab_txt;
      TabBarTextView cloudHomeTabTxt = rootView.findViewById(R.id.cloud_home_tab_txt);
      if (cloudHomeTabTxt == null) {
        break missingId;
      }

      id = R.id.discovery_tab_txt;
      TabBarTextView discoveryTabTxt = rootView.findViewById(R.id.discovery_tab_txt);
      if (discoveryTabTxt == null) {
        break missingId;
      }

      id = R.id.drag_button;
      DragFloatingActionButton dragButton = rootView.findViewById(R.id.drag_button);
      if (dragButton == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root that is not a DrawerLayout throws
      // ClassCastException here, and only after the first three lookups have passed.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fl_bottom_layout;
      LinearLayout flBottomLayout = rootView.findViewById(R.id.fl_bottom_layout);
      if (flBottomLayout == null) {
        break missingId;
      }

      id = R.id.floating_notice_view;
      FloatingNoticeView floatingNoticeView = rootView.findViewById(R.id.floating_notice_view);
      if (floatingNoticeView == null) {
        break missingId;
      }

      id = R.id.main_container_content;
      FrameLayout mainContainerContent = rootView.findViewById(R.id.main_container_content);
      if (mainContainerContent == null) {
        break missingId;
      }

      id = R.id.main_cover_view;
      View mainCoverView = rootView.findViewById(R.id.main_cover_view);
      if (mainCoverView == null) {
        break missingId;
      }

      id = R.id.main_tab_layout;
      LinearLayout mainTabLayout = rootView.findViewById(R.id.main_tab_layout);
      if (mainTabLayout == null) {
        break missingId;
      }

      id = R.id.my_tab_txt;
      TabBarTextView myTabTxt = rootView.findViewById(R.id.my_tab_txt);
      if (myTabTxt == null) {
        break missingId;
      }

      id = R.id.service_tab_txt;
      TabBarTextView serviceTabTxt = rootView.findViewById(R.id.service_tab_txt);
      if (serviceTabTxt == null) {
        break missingId;
      }

      id = R.id.shopping_tab_txt;
      TabBarTextView shoppingTabTxt = rootView.findViewById(R.id.shopping_tab_txt);
      if (shoppingTabTxt == null) {
        break missingId;
      }

      id = R.id.tab_main_bottom_layout;
      LinearLayout tabMainBottomLayout = rootView.findViewById(R.id.tab_main_bottom_layout);
      if (tabMainBottomLayout == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = rootView.findViewById(R.id.web_view);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all thirteen ID lookups succeed. The root is cast again for the rootView
      // argument, so rootView and drawerLayout end up as one object.
      return new ActivitySmartHomeTabBinding((DrawerLayout) rootView, cloudHomeTabTxt,
          discoveryTabTxt, dragButton, drawerLayout, flBottomLayout, floatingNoticeView,
          mainContainerContent, mainCoverView, mainTabLayout, myTabTxt, serviceTabTxt,
          shoppingTabTxt, tabMainBottomLayout, webView);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/entry name, so the message points at the layout entry rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
