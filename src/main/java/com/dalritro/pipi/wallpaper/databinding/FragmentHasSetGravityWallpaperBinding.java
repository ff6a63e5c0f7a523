/*
 * Wraps the layout shown once a gravity wallpaper has been set. The layout has no bound children:
 * inflate builds it and bind only checks and casts the ConstraintLayout root, which getRoot
 * returns.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class FragmentHasSetGravityWallpaperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout hasSetGravityRootLayout;

  private FragmentHasSetGravityWallpaperBinding(@NonNull ConstraintLayout rootLayout) {
    this.hasSetGravityRootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return hasSetGravityRootLayout;
  }

  @NonNull
  public static FragmentHasSetGravityWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHasSetGravityWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; addView then attaches manually, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_has_set_gravity_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHasSetGravityWallpaperBinding bind(@NonNull View rootView) {
    // A null root throws with the decoded message. A non-ConstraintLayout root throws
    // ClassCastException at the cast instead.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode(""));
    }

    return new FragmentHasSetGravityWallpaperBinding((ConstraintLayout) rootView);
  }
}
