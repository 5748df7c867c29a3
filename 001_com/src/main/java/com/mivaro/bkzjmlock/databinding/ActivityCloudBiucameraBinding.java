/*
 * Binds the activity_cloud_biucamera layout, whose root must be a RelativeLayout, to typed fields.
 * Two of those fields are bindings of included layouts rather than plain views. bind finds each
 * included layout's root view by id and passes it to that layout's own bind, so a missing view
 * inside an included layout is reported by the nested bind. inflate follows the same path as the
 * other bindings: inflate unattached, optionally add to the parent, then bind.
 */
package com.mivaro.bkzjmlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivaro.bkzjmlock.R;
import com.mivaro.smarthome.view.StatusBar;

public final class ActivityCloudBiucameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding built from the view with id cloud_service_alarm_video_switch_ll; its own fields
   * reach the views inside that included layout.
   */
  @NonNull
  public final BiucameraJiwuAlarmVideoSwitchBinding cloudServiceAlarmVideoSwitchLl;

  @NonNull
  public final CloudBuyTipsJiwuBinding cloudServiceBuyStatusRv;

  @NonNull
  public final LinearLayout cloudShowLayout;

  @NonNull
  public final View coverView;

  /**
   * Separate from the private root: this field comes from a lookup of R.id.rootview, and since
   * findViewById checks the root first, it is the root itself only if the root carries that id.
   */
  @NonNull
  public final RelativeLayout rootview;

  @NonNull
  public final StatusBar sb;

  @NonNull
  public final LinearLayout threeReasonsContent;

  @NonNull
  public final LinearLayout threeReasonsTV;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is null.
   */
  private ActivityCloudBiucameraBinding(@NonNull RelativeLayout rootView,
      @NonNull BiucameraJiwuAlarmVideoSwitchBinding cloudServiceAlarmVideoSwitchLl,
      @NonNull CloudBuyTipsJiwuBinding cloudServiceBuyStatusRv,
      @NonNull LinearLayout cloudShowLayout, @NonNull View coverView,
      @NonNull RelativeLayout rootview, @NonNull StatusBar sb,
      @NonNull LinearLayout threeReasonsContent, @NonNull LinearLayout threeReasonsTV) {
    this.rootView = rootView;
    this.cloudServiceAlarmVideoSwitchLl = cloudServiceAlarmVideoSwitchLl;
    this.cloudServiceBuyStatusRv = cloudServiceBuyStatusRv;
    this.cloudShowLayout = cloudShowLayout;
    this.coverView = coverView;
    this.rootview = rootview;
    this.sb = sb;
    this.threeReasonsContent = threeReasonsContent;
    this.threeReasonsTV = threeReasonsTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudBiucameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudBiucameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout's root, not the parent, because attach is false here and
    // adding is done below.
    View root = inflater.inflate(R.layout.activity_cloud_biucamera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudBiucameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null lookup leaves id set to the missing id and jumps past the return to the exception.
    missingId: {
      id = R.id.cloud_service_alarm_video_switch_ll;
      // Looked up as a plain View because only its id is checked here; its contents are checked by
      // the nested bind below.
      View cloudServiceAlarmVideoSwitchLl = rootView.findViewById(id);
      if (cloudServiceAlarmVideoSwitchLl == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so a failure inside the included layout
      // surfaces before any later missing id is reported.
      BiucameraJiwuAlarmVideoSwitchBinding binding_cloudServiceAlarmVideoSwitchLl = BiucameraJiwuAlarmVideoSwitchBinding.bind(cloudServiceAlarmVideoSwitchLl);

      id = R.id.cloud_service_buy_status_rv;
      View cloudServiceBuyStatusRv = rootView.findViewById(id);
      if (cloudServiceBuyStatusRv == null) {
        break missingId;
      }
      CloudBuyTipsJiwuBinding binding_cloudServiceBuyStatusRv = CloudBuyTipsJiwuBinding.bind(cloudServiceBuyStatusRv);

      id = R.id.cloudShowLayout;
      LinearLayout cloudShowLayout = rootView.findViewById(id);
      if (cloudShowLayout == null) {
        break missingId;
      }

      id = R.id.cover_view;
      View coverView = rootView.findViewById(id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.rootview;
      RelativeLayout rootview = rootView.findViewById(id);
      if (rootview == null) {
        break missingId;
      }

      id = R.id.sb;
      StatusBar sb = rootView.findViewById(id);
      if (sb == null) {
        break missingId;
      }

      id = R.id.three_reasons_content;
      LinearLayout threeReasonsContent = rootView.findViewById(id);
      if (threeReasonsContent == null) {
        break missingId;
      }

      id = R.id.threeReasonsTV;
      LinearLayout threeReasonsTV = rootView.findViewById(id);
      if (threeReasonsTV == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all lookups succeed; another root type
      // throws ClassCastException here.
      return new ActivityCloudBiucameraBinding((RelativeLayout) rootView,
          binding_cloudServiceAlarmVideoSwitchLl, binding_cloudServiceBuyStatusRv, cloudShowLayout,
          coverView, rootview, sb, threeReasonsContent, threeReasonsTV);
    }
    // Resolves the id recorded at the failing lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
