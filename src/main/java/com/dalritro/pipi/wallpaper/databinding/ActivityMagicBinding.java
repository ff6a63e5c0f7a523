/*
 * Holds direct references to the views of the activity_magic layout, so callers reach them without
 * repeated lookups. Either inflate overload builds the view tree and hands it to bind. Bind finds
 * each required child by id, binds the nested title include through ViewCommentTitleBinding.bind,
 * and builds the instance only when every view is present. If any lookup fails, bind throws a
 * NullPointerException whose message ends with the resource name of the missing id. All fields are
 * final and are set once by the private constructor.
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

public final class ActivityMagicBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. Bind casts the passed view to
   * ConstraintLayout, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout noNetRoot;

  @NonNull
  public final FrameLayout detailVideoAdFrame;

  @NonNull
  public final ImageView noNetImage;

  /**
   * Built from the view with id includeTitle. The children of that included layout are checked by
   * ViewCommentTitleBinding.bind, not here.
   */
  @NonNull
  public final ViewCommentTitleBinding titleInclude;

  @NonNull
  public final RecyclerView magicRecyclerView;

  @NonNull
  public final SmartRefreshLayout magicRefreshLayout;

  @NonNull
  public final TextView noNetText1;

  @NonNull
  public final TextView noNetText2;

  private ActivityMagicBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout noNetRoot,
      @NonNull FrameLayout detailVideoAdFrame, @NonNull ImageView noNetImage,
      @NonNull ViewCommentTitleBinding titleInclude, @NonNull RecyclerView magicRecyclerView,
      @NonNull SmartRefreshLayout magicRefreshLayout, @NonNull TextView noNetText1,
      @NonNull TextView noNetText2) {
    this.rootView = rootView;
    this.noNetRoot = noNetRoot;
    this.detailVideoAdFrame = detailVideoAdFrame;
    this.noNetImage = noNetImage;
    this.titleInclude = titleInclude;
    this.magicRecyclerView = magicRecyclerView;
    this.magicRefreshLayout = magicRefreshLayout;
    this.noNetText1 = noNetText1;
    this.noNetText2 = noNetText2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMagicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params generated from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMagicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by addView below instead.
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.activity_magic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMagicBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Any break leaves this labeled block with id still holding the id that was not found. The
    // code after the block turns that id into a readable name.
    missingId: {
      id = R.id.clNoNetRoot;
      ConstraintLayout noNetRoot = rootView.findViewById(id);
      if (noNetRoot == null) {
        break missingId;
      }

      id = R.id.flDetailVideoAd;
      FrameLayout detailVideoAdFrame = rootView.findViewById(id);
      if (detailVideoAdFrame == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.imgNoNet;
      ImageView noNetImage = rootView.findViewById(id);
      if (noNetImage == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.includeTitle;
      View includeTitle = rootView.findViewById(id);
      if (includeTitle == null) {
        break missingId;
      }
      // Runs only after the include view is found. If a child inside the include is missing, the
      // nested bind throws its own exception naming that child's id.
      ViewCommentTitleBinding titleInclude = ViewCommentTitleBinding.bind(includeTitle);

      id = R.id.recyclerViewMagic;
      RecyclerView magicRecyclerView = rootView.findViewById(id);
      if (magicRecyclerView == null) {
        break missingId;
      }

      id = R.id.refreshMagic;
      SmartRefreshLayout magicRefreshLayout = rootView.findViewById(id);
      if (magicRefreshLayout == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvNoNet1;
      TextView noNetText1 = rootView.findViewById(id);
      if (noNetText1 == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvNoNet2;
      TextView noNetText2 = rootView.findViewById(id);
      if (noNetText2 == null) {
        break missingId;
      }

      // Reached only when all eight lookups have succeeded.
      return new ActivityMagicBinding((ConstraintLayout) rootView, noNetRoot, detailVideoAdFrame,
          noNetImage, titleInclude, magicRecyclerView, magicRefreshLayout, noNetText1, noNetText2);
    }
    // For example, if only tvNoNet2 is missing, id still equals that id, and getResourceName
    // returns its full name in package:type/entry form. That name is appended to the string
    // returned by StringDecoder.decode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
