/*
 * View binding that only wraps the root view it is given. There is no inflate method, so callers
 * inflate the view first, pass it to bind, and read it back through getRoot.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NatureTabHeadBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private NatureTabHeadBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NatureTabHeadBinding bind(@NonNull View rootView) {
    return new NatureTabHeadBinding(rootView);
  }
}
