/*
 * Binds the activity_make_base layout: a close image, a loading include wrapped in
 * LayoutProgressBar2Binding, and a BoomTextView, all under a ConstraintLayout root. Inflate
 * creates the tree, and bind looks up the three ids in order. Bind wraps the loading view in its
 * own binding before checking the last view. The instance is built only after every lookup
 * succeeds; otherwise bind throws a NullPointerException naming the missing id.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.versatile.bbzmtb.R;
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView;

import unnamed.StringDecoder;

public final class ActivityMakeBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  /**
   * Built from the view with id loadingView. Views inside that include are checked by
   * LayoutProgressBar2Binding.bind.
   */
  @NonNull
  public final LayoutProgressBar2Binding loadingInclude;

  /**
   * Looked up as BoomTextView, so the view with id tvSetWallpaper must be that class or a
   * subclass, or the assignment throws ClassCastException.
   */
  @NonNull
  public final BoomTextView setWallpaperText;

  private ActivityMakeBaseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeImage,
      @NonNull LayoutProgressBar2Binding loadingInclude,
      @NonNull BoomTextView setWallpaperText) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.loadingInclude = loadingInclude;
    this.setWallpaperText = setWallpaperText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMakeBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMakeBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.activity_make_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMakeBaseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A break leaves id holding the first id whose view was not found.
    missingId: {
      id = R.id.ivClose;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // A missing child inside the loading include makes LayoutProgressBar2Binding.bind throw
      // here, before tvSetWallpaper is checked.
      LayoutProgressBar2Binding loadingInclude = LayoutProgressBar2Binding.bind(loadingView);

      id = R.id.tvSetWallpaper;
      BoomTextView setWallpaperText = rootView.findViewById(id);
      if (setWallpaperText == null) {
        break missingId;
      }

      return new ActivityMakeBaseBinding((ConstraintLayout) rootView, closeImage, loadingInclude,
          setWallpaperText);
    }
    // Example: with ivClose present and loadingView absent, id is the loadingView id, and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
