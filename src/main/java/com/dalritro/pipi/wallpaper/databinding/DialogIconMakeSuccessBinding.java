/*
 * Gives typed access to the BLConstraintLayout root of the icon-making success dialog and its six
 * children: a close image, two styled text buttons and three texts. inflate builds the tree and
 * hands its root to bind. bind resolves each child in a fixed order and either builds the binding
 * or throws with the name of the first id it could not find.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;
import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class DialogIconMakeSuccessBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final BLTextView checkButton;

  @NonNull
  public final BLTextView makeAnotherButton;

  @NonNull
  public final TextView checkInMineText;

  @NonNull
  public final TextView successText;

  @NonNull
  public final TextView titleText;

  /**
   * The parameter order matches the order bind passes. checkButton and makeAnotherButton share a
   * type, and so do the last three TextViews, so swapping any of them would still compile but bind
   * the wrong view.
   */
  private DialogIconMakeSuccessBinding(@NonNull BLConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull BLTextView checkButton,
      @NonNull BLTextView makeAnotherButton, @NonNull TextView checkInMineText,
      @NonNull TextView successText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.checkButton = checkButton;
    this.makeAnotherButton = makeAnotherButton;
    this.checkInMineText = checkInMineText;
    this.successText = successText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIconMakeSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved and the caller must attach
    // the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIconMakeSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false because inflating with attachToRoot set to true would return the parent instead
    // of this root; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_icon_make_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIconMakeSuccessBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The lookups go in alphabetical order of id name. For example, if tv_btn_check and tv_success
    // are both absent, id holds tv_btn_check at the break and only that name is reported.
    missingId: {
      id = R.id.iv_btn_close;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.tv_btn_check;
      BLTextView checkButton = rootView.findViewById(id);
      if (checkButton == null) {
        break missingId;
      }

      id = R.id.tv_btn_make_another;
      BLTextView makeAnotherButton = rootView.findViewById(id);
      if (makeAnotherButton == null) {
        break missingId;
      }

      id = R.id.tv_check_in_mine;
      TextView checkInMineText = rootView.findViewById(id);
      if (checkInMineText == null) {
        break missingId;
      }

      id = R.id.tv_success;
      TextView successText = rootView.findViewById(id);
      if (successText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a BLConstraintLayout; a plain ConstraintLayout root would fail this cast
      // with ClassCastException.
      return new DialogIconMakeSuccessBinding((BLConstraintLayout) rootView, closeButton,
          checkButton, makeAnotherButton, checkInMineText, successText, titleText);
    }
    // getResourceName turns the failed id into its package:type/entry name, which ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
