/*
 * Wraps the default header layout of a landing item, a ConstraintLayout root with one ImageView
 * exposed as vipLogo. Instances come only from inflate or bind, since the constructor is private.
 * bind refuses to build an instance unless vipLogo is present, so callers can use the field
 * without null checks.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.versatile.bbzmtb.R;

import unnamed.StringDecoder;

/**
 * 首页item默认头部
 */
public final class FragmentLandingItemDefaultHeadBinding implements ViewBinding {
  @NonNull
    private final ConstraintLayout rootLayout;

  @NonNull
    public final ImageView vipLogo;

  private FragmentLandingItemDefaultHeadBinding(@NonNull ConstraintLayout layout,
      @NonNull ImageView view) {
    rootLayout = layout;
    vipLogo = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentLandingItemDefaultHeadBinding bind(@NonNull View view) {
    // findViewById searches the whole subtree of view, including view itself, so vipLogo may sit
    // at any depth under the root.
    ImageView vipLogo = view.findViewById(R.id.vipLogo);
    if (vipLogo == null) {
      String missingId = view.getResources().getResourceName(R.id.vipLogo);
      throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }

    return new FragmentLandingItemDefaultHeadBinding((ConstraintLayout) view, vipLogo);
  }

  @NonNull
  public static FragmentLandingItemDefaultHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLandingItemDefaultHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets parent supply layout params while the returned
    // view stays the inflated root, which is the view bind expects.
    View view = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.fragment_landing_item_default_head, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
