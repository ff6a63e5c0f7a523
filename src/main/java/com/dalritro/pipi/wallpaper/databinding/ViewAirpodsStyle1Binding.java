/*
 * Holds typed references to the animation, image and text views of the view_airpods_style_1
 * layout, so callers read fields instead of repeating findViewById. Both inflate overloads build
 * the view tree and pass its root to bind. bind looks up each child by id once and hands the
 * results to the private constructor. The root must be a ConstraintLayout, because bind casts it
 * to one. If any expected child is absent, bind throws a NullPointerException naming that id
 * instead of returning a partly filled binding.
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
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ViewAirpodsStyle1Binding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns; it is the view given to bind, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView ivCase;

  @NonNull
  public final ImageView ivCaseBattery;

  @NonNull
  public final ImageView ivCaseCharge;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivLeftBattery;

  @NonNull
  public final ImageView ivLeftCharge;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivRightBattery;

  @NonNull
  public final ImageView ivRightCharge;

  @NonNull
  public final TextView tvCaseBattery;

  @NonNull
  public final TextView tvLeftBattery;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRightBattery;

  /**
   * Private, so the only way to create an instance is through bind, which calls it only after
   * every lookup has succeeded; each public field is therefore non-null.
   */
  private ViewAirpodsStyle1Binding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView ivCase,
      @NonNull ImageView ivCaseBattery, @NonNull ImageView ivCaseCharge, @NonNull ImageView ivLeft,
      @NonNull ImageView ivLeftBattery, @NonNull ImageView ivLeftCharge,
      @NonNull ImageView ivRight, @NonNull ImageView ivRightBattery,
      @NonNull ImageView ivRightCharge, @NonNull TextView tvCaseBattery,
      @NonNull TextView tvLeftBattery, @NonNull TextView tvName,
      @NonNull TextView tvRightBattery) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.ivCase = ivCase;
    this.ivCaseBattery = ivCaseBattery;
    this.ivCaseCharge = ivCaseCharge;
    this.ivLeft = ivLeft;
    this.ivLeftBattery = ivLeftBattery;
    this.ivLeftCharge = ivLeftCharge;
    this.ivRight = ivRight;
    this.ivRightBattery = ivRightBattery;
    this.ivRightCharge = ivRightCharge;
    this.tvCaseBattery = tvCaseBattery;
    this.tvLeftBattery = tvLeftBattery;
    this.tvName = tvName;
    this.tvRightBattery = tvRightBattery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no ViewGroup to build LayoutParams from, so the root's
   * layout_* attributes get no parent-specific params.
   */
  @NonNull
  public static ViewAirpodsStyle1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAirpodsStyle1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the new layout root rather than the
    // parent; attaching is done separately through addView so that bind receives the root either
    // way. When attachToParent is true the caller must supply a non-null parent, because addView
    // is called on it.
    View root = inflater.inflate(R.layout.view_airpods_style_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAirpodsStyle1Binding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // Each lookup stores its id before searching, so when a break leaves this labeled block, id
    // still holds the id of the view that was not found. For example, if ivLeft is absent, the
    // first four lookups succeed, and the break jumps to the error with id set to ivLeft's id.
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.ivCase;
      ImageView ivCase = rootView.findViewById(id);
      if (ivCase == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.ivCaseBattery;
      ImageView ivCaseBattery = rootView.findViewById(id);
      if (ivCaseBattery == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.ivCaseCharge;
      ImageView ivCaseCharge = rootView.findViewById(id);
      if (ivCaseCharge == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.ivLeft;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.ivLeftBattery;
      ImageView ivLeftBattery = rootView.findViewById(id);
      if (ivLeftBattery == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.ivLeftCharge;
      ImageView ivLeftCharge = rootView.findViewById(id);
      if (ivLeftCharge == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.ivRight;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.ivRightBattery;
      ImageView ivRightBattery = rootView.findViewById(id);
      if (ivRightBattery == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.ivRightCharge;
      ImageView ivRightCharge = rootView.findViewById(id);
      if (ivRightCharge == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.tvCaseBattery;
      TextView tvCaseBattery = rootView.findViewById(id);
      if (tvCaseBattery == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.tvLeftBattery;
      TextView tvLeftBattery = rootView.findViewById(id);
      if (tvLeftBattery == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.tvRightBattery;
      TextView tvRightBattery = rootView.findViewById(id);
      if (tvRightBattery == null) {
        break missingId;
      }

      // Reached only when all fourteen children were found. The cast throws ClassCastException if
      // the root view is not a ConstraintLayout.
      return new ViewAirpodsStyle1Binding((ConstraintLayout) rootView, animationView, ivCase,
          ivCaseBattery, ivCaseCharge, ivLeft, ivLeftBattery, ivLeftCharge, ivRight,
          ivRightBattery, ivRightCharge, tvCaseBattery, tvLeftBattery, tvName, tvRightBattery);
    }
    // getResourceName turns the numeric id into its resource name, and that name is appended to
    // the decoded message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
