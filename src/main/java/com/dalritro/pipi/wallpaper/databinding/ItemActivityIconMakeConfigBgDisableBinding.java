/*
 * Binds a FrameLayout item holding a disable icon and a selection mark. Either inflate overload
 * produces a detached root and passes it to bind. bind casts the root as the container, looks up
 * iv_config_disable and then iv_selected, and throws NullPointerException naming the first one
 * missing.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ItemActivityIconMakeConfigBgDisableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, exposed under a separate name.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView disableIcon;

  @NonNull
  public final ImageView selectedIcon;

  private ItemActivityIconMakeConfigBgDisableBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView disableIcon,
      @NonNull ImageView selectedIcon) {
    this.rootView = rootView;
    this.container = container;
    this.disableIcon = disableIcon;
    this.selectedIcon = selectedIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityIconMakeConfigBgDisableBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityIconMakeConfigBgDisableBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; addView then needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_activity_icon_make_config_bg_disable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityIconMakeConfigBgDisableBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    missingId: {
      FrameLayout container = (FrameLayout) rootView;

      // Checked first, so if both children are missing the exception reports iv_config_disable.
      id = R.id.iv_config_disable;
      ImageView disableIcon = rootView.findViewById(id);
      if (disableIcon == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView selectedIcon = rootView.findViewById(id);
      if (selectedIcon == null) {
        break missingId;
      }

      return new ItemActivityIconMakeConfigBgDisableBinding((FrameLayout) rootView, container,
          disableIcon, selectedIcon);
    }
    // getResourceName turns the int id into its package:type/entry name for the message. It throws
    // Resources.NotFoundException if the id has no resource.
    String missingId = StringDecoder.decode("").concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
