/*
 * Wraps an inflated tab layout, a RelativeLayout root with a text view and a plain view, in a
 * holder exposing both. inflate inflates and optionally attaches, then bind looks up the children
 * by id in order. bind throws a NullPointerException naming the first one missing.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.versatile.bbzmtb.R;

import unnamed.StringDecoder;

public final class TabHasSetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTabItem;

  /**
   * Typed only as View, so no cast is applied to whatever widget carries this id.
   */
  @NonNull
  public final View vLine;

  private TabHasSetBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvTabItem,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.tvTabItem = tvTabItem;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabHasSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabHasSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching happens below on request and needs a
    // non-null parent.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.tab_has_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabHasSetBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break here leaves it on the missing view. If
    // tvTabItem is absent, vLine is never searched.
    missingId: {
      id = R.id.tvTabItem;
      TextView tvTabItem = (TextView) rootView.findViewById(id);
      if (tvTabItem == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      return new TabHasSetBinding((RelativeLayout) rootView, tvTabItem, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message ends with the full resource name of the missing id.
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
