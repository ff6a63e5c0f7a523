/*
 * Binds the header_search_pre_list layout by keeping only its ConstraintLayout root. No child
 * views are looked up, so bind cannot fail on a missing ID; it simply casts and wraps the root.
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

public final class HeaderSearchPreListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private HeaderSearchPreListBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSearchPreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to produce layout params. Attachment is separate and needs a
    // non-null parent when it is requested.
    View root = inflater.inflate(R.layout.header_search_pre_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderSearchPreListBinding bind(@NonNull View rootView) {
    // A root of any other type makes this cast throw ClassCastException.
    return new HeaderSearchPreListBinding((ConstraintLayout) rootView);
  }
}
