/*
 * Holds typed references to the views of the activity_all_events layout, so callers reach them
 * through final fields instead of looking them up by id. inflate builds the view tree without
 * attaching it, adds it to the parent only on request, and hands the root to bind. bind looks up
 * every required id under that root in a fixed order and stops at the first absent one with an
 * exception. Only then does it build the instance through the private constructor, so each binding
 * refers to exactly one complete view tree.
 */
package com.mivaro.bkzjmlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.mivaro.bkzjmlock.R;
import com.mivaro.bkzjmlock.home.view.calendarview.CalendarLayout;
import com.mivaro.bkzjmlock.home.view.calendarview.CalendarView;
import com.mivaro.smarthome.view.StatusBar;

public final class ActivityAllEventsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCloud;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RecyclerView rvEvents;

  @NonNull
  public final StatusBar sb;

  @NonNull
  public final TabLayout tabEvents;

  @NonNull
  public final TextView tvBgtop;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYearMonth;

  private ActivityAllEventsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CalendarLayout calendarLayout, @NonNull CalendarView calendarView,
      @NonNull ConstraintLayout cl, @NonNull ImageView ivBack, @NonNull ImageView ivCloud,
      @NonNull ImageView ivExpand, @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
      @NonNull RecyclerView rvEvents, @NonNull StatusBar sb, @NonNull TabLayout tabEvents,
      @NonNull TextView tvBgtop, @NonNull TextView tvTitle, @NonNull TextView tvYearMonth) {
    this.rootView = rootView;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.cl = cl;
    this.ivBack = ivBack;
    this.ivCloud = ivCloud;
    this.ivExpand = ivExpand;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.rvEvents = rvEvents;
    this.sb = sb;
    this.tabEvents = tabEvents;
    this.tvBgtop = tvBgtop;
    this.tvTitle = tvTitle;
    this.tvYearMonth = tvYearMonth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to generate layout params from, so the
    // layout_ attributes of the layout's root element are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout's own root rather than
    // the parent, which bind needs. The parent, when given, still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_all_events, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllEventsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any lookup that returns null breaks out of this labeled block with id still holding the
    // missing id. That skips the return and reaches the exception below.
    missingId: {
      // The lookup order only decides which id is reported: if both iv_left and tv_title are
      // absent, iv_left is named.
      id = R.id.calendarLayout;
      // findViewById checks the root itself and then its descendants. If the found view has a
      // different type, the assignment fails with ClassCastException rather than the exception
      // below.
      CalendarLayout calendarLayout = rootView.findViewById(id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = rootView.findViewById(id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.cl;
      ConstraintLayout cl = rootView.findViewById(id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_cloud;
      ImageView ivCloud = rootView.findViewById(id);
      if (ivCloud == null) {
        break missingId;
      }

      id = R.id.iv_expand;
      ImageView ivExpand = rootView.findViewById(id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.rv_events;
      RecyclerView rvEvents = rootView.findViewById(id);
      if (rvEvents == null) {
        break missingId;
      }

      id = R.id.sb;
      StatusBar sb = rootView.findViewById(id);
      if (sb == null) {
        break missingId;
      }

      id = R.id.tab_events;
      TabLayout tabEvents = rootView.findViewById(id);
      if (tabEvents == null) {
        break missingId;
      }

      id = R.id.tv_bgtop;
      TextView tvBgtop = rootView.findViewById(id);
      if (tvBgtop == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_year_month;
      TextView tvYearMonth = rootView.findViewById(id);
      if (tvYearMonth == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so a layout with another root type fails
      // here, after all lookups have succeeded.
      return new ActivityAllEventsBinding((ConstraintLayout) rootView, calendarLayout, calendarView,
          cl, ivBack, ivCloud, ivExpand, ivLeft, ivRight, rvEvents, sb, tabEvents, tvBgtop, tvTitle,
          tvYearMonth);
    }
    // Turns the numeric id into its resource name, of the form package:id/rv_events, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
