/*
 * Holds direct references to the views of the icon home list layout: a ConstraintLayout root, a
 * PageRefreshLayout and a RecyclerView. Callers either inflate the layout through inflate, which
 * always finishes in bind, or pass an already inflated root to bind directly. bind looks each
 * child up once by id and fails fast with a NullPointerException naming the first id it cannot
 * find, so every public field of a constructed instance is non-null.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drake.brv.PageRefreshLayout;
import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

/**
 * 图标主页面列表
 */
public final class FragmentIconHomeListBinding implements ViewBinding {
  @NonNull
    private final ConstraintLayout rootLayout;

  @NonNull
    public final PageRefreshLayout pageLayout;

  @NonNull
    public final RecyclerView rvList;

  private FragmentIconHomeListBinding(@NonNull ConstraintLayout layout, @NonNull PageRefreshLayout layout1,
      @NonNull RecyclerView view) {
    rootLayout = layout;
    pageLayout = layout1;
    rvList = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentIconHomeListBinding bind(@NonNull View view) {
    // id holds the first view that could not be found
    int id;
    // The labeled block lets each failed lookup jump straight to the throw. Because id is
    // reassigned before every lookup, a layout that has page but lacks rv_list leaves id at
    // R.id.rv_list, and the message names that resource.
    missingId: {
      id = R.id.page;
      PageRefreshLayout pageLayout = view.findViewById(R.id.page);
      if (pageLayout == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = view.findViewById(R.id.rv_list);
      if (rvList == null) {
        break missingId;
      }

      return new FragmentIconHomeListBinding((ConstraintLayout) view, pageLayout, rvList);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }

  @NonNull
  public static FragmentIconHomeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIconHomeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.fragment_icon_home_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
