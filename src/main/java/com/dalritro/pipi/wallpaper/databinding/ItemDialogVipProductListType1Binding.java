/*
 * Binds one product-row layout: the root container, six text views and a plain view, all set at
 * construction and reachable without further lookups. inflate creates the view tree and hands it
 * to bind, which resolves the seven children one at a time and stops at the first absent id,
 * turning it into a NullPointerException that names that resource.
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

import com.versatile.bbzmtb.R;

import unnamed.StringDecoder;

public final class ItemDialogVipProductListType1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvDoc;

  @NonNull
  public final TextView tvRealPrice;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView hintText;

  /**
   * Typed as plain View, so only View methods are available without a cast; bind finds it under
   * the vRoot id.
   */
  @NonNull
  public final View decorView;

  private ItemDialogVipProductListType1Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tv1, @NonNull TextView tvDoc, @NonNull TextView tvRealPrice,
      @NonNull TextView priceText, @NonNull TextView timeText, @NonNull TextView hintText,
      @NonNull View decorView) {
    this.rootView = rootView;
    this.tv1 = tv1;
    this.tvDoc = tvDoc;
    this.tvRealPrice = tvRealPrice;
    this.priceText = priceText;
    this.timeText = timeText;
    this.hintText = hintText;
    this.decorView = decorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogVipProductListType1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogVipProductListType1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens in the explicit addView,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_dialog_vip_product_list_type1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogVipProductListType1Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the listed order and each one overwrites id before searching, so after a
    // break id is the first missing resource.
    missingId: {
      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tvDoc;
      TextView tvDoc = rootView.findViewById(id);
      if (tvDoc == null) {
        break missingId;
      }

      id = R.id.tvRealPrice;
      TextView tvRealPrice = rootView.findViewById(id);
      if (tvRealPrice == null) {
        break missingId;
      }

      id = R.id.tvVipListItemPrice;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tvVipListItemTime;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tvVipProductHint;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.vRoot;
      View decorView = rootView.findViewById(id);
      if (decorView == null) {
        break missingId;
      }

      // Casts the supplied view to ConstraintLayout, so binding a tree whose root is another type
      // fails with ClassCastException even when all children are found.
      return new ItemDialogVipProductListType1Binding((ConstraintLayout) rootView, tv1, tvDoc,
          tvRealPrice, priceText, timeText, hintText, decorView);
    }
    // Trace: with tv1, tvDoc and tvRealPrice found but tvVipListItemPrice absent, id is
    // R.id.tvVipListItemPrice here and the time, hint and vRoot lookups are skipped.
    String missingId = StringDecoder.decode("").concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
