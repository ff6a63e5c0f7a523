/*
 * Binds the dialog_icon_set_ad layout to its watch-ad and VIP BLTextView buttons and its close
 * image under a ConstraintLayout root. Callers either use inflate, which builds the tree and
 * forwards it to bind, or call bind on an existing view. bind resolves the three IDs in order and
 * throws a NullPointerException naming the first one that is absent.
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
import com.dalritro.pipi.wallpaper.R;
import com.noober.background.view.BLTextView;
import unnamed.StringDecoder;

public final class DialogIconSetAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLTextView btnWatchAd;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final BLTextView btnVip;

  private DialogIconSetAdBinding(@NonNull ConstraintLayout rootView, @NonNull BLTextView btnWatchAd, @NonNull ImageView btnClose, @NonNull BLTextView btnVip) {
    this.rootView = rootView;
    this.btnWatchAd = btnWatchAd;
    this.btnClose = btnClose;
    this.btnVip = btnVip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIconSetAdBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload uses no parent, so the inflated root is neither attached nor given
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIconSetAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The addView below runs on request and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_icon_set_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIconSetAdBinding bind(@NonNull View rootView) {
    int id;
    // A break here skips the remaining lookups and leaves id at the ID that returned null. For
    // example, it is R.id.iv_btn_close if only the close image is absent.
    missingId: {
      id = R.id.tv_btn_watch_ad;
      BLTextView btnWatchAd = rootView.findViewById(id);
      if (btnWatchAd == null) {
        break missingId;
      }

      id = R.id.iv_btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tv_btn_vip;
      BLTextView btnVip = rootView.findViewById(id);
      if (btnVip == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new DialogIconSetAdBinding((ConstraintLayout) rootView, btnWatchAd, btnClose, btnVip);
    }
    // This line is reached only via a break, so id is the missing view's ID, and it is appended to
    // the decoded prefix for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
