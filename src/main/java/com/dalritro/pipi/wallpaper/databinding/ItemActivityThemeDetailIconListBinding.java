/*
 * Binds a LinearLayout item holding an app icon and a label. Both inflate overloads create a
 * detached root and pass it to bind. bind finds the icon and then the label by id, and either
 * builds the binding or throws NullPointerException naming the first id missing.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ItemActivityThemeDetailIconListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appLabel;

  private ItemActivityThemeDetailIconListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView appIcon, @NonNull TextView appLabel) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appLabel = appLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityThemeDetailIconListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityThemeDetailIconListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent only provides layout params; with
    // attachToParent true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_activity_theme_detail_icon_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityThemeDetailIconListBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    missingId: {
      // The icon is checked before the label, so when both are missing the message names
      // iv_app_icon.
      id = R.id.iv_app_icon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.tv_app_label;
      TextView appLabel = rootView.findViewById(id);
      if (appLabel == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ItemActivityThemeDetailIconListBinding((LinearLayout) rootView, appIcon, appLabel);
    }
    // getResourceName expands the failed id into its full resource name, and throws
    // Resources.NotFoundException if the id has no resource.
    String missingId = StringDecoder.decode("").concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
