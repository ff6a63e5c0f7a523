/*
 * Binds the landing page main layout: a ConstraintLayout root with a FrameLayout for a detail
 * video ad and an included tab bar. The tab bar is located by the include id tabLayoutInclude and
 * passed to BaseTabLayoutBinding.bind, so its own views are reached through tabLayoutBinding. bind
 * returns only when both are found; otherwise it throws a NullPointerException naming the missing
 * resource.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.versatile.bbzmtb.R;

import unnamed.StringDecoder;

/**
 * 首页主布局
 */
public final class FragmentLandingLayoutBinding implements ViewBinding {
  @NonNull
    private final ConstraintLayout rootLayout;

  @NonNull
    public final FrameLayout detailVideoAdLayout;

  @NonNull
    public final BaseTabLayoutBinding tabLayoutBinding;

  private FragmentLandingLayoutBinding(@NonNull ConstraintLayout layout,
      @NonNull FrameLayout layout1, @NonNull BaseTabLayoutBinding binding) {
    rootLayout = layout;
    detailVideoAdLayout = layout1;
    tabLayoutBinding = binding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentLandingLayoutBinding bind(@NonNull View view) {
    // id holds the first view that could not be found
    int id;
    // Both lookups are nested ifs inside the labeled block, and whichever null test fails leaves
    // id at that lookup's value. For example, a present flDetailVideoAd with no tabLayoutInclude
    // reports tabLayoutInclude.
    missingId: {
      id = R.id.flDetailVideoAd;
      FrameLayout detailVideoAdLayout = view.findViewById(R.id.flDetailVideoAd);
      if (detailVideoAdLayout != null) {
        id = com.dalritro.pipi.wallpaper.R.id.tabLayoutInclude;
        View tabLayoutInclude = view.findViewById(com.dalritro.pipi.wallpaper.R.id.tabLayoutInclude);
        if (tabLayoutInclude != null) {
          BaseTabLayoutBinding tabLayoutBinding = BaseTabLayoutBinding.bind(tabLayoutInclude);
          return new FragmentLandingLayoutBinding((ConstraintLayout) view, detailVideoAdLayout, tabLayoutBinding);
        }
      }
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }

  @NonNull
  public static FragmentLandingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLandingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added with addView afterwards, so bind always receives the
    // inflated root even when attachToParent is true. parent must be non-null in that case.
    View view = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.fragment_landing_layout, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
