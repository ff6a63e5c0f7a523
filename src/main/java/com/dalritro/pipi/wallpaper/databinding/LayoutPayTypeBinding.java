/*
 * View binding for the layout_pay_type layout, whose root is a LinearLayout and which exposes no
 * child views. Both inflate overloads end in bind, and bind only casts the root, so the layout's
 * root must stay a LinearLayout or bind throws ClassCastException.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.R;

public final class LayoutPayTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutPayTypeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPayTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the inflater build layout params from parent without attaching. The
    // view is then added by hand below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_pay_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPayTypeBinding bind(@NonNull View rootView) {
    return new LayoutPayTypeBinding((LinearLayout) rootView);
  }
}
