/*
 * Binds the nature variant of the gravity wallpaper screen. It follows the same sequence as the
 * gravity binding but adds a home header FrameLayout, for eight child views in all. inflate builds
 * the layout and bind resolves every child by id in a fixed order, then stores them with the
 * ConstraintLayout root in final fields. The first missing view aborts the binding with a
 * NullPointerException naming that view, so a returned holder always has all nine references set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.versatile.bbzmtb.R;

import unnamed.StringDecoder;

public final class FragmentGravityWallpaperNatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout natureRootLayout;

  @NonNull
  public final ConstraintLayout natureNoNetRootLayout;

  @NonNull
  public final FrameLayout natureDetailVideoAdLayout;

  /**
   * Holds the flHomeHeader container; it is the one child this binding has beyond the gravity
   * wallpaper binding.
   */
  @NonNull
  public final FrameLayout natureHomeHeaderLayout;

  @NonNull
  public final ImageView natureNoNetImage;

  @NonNull
  public final RecyclerView natureRecyclerView;

  @NonNull
  public final SmartRefreshLayout natureRefreshLayout;

  @NonNull
  public final TextView natureNoNetTitle;

  @NonNull
  public final TextView natureNoNetSubtitle;

  /**
   * The parameter order must match the argument order in bind, because several parameters share a
   * type. Swapping flDetailVideoAd and flHomeHeader, or tvNoNet1 and tvNoNet2, would still compile
   * but would bind the wrong views.
   */
  private FragmentGravityWallpaperNatureBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout clNoNetRoot, @NonNull FrameLayout flDetailVideoAd,
      @NonNull FrameLayout flHomeHeader, @NonNull ImageView imgNoNet,
      @NonNull RecyclerView recyclerView4D, @NonNull SmartRefreshLayout refresh4D,
      @NonNull TextView tvNoNet1, @NonNull TextView tvNoNet2) {
    this.natureRootLayout = rootLayout;
    this.natureNoNetRootLayout = clNoNetRoot;
    this.natureDetailVideoAdLayout = flDetailVideoAd;
    this.natureHomeHeaderLayout = flHomeHeader;
    this.natureNoNetImage = imgNoNet;
    this.natureRecyclerView = recyclerView4D;
    this.natureRefreshLayout = refresh4D;
    this.natureNoNetTitle = tvNoNet1;
    this.natureNoNetSubtitle = tvNoNet2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return natureRootLayout;
  }

  @NonNull
  public static FragmentGravityWallpaperNatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGravityWallpaperNatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, and parent only provides layout params; when attachToParent
    // is true, parent must be non-null for the addView call.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.fragment_gravity_wallpaper_nature,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGravityWallpaperNatureBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves it naming the view that was not found.
    // If flHomeHeader is missing, the two earlier lookups have passed and its id is the one
    // reported.
    missingId: {
      id = R.id.clNoNetRoot;
      ConstraintLayout clNoNetRoot = rootView.findViewById(id);
      if (clNoNetRoot == null) {
        break missingId;
      }

      id = R.id.flDetailVideoAd;
      FrameLayout flDetailVideoAd = rootView.findViewById(id);
      if (flDetailVideoAd == null) {
        break missingId;
      }

      // flHomeHeader, imgNoNet, tvNoNet1 and tvNoNet2 use com.dalritro.pipi.wallpaper.R ids, while
      // the other lookups use the imported com.versatile.bbzmtb.R.
      id = com.dalritro.pipi.wallpaper.R.id.flHomeHeader;
      FrameLayout flHomeHeader = rootView.findViewById(id);
      if (flHomeHeader == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.imgNoNet;
      ImageView imgNoNet = rootView.findViewById(id);
      if (imgNoNet == null) {
        break missingId;
      }

      id = R.id.recyclerView4D;
      RecyclerView recyclerView4D = rootView.findViewById(id);
      if (recyclerView4D == null) {
        break missingId;
      }

      id = R.id.refresh4D;
      SmartRefreshLayout refresh4D = rootView.findViewById(id);
      if (refresh4D == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvNoNet1;
      TextView tvNoNet1 = rootView.findViewById(id);
      if (tvNoNet1 == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvNoNet2;
      TextView tvNoNet2 = rootView.findViewById(id);
      if (tvNoNet2 == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed, and casts the root to ConstraintLayout.
      return new FragmentGravityWallpaperNatureBinding((ConstraintLayout) rootView, clNoNetRoot,
          flDetailVideoAd, flHomeHeader, imgNoNet, recyclerView4D, refresh4D, tvNoNet1, tvNoNet2);
    }
    // The resource name of the failing id, in package:type/entry form, is appended to the decoded
    // message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("")
      .concat(missingId));
  }
}
