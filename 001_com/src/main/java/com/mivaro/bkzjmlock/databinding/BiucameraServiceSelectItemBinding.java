/*
 * Holds the eight child views of the biucamera_service_select_item layout together with its
 * LinearLayout root. inflate builds the tree from the resource, and bind finds each child by id
 * and stores it. The fields include an ImageView and TextView pair for each of two save_video
 * options, a RecyclerView, an ImageView for agreement and two further TextViews. The binding only
 * resolves references; it sets no adapter, listener or text on any view.
 */
package com.mivaro.bkzjmlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mivaro.bkzjmlock.R;

public final class BiucameraServiceSelectItemBinding implements ViewBinding {

  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type from View
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView agreeAgreementIv;

  @NonNull
  public final TextView immediateRenewalTv;

  @NonNull
  public final ImageView saveVideo30dayIv;

  @NonNull
  public final TextView saveVideo30dayTv;

  @NonNull
  public final ImageView saveVideo7dayIv;

  @NonNull
  public final TextView saveVideo7dayTv;

  @NonNull
  public final RecyclerView servicePeriodRv;

  @NonNull
  public final TextView tvXy;

  private BiucameraServiceSelectItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView agreeAgreementIv, @NonNull TextView immediateRenewalTv,
      @NonNull ImageView saveVideo30dayIv, @NonNull TextView saveVideo30dayTv,
      @NonNull ImageView saveVideo7dayIv, @NonNull TextView saveVideo7dayTv,
      @NonNull RecyclerView servicePeriodRv, @NonNull TextView tvXy) {
    this.rootView = rootView;
    this.agreeAgreementIv = agreeAgreementIv;
    this.immediateRenewalTv = immediateRenewalTv;
    this.saveVideo30dayIv = saveVideo30dayIv;
    this.saveVideo30dayTv = saveVideo30dayTv;
    this.saveVideo7dayIv = saveVideo7dayIv;
    this.saveVideo7dayTv = saveVideo7dayTv;
    this.servicePeriodRv = servicePeriodRv;
    this.tvXy = tvXy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BiucameraServiceSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the returned root is unattached and carries no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BiucameraServiceSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false yields the item root sized by the
    // parent's layout params. When attachToParent is false, the caller decides where the root is
    // added.
    View root = inflater.inflate(R.layout.biucamera_service_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BiucameraServiceSelectItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The ids are checked in order, from agree_agreement_iv to tv_xy. If both save_video_7day
    // views were missing, only save_video_7day_iv would be reported, because the first null ends
    // the block.
    missingId: {
      id = R.id.agree_agreement_iv;
      ImageView agreeAgreementIv = rootView.findViewById(id);
      if (agreeAgreementIv == null) {
        break missingId;
      }

      id = R.id.immediate_renewal_tv;
      TextView immediateRenewalTv = rootView.findViewById(id);
      if (immediateRenewalTv == null) {
        break missingId;
      }

      id = R.id.save_video_30day_iv;
      ImageView saveVideo30dayIv = rootView.findViewById(id);
      if (saveVideo30dayIv == null) {
        break missingId;
      }

      id = R.id.save_video_30day_tv;
      TextView saveVideo30dayTv = rootView.findViewById(id);
      if (saveVideo30dayTv == null) {
        break missingId;
      }

      id = R.id.save_video_7day_iv;
      ImageView saveVideo7dayIv = rootView.findViewById(id);
      if (saveVideo7dayIv == null) {
        break missingId;
      }

      id = R.id.save_video_7day_tv;
      TextView saveVideo7dayTv = rootView.findViewById(id);
      if (saveVideo7dayTv == null) {
        break missingId;
      }

      id = R.id.service_period_rv;
      // Only the reference is captured here; the binding configures nothing on the RecyclerView.
      RecyclerView servicePeriodRv = rootView.findViewById(id);
      if (servicePeriodRv == null) {
        break missingId;
      }

      id = R.id.tv_xy;
      TextView tvXy = rootView.findViewById(id);
      if (tvXy == null) {
        break missingId;
      }

      // Runs only when all eight lookups found a view. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new BiucameraServiceSelectItemBinding((LinearLayout) rootView, agreeAgreementIv,
          immediateRenewalTv, saveVideo30dayIv, saveVideo30dayTv, saveVideo7dayIv, saveVideo7dayTv,
          servicePeriodRv, tvXy);
    }
    // getResourceName maps the id that failed to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
