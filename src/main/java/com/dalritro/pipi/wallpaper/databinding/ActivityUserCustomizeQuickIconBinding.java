/*
 * Binds the activity_user_customize_quick_icon layout to typed fields: back and settings images, a
 * Lottie tutorial animation, a RecyclerView list, a BLTextView shortcut button and a permission
 * text. Either inflate overload builds the tree and passes it to bind. bind resolves the six views
 * in a fixed order and stops at the first one that is absent. The resulting instance only holds
 * the found references.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.dalritro.pipi.wallpaper.R;
import com.noober.background.view.BLTextView;
import unnamed.StringDecoder;

public final class ActivityUserCustomizeQuickIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView settingsButton;

  @NonNull
  public final LottieAnimationView tutorialAnimation;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final BLTextView createShortcutButton;

  @NonNull
  public final TextView permissionButton;

  private ActivityUserCustomizeQuickIconBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton, @NonNull ImageView settingsButton, @NonNull LottieAnimationView tutorialAnimation, @NonNull RecyclerView recyclerView, @NonNull BLTextView createShortcutButton, @NonNull TextView permissionButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.settingsButton = settingsButton;
    this.tutorialAnimation = tutorialAnimation;
    this.recyclerView = recyclerView;
    this.createShortcutButton = createShortcutButton;
    this.permissionButton = permissionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserCustomizeQuickIconBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and no attachment, so the root's layout params get no
    // parent to be built from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCustomizeQuickIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is a separate step and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_user_customize_quick_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserCustomizeQuickIconBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null result breaks out of this block with id left
    // at that view's ID. For example, if rv_list is absent, id is R.id.rv_list and the two later
    // lookups never run.
    missingId: {
      id = R.id.iv_btn_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_btn_settings;
      ImageView settingsButton = rootView.findViewById(id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.lottie_tutorial;
      LottieAnimationView tutorialAnimation = rootView.findViewById(id);
      if (tutorialAnimation == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_btn_create_shortcut;
      BLTextView createShortcutButton = rootView.findViewById(id);
      if (createShortcutButton == null) {
        break missingId;
      }

      id = R.id.tv_btn_permission;
      TextView permissionButton = rootView.findViewById(id);
      if (permissionButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type raises
      // ClassCastException.
      return new ActivityUserCustomizeQuickIconBinding((ConstraintLayout) rootView, backButton, settingsButton, tutorialAnimation, recyclerView, createShortcutButton, permissionButton);
    }
    // This line is reached only through a break. The exception message is the decoded prefix
    // followed by the full resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
