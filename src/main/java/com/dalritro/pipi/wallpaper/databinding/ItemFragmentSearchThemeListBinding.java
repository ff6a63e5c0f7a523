/*
 * Binds a search-result row: a ConstraintLayout root with a cover image and two text views.
 * inflate builds the tree and passes it to bind, which searches for the cover, name and use-count
 * views in that order and throws a NullPointerException naming the first absent id; the binding is
 * built only when all three exist.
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

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ItemFragmentSearchThemeListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView themeCover;

  @NonNull
  public final TextView themeNameText;

  @NonNull
  public final TextView useCountDesc;

  private ItemFragmentSearchThemeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView themeCover, @NonNull TextView themeNameText,
      @NonNull TextView useCountDesc) {
    this.rootView = rootView;
    this.themeCover = themeCover;
    this.themeNameText = themeNameText;
    this.useCountDesc = useCountDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFragmentSearchThemeListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFragmentSearchThemeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of the flag, so the row is not added twice; the single
    // addView below depends on a non-null parent.
    View root = inflater.inflate(R.layout.item_fragment_search_theme_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFragmentSearchThemeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_theme_cover;
      ImageView themeCover = rootView.findViewById(id);
      if (themeCover == null) {
        break missingId;
      }

      id = R.id.tv_theme_name;
      TextView themeNameText = rootView.findViewById(id);
      if (themeNameText == null) {
        break missingId;
      }

      id = R.id.tv_use_count_desc;
      TextView useCountDesc = rootView.findViewById(id);
      if (useCountDesc == null) {
        break missingId;
      }

      return new ItemFragmentSearchThemeListBinding((ConstraintLayout) rootView, themeCover,
          themeNameText, useCountDesc);
    }
    // Trace: cover and name found, tv_use_count_desc absent, so id equals R.id.tv_use_count_desc
    // and the message ends with that resource name.
    String missingId = StringDecoder.decode("").concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
