/*
 * Binds a layout whose root is a ConstraintLayout holding a single RecyclerView, exposed as
 * rcvList. inflate creates the view tree without attaching it, optionally adds it to the parent
 * and then hands the root to bind. bind can also be called on a root that was inflated elsewhere.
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

import com.versatile.bbzmtb.R;

import unnamed.StringDecoder;

/**
 * mine-has list
 */
public final class FragmentItem4MineHasSetBinding implements ViewBinding {
  @NonNull
    private final ConstraintLayout rootLayout;

  @NonNull
    public final RecyclerView rcvList;

  private FragmentItem4MineHasSetBinding(@NonNull ConstraintLayout layout,
      @NonNull RecyclerView view) {
    rootLayout = layout;
    rcvList = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentItem4MineHasSetBinding bind(@NonNull View view) {
    // Only one child is required, so no labeled block is needed: a null lookup throws at once,
    // with a message ending in the resource name of rcvList.
    RecyclerView rcvList = view.findViewById(R.id.rcvList);
    if (rcvList == null) {
      String missingId = view.getResources().getResourceName(R.id.rcvList);
      throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }

    // The root is cast unchecked, so a root that is not a ConstraintLayout fails here with a
    // ClassCastException rather than with the NullPointerException above.
    return new FragmentItem4MineHasSetBinding((ConstraintLayout) view, rcvList);
  }

  @NonNull
  public static FragmentItem4MineHasSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItem4MineHasSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.fragment_item_4_mine_has_set, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
