/*
 * Wraps the biucloud_activity_invoice layout, whose root is a ConstraintLayout, as nineteen typed
 * child fields. inflate creates the view tree from the resource and hands the root to bind. bind
 * finds every child by id in a fixed order and aborts on the first one that is absent. Among the
 * fields are two pairs whose names start with content and two with title, each pairing a
 * LinearLayout with a TextView. There are also two EditText fields, a nested ConstraintLayout, an
 * ImageView and several other TextViews. Only view references are stored; nothing is read from or
 * written to the views.
 */
package com.mivaro.bkzjmlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mivaro.bkzjmlock.R;

public final class BiucloudActivityInvoiceBinding implements ViewBinding {

  /**
   * The ConstraintLayout root. getRoot returns it with that narrower type instead of plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentCategoryLayout;

  /**
   * Declared as TextView although its name ends in Radio, so callers get only the TextView API on
   * it unless they cast.
   */
  @NonNull
  public final TextView contentCategoryRadio;

  @NonNull
  public final LinearLayout contentDetailLayout;

  @NonNull
  public final TextView contentDetailRadio;

  /**
   * editend and editstart are typed as TextView, unlike invoiceContentEd and invoiceTitleEd, which
   * are EditText.
   */
  @NonNull
  public final TextView editend;

  @NonNull
  public final TextView editstart;

  @NonNull
  public final TextView invoiceBtn;

  @NonNull
  public final EditText invoiceContentEd;

  @NonNull
  public final TextView invoiceContentTv;

  @NonNull
  public final TextView invoiceHintTv;

  @NonNull
  public final ImageView invoiceInfoIv;

  @NonNull
  public final ConstraintLayout invoiceNumberLayout;

  @NonNull
  public final EditText invoiceTitleEd;

  @NonNull
  public final TextView invoiceTitleHint;

  /**
   * Typed as plain View, so the element with this id can be any view class, including a layout,
   * without the lookup failing.
   */
  @NonNull
  public final View invoiceTitleLayout;

  @NonNull
  public final LinearLayout titleBusinessLayout;

  @NonNull
  public final TextView titleBusinessRadio;

  @NonNull
  public final LinearLayout titleGovLayout;

  @NonNull
  public final TextView titleGovRadio;

  private BiucloudActivityInvoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentCategoryLayout, @NonNull TextView contentCategoryRadio,
      @NonNull LinearLayout contentDetailLayout, @NonNull TextView contentDetailRadio,
      @NonNull TextView editend, @NonNull TextView editstart, @NonNull TextView invoiceBtn,
      @NonNull EditText invoiceContentEd, @NonNull TextView invoiceContentTv,
      @NonNull TextView invoiceHintTv, @NonNull ImageView invoiceInfoIv,
      @NonNull ConstraintLayout invoiceNumberLayout, @NonNull EditText invoiceTitleEd,
      @NonNull TextView invoiceTitleHint, @NonNull View invoiceTitleLayout,
      @NonNull LinearLayout titleBusinessLayout, @NonNull TextView titleBusinessRadio,
      @NonNull LinearLayout titleGovLayout, @NonNull TextView titleGovRadio) {
    this.rootView = rootView;
    this.contentCategoryLayout = contentCategoryLayout;
    this.contentCategoryRadio = contentCategoryRadio;
    this.contentDetailLayout = contentDetailLayout;
    this.contentDetailRadio = contentDetailRadio;
    this.editend = editend;
    this.editstart = editstart;
    this.invoiceBtn = invoiceBtn;
    this.invoiceContentEd = invoiceContentEd;
    this.invoiceContentTv = invoiceContentTv;
    this.invoiceHintTv = invoiceHintTv;
    this.invoiceInfoIv = invoiceInfoIv;
    this.invoiceNumberLayout = invoiceNumberLayout;
    this.invoiceTitleEd = invoiceTitleEd;
    this.invoiceTitleHint = invoiceTitleHint;
    this.invoiceTitleLayout = invoiceTitleLayout;
    this.titleBusinessLayout = titleBusinessLayout;
    this.titleBusinessRadio = titleBusinessRadio;
    this.titleGovLayout = titleGovLayout;
    this.titleGovRadio = titleGovRadio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BiucloudActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent; the resulting root is detached and has no layout params taken from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BiucloudActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, because attachToRoot is false. The returned view is
    // always the ConstraintLayout root that bind expects, and addView below attaches it when
    // asked.
    View root = inflater.inflate(R.layout.biucloud_activity_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BiucloudActivityInvoiceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The nineteen lookups run in declaration order, and the first null ends the block. For
    // example, a layout lacking both editend and invoice_btn reports only editend, since editend
    // is checked first.
    missingId: {
      id = R.id.content_category_layout;
      LinearLayout contentCategoryLayout = rootView.findViewById(id);
      if (contentCategoryLayout == null) {
        break missingId;
      }

      id = R.id.content_category_radio;
      TextView contentCategoryRadio = rootView.findViewById(id);
      if (contentCategoryRadio == null) {
        break missingId;
      }

      id = R.id.content_detail_layout;
      LinearLayout contentDetailLayout = rootView.findViewById(id);
      if (contentDetailLayout == null) {
        break missingId;
      }

      id = R.id.content_detail_radio;
      TextView contentDetailRadio = rootView.findViewById(id);
      if (contentDetailRadio == null) {
        break missingId;
      }

      id = R.id.editend;
      TextView editend = rootView.findViewById(id);
      if (editend == null) {
        break missingId;
      }

      id = R.id.editstart;
      TextView editstart = rootView.findViewById(id);
      if (editstart == null) {
        break missingId;
      }

      id = R.id.invoice_btn;
      TextView invoiceBtn = rootView.findViewById(id);
      if (invoiceBtn == null) {
        break missingId;
      }

      id = R.id.invoice_content_ed;
      EditText invoiceContentEd = rootView.findViewById(id);
      if (invoiceContentEd == null) {
        break missingId;
      }

      id = R.id.invoice_content_tv;
      TextView invoiceContentTv = rootView.findViewById(id);
      if (invoiceContentTv == null) {
        break missingId;
      }

      id = R.id.invoice_hint_tv;
      TextView invoiceHintTv = rootView.findViewById(id);
      if (invoiceHintTv == null) {
        break missingId;
      }

      id = R.id.invoice_info_iv;
      ImageView invoiceInfoIv = rootView.findViewById(id);
      if (invoiceInfoIv == null) {
        break missingId;
      }

      id = R.id.invoice_number_layout;
      // A ConstraintLayout nested under the root. findViewById searches all descendants, not just
      // direct children, so how deep a view sits does not affect its lookup.
      ConstraintLayout invoiceNumberLayout = rootView.findViewById(id);
      if (invoiceNumberLayout == null) {
        break missingId;
      }

      id = R.id.invoice_title_ed;
      EditText invoiceTitleEd = rootView.findViewById(id);
      if (invoiceTitleEd == null) {
        break missingId;
      }

      id = R.id.invoice_title_hint;
      TextView invoiceTitleHint = rootView.findViewById(id);
      if (invoiceTitleHint == null) {
        break missingId;
      }

      id = R.id.invoice_title_layout;
      View invoiceTitleLayout = rootView.findViewById(id);
      if (invoiceTitleLayout == null) {
        break missingId;
      }

      id = R.id.title_business_layout;
      LinearLayout titleBusinessLayout = rootView.findViewById(id);
      if (titleBusinessLayout == null) {
        break missingId;
      }

      id = R.id.title_business_radio;
      TextView titleBusinessRadio = rootView.findViewById(id);
      if (titleBusinessRadio == null) {
        break missingId;
      }

      id = R.id.title_gov_layout;
      LinearLayout titleGovLayout = rootView.findViewById(id);
      if (titleGovLayout == null) {
        break missingId;
      }

      id = R.id.title_gov_radio;
      TextView titleGovRadio = rootView.findViewById(id);
      if (titleGovRadio == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new BiucloudActivityInvoiceBinding((ConstraintLayout) rootView, contentCategoryLayout,
          contentCategoryRadio, contentDetailLayout, contentDetailRadio, editend, editstart,
          invoiceBtn, invoiceContentEd, invoiceContentTv, invoiceHintTv, invoiceInfoIv,
          invoiceNumberLayout, invoiceTitleEd, invoiceTitleHint, invoiceTitleLayout,
          titleBusinessLayout, titleBusinessRadio, titleGovLayout, titleGovRadio);
    }
    // getResourceName gives the readable name of the id that was not found, so the exception
    // identifies the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
