/*
 * Binds a gender-list row holding an age text view and a checked-state image under a
 * ConstraintLayout root. bind resolves the two ids in order, and inflate feeds it a freshly
 * inflated tree; a missing child ends in a NullPointerException naming its resource.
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

import com.versatile.bbzmtb.R;

import unnamed.StringDecoder;

public final class ItemGenderListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final ImageView checkedImage;

  private ItemGenderListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ageText,
      @NonNull ImageView checkedImage) {
    this.rootView = rootView;
    this.ageText = ageText;
    this.checkedImage = checkedImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; attaching is the separate addView, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.item_gender_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenderListBinding bind(@NonNull View rootView) {
    int id;
    // The two ids come from different R classes; id keeps whichever one is being searched so the
    // error path can name it.
    missingId: {
      id = R.id.age;
      TextView ageText = rootView.findViewById(id);
      if (ageText == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.item_gender_checked_imag;
      ImageView checkedImage = rootView.findViewById(id);
      if (checkedImage == null) {
        break missingId;
      }

      return new ItemGenderListBinding((ConstraintLayout) rootView, ageText, checkedImage);
    }
    // If the age view is present but item_gender_checked_imag is not, the message ends with that
    // second resource name.
    String missingId = StringDecoder.decode("").concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
