/*
 * Holds direct references to the root container and three text views of one inflated list-item
 * layout. Both inflate overloads end in bind, which looks up each child by id in a fixed order and
 * either builds the binding or throws naming the first id it could not find.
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

import com.kwad.sdk.R;

import unnamed.StringDecoder;

public final class ItemDialogVipListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView timeText;

  private ItemDialogVipListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView tv1, @NonNull TextView priceText,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.tv1 = tv1;
    this.priceText = priceText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogVipListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogVipListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout params and
    // addView below does the attaching; attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_dialog_vip_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogVipListBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block leaves id holding the resource that was not found;
    // reaching the return means all four lookups succeeded.
    missingId: {
      id = R.id.root;
      ConstraintLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.tvVipListItemPrice;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.tvVipListItemTime;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      return new ItemDialogVipListBinding((ConstraintLayout) rootView, rootLayout, tv1, priceText,
          timeText);
    }
    // For example, if tv1 is missing, the message ends with tv1's resource name and the price and
    // time lookups never run.
    String missingId = StringDecoder.decode("").concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
