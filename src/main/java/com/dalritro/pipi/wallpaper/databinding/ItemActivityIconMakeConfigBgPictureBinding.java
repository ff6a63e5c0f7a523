/*
 * Binds a layout whose root is itself an ImageView, so bind does no child lookups and both fields
 * refer to that one root view.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ItemActivityIconMakeConfigBgPictureBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView pictureView;

  private ItemActivityIconMakeConfigBgPictureBinding(@NonNull ImageView rootView,
      @NonNull ImageView pictureView) {
    this.rootView = rootView;
    this.pictureView = pictureView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityIconMakeConfigBgPictureBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing no parent means the root's XML layout params are not generated until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityIconMakeConfigBgPictureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params; with attachToParent true it must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.item_activity_icon_make_config_bg_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityIconMakeConfigBgPictureBinding bind(@NonNull View rootView) {
    // With no children to find, a null root is the only case checked, and the message carries no
    // resource name.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode(""));
    }

    // Throws ClassCastException if the root passed in is not an ImageView.
    ImageView picture = (ImageView) rootView;

    return new ItemActivityIconMakeConfigBgPictureBinding((ImageView) rootView, picture);
  }
}
