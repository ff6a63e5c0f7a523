/*
 * Wraps the inflated heads-up layout in a holder exposing only its FrameLayout root, with no child
 * views. Both inflate overloads end in bind, which null-checks and casts the root.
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

public final class PpLsSdkLayoutHeadsUpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PpLsSdkLayoutHeadsUpBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PpLsSdkLayoutHeadsUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PpLsSdkLayoutHeadsUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout parameters but not attached. addView below runs only on
    // request, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.pp_ls_sdk_layout_heads_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PpLsSdkLayoutHeadsUpBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // Thrown explicitly, since no child lookup would otherwise catch a null root. A root that is
      // not a FrameLayout fails the cast with ClassCastException.
      throw new NullPointerException(StringDecoder.decode(""));
    }
    return new PpLsSdkLayoutHeadsUpBinding((FrameLayout) rootView);
  }
}
