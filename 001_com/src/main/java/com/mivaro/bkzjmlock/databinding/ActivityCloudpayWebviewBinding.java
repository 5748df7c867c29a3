/*
 * Exposes the views of the activity_cloudpay_webview layout, whose root is a LinearLayout: a title
 * bar with a back image and title text, a progress bar, and a WebView. inflate creates the tree
 * without attaching it, adds it to the parent only when asked, then delegates to bind. bind
 * requires all five ids to resolve under the root and builds the binding only when every one is
 * found.
 */
package com.mivaro.bkzjmlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivaro.bkzjmlock.R;

public final class ActivityCloudpayWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnLeft;

  @NonNull
  public final WebView htmlWebView;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleParent;

  private ActivityCloudpayWebviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnLeft,
      @NonNull WebView htmlWebView, @NonNull ProgressBar pb, @NonNull TextView title,
      @NonNull RelativeLayout titleParent) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.htmlWebView = htmlWebView;
    this.pb = pb;
    this.title = title;
    this.titleParent = titleParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudpayWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudpayWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout root, which bind expects and
    // casts.
    View root = inflater.inflate(R.layout.activity_cloudpay_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudpayWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null lookup exits this labeled block with id set to the missing id, skipping the
    // constructor call.
    missingId: {
      id = R.id.btn_left;
      ImageView btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.htmlWebView;
      // The WebView is found like any other view; it is usable only once inflation has created it,
      // which happens before bind.
      WebView htmlWebView = rootView.findViewById(id);
      if (htmlWebView == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = rootView.findViewById(id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_parent;
      RelativeLayout titleParent = rootView.findViewById(id);
      if (titleParent == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all five lookups succeed.
      return new ActivityCloudpayWebviewBinding((LinearLayout) rootView, btnLeft, htmlWebView, pb,
          title, titleParent);
    }
    // Builds the exception message from the resource name of the first id that failed to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
