/*
 * Binds the layout_magic_preview_guide layout, whose root is itself a TextView, so the binding
 * holds only that root. inflate builds the view and bind casts it, with no child lookups that
 * could fail.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class LayoutMagicPreviewGuideBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutMagicPreviewGuideBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMagicPreviewGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is referenced through the fully qualified R class because this file does not
    // import R. The parent, if given, supplies layout params, and attaching requires it to be
    // non-null.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_magic_preview_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMagicPreviewGuideBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the layout's root is not a TextView.
    return new LayoutMagicPreviewGuideBinding((TextView) rootView);
  }
}
