/*
 * Binds the fingertip_item_vip_commodity layout, whose root is a CardView, to an inner CardView
 * and to name, amount and price texts. inflate builds the tree and passes it to bind. bind checks
 * each ID in turn and wraps the results in a new instance, or throws a NullPointerException naming
 * the first missing ID.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.R;
import unnamed.StringDecoder;

public final class FingertipItemVipCommodityBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView amountView;

  @NonNull
  public final TextView priceView;

  private FingertipItemVipCommodityBinding(@NonNull CardView rootView, @NonNull CardView cardView, @NonNull TextView nameView, @NonNull TextView amountView, @NonNull TextView priceView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.nameView = nameView;
    this.amountView = amountView;
    this.priceView = priceView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FingertipItemVipCommodityBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent, so the root is detached and gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingertipItemVipCommodityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. Attachment follows on request and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fingertip_item_vip_commodity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingertipItemVipCommodityBinding bind(@NonNull View rootView) {
    int id;
    // The inner cardView is found by its own ID, separately from the root that was passed in. Each
    // null lookup breaks out of this block with id set to that ID.
    missingId: {
      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.amountView;
      TextView amountView = rootView.findViewById(id);
      if (amountView == null) {
        break missingId;
      }

      id = R.id.priceView;
      TextView priceView = rootView.findViewById(id);
      if (priceView == null) {
        break missingId;
      }

      // The root is cast to CardView, so the layout's top element has to be a CardView. rootView
      // keeps the passed root, while cardView keeps whatever R.id.cardView resolved to.
      return new FingertipItemVipCommodityBinding((CardView) rootView, cardView, nameView, amountView, priceView);
    }
    // This line is reached only after a break. id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
