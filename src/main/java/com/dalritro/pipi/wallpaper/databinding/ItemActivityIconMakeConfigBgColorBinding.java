/*
 * Binds a FrameLayout item holding a selection ImageView and a BLView color swatch. inflate builds
 * the view detached and hands it to bind. bind treats the root itself as the container, resolves
 * the two children by id, and builds the binding, or throws NullPointerException naming the id
 * that failed.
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

import com.noober.background.view.BLView;
import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ItemActivityIconMakeConfigBgColorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, because bind casts the root instead of looking up a
   * child.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final BLView configColorView;

  private ItemActivityIconMakeConfigBgColorBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView selectedIcon,
      @NonNull BLView configColorView) {
    this.rootView = rootView;
    this.container = container;
    this.selectedIcon = selectedIcon;
    this.configColorView = configColorView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityIconMakeConfigBgColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityIconMakeConfigBgColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params here. When attachToParent is true it must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.item_activity_icon_make_config_bg_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityIconMakeConfigBgColorBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException rather than the missing-id exception.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.iv_selected;
      ImageView selectedIcon = rootView.findViewById(id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.view_config_color;
      BLView configColorView = rootView.findViewById(id);
      if (configColorView == null) {
        break missingId;
      }

      return new ItemActivityIconMakeConfigBgColorBinding((FrameLayout) rootView, container,
          selectedIcon, configColorView);
    }
    // id still holds the last id tried, so the message ends with the resource name of whichever
    // lookup returned null.
    String missingId = StringDecoder.decode("").concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
