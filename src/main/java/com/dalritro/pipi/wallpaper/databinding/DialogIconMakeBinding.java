/*
 * Gives typed access to the ConstraintLayout root of the icon-making dialog layout and its twelve
 * children: four configuration panels of app view classes, a frame, three images, a board view, a
 * styled text button, a title and a styled background view. inflate builds the tree and passes its
 * root to bind. bind resolves the children in a fixed order and either constructs the binding or
 * throws with the name of the first absent id. The custom view classes are built during inflation,
 * so their constructors have run before bind sees them.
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
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.iconmake.view.IconMakeBoardView;
import com.dalritro.pipi.wallpaper.iconmake.view.config.IconMakeConfigCurrentAppView;
import com.dalritro.pipi.wallpaper.iconmake.view.config.background.IconMakeConfigBGView;
import com.dalritro.pipi.wallpaper.iconmake.view.config.pattern.IconMakeConfigPatternColorView;
import com.dalritro.pipi.wallpaper.iconmake.view.config.pattern.IconMakeConfigPatternStyleView;

import unnamed.StringDecoder;

public final class DialogIconMakeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconMakeConfigBGView backgroundConfigView;

  @NonNull
  public final FrameLayout makeAreaLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView resetButton;

  @NonNull
  public final ImageView originIconImage;

  @NonNull
  public final IconMakeBoardView makeBoard;

  @NonNull
  public final IconMakeConfigCurrentAppView currentAppConfigView;

  @NonNull
  public final IconMakeConfigPatternColorView patternColorConfigView;

  @NonNull
  public final IconMakeConfigPatternStyleView patternStyleConfigView;

  @NonNull
  public final BLTextView saveStyleButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final BLView cardBackground;

  /**
   * The parameter order differs from the order the fields are declared in, and bind passes its
   * arguments in this order. backButton, resetButton and originIconImage are all ImageViews, so
   * swapping them here or in bind would still compile but wire the wrong view.
   */
  private DialogIconMakeBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconMakeConfigBGView backgroundConfigView,
      @NonNull IconMakeConfigCurrentAppView currentAppConfigView,
      @NonNull IconMakeConfigPatternColorView patternColorConfigView,
      @NonNull IconMakeConfigPatternStyleView patternStyleConfigView,
      @NonNull FrameLayout makeAreaLayout, @NonNull ImageView backButton,
      @NonNull ImageView resetButton, @NonNull ImageView originIconImage,
      @NonNull IconMakeBoardView makeBoard, @NonNull BLTextView saveStyleButton,
      @NonNull TextView titleText, @NonNull BLView cardBackground) {
    this.rootView = rootView;
    this.backgroundConfigView = backgroundConfigView;
    this.makeAreaLayout = makeAreaLayout;
    this.backButton = backButton;
    this.resetButton = resetButton;
    this.originIconImage = originIconImage;
    this.makeBoard = makeBoard;
    this.currentAppConfigView = currentAppConfigView;
    this.patternColorConfigView = patternColorConfigView;
    this.patternStyleConfigView = patternStyleConfigView;
    this.saveStyleButton = saveStyleButton;
    this.titleText = titleText;
    this.cardBackground = cardBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIconMakeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved and the root is left detached
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIconMakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false because inflating with attachToRoot set to true returns the parent, and bind
    // needs the layout root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_icon_make, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIconMakeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The lookups go in alphabetical order of id name, and only the first failure is reported. For
    // example, if both iv_btn_reset and tv_title are absent, id holds iv_btn_reset at the break,
    // and tv_title is never searched.
    missingId: {
      id = R.id.config_bg;
      IconMakeConfigBGView backgroundConfigView = rootView.findViewById(id);
      if (backgroundConfigView == null) {
        break missingId;
      }

      id = R.id.config_curr_app;
      IconMakeConfigCurrentAppView currentAppConfigView = rootView.findViewById(id);
      if (currentAppConfigView == null) {
        break missingId;
      }

      id = R.id.config_pattern_color;
      IconMakeConfigPatternColorView patternColorConfigView = rootView.findViewById(id);
      if (patternColorConfigView == null) {
        break missingId;
      }

      id = R.id.config_pattern_style;
      IconMakeConfigPatternStyleView patternStyleConfigView = rootView.findViewById(id);
      if (patternStyleConfigView == null) {
        break missingId;
      }

      id = R.id.fl_make_area;
      FrameLayout makeAreaLayout = rootView.findViewById(id);
      if (makeAreaLayout == null) {
        break missingId;
      }

      id = R.id.iv_btn_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_btn_reset;
      ImageView resetButton = rootView.findViewById(id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.iv_origin_icon;
      ImageView originIconImage = rootView.findViewById(id);
      if (originIconImage == null) {
        break missingId;
      }

      id = R.id.make_board;
      // The view with this id must be an IconMakeBoardView or a subclass. Otherwise the generic
      // findViewById cast throws ClassCastException rather than reporting a missing view.
      IconMakeBoardView makeBoard = rootView.findViewById(id);
      if (makeBoard == null) {
        break missingId;
      }

      id = R.id.tv_btn_save_style;
      // The declared type is the styled BLTextView; a plain TextView with this id would fail the
      // cast.
      BLTextView saveStyleButton = rootView.findViewById(id);
      if (saveStyleButton == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_bg_card;
      BLView cardBackground = rootView.findViewById(id);
      if (cardBackground == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, and the arguments must follow the
      // constructor's parameter order.
      return new DialogIconMakeBinding((ConstraintLayout) rootView, backgroundConfigView,
          currentAppConfigView, patternColorConfigView, patternStyleConfigView, makeAreaLayout,
          backButton, resetButton, originIconImage, makeBoard, saveStyleButton, titleText,
          cardBackground);
    }
    // id still holds the lookup that failed, so the message ends with that resource's
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
