/*
 * Binds the item_mytab_fragment layout: a LinearLayout root holding check_parent, image_check,
 * item_line and name_tv. inflate creates the tree, and bind resolves those ids in that order,
 * throwing a NullPointerException with the resource name of the first one missing. llMineItem is
 * the root itself rather than a child, so it and getRoot point to the same object.
 */
package com.mivaro.startapp.databinding;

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

import com.mivaro.startapp.R;

/**
 * Fields, ids and lookup order match ItemMytabFragmentFirstBinding; only the inflated layout
 * differs, so each layout's ids must stay in step with its own class.
 */
public final class ItemMytabFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout checkParent;

  @NonNull
  public final ImageView imageCheck;

  @NonNull
  public final View itemLine;

  @NonNull
  public final LinearLayout llMineItem;

  @NonNull
  public final TextView nameTv;

  private ItemMytabFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout checkParent, @NonNull ImageView imageCheck, @NonNull View itemLine,
      @NonNull LinearLayout llMineItem, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.checkParent = checkParent;
    this.imageCheck = imageCheck;
    this.itemLine = itemLine;
    this.llMineItem = llMineItem;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMytabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMytabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; the row is added only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_mytab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMytabFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id reported in the exception below.
    int id;
    // Example: if check_parent and image_check exist but item_line does not, id is R.id.item_line
    // when the block breaks and the message reports that name; name_tv is never checked in that
    // case.
    missingId: {
      id = R.id.check_parent;
      RelativeLayout checkParent = rootView.findViewById(id);
      if (checkParent == null) {
        break missingId;
      }

      id = R.id.image_check;
      ImageView imageCheck = rootView.findViewById(id);
      if (imageCheck == null) {
        break missingId;
      }

      id = R.id.item_line;
      View itemLine = rootView.findViewById(id);
      if (itemLine == null) {
        break missingId;
      }

      // Taken from the root by cast, so it can never be the missing view; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout llMineItem = (LinearLayout) rootView;

      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      return new ItemMytabFragmentBinding((LinearLayout) rootView, checkParent, imageCheck, itemLine,
          llMineItem, nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
