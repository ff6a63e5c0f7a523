/*
 * Binds the views of the avatar list layout. inflate builds the view tree from the layout resource
 * and passes its root to bind. bind looks up the RecyclerView and the SmartRefreshLayout by id and
 * stores them, together with the root, in final fields of a new holder. Callers reach the views
 * only through those two public fields and getRoot.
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

public final class FragmentAvatarPersonalizedListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout avatarRootLayout;

  @NonNull
  public final RecyclerView avatarRecyclerView;

  @NonNull
  public final SmartRefreshLayout avatarRefreshLayout;

  private FragmentAvatarPersonalizedListBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView rvAvatar, @NonNull SmartRefreshLayout srlAvatar) {
    this.avatarRootLayout = rootLayout;
    this.avatarRecyclerView = rvAvatar;
    this.avatarRefreshLayout = srlAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return avatarRootLayout;
  }

  @NonNull
  public static FragmentAvatarPersonalizedListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params derived from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvatarPersonalizedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView means the parent only supplies layout params
    // during inflation, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.fragment_avatar_personalized_list,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvatarPersonalizedListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id. A null result breaks out of the labeled block with id
    // still holding that id, so the exception names the first absent view; if rvAvatar is found
    // but srlAvatar is not, srlAvatar is reported.
    missingId: {
      id = R.id.rvAvatar;
      RecyclerView rvAvatar = rootView.findViewById(id);
      if (rvAvatar == null) {
        break missingId;
      }

      id = R.id.srlAvatar;
      SmartRefreshLayout srlAvatar = rootView.findViewById(id);
      if (srlAvatar == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other root type
      // fails with ClassCastException instead of the missing-view error.
      return new FragmentAvatarPersonalizedListBinding((ConstraintLayout) rootView, rvAvatar,
          srlAvatar);
    }
    // getResourceName gives the full package:type/entry name of the failing id, and that name is
    // appended to the decoded message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("")
      .concat(missingId));
  }
}
