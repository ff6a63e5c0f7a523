/*
 * Holds references to the three views of the activity_magic_elements layout: a text view, an image
 * view and a RecyclerView under a ConstraintLayout root. Inflate builds the tree and passes it to
 * bind, which looks up each view by id in a fixed order. Bind returns a new binding only if all
 * three views exist. ActivityMagicPreviewBinding also calls bind directly on its included view, so
 * the same ids must exist under that include.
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

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ActivityMagicElementsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chooseText;

  @NonNull
  public final ImageView vipLabel;

  @NonNull
  public final RecyclerView elementsRecyclerView;

  private ActivityMagicElementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chooseText, @NonNull ImageView vipLabel,
      @NonNull RecyclerView elementsRecyclerView) {
    this.rootView = rootView;
    this.chooseText = chooseText;
    this.vipLabel = vipLabel;
    this.elementsRecyclerView = elementsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMagicElementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMagicElementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached. When attachToParent is true it is added to parent afterwards,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_magic_elements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMagicElementsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out with id set to the missing view's id. Lookups stop at the first
    // missing view, so only that one is reported even if later ones are also absent.
    missingId: {
      id = R.id.chooseTextView;
      TextView chooseText = rootView.findViewById(id);
      if (chooseText == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.labelVip;
      ImageView vipLabel = rootView.findViewById(id);
      if (vipLabel == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.recyclerViewElements;
      RecyclerView elementsRecyclerView = rootView.findViewById(id);
      if (elementsRecyclerView == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout. Any other type throws
      // ClassCastException after all three lookups have passed.
      return new ActivityMagicElementsBinding((ConstraintLayout) rootView, chooseText, vipLabel,
          elementsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the string returned by StringDecoder.decode followed by the resource name,
    // for example the name of labelVip when that lookup failed.
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
