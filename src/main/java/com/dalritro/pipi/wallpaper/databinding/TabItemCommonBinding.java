/*
 * Wraps an inflated tab item layout in a holder exposing a BLView, an inner RelativeLayout and a
 * text view under a RelativeLayout root. Both inflate overloads finish in bind. bind finds the
 * three children by id in order and throws a NullPointerException naming the first missing one.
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

import com.noober.background.view.BLView;
import com.versatile.bbzmtb.R;

import unnamed.StringDecoder;

public final class TabItemCommonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as a BLView, so the cast in bind throws ClassCastException if the view with this id is
   * another type.
   */
  @NonNull
  public final BLView imgTabItem;

  /**
   * A child RelativeLayout distinct from the root, which bind finds by id rather than reusing
   * rootView.
   */
  @NonNull
  public final RelativeLayout rlTabItem;

  @NonNull
  public final TextView tvTabItem;

  private TabItemCommonBinding(@NonNull RelativeLayout rootView, @NonNull BLView imgTabItem,
      @NonNull RelativeLayout rlTabItem, @NonNull TextView tvTabItem) {
    this.rootView = rootView;
    this.imgTabItem = imgTabItem;
    this.rlTabItem = rlTabItem;
    this.tvTabItem = tvTabItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout parameters only. addView below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.tab_item_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemCommonBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the first missing view and skips the remaining lookups. For example, a
    // missing rlTabItem means tvTabItem is never searched and the message names rlTabItem.
    missingId: {
      id = R.id.imgTabItem;
      BLView imgTabItem = (BLView) rootView.findViewById(id);
      if (imgTabItem == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.rlTabItem;
      RelativeLayout rlTabItem = (RelativeLayout) rootView.findViewById(id);
      if (rlTabItem == null) {
        break missingId;
      }

      id = R.id.tvTabItem;
      TextView tvTabItem = (TextView) rootView.findViewById(id);
      if (tvTabItem == null) {
        break missingId;
      }

      return new TabItemCommonBinding((RelativeLayout) rootView, imgTabItem, rlTabItem, tvTabItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Resolves that id to its resource name, so the exception identifies which child was absent.
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
