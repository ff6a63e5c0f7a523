/*
 * Wraps the charge layout, whose only bound view is its FrameLayout root. inflate builds the tree
 * and hands the root to bind, which checks it and casts it.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class FragmentChargeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout chargeRootLayout;

  private FragmentChargeBinding(@NonNull FrameLayout rootLayout) {
    this.chargeRootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return chargeRootLayout;
  }

  @NonNull
  public static FragmentChargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view manually keeps parent only for layout params, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChargeBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException carrying the decoded message. A non-null
    // root that is not a FrameLayout fails at the cast below instead.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode(""));
    }

    return new FragmentChargeBinding((FrameLayout) rootView);
  }
}
