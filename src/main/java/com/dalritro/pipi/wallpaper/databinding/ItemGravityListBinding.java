/*
 * Binds a gravity-list item with a preview image and a tag image under a ConstraintLayout root.
 * Either inflate overload inflates the layout and calls bind, which finds both images by id or
 * throws naming the first one missing.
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

public final class ItemGravityListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final ImageView tagImage;

  private ItemGravityListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView previewImage, @NonNull ImageView tagImage) {
    this.rootView = rootView;
    this.previewImage = previewImage;
    this.tagImage = tagImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGravityListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGravityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent contributes only layout params; addView attaches it when
    // attachToParent is true and throws NullPointerException if parent is null then.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_gravity_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGravityListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gravityPreviewImage;
      ImageView previewImage = rootView.findViewById(id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.imgTag;
      ImageView tagImage = rootView.findViewById(id);
      if (tagImage == null) {
        break missingId;
      }

      // Casting the given view to ConstraintLayout means binding a tree with a different root type
      // throws ClassCastException.
      return new ItemGravityListBinding((ConstraintLayout) rootView, previewImage, tagImage);
    }
    // With gravityPreviewImage missing, imgTag is never looked up and the message ends with
    // gravityPreviewImage's resource name.
    String missingId = StringDecoder.decode("").concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
