/*
 * Holds the close image and RecyclerView of the activity_make_history_picture_preview layout,
 * under a ConstraintLayout root. Inflate builds the tree, and bind looks up both ids in order.
 * Bind returns a binding only if both views exist; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ActivityMakeHistoryPicturePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  /**
   * Looked up with id MakeHistoryPicturePreviewRecyclerView. The view with that id must be a
   * RecyclerView or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView previewRecyclerView;

  private ActivityMakeHistoryPicturePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeImage, @NonNull RecyclerView previewRecyclerView) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.previewRecyclerView = previewRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMakeHistoryPicturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMakeHistoryPicturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds the root to parent only when attachToParent is true; in that
    // case parent must be non-null.
    View root = inflater.inflate(R.layout.activity_make_history_picture_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMakeHistoryPicturePreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // id tracks the lookup in progress, so a break out of this block names the failing view.
    missingId: {
      id = R.id.MakeHistoryPictureClose;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.MakeHistoryPicturePreviewRecyclerView;
      RecyclerView previewRecyclerView = rootView.findViewById(id);
      if (previewRecyclerView == null) {
        break missingId;
      }

      // The cast runs only after both lookups pass, and it throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ActivityMakeHistoryPicturePreviewBinding((ConstraintLayout) rootView, closeImage,
          previewRecyclerView);
    }
    // If MakeHistoryPictureClose is found but MakeHistoryPicturePreviewRecyclerView is not, id is
    // the second id. Its resource name, such as package:id/MakeHistoryPicturePreviewRecyclerView,
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
