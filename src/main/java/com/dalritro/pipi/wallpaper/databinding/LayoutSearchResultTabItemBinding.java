/*
 * View binding for layout_search_result_tab_item, holding a RelativeLayout root plus an indicator
 * view and a title text. Both inflate overloads route to bind, which casts the root and looks up
 * both children by id once. Callers then reach the children as fields instead of searching for
 * them each time.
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

public final class LayoutSearchResultTabItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View indicator;

  @NonNull
  public final TextView title;

  private LayoutSearchResultTabItemBinding(@NonNull RelativeLayout rootView, @NonNull View indicator,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchResultTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchResultTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params from it. Attaching
    // happens in the addView call below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_search_result_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchResultTabItemBinding bind(@NonNull View rootView) {
    // The layout must contain views with the ids indicator and title for these fields to be
    // filled. The root must be a RelativeLayout for the cast to succeed.
    return new LayoutSearchResultTabItemBinding((RelativeLayout) rootView,
        rootView.findViewById(R.id.indicator), rootView.findViewById(R.id.title));
  }
}
