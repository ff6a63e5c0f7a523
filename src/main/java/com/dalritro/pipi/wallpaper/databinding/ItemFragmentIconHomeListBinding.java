/*
 * Binds a card layout whose root is a BLConstraintLayout, exposing a RecyclerView, two BLTextView
 * buttons, two text views and a BLView. bind resolves these six children in order and returns a
 * binding only if every one is present; otherwise it throws with the resource name of the first
 * missing id. Both inflate overloads build the tree and end in bind, so a binding never holds a
 * null child.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;
import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ItemFragmentIconHomeListBinding implements ViewBinding {
  /**
   * The BL-typed root lets getRoot return BLConstraintLayout directly, narrowing the ViewBinding
   * return type.
   */
  @NonNull
  private final BLConstraintLayout rootView;

  /**
   * The found RecyclerView is stored as is; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView gridList;

  @NonNull
  public final BLTextView batchCreationButton;

  @NonNull
  public final BLTextView seeMoreButton;

  @NonNull
  public final TextView themeNameText;

  @NonNull
  public final TextView useCountText;

  @NonNull
  public final BLView bottomShadow;

  private ItemFragmentIconHomeListBinding(@NonNull BLConstraintLayout rootView,
      @NonNull RecyclerView gridList, @NonNull BLTextView batchCreationButton,
      @NonNull BLTextView seeMoreButton, @NonNull TextView themeNameText,
      @NonNull TextView useCountText, @NonNull BLView bottomShadow) {
    this.rootView = rootView;
    this.gridList = gridList;
    this.batchCreationButton = batchCreationButton;
    this.seeMoreButton = seeMoreButton;
    this.themeNameText = themeNameText;
    this.useCountText = useCountText;
    this.bottomShadow = bottomShadow;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFragmentIconHomeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFragmentIconHomeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the inflated root itself rather than the
    // parent; addView below attaches it only when requested, and needs parent to be non-null then.
    View root = inflater.inflate(R.layout.item_fragment_icon_home_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFragmentIconHomeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_grid_icon_list;
      RecyclerView gridList = rootView.findViewById(id);
      if (gridList == null) {
        break missingId;
      }

      id = R.id.tv_btn_batch_creation;
      BLTextView batchCreationButton = rootView.findViewById(id);
      if (batchCreationButton == null) {
        break missingId;
      }

      id = R.id.tv_btn_see_more;
      BLTextView seeMoreButton = rootView.findViewById(id);
      if (seeMoreButton == null) {
        break missingId;
      }

      id = R.id.tv_theme_name;
      TextView themeNameText = rootView.findViewById(id);
      if (themeNameText == null) {
        break missingId;
      }

      id = R.id.tv_use_count;
      TextView useCountText = rootView.findViewById(id);
      if (useCountText == null) {
        break missingId;
      }

      id = R.id.view_bottom_shadow;
      BLView bottomShadow = rootView.findViewById(id);
      if (bottomShadow == null) {
        break missingId;
      }

      // Requires the supplied view to be a BLConstraintLayout; any other root type throws
      // ClassCastException after the six lookups succeed.
      return new ItemFragmentIconHomeListBinding((BLConstraintLayout) rootView, gridList,
          batchCreationButton, seeMoreButton, themeNameText, useCountText, bottomShadow);
    }
    // Example: if tv_theme_name is absent, id holds R.id.tv_theme_name here, so tv_use_count and
    // view_bottom_shadow are not checked.
    String missingId = StringDecoder.decode("").concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
