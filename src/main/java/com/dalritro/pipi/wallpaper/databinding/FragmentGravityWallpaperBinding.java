/*
 * Binds the gravity wallpaper screen. inflate builds the layout, and bind resolves seven child
 * views by id: a no-network panel with its image and two texts, a video ad container, a
 * RecyclerView and a SmartRefreshLayout. These are frozen with the ConstraintLayout root in final
 * fields. The lookup stops at the first missing view and throws, so a binding exists only when
 * every field is set.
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

public final class FragmentGravityWallpaperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout gravityRootLayout;

  /**
   * Each public field holds a child resolved in bind. The constructor's parameters are named after
   * the layout ids: clNoNetRoot goes to gravityNoNetRootLayout, and tvNoNet1 and tvNoNet2 go to
   * the title and subtitle fields.
   */
  @NonNull
  public final ConstraintLayout gravityNoNetRootLayout;

  @NonNull
  public final FrameLayout gravityDetailVideoAdLayout;

  @NonNull
  public final ImageView gravityNoNetImage;

  @NonNull
  public final RecyclerView gravityRecyclerView;

  @NonNull
  public final SmartRefreshLayout gravityRefreshLayout;

  @NonNull
  public final TextView gravityNoNetTitle;

  @NonNull
  public final TextView gravityNoNetSubtitle;

  private FragmentGravityWallpaperBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout clNoNetRoot, @NonNull FrameLayout flDetailVideoAd,
      @NonNull ImageView imgNoNet, @NonNull RecyclerView recyclerView4D,
      @NonNull SmartRefreshLayout refresh4D, @NonNull TextView tvNoNet1, @NonNull TextView tvNoNet2) {
    this.gravityRootLayout = rootLayout;
    this.gravityNoNetRootLayout = clNoNetRoot;
    this.gravityDetailVideoAdLayout = flDetailVideoAd;
    this.gravityNoNetImage = imgNoNet;
    this.gravityRecyclerView = recyclerView4D;
    this.gravityRefreshLayout = refresh4D;
    this.gravityNoNetTitle = tvNoNet1;
    this.gravityNoNetSubtitle = tvNoNet2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return gravityRootLayout;
  }

  @NonNull
  public static FragmentGravityWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGravityWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation; addView below attaches the root and
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.fragment_gravity_wallpaper,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGravityWallpaperBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in the fixed order below, and id is reassigned before each lookup so
    // that after a break it holds the failing id. For example, if only refresh4D is absent, the
    // first four lookups succeed and refresh4D's name is reported.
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

      // imgNoNet, tvNoNet1 and tvNoNet2 are read from com.dalritro.pipi.wallpaper.R, while the
      // other ids here come from the imported com.versatile.bbzmtb.R. A moved or renamed id has to
      // stay in the class that is read.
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

      // Reached only when all seven lookups are non-null. The root cast requires a
      // ConstraintLayout at the top of the layout.
      return new FragmentGravityWallpaperBinding((ConstraintLayout) rootView, clNoNetRoot,
          flDetailVideoAd, imgNoNet, recyclerView4D, refresh4D, tvNoNet1, tvNoNet2);
    }
    // Converts the failing id into its package:type/entry name and appends it to the decoded
    // prefix of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("")
      .concat(missingId));
  }
}
