/*
 * Wraps an inflated tab layout, a RelativeLayout root with two text views, in a holder that
 * exposes them. inflate inflates and optionally attaches, then bind finds tvSelLine and then
 * tvTabItem by id. bind throws a NullPointerException naming the first one missing.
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

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class TabMineHasSetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as a TextView, so the view with this id must be a TextView or the cast in bind fails.
   */
  @NonNull
  public final TextView tvSelLine;

  @NonNull
  public final TextView tvTabItem;

  private TabMineHasSetBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvSelLine,
      @NonNull TextView tvTabItem) {
    this.rootView = rootView;
    this.tvSelLine = tvSelLine;
    this.tvTabItem = tvTabItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabMineHasSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabMineHasSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only. addView below attaches on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tab_mine_has_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabMineHasSetBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the first missing view. If tvSelLine is absent, tvTabItem is not
    // searched.
    missingId: {
      id = R.id.tvSelLine;
      TextView tvSelLine = (TextView) rootView.findViewById(id);
      if (tvSelLine == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.tvTabItem;
      TextView tvTabItem = (TextView) rootView.findViewById(id);
      if (tvTabItem == null) {
        break missingId;
      }

      return new TabMineHasSetBinding((RelativeLayout) rootView, tvSelLine, tvTabItem);
    }
    // Names the missing view by its resource name in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
