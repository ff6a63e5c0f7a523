/*
 * Binds the search screen: typed fields for the search input and its clear and cancel controls,
 * the transparent-wallpaper area, a TabLayout with a ViewPager2 for results, a Group over the
 * result views, and a nested binding for the included pre-search header. inflate builds
 * activity_search and hands the root to bind. bind checks each id in order, wraps the include in
 * HeaderSearchPreListBinding, and then returns a binding or throws a NullPointerException naming
 * the first missing id. The root ConstraintLayout is stored twice, as rootView and as
 * searchRootLayout.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSearchRootView;

  @NonNull
  public final ConstraintLayout clTransparent;

  /**
   * This is the same object as rootView: bind takes it from the root itself rather than by lookup,
   * so it cannot be missing once the root cast succeeds.
   */
  @NonNull
  public final ConstraintLayout searchRootLayout;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final FrameLayout flSearch;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView imgSearchInputClear;

  @NonNull
  public final ImageView imgSetTransparentWallpaper;

  /**
   * This field holds a nested binding built in bind from the view with id includeSearchPreView, so
   * the included header's views are reached through this field's own fields.
   */
  @NonNull
  public final HeaderSearchPreListBinding includeSearchPreView;

  @NonNull
  public final View line;

  /**
   * A ConstraintLayout Group references other views by id, so a visibility change on it applies to
   * all of them together.
   */
  @NonNull
  public final Group searchResultView;

  @NonNull
  public final TabLayout tbSearch;

  @NonNull
  public final TextView tvSearchCancel;

  @NonNull
  public final ViewPager2 vpSearch;

  private ActivitySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSearchRootView, @NonNull ConstraintLayout clTransparent,
      @NonNull ConstraintLayout searchRootLayout, @NonNull EditText edtSearch,
      @NonNull FrameLayout flSearch, @NonNull ImageView img1,
      @NonNull ImageView imgSearchInputClear, @NonNull ImageView imgSetTransparentWallpaper,
      @NonNull HeaderSearchPreListBinding includeSearchPreView, @NonNull View line,
      @NonNull Group searchResultView, @NonNull TabLayout tbSearch, @NonNull TextView tvSearchCancel,
      @NonNull ViewPager2 vpSearch) {
    this.rootView = rootView;
    this.clSearchRootView = clSearchRootView;
    this.clTransparent = clTransparent;
    this.searchRootLayout = searchRootLayout;
    this.edtSearch = edtSearch;
    this.flSearch = flSearch;
    this.img1 = img1;
    this.imgSearchInputClear = imgSearchInputClear;
    this.imgSetTransparentWallpaper = imgSetTransparentWallpaper;
    this.includeSearchPreView = includeSearchPreView;
    this.line = line;
    this.searchResultView = searchResultView;
    this.tbSearch = tbSearch;
    this.tvSearchCancel = tvSearchCancel;
    this.vpSearch = vpSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and only added to parent when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break reaches the throw with id set to the first
    // view that was not found.
    missingId: {
      id = R.id.clSearchRootView;
      ConstraintLayout clSearchRootView = rootView.findViewById(id);
      if (clSearchRootView == null) {
        break missingId;
      }

      id = R.id.clTransparent;
      ConstraintLayout clTransparent = rootView.findViewById(id);
      if (clTransparent == null) {
        break missingId;
      }

      // No lookup is needed here: the cast of the root itself fills searchRootLayout, and it
      // throws ClassCastException before any later lookup runs if the layout root is not a
      // ConstraintLayout.
      ConstraintLayout searchRootLayout = (ConstraintLayout) rootView;

      id = R.id.edtSearch;
      EditText edtSearch = rootView.findViewById(id);
      if (edtSearch == null) {
        break missingId;
      }

      // flSearch is resolved through the com.versatile.bbzmtb R class while the other ids use the
      // imported app R.
      id = com.versatile.bbzmtb.R.id.flSearch;
      FrameLayout flSearch = rootView.findViewById(id);
      if (flSearch == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.imgSearchInputClear;
      ImageView imgSearchInputClear = rootView.findViewById(id);
      if (imgSearchInputClear == null) {
        break missingId;
      }

      id = R.id.imgSetTransparentWallpaper;
      ImageView imgSetTransparentWallpaper = rootView.findViewById(id);
      if (imgSetTransparentWallpaper == null) {
        break missingId;
      }

      id = R.id.includeSearchPreView;
      View includeSearchPreView = rootView.findViewById(id);
      if (includeSearchPreView == null) {
        break missingId;
      }
      // The include is wrapped only after its view is confirmed to exist, so a missing include is
      // reported by its own id; any check on the included layout's children is left to
      // HeaderSearchPreListBinding.bind.
      HeaderSearchPreListBinding binding_includeSearchPreView = HeaderSearchPreListBinding.bind(includeSearchPreView);

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.searchResultView;
      Group searchResultView = rootView.findViewById(id);
      if (searchResultView == null) {
        break missingId;
      }

      id = R.id.tbSearch;
      TabLayout tbSearch = rootView.findViewById(id);
      if (tbSearch == null) {
        break missingId;
      }

      id = R.id.tvSearchCancel;
      TextView tvSearchCancel = rootView.findViewById(id);
      if (tvSearchCancel == null) {
        break missingId;
      }

      id = R.id.vpSearch;
      ViewPager2 vpSearch = rootView.findViewById(id);
      if (vpSearch == null) {
        break missingId;
      }

      // The arguments follow the constructor order, with rootView passed both as the root and as
      // searchRootLayout.
      return new ActivitySearchBinding((ConstraintLayout) rootView, clSearchRootView, clTransparent,
          searchRootLayout, edtSearch, flSearch, img1, imgSearchInputClear,
          imgSetTransparentWallpaper, binding_includeSearchPreView, line, searchResultView, tbSearch,
          tvSearchCancel, vpSearch);
    }
    // The exception message ends with the full package:type/entry name of the id left in id, for
    // example one ending in id/vpSearch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("")
        .concat(missingId));
  }
}
