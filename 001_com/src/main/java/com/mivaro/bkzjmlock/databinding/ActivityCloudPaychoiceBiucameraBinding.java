/*
 * Gives typed access to the views of the activity_cloud_paychoice_biucamera layout, which has a
 * LinearLayout root: three LinearLayout rows, a TextView and a title view. inflate builds the tree
 * unattached and optionally adds it to the parent before calling bind. bind looks up the five ids
 * in order and either constructs the binding with all of them or throws on the first missing one.
 */
package com.mivaro.bkzjmlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivaro.bkzjmlock.R;

public final class ActivityCloudPaychoiceBiucameraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mWjaAliPayLl;

  @NonNull
  public final LinearLayout mWjaEppPayLl;

  @NonNull
  public final LinearLayout mWjaWxPayLl;

  @NonNull
  public final TextView moneyTv;

  /**
   * Typed as a plain View, so any widget carrying the titleLayout id satisfies the lookup; callers
   * needing a specific type must cast it themselves.
   */
  @NonNull
  public final View titleLayout;

  private ActivityCloudPaychoiceBiucameraBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mWjaAliPayLl, @NonNull LinearLayout mWjaEppPayLl,
      @NonNull LinearLayout mWjaWxPayLl, @NonNull TextView moneyTv, @NonNull View titleLayout) {
    this.rootView = rootView;
    this.mWjaAliPayLl = mWjaAliPayLl;
    this.mWjaEppPayLl = mWjaEppPayLl;
    this.mWjaWxPayLl = mWjaWxPayLl;
    this.moneyTv = moneyTv;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudPaychoiceBiucameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudPaychoiceBiucameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; adding to the parent is done separately so the returned view is
    // the layout root.
    View root = inflater.inflate(R.layout.activity_cloud_paychoice_biucamera, parent, false);
    // A true flag with a null parent fails at addView, so it needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudPaychoiceBiucameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block with id naming the view that was not found.
    missingId: {
      // If, for example, mWjaEppPayLl and moneyTv are both absent, only mWjaEppPayLl is reported,
      // because lookups stop at the first miss.
      id = R.id.mWjaAliPayLl;
      LinearLayout mWjaAliPayLl = rootView.findViewById(id);
      if (mWjaAliPayLl == null) {
        break missingId;
      }

      id = R.id.mWjaEppPayLl;
      LinearLayout mWjaEppPayLl = rootView.findViewById(id);
      if (mWjaEppPayLl == null) {
        break missingId;
      }

      id = R.id.mWjaWxPayLl;
      LinearLayout mWjaWxPayLl = rootView.findViewById(id);
      if (mWjaWxPayLl == null) {
        break missingId;
      }

      id = R.id.moneyTv;
      TextView moneyTv = rootView.findViewById(id);
      if (moneyTv == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a layout with a different root type fails with
      // ClassCastException instead of the missing-id error.
      return new ActivityCloudPaychoiceBiucameraBinding((LinearLayout) rootView, mWjaAliPayLl,
          mWjaEppPayLl, mWjaWxPayLl, moneyTv, titleLayout);
    }
    // Converts the recorded id into its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
