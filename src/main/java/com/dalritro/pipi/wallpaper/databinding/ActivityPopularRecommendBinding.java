/*
 * Gives the popular-recommend screen typed access to its progress overlay, Lottie loading
 * animation, close button, RecyclerView, title image and set-wallpaper button. inflate builds
 * activity_popular_recommend and passes the root to bind. bind looks each view up by id and stops
 * at the first id that resolves to nothing. It then either returns the binding with the
 * ConstraintLayout root or throws a NullPointerException naming that id.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.versatile.bbzmtb.R;

import unnamed.StringDecoder;

public final class ActivityPopularRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names differ from layout ids: progressLayout is detailProgress, loadingAnimation is pb,
   * closeButton is popularRecommendClose, recyclerView is popularRecyclerView and titleImage is
   * popular_wallpaper_title.
   */
  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView setWallpaperButton;

  private ActivityPopularRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout progressLayout, @NonNull LottieAnimationView loadingAnimation,
      @NonNull ImageView closeButton, @NonNull RecyclerView recyclerView,
      @NonNull ImageView titleImage, @NonNull TextView setWallpaperButton) {
    this.rootView = rootView;
    this.progressLayout = progressLayout;
    this.loadingAnimation = loadingAnimation;
    this.closeButton = closeButton;
    this.recyclerView = recyclerView;
    this.titleImage = titleImage;
    this.setWallpaperButton = setWallpaperButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPopularRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPopularRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToParent false and added by hand below when requested; a
    // true flag with a null parent throws at addView.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.activity_popular_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPopularRecommendBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id first, so breaking out of this block leaves id pointing at the
    // view that was missing, and the throw after the block reports it.
    missingId: {
      id = R.id.detailProgress;
      RelativeLayout detailProgress = rootView.findViewById(id);
      if (detailProgress == null) {
        break missingId;
      }

      // Ids here come from two R classes, this one from the app package and the surrounding ones
      // from com.versatile.bbzmtb; both must match views in the inflated layout.
      id = com.dalritro.pipi.wallpaper.R.id.pb;
      LottieAnimationView pb = rootView.findViewById(id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.popularRecommendClose;
      ImageView popularRecommendClose = rootView.findViewById(id);
      if (popularRecommendClose == null) {
        break missingId;
      }

      id = R.id.popularRecyclerView;
      RecyclerView popularRecyclerView = rootView.findViewById(id);
      if (popularRecyclerView == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.popular_wallpaper_title;
      ImageView popularWallpaperTitle = rootView.findViewById(id);
      if (popularWallpaperTitle == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.setWallpaperButton;
      TextView setWallpaperButton = rootView.findViewById(id);
      if (setWallpaperButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, and the arguments line up with
      // the constructor's parameter order.
      return new ActivityPopularRecommendBinding((ConstraintLayout) rootView, detailProgress, pb,
          popularRecommendClose, popularRecyclerView, popularWallpaperTitle, setWallpaperButton);
    }
    // The full resource name of the failing id, such as one ending in id/pb, is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("")
        .concat(missingId));
  }
}
