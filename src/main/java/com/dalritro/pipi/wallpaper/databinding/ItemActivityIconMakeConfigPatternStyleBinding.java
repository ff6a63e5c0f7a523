/*
 * Binds an item whose root is a BLFrameLayout holding a pattern style icon and a selection mark.
 * Both inflate overloads produce a detached root and pass it to bind. bind casts the root as the
 * container, looks up the two children by id, and either builds the binding or throws
 * NullPointerException naming the first id missing.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLFrameLayout;
import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ItemActivityIconMakeConfigPatternStyleBinding implements ViewBinding {
  /**
   * Root and container are typed BLFrameLayout, so getRoot returns that type and callers need no
   * cast.
   */
  @NonNull
  private final BLFrameLayout rootView;

  @NonNull
  public final BLFrameLayout container;

  @NonNull
  public final ImageView patternStyleIcon;

  @NonNull
  public final ImageView selectedIcon;

  private ItemActivityIconMakeConfigPatternStyleBinding(@NonNull BLFrameLayout rootView,
      @NonNull BLFrameLayout container, @NonNull ImageView patternStyleIcon,
      @NonNull ImageView selectedIcon) {
    this.rootView = rootView;
    this.container = container;
    this.patternStyleIcon = patternStyleIcon;
    this.selectedIcon = selectedIcon;
  }

  @Override
  @NonNull
  public BLFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityIconMakeConfigPatternStyleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityIconMakeConfigPatternStyleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; with attachToParent true a null
    // parent would fail at addView.
    View root = inflater.inflate(R.layout.item_activity_icon_make_config_pattern_style, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityIconMakeConfigPatternStyleBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a BLFrameLayout throws
      // ClassCastException before any id is looked up.
      BLFrameLayout container = (BLFrameLayout) rootView;

      // The style icon is checked first, so if only iv_selected is missing, id is iv_selected when
      // the block is left and the message names it.
      id = R.id.iv_pattern_style;
      ImageView patternStyleIcon = rootView.findViewById(id);
      if (patternStyleIcon == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView selectedIcon = rootView.findViewById(id);
      if (selectedIcon == null) {
        break missingId;
      }

      return new ItemActivityIconMakeConfigPatternStyleBinding((BLFrameLayout) rootView, container,
          patternStyleIcon, selectedIcon);
    }
    // getResourceName converts the id to its full resource name for the message, and throws
    // Resources.NotFoundException for an id with no resource.
    String missingId = StringDecoder.decode("").concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
