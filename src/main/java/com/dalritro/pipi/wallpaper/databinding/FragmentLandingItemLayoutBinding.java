/*
 * Binds the landing item root layout: a ConstraintLayout holding an included block found by
 * clNoNetRoot, a RecyclerView and a SmartRefreshLayout. The included block is wrapped by calling
 * NoNetLayoutBinding.bind on it, so the result nests a child binding rather than a plain view.
 * Lookups run in a fixed order (included block, list, refresh layout), and the first one missing
 * aborts binding with a NullPointerException naming its id.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.versatile.bbzmtb.R;

import unnamed.StringDecoder;

/**
 * 首页item根布局
 */
public final class FragmentLandingItemLayoutBinding implements ViewBinding {
  @NonNull
    private final ConstraintLayout rootLayout;

  @NonNull
    public final NoNetLayoutBinding noNetBinding;

  @NonNull
    public final RecyclerView recyclerView;

  @NonNull
    public final SmartRefreshLayout refreshLayout;

  private FragmentLandingItemLayoutBinding(@NonNull ConstraintLayout layout,
      @NonNull NoNetLayoutBinding binding, @NonNull RecyclerView view,
      @NonNull SmartRefreshLayout layout1) {
    rootLayout = layout;
    noNetBinding = binding;
    recyclerView = view;
    refreshLayout = layout1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentLandingItemLayoutBinding bind(@NonNull View view) {
    // id holds the first view that could not be found
    int id;
    // The first check wraps the rest in an if instead of breaking, but the effect is the same. A
    // missing clNoNetRoot falls through to the throw with id still R.id.clNoNetRoot, and a missing
    // list or refresh layout breaks out with id set to that view's id.
    missingId: {
      id = R.id.clNoNetRoot;
      View clNoNetRoot = view.findViewById(R.id.clNoNetRoot);
      if (clNoNetRoot != null) {
        // The child binding is built before the remaining lookups, so an exception thrown by
        // NoNetLayoutBinding.bind surfaces before the list and refresh layout are checked.
        NoNetLayoutBinding noNetBinding = NoNetLayoutBinding.bind(clNoNetRoot);
        id = R.id.recyclerViewLandingItem;
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewLandingItem);
        if (recyclerView == null) {
          break missingId;
        }

        id = R.id.refreshLandingItem;
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLandingItem);
        if (refreshLayout == null) {
          break missingId;
        }

        return new FragmentLandingItemLayoutBinding((ConstraintLayout) view, noNetBinding,
            recyclerView, refreshLayout);
      }
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }

  @NonNull
  public static FragmentLandingItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLandingItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.fragment_landing_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
