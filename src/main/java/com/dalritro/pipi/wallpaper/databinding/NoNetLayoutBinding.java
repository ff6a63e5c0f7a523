/*
 * Wraps the inflated no-network layout, a ConstraintLayout root with one image and two text views,
 * in a holder that exposes them. Both inflate overloads end in bind. bind finds each child by id
 * in a fixed order and either builds the holder or throws.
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
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class NoNetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgNoNet;

  @NonNull
  public final TextView tvNoNet1;

  @NonNull
  public final TextView tvNoNet2;

  private NoNetLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgNoNet,
      @NonNull TextView tvNoNet1, @NonNull TextView tvNoNet2) {
    this.rootView = rootView;
    this.imgNoNet = imgNoNet;
    this.tvNoNet1 = tvNoNet1;
    this.tvNoNet2 = tvNoNet2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoNetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoNetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout parameters only. Attaching is left to addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.no_net_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoNetLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id on the first missing view and views
    // after it are not searched. For example, if imgNoNet is found but tvNoNet1 is not, id holds
    // tvNoNet1's id and tvNoNet2 is never looked up.
    missingId: {
      id = R.id.imgNoNet;
      ImageView imgNoNet = (ImageView) rootView.findViewById(id);
      if (imgNoNet == null) {
        break missingId;
      }

      id = R.id.tvNoNet1;
      TextView tvNoNet1 = (TextView) rootView.findViewById(id);
      if (tvNoNet1 == null) {
        break missingId;
      }

      id = R.id.tvNoNet2;
      TextView tvNoNet2 = (TextView) rootView.findViewById(id);
      if (tvNoNet2 == null) {
        break missingId;
      }

      return new NoNetLayoutBinding((ConstraintLayout) rootView, imgNoNet, tvNoNet1, tvNoNet2);
    }
    // The message ends with the resource name of that id, resolved through getResources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
