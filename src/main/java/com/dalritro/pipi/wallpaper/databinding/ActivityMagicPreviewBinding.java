/*
 * Binds the activity_magic_preview layout, combining plain views with two nested bindings:
 * LayoutMagicPreviewGuideBinding for the guide include and ActivityMagicElementsBinding for the
 * elements include. Inflate creates the tree and calls bind. Bind checks seven ids in order,
 * passes each include's view to the nested bind right after finding it, and throws a
 * NullPointerException naming the first missing id. Because nested binds run before the later
 * lookups, a failure inside an include is reported even if later views are also missing.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.versatile.bbzmtb.R;
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView;

import unnamed.StringDecoder;

public final class ActivityMagicPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final FrameLayout detailVideoAdFrame;

  @NonNull
  public final ImageView defaultPreviewImage;

  /**
   * Built from the view with id magicGuide. The guide's own children are reached through this
   * nested binding.
   */
  @NonNull
  public final LayoutMagicPreviewGuideBinding guideInclude;

  /**
   * Built by ActivityMagicElementsBinding.bind from the magicInclude view. That view must
   * therefore be a ConstraintLayout holding chooseTextView, labelVip and recyclerViewElements.
   */
  @NonNull
  public final ActivityMagicElementsBinding elementsInclude;

  @NonNull
  public final BoomTextView setWallpaperButton;

  @NonNull
  public final FrameLayout magicViewFrame;

  private ActivityMagicPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeImage, @NonNull FrameLayout detailVideoAdFrame,
      @NonNull ImageView defaultPreviewImage, @NonNull LayoutMagicPreviewGuideBinding guideInclude,
      @NonNull ActivityMagicElementsBinding elementsInclude,
      @NonNull BoomTextView setWallpaperButton, @NonNull FrameLayout magicViewFrame) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.detailVideoAdFrame = detailVideoAdFrame;
    this.defaultPreviewImage = defaultPreviewImage;
    this.guideInclude = guideInclude;
    this.elementsInclude = elementsInclude;
    this.setWallpaperButton = setWallpaperButton;
    this.magicViewFrame = magicViewFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMagicPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMagicPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and adds the root manually only when asked. Parent may be null
    // only when attachToParent is false.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.activity_magic_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMagicPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // id always holds the id of the lookup in progress, so a break leaves it pointing at the first
    // view that was not found.
    missingId: {
      id = R.id.closeMagic;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.flDetailVideoAd;
      FrameLayout detailVideoAdFrame = rootView.findViewById(id);
      if (detailVideoAdFrame == null) {
        break missingId;
      }

      id = R.id.magicDefaultPreview;
      ImageView defaultPreviewImage = rootView.findViewById(id);
      if (defaultPreviewImage == null) {
        break missingId;
      }

      id = R.id.magicGuide;
      View magicGuide = rootView.findViewById(id);
      if (magicGuide == null) {
        break missingId;
      }
      LayoutMagicPreviewGuideBinding guideInclude = LayoutMagicPreviewGuideBinding.bind(magicGuide);

      id = R.id.magicInclude;
      View magicInclude = rootView.findViewById(id);
      if (magicInclude == null) {
        break missingId;
      }
      // If a view inside magicInclude is missing, ActivityMagicElementsBinding.bind throws here.
      // Its message names that inner id rather than magicInclude.
      ActivityMagicElementsBinding elementsInclude = ActivityMagicElementsBinding.bind(magicInclude);

      id = R.id.magicSetWallpaper;
      BoomTextView setWallpaperButton = rootView.findViewById(id);
      if (setWallpaperButton == null) {
        break missingId;
      }

      id = R.id.magicView;
      FrameLayout magicViewFrame = rootView.findViewById(id);
      if (magicViewFrame == null) {
        break missingId;
      }

      return new ActivityMagicPreviewBinding((ConstraintLayout) rootView, closeImage,
          detailVideoAdFrame, defaultPreviewImage, guideInclude, elementsInclude, setWallpaperButton,
          magicViewFrame);
    }
    // Example: with only magicView absent, the first six lookups pass and id equals the magicView
    // id. Its resource name then ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
