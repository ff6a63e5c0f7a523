/*
 * Holds the root container and three image views of an element list item, found once by id.
 * inflate produces the view tree and passes it to bind, which checks the background, confirm and
 * icon images in that order and throws at the first one absent.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.versatile.bbzmtb.R;

import unnamed.StringDecoder;

public final class ItemElementListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView confirmImage;

  @NonNull
  public final ImageView iconImage;

  private ItemElementListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView confirmImage,
      @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.confirmImage = confirmImage;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemElementListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the view comes back unattached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemElementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here with attachToRoot false lets the inflater size the root from the
    // parent's layout params without adding it; addView does the adding when asked.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_element_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemElementListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.elementBackground;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.elementConfirm;
      ImageView confirmImage = rootView.findViewById(id);
      if (confirmImage == null) {
        break missingId;
      }

      id = R.id.elementIcon;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      return new ItemElementListBinding((ConstraintLayout) rootView, backgroundImage, confirmImage,
          iconImage);
    }
    // If elementConfirm is missing, id was last set to R.id.elementConfirm, so the message ends
    // with that name and elementIcon is never searched.
    String missingId = StringDecoder.decode("").concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
