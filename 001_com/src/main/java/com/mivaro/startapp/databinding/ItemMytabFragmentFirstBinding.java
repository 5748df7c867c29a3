/*
 * Binds the item_mytab_fragment_first layout into a holder with the same five views and the same
 * lookup order as ItemMytabFragmentBinding, differing only in the layout resource. inflate builds
 * the tree and calls bind, which requires check_parent, image_check, item_line and name_tv under
 * the root. If any is missing, it throws with that id's resource name. llMineItem refers to the
 * root LinearLayout itself.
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

public final class ItemMytabFragmentFirstBinding implements ViewBinding {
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

  private ItemMytabFragmentFirstBinding(@NonNull LinearLayout rootView,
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
  public static ItemMytabFragmentFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMytabFragmentFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachment off gives the root its layout parameters; attaching
    // is done only by the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mytab_fragment_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMytabFragmentFirstBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id reported in the exception below.
    int id;
    // id is reassigned before each lookup, so after a break it names the lookup that returned
    // null; a full pass returns inside the block and never reaches the throw.
    missingId: {
      id = R.id.check_parent;
      // A view with this id but of another class makes the generic findViewById cast throw
      // ClassCastException rather than return null.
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

      // Reuses the root instead of a lookup, so a layout must have a LinearLayout root for this
      // cast and the constructor cast to succeed.
      LinearLayout llMineItem = (LinearLayout) rootView;

      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      return new ItemMytabFragmentFirstBinding((LinearLayout) rootView, checkParent, imageCheck,
          itemLine, llMineItem, nameTv);
    }
    // Example: with name_tv absent, id still holds R.id.name_tv here, and getResourceName gives
    // its package:type/entry form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
