/*
 * Binds the bind-tips layout, a RelativeLayout root with a Button and a TextView. inflate creates
 * it from R.layout.biucloud_bind_tips, and bind resolves both ids into final fields, throwing if
 * either is absent.
 */
package com.mivaro.bkzjmlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivaro.bkzjmlock.R;

public final class BiucloudBindTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnBuy;

  @NonNull
  public final TextView btnNext;

  private BiucloudBindTipsBinding(@NonNull RelativeLayout rootView, @NonNull Button btnBuy,
      @NonNull TextView btnNext) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BiucloudBindTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BiucloudBindTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters. Attaching is done by the next step, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.biucloud_bind_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BiucloudBindTipsBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.btn_buy;
      // findViewById is generic, so if a view of another type has this id, it fails with
      // ClassCastException at this assignment rather than returning null.
      Button btnBuy = rootView.findViewById(id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btn_next;
      TextView btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      return new BiucloudBindTipsBinding((RelativeLayout) rootView, btnBuy, btnNext);
    }
    // Reached only by a break. For example, with btn_buy found and btn_next absent, id is
    // R.id.btn_next here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
