/*
 * Wraps a view the caller has already inflated. bind stores the given root without casting it or
 * looking up any children, and getRoot returns that same reference.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BaseTabLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private BaseTabLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseTabLayoutBinding bind(@NonNull View rootView) {
    return new BaseTabLayoutBinding(rootView);
  }
}
