/*
 * View binding that wraps a view the caller has already inflated and holds no child references. It
 * offers only bind, and getRoot hands back that same view.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutProgressBar2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutProgressBar2Binding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressBar2Binding bind(@NonNull View rootView) {
    return new LayoutProgressBar2Binding(rootView);
  }
}
