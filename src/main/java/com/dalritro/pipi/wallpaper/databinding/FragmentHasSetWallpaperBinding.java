/*
 * Binds the set-wallpaper list layout. inflate builds the tree and passes its root to bind, which
 * finds the RecyclerView and the SmartRefreshLayout by id. It returns them with the
 * ConstraintLayout root in a holder of final fields, or throws a NullPointerException naming the
 * first view it could not find.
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

public final class FragmentHasSetWallpaperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout hasSetWallpaperRootLayout;

  @NonNull
  public final RecyclerView hasSetWallpaperList;

  @NonNull
  public final SmartRefreshLayout hasSetWallpaperRefreshLayout;

  /**
   * The rcvWallpaperListFrag id goes to hasSetWallpaperList, and srlWallPaperList goes to
   * hasSetWallpaperRefreshLayout.
   */
  private FragmentHasSetWallpaperBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView rcvWallpaperListFrag, @NonNull SmartRefreshLayout srlWallPaperList) {
    this.hasSetWallpaperRootLayout = rootLayout;
    this.hasSetWallpaperList = rcvWallpaperListFrag;
    this.hasSetWallpaperRefreshLayout = srlWallPaperList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return hasSetWallpaperRootLayout;
  }

  @NonNull
  public static FragmentHasSetWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHasSetWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true, addView does the attaching, and
    // parent must then be non-null.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.fragment_has_set_wallpaper,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHasSetWallpaperBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last id tried, so a break reports the first view that is absent: the list if
    // the RecyclerView is missing, otherwise the refresh layout.
    missingId: {
      id = R.id.rcvWallpaperListFrag;
      RecyclerView rcvWallpaperListFrag = rootView.findViewById(id);
      if (rcvWallpaperListFrag == null) {
        break missingId;
      }

      id = R.id.srlWallPaperList;
      SmartRefreshLayout srlWallPaperList = rootView.findViewById(id);
      if (srlWallPaperList == null) {
        break missingId;
      }

      // Reached only when both lookups succeed, and the root must be a ConstraintLayout for the
      // cast to pass.
      return new FragmentHasSetWallpaperBinding((ConstraintLayout) rootView, rcvWallpaperListFrag,
          srlWallPaperList);
    }
    // Appends the package:type/entry name of the failing id to the decoded prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("")
      .concat(missingId));
  }
}
