/*
 * Binds the view_comment_title layout. Its RelativeLayout root holds a back-button image, a
 * LinearLayout, a plain View and a title text. inflate builds the tree and passes its root to
 * bind. bind casts that root, looks up the four children by id and builds the binding. If a child
 * is missing, it throws a NullPointerException naming the first id that failed.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ViewCommentTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * rootLayout is the root view itself, not a looked-up child, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView ivBtnBack;

  @NonNull
  public final LinearLayout llBackTitle;

  @NonNull
  public final View titleLine;

  @NonNull
  public final TextView tvTitle;

  private ViewCommentTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull ImageView ivBtnBack,
      @NonNull LinearLayout llBackTitle, @NonNull View titleLine, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.ivBtnBack = ivBtnBack;
    this.llBackTitle = llBackTitle;
    this.titleLine = titleLine;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams. Attaching happens through the separate
    // addView call, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_comment_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentTitleBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than with the missing-id error.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // id is updated before each search, so after a break it names the child that was not found.
      id = R.id.ivBtnBack;
      ImageView ivBtnBack = rootView.findViewById(id);
      if (ivBtnBack == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.llBackTitle;
      LinearLayout llBackTitle = rootView.findViewById(id);
      if (llBackTitle == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.titleLine;
      View titleLine = rootView.findViewById(id);
      if (titleLine == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewCommentTitleBinding((RelativeLayout) rootView, rootLayout, ivBtnBack,
          llBackTitle, titleLine, tvTitle);
    }
    // Builds the exception message from the missing view's resource name appended to a decoded
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
