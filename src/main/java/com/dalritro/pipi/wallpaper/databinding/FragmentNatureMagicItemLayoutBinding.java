/*
 * Binds the nature magic item page: a ConstraintLayout root holding a list with pull-to-refresh,
 * plus views named for a no-network state (a ConstraintLayout, an ImageView and two TextViews).
 * Here the no-network views are exposed as separate fields rather than through a nested binding.
 * bind requires all six children, checks them in a fixed order and throws a NullPointerException
 * that names the first absent id.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * nature magic item页
 */
public final class FragmentNatureMagicItemLayoutBinding implements ViewBinding {
  @NonNull
    private final ConstraintLayout rootLayout;

  @NonNull
    public final ConstraintLayout noNetRootLayout;

  @NonNull
    public final ImageView noNetImage;

  @NonNull
    public final RecyclerView magicRecyclerView;

  @NonNull
    public final SmartRefreshLayout magicRefreshLayout;

  @NonNull
    public final TextView noNetText1;

  @NonNull
    public final TextView noNetText2;

  private FragmentNatureMagicItemLayoutBinding(@NonNull ConstraintLayout layout,
      @NonNull ConstraintLayout layout1, @NonNull ImageView view,
      @NonNull RecyclerView view1, @NonNull SmartRefreshLayout layout2, @NonNull TextView view2,
      @NonNull TextView view3) {
    rootLayout = layout;
    noNetRootLayout = layout1;
    noNetImage = view;
    magicRecyclerView = view1;
    magicRefreshLayout = layout2;
    noNetText1 = view2;
    noNetText2 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentNatureMagicItemLayoutBinding bind(@NonNull View view) {
    // id holds the first view that could not be found
    int id;
    // Six nested null checks sit inside the labeled block, and id is set just before each lookup.
    // Falling out at any depth therefore leaves id on the view that was null; for example, a
    // missing tvNoNet2 after five successful lookups reports tvNoNet2.
    missingId: {
      id = R.id.clNoNetRoot;
      ConstraintLayout clNoNetRoot = view.findViewById(R.id.clNoNetRoot);
      if (clNoNetRoot != null) {
        id = com.dalritro.pipi.wallpaper.R.id.imgNoNet;
        ImageView imgNoNet = view.findViewById(com.dalritro.pipi.wallpaper.R.id.imgNoNet);
        if (imgNoNet != null) {
          id = R.id.recyclerViewMagic;
          RecyclerView recyclerViewMagic = view.findViewById(R.id.recyclerViewMagic);
          if (recyclerViewMagic != null) {
            id = R.id.refreshMagic;
            SmartRefreshLayout refreshMagic = view.findViewById(R.id.refreshMagic);
            if (refreshMagic != null) {
              id = com.dalritro.pipi.wallpaper.R.id.tvNoNet1;
              TextView tvNoNet1 = view.findViewById(com.dalritro.pipi.wallpaper.R.id.tvNoNet1);
              if (tvNoNet1 != null) {
                id = com.dalritro.pipi.wallpaper.R.id.tvNoNet2;
                TextView tvNoNet2 = view.findViewById(com.dalritro.pipi.wallpaper.R.id.tvNoNet2);
                if (tvNoNet2 != null) {
                  // Each looked-up view is stored under a renamed field: clNoNetRoot becomes
                  // noNetRootLayout, imgNoNet becomes noNetImage, recyclerViewMagic becomes
                  // magicRecyclerView, refreshMagic becomes magicRefreshLayout, and the two
                  // TextViews become noNetText1 and noNetText2.
                  return new FragmentNatureMagicItemLayoutBinding((ConstraintLayout) view, clNoNetRoot, imgNoNet, recyclerViewMagic, refreshMagic, tvNoNet1, tvNoNet2);
                }
              }
            }
          }
        }
      }
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }

  @NonNull
  public static FragmentNatureMagicItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNatureMagicItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. Attaching, if requested, happens
    // through addView, so bind still receives the inflated root.
    View view = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.fragment_nature_magic_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
