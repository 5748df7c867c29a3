/*
 * Binds the fragment_shop_tab layout, whose root is a SmartRefreshLayout. That root is exposed
 * through getRoot and also as hometabmoduleRefreshLayout. Both inflate overloads pass the new tree
 * to bind, which looks up four child views by ID. bind throws naming the first one that is absent,
 * and returns a binding only when every lookup succeeds.
 */
package com.mivaro.startapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.mivaro.smarthome.view.StatusBar;
import com.mivaro.startapp.R;

public final class FragmentShopTabBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  /**
   * Typed as a plain View, so callers get no subclass API without a cast.
   */
  @NonNull
  public final View errorNet;

  @NonNull
  public final SmartRefreshLayout hometabmoduleRefreshLayout;

  @NonNull
  public final WebView htmlWebView;

  @NonNull
  public final ProgressBar pbLoding;

  @NonNull
  public final StatusBar statusBarView;

  private FragmentShopTabBinding(@NonNull SmartRefreshLayout rootView, @NonNull View errorNet,
      @NonNull SmartRefreshLayout hometabmoduleRefreshLayout, @NonNull WebView htmlWebView,
      @NonNull ProgressBar pbLoding, @NonNull StatusBar statusBarView) {
    this.rootView = rootView;
    this.errorNet = errorNet;
    this.hometabmoduleRefreshLayout = hometabmoduleRefreshLayout;
    this.htmlWebView = htmlWebView;
    this.pbLoding = pbLoding;
    this.statusBarView = statusBarView;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens in the branch below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_shop_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopTabBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    missingId: {
      id = R.id.error_net;
      View errorNet = rootView.findViewById(R.id.error_net);
      if (errorNet == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, after error_net has been found. A root
      // of any other type throws ClassCastException at this point.
      SmartRefreshLayout hometabmoduleRefreshLayout = (SmartRefreshLayout) rootView;

      // As with each lookup, id is set first, so a missing htmlWebView leaves id at
      // R.id.htmlWebView for the message below.
      id = R.id.htmlWebView;
      WebView htmlWebView = rootView.findViewById(R.id.htmlWebView);
      if (htmlWebView == null) {
        break missingId;
      }

      id = R.id.pb_loding;
      ProgressBar pbLoding = rootView.findViewById(R.id.pb_loding);
      if (pbLoding == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      StatusBar statusBarView = rootView.findViewById(R.id.status_bar_view);
      if (statusBarView == null) {
        break missingId;
      }

      return new FragmentShopTabBinding((SmartRefreshLayout) rootView, errorNet,
          hometabmoduleRefreshLayout, htmlWebView, pbLoding, statusBarView);
    }
    // Reached only through a break; the ID is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
