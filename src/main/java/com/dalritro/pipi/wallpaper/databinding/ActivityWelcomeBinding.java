/*
 * Binds the activity_welcome layout to its Banner and its next and skip texts. inflate creates the
 * tree and passes it to bind. bind looks up all three views before checking any of them, then
 * either wraps them with the ConstraintLayout root or throws a NullPointerException.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import com.youth.banner.Banner;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView skipButton;

  private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull TextView nextButton, @NonNull TextView skipButton) {
    this.rootView = rootView;
    this.banner = banner;
    this.nextButton = nextButton;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only sets up layout params. Attaching follows on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // All three lookups run unconditionally, and a single combined null check follows them.
    Banner banner = rootView.findViewById(R.id.banner);
    TextView nextButton = rootView.findViewById(R.id.nextButton);
    TextView skipButton = rootView.findViewById(R.id.skipButton);
    if (banner == null || nextButton == null || skipButton == null) {
      // The message is the resource name of the activity_welcome layout rather than of any
      // individual view ID.
      throw new NullPointerException(rootView.getResources().getResourceName(R.layout.activity_welcome));
    }
    return new ActivityWelcomeBinding((ConstraintLayout) rootView, banner, nextButton, skipButton);
  }
}
