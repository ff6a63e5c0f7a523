/*
 * Binds a ConstraintLayout item holding a BLFrameLayout selection frame, an icon and a label.
 * inflate builds the view detached and hands it to bind. bind uses the root as the container,
 * resolves the three children by id in order, and either builds the binding or throws
 * NullPointerException naming the first id that was not found.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLFrameLayout;
import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ItemActivityIconMakeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, since bind casts the root itself.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final BLFrameLayout selectedFrame;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  private ItemActivityIconMakeSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull BLFrameLayout selectedFrame,
      @NonNull ImageView icon, @NonNull TextView label) {
    this.rootView = rootView;
    this.container = container;
    this.selectedFrame = selectedFrame;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityIconMakeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityIconMakeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView then needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_activity_icon_make_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityIconMakeSelectBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // rather than the missing-id exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookups run in the order fl_selected, iv_icon, tv_label. For example, if the frame exists
      // but both others are missing, the message names iv_icon.
      id = R.id.fl_selected;
      // findViewById searches the root and its descendants and returns the first match, so if an
      // id appears twice the first view in tree order is bound.
      BLFrameLayout selectedFrame = rootView.findViewById(id);
      if (selectedFrame == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      return new ItemActivityIconMakeSelectBinding((ConstraintLayout) rootView, container,
          selectedFrame, icon, label);
    }
    // id still holds the id of the failed lookup, so its resource name ends the exception message.
    String missingId = StringDecoder.decode("").concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
