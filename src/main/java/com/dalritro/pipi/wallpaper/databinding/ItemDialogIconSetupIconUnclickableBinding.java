/*
 * Binds the item_dialog_icon_setup_icon_unclickable layout to an app icon image and an app name
 * text under a ConstraintLayout root. It uses the same iv_app_icon and tv_app_name IDs as the
 * selectable item binding, but has no selection view. inflate creates the tree and hands it to
 * bind, which fails with a NullPointerException on the first missing ID.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.R;
import unnamed.StringDecoder;

public final class ItemDialogIconSetupIconUnclickableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelView;

  private ItemDialogIconSetupIconUnclickableBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView, @NonNull TextView labelView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogIconSetupIconUnclickableBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogIconSetupIconUnclickableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.item_dialog_icon_setup_icon_unclickable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogIconSetupIconUnclickableBinding bind(@NonNull View rootView) {
    int id;
    // If iv_app_icon is missing, the break fires before tv_app_name is looked up, and id stays
    // R.id.iv_app_icon.
    missingId: {
      id = R.id.iv_app_icon;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView labelView = rootView.findViewById(id);
      if (labelView == null) {
        break missingId;
      }

      // The root has to be a ConstraintLayout for this cast.
      return new ItemDialogIconSetupIconUnclickableBinding((ConstraintLayout) rootView, iconView, labelView);
    }
    // This line is reached only through a break, so id is the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
