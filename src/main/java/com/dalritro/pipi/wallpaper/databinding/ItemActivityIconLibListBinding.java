/*
 * Binds a list item whose root is a FrameLayout holding an app icon, a selection mark and a label,
 * and exposes each as a final field. Both inflate overloads build the view detached and pass it to
 * bind. bind finds each child by id and builds the binding, or throws NullPointerException naming
 * the first id it could not find.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ItemActivityIconLibListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView appLabel;

  private ItemActivityIconLibListBinding(@NonNull FrameLayout rootView, @NonNull ImageView appIcon,
      @NonNull ImageView selectedIcon, @NonNull TextView appLabel) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.selectedIcon = selectedIcon;
    this.appLabel = appLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityIconLibListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityIconLibListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout
    // params. Attaching is left to addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_activity_icon_lib_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityIconLibListBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    // Ids are checked in a fixed order: icon, selection mark, label. For example, if the icon and
    // label exist but the mark does not, the message names iv_selected.
    missingId: {
      id = R.id.iv_app_icon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView selectedIcon = rootView.findViewById(id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.tv_app_label;
      TextView appLabel = rootView.findViewById(id);
      if (appLabel == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a root that is not a FrameLayout throws
      // ClassCastException here.
      return new ItemActivityIconLibListBinding((FrameLayout) rootView, appIcon, selectedIcon,
          appLabel);
    }
    String missingId = StringDecoder.decode("").concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
