/*
 * Binds the cloud purchase tips layout, whose RelativeLayout root holds three LinearLayout groups
 * and five TextViews. inflate builds the tree from R.layout.cloud_buy_tips_jiwu and passes it to
 * bind. bind resolves all eight ids and builds the object only when every one is found, so a
 * constructed binding holds no null field.
 */
package com.mivaro.bkzjmlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mivaro.bkzjmlock.R;

public final class CloudBuyTipsJiwuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout alarmServiceLl;

  @NonNull
  public final LinearLayout buyServiceTipsLl;

  @NonNull
  public final TextView notBuySeviceTipTv;

  @NonNull
  public final LinearLayout videoServiceLl;

  @NonNull
  public final TextView xfAlarm;

  @NonNull
  public final TextView xfAlarmTip;

  @NonNull
  public final TextView xfVid;

  @NonNull
  public final TextView xfVideoTip;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private CloudBuyTipsJiwuBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout alarmServiceLl, @NonNull LinearLayout buyServiceTipsLl,
      @NonNull TextView notBuySeviceTipTv, @NonNull LinearLayout videoServiceLl,
      @NonNull TextView xfAlarm, @NonNull TextView xfAlarmTip, @NonNull TextView xfVid,
      @NonNull TextView xfVideoTip) {
    this.rootView = rootView;
    this.alarmServiceLl = alarmServiceLl;
    this.buyServiceTipsLl = buyServiceTipsLl;
    this.notBuySeviceTipTv = notBuySeviceTipTv;
    this.videoServiceLl = videoServiceLl;
    this.xfAlarm = xfAlarm;
    this.xfAlarmTip = xfAlarmTip;
    this.xfVid = xfVid;
    this.xfVideoTip = xfVideoTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudBuyTipsJiwuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, which yields an unattached root with no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudBuyTipsJiwuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false whatever attachToParent is, so inflate returns the layout root
    // itself. parent, if given, only shapes its layout parameters, and it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.cloud_buy_tips_jiwu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudBuyTipsJiwuBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; id holds the one that was not found.
    int id;
    missingId: {
      // Lookups run in declaration order, so when several ids are missing, the first one here,
      // alarm_service_ll, is the one reported.
      id = R.id.alarm_service_ll;
      LinearLayout alarmServiceLl = rootView.findViewById(id);
      if (alarmServiceLl == null) {
        break missingId;
      }

      id = R.id.buy_service_tips_ll;
      LinearLayout buyServiceTipsLl = rootView.findViewById(id);
      if (buyServiceTipsLl == null) {
        break missingId;
      }

      id = R.id.not_buy_sevice_tip_tv;
      TextView notBuySeviceTipTv = rootView.findViewById(id);
      if (notBuySeviceTipTv == null) {
        break missingId;
      }

      id = R.id.video_service_ll;
      LinearLayout videoServiceLl = rootView.findViewById(id);
      if (videoServiceLl == null) {
        break missingId;
      }

      id = R.id.xf_alarm;
      TextView xfAlarm = rootView.findViewById(id);
      if (xfAlarm == null) {
        break missingId;
      }

      id = R.id.xf_alarm_tip;
      TextView xfAlarmTip = rootView.findViewById(id);
      if (xfAlarmTip == null) {
        break missingId;
      }

      id = R.id.xf_vid;
      TextView xfVid = rootView.findViewById(id);
      if (xfVid == null) {
        break missingId;
      }

      id = R.id.xf_video_tip;
      TextView xfVideoTip = rootView.findViewById(id);
      if (xfVideoTip == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; binding a tree with another root type throws
      // ClassCastException.
      return new CloudBuyTipsJiwuBinding((RelativeLayout) rootView, alarmServiceLl, buyServiceTipsLl,
          notBuySeviceTipTv, videoServiceLl, xfAlarm, xfAlarmTip, xfVid, xfVideoTip);
    }
    // getResourceName maps the id back to its resource name, so the message names the view instead
    // of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
