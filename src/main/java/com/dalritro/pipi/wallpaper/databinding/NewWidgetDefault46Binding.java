/*
 * Wraps another inflated widget layout in a holder whose root is a RelativeLayout, with no child
 * views looked up. Each inflate path finishes in bind, which only null-checks and casts the root.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class NewWidgetDefault46Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root itself, since bind hands the same RelativeLayout to both constructor
   * parameters.
   */
  @NonNull
  public final RelativeLayout layout;

  private NewWidgetDefault46Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewWidgetDefault46Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewWidgetDefault46Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent so its layout parameters apply, but left detached. It is attached
    // below only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.new_widget_default_4_6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewWidgetDefault46Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      // Explicit check, because without child lookups nothing else would stop a null root. A root
      // of another type throws ClassCastException at the cast.
      throw new NullPointerException(StringDecoder.decode(""));
    }
    RelativeLayout view = (RelativeLayout) rootView;

    return new NewWidgetDefault46Binding((RelativeLayout) rootView, view);
  }
}
