/*
 * Binds the pet detail screen's layout to typed view fields. inflate builds the view tree from
 * activity_pet_detail and hands the root to bind. bind looks up the close image, the PetView4Act
 * and the open-pet text by id and stores them with the RelativeLayout root. A caller inflates
 * once, passes getRoot() to the screen and then reads the public fields; bind throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.versatile.bbzmtb.R;
import com.dalritro.pipi.wallpaper.pet.PetView4Act;

import unnamed.StringDecoder;

public final class ActivityPetDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final PetView4Act petView;

  @NonNull
  public final TextView tvOpenPet;

  private ActivityPetDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgClose,
      @NonNull PetView4Act petView, @NonNull TextView tvOpenPet) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.petView = petView;
    this.tvOpenPet = tvOpenPet;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPetDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPetDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so the parent only supplies layout params, and is added by
    // hand below when asked; passing attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.activity_pet_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPetDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id at the first missing view and the
    // throw below reports that one; when all three resolve, the return skips the throw.
    missingId: {
      id = R.id.imgClose;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.petView;
      PetView4Act petView = rootView.findViewById(id);
      if (petView == null) {
        break missingId;
      }

      id = R.id.tvOpenPet;
      TextView tvOpenPet = rootView.findViewById(id);
      if (tvOpenPet == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityPetDetailBinding((RelativeLayout) rootView, imgClose, petView, tvOpenPet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("")
        .concat(missingId));
  }
}
