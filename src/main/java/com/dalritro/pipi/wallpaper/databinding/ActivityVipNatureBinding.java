/*
 * Binds the activity_vip_nature layout, rooted at a LinearLayout, to typed fields: close and
 * avatar images, a user name text, a product RecyclerView, an extra document text, a nested
 * pay-type binding, and buy and invite texts. inflate builds the view tree and passes it to bind,
 * which resolves the eight views in order and fails on the first one missing. The pay-type entry
 * is found as a plain View and then handed to LayoutPayTypeBinding.bind, so the included layout
 * gets its own binding object, held in payTypeLayout.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.R;
import unnamed.StringDecoder;

public final class ActivityVipNatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView userNameView;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final TextView goodsExtDocText;

  @NonNull
  public final LayoutPayTypeBinding payTypeLayout;

  @NonNull
  public final TextView buyButton;

  @NonNull
  public final TextView inviteButton;

  private ActivityVipNatureBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull ImageView avatarView, @NonNull TextView userNameView, @NonNull RecyclerView productList, @NonNull TextView goodsExtDocText, @NonNull LayoutPayTypeBinding payTypeLayout, @NonNull TextView buyButton, @NonNull TextView inviteButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.avatarView = avatarView;
    this.userNameView = userNameView;
    this.productList = productList;
    this.goodsExtDocText = goodsExtDocText;
    this.payTypeLayout = payTypeLayout;
    this.buyButton = buyButton;
    this.inviteButton = inviteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipNatureBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with a null parent and no attachment, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipNatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root parent-derived layout params.
    // The later addView needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_vip_nature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipNatureBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks from this block with id left at the missing view's ID, so the
    // remaining lookups are skipped.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.avatarView;
      ImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.userNameView;
      TextView userNameView = rootView.findViewById(id);
      if (userNameView == null) {
        break missingId;
      }

      id = R.id.productList;
      RecyclerView productList = rootView.findViewById(id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.goodsExtDocText;
      TextView goodsExtDocText = rootView.findViewById(id);
      if (goodsExtDocText == null) {
        break missingId;
      }

      // The included pay-type layout is looked up as a plain View. It is wrapped only after the
      // null check, so a missing include is reported here by its own ID.
      id = R.id.payTypeLayout;
      View payTypeLayoutView = rootView.findViewById(id);
      if (payTypeLayoutView == null) {
        break missingId;
      }
      // Any exception thrown inside the nested bind propagates straight out of this method,
      // because only a break reaches the missingId message.
      LayoutPayTypeBinding payTypeLayout = LayoutPayTypeBinding.bind(payTypeLayoutView);

      id = R.id.buyButton;
      TextView buyButton = rootView.findViewById(id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.inviteButton;
      TextView inviteButton = rootView.findViewById(id);
      if (inviteButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityVipNatureBinding((LinearLayout) rootView, closeButton, avatarView, userNameView, productList, goodsExtDocText, payTypeLayout, buyButton, inviteButton);
    }
    // Builds the message from the decoded prefix plus the resource name of whichever ID broke out
    // of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
