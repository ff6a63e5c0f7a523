/*
 * Binds the view_super_widget_caihui_46_1 layout. Its ConstraintLayout root holds a background
 * image, a OneWeekCalendarView, a text, a ProgressBar and a second text. Both inflate overloads
 * create the tree and pass its root to bind. bind casts the root, finds the five children by id
 * and builds the binding through the private constructor. If any child is missing, bind throws a
 * NullPointerException naming that id instead of returning a partial binding.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.versatile.bbzmtb.R;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.OneWeekCalendarView;

import unnamed.StringDecoder;

public final class ViewSuperWidgetCaihui461Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, stored a second time; it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final OneWeekCalendarView oneWeekCalendarView;

  @NonNull
  public final TextView tv1;

  /**
   * Declared as a ProgressBar, while tvProgressText is the TextView; code using this field gets
   * ProgressBar methods, not text methods.
   */
  @NonNull
  public final ProgressBar tvProgress;

  @NonNull
  public final TextView tvProgressText;

  private ViewSuperWidgetCaihui461Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull ImageView ivBg,
      @NonNull OneWeekCalendarView oneWeekCalendarView, @NonNull TextView tv1,
      @NonNull ProgressBar tvProgress, @NonNull TextView tvProgressText) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.ivBg = ivBg;
    this.oneWeekCalendarView = oneWeekCalendarView;
    this.tv1 = tv1;
    this.tvProgress = tvProgress;
    this.tvProgressText = tvProgressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSuperWidgetCaihui461Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSuperWidgetCaihui461Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the new root is returned; the addView below attaches it
    // only when asked, and then parent must not be null.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.view_super_widget_caihui_46_1,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSuperWidgetCaihui461Binding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      // The cast happens first, so a root that is not a ConstraintLayout throws ClassCastException
      // before any lookup.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.ivBg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      // findViewById is generic, so if the view with this id is not a OneWeekCalendarView, the
      // assignment throws ClassCastException rather than taking the missing-id path.
      id = com.dalritro.pipi.wallpaper.R.id.oneWeekCalendarView;
      OneWeekCalendarView oneWeekCalendarView = rootView.findViewById(id);
      if (oneWeekCalendarView == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      // Same pattern as the other lookups: id is recorded before searching, so a break carries the
      // missing id out of the block.
      id = R.id.tvProgress;
      ProgressBar tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvProgressText;
      TextView tvProgressText = rootView.findViewById(id);
      if (tvProgressText == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null views; the same root view is passed as
      // both rootView and rootLayout.
      return new ViewSuperWidgetCaihui461Binding((ConstraintLayout) rootView, rootLayout, ivBg,
          oneWeekCalendarView, tv1, tvProgress, tvProgressText);
    }
    // The resource name of the last id tried, which is the missing one, is appended to a decoded
    // prefix for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
