/*
 * Wraps a view the caller already has. bind stores it as the root without casting it or looking up
 * children, and getRoot returns that same reference.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutFreeAndPromotionalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutFreeAndPromotionalBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFreeAndPromotionalBinding bind(@NonNull View rootView) {
    return new LayoutFreeAndPromotionalBinding(rootView);
  }
}
