/*
 * Exposes the ten child views of the biucamera_jiwu_alarm_video_switch layout as final fields,
 * alongside its LinearLayout root. inflate turns the layout resource into a view tree and passes
 * the root to bind. bind resolves every id before it constructs the holder. The fields form two
 * parallel sets, alarm and video, each with a TextView button, an ImageView, a RelativeLayout and
 * two plain View underlines. The constructor is private, so bind is the only way an instance is
 * made, and it succeeds only when all ten lookups return a view.
 */
package com.mivaro.bkzjmlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivaro.bkzjmlock.R;

public final class BiucameraJiwuAlarmVideoSwitchBinding implements ViewBinding {

  /**
   * The same view that was passed to bind, returned by getRoot with the narrower LinearLayout
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alarmServiceButton;

  @NonNull
  public final ImageView alarmServiceInstruction;

  @NonNull
  public final RelativeLayout alarmServiceRv;

  @NonNull
  public final View alarmUnderline;

  @NonNull
  public final View alarmUnderlineGray;

  @NonNull
  public final TextView videoServiceButton;

  @NonNull
  public final ImageView videoServiceInstruction;

  @NonNull
  public final RelativeLayout videoServiceRv;

  @NonNull
  public final View videoUnderline;

  @NonNull
  public final View videoUnderlineGray;

  private BiucameraJiwuAlarmVideoSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alarmServiceButton, @NonNull ImageView alarmServiceInstruction,
      @NonNull RelativeLayout alarmServiceRv, @NonNull View alarmUnderline,
      @NonNull View alarmUnderlineGray, @NonNull TextView videoServiceButton,
      @NonNull ImageView videoServiceInstruction, @NonNull RelativeLayout videoServiceRv,
      @NonNull View videoUnderline, @NonNull View videoUnderlineGray) {
    this.rootView = rootView;
    this.alarmServiceButton = alarmServiceButton;
    this.alarmServiceInstruction = alarmServiceInstruction;
    this.alarmServiceRv = alarmServiceRv;
    this.alarmUnderline = alarmUnderline;
    this.alarmUnderlineGray = alarmUnderlineGray;
    this.videoServiceButton = videoServiceButton;
    this.videoServiceInstruction = videoServiceInstruction;
    this.videoServiceRv = videoServiceRv;
    this.videoUnderline = videoUnderline;
    this.videoUnderlineGray = videoUnderlineGray;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BiucameraJiwuAlarmVideoSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BiucameraJiwuAlarmVideoSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params for the root. With
    // attachToRoot false, the return value is the layout root rather than the parent, and the
    // explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.biucamera_jiwu_alarm_video_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BiucameraJiwuAlarmVideoSwitchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order and stop at the first null. If several views are missing, only
    // the first one checked appears in the exception; for example, alarm_service_button is
    // reported before alarm_service_instruction.
    missingId: {
      id = R.id.alarm_service_button;
      TextView alarmServiceButton = rootView.findViewById(id);
      if (alarmServiceButton == null) {
        break missingId;
      }

      id = R.id.alarm_service_instruction;
      ImageView alarmServiceInstruction = rootView.findViewById(id);
      if (alarmServiceInstruction == null) {
        break missingId;
      }

      id = R.id.alarm_service_rv;
      RelativeLayout alarmServiceRv = rootView.findViewById(id);
      if (alarmServiceRv == null) {
        break missingId;
      }

      id = R.id.alarm_underline;
      // Typed as plain View, so the element with this id may be any view class without the
      // assignment failing.
      View alarmUnderline = rootView.findViewById(id);
      if (alarmUnderline == null) {
        break missingId;
      }

      id = R.id.alarm_underline_gray;
      View alarmUnderlineGray = rootView.findViewById(id);
      if (alarmUnderlineGray == null) {
        break missingId;
      }

      id = R.id.video_service_button;
      TextView videoServiceButton = rootView.findViewById(id);
      if (videoServiceButton == null) {
        break missingId;
      }

      id = R.id.video_service_instruction;
      ImageView videoServiceInstruction = rootView.findViewById(id);
      if (videoServiceInstruction == null) {
        break missingId;
      }

      id = R.id.video_service_rv;
      RelativeLayout videoServiceRv = rootView.findViewById(id);
      if (videoServiceRv == null) {
        break missingId;
      }

      id = R.id.video_underline;
      View videoUnderline = rootView.findViewById(id);
      if (videoUnderline == null) {
        break missingId;
      }

      id = R.id.video_underline_gray;
      View videoUnderlineGray = rootView.findViewById(id);
      if (videoUnderlineGray == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new BiucameraJiwuAlarmVideoSwitchBinding((LinearLayout) rootView, alarmServiceButton,
          alarmServiceInstruction, alarmServiceRv, alarmUnderline, alarmUnderlineGray,
          videoServiceButton, videoServiceInstruction, videoServiceRv, videoUnderline,
          videoUnderlineGray);
    }
    // Converts the failed numeric id into its resource name, so the exception message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
