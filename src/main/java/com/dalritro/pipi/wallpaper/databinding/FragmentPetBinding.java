/*
 * Inflates the fragment_pet layout and exposes eleven of its descendant views, plus the root, as
 * final typed fields, so callers need no repeated id lookups. Both inflate overloads end in bind,
 * which looks up every view by id in a fixed order and builds the object only once all of them are
 * found. The first id that comes back null stops the search and is named in a
 * NullPointerException, so a layout missing any of these ids fails at bind time instead of later,
 * when the view is used. After construction an instance holds no mutable state.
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

import com.airbnb.lottie.LottieAnimationView;
import com.versatile.bbzmtb.R;

import unnamed.StringDecoder;

public final class FragmentPetBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot, which is how the ViewBinding contract hands out
     * the inflated tree.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView petSwitch;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ConstraintLayout noPetHintLayout;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final LottieAnimationView doublePetAnimation1;

    @NonNull
    public final LottieAnimationView doublePetAnimation2;

    @NonNull
    public final ImageView openPetImage;

    @NonNull
    public final LottieAnimationView singlePetAnimation;

    @NonNull
    public final RecyclerView petList;

    @NonNull
    public final View overlayView;

    /**
     * The constructor is private, so instances come only from bind, which has already checked that
     * every argument is non-null.
     */
    private FragmentPetBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView petSwitch,
            @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout noPetHintLayout,
            @NonNull ImageView firstImage, @NonNull ImageView secondImage,
            @NonNull LottieAnimationView doublePetAnimation1,
            @NonNull LottieAnimationView doublePetAnimation2, @NonNull ImageView openPetImage,
            @NonNull LottieAnimationView singlePetAnimation, @NonNull RecyclerView petList,
            @NonNull View overlayView) {
        this.rootLayout = rootLayout;
        this.petSwitch = petSwitch;
        this.contentLayout = contentLayout;
        this.noPetHintLayout = noPetHintLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.doublePetAnimation1 = doublePetAnimation1;
        this.doublePetAnimation2 = doublePetAnimation2;
        this.openPetImage = openPetImage;
        this.singlePetAnimation = singlePetAnimation;
        this.petList = petList;
        this.overlayView = overlayView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached to one.
     */
    @NonNull
    public static FragmentPetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true, so it
        // returns the layout's own root rather than the parent; bind needs that root. A non-null
        // parent still supplies layout params.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.fragment_pet, parent, false);
        // Attaching is done by hand after inflating; when attachToParent is true, parent must be
        // non-null or addView is called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves the views in field order, and the cast on success assumes the layout's root is a
     * ConstraintLayout; any other root type throws ClassCastException.
     */
    @NonNull
    public static FragmentPetBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A break leaves this block with id still holding the lookup that failed; reaching its end
        // means every view was found. Example: if cl1 is absent, id equals R.id.cl1 at the break,
        // and the exception names that resource.
        missingId: {
            id = R.id.cbPetSwitch;
            TextView petSwitch = rootView.findViewById(id);
            if (petSwitch == null) {
                break missingId;
            }

            id = R.id.cl1;
            ConstraintLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.clNoPetHint;
            ConstraintLayout noPetHintLayout = rootView.findViewById(id);
            if (noPetHintLayout == null) {
                break missingId;
            }

            // This id and v1 come from a different R class than most lookups here. findViewById
            // matches only the integer, so all that matters is that the inflated layout uses the
            // same value.
            id = com.dalritro.pipi.wallpaper.R.id.img1;
            ImageView firstImage = rootView.findViewById(id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.img21;
            ImageView secondImage = rootView.findViewById(id);
            if (secondImage == null) {
                break missingId;
            }

            id = R.id.imgDoublePet1;
            LottieAnimationView doublePetAnimation1 = rootView.findViewById(id);
            if (doublePetAnimation1 == null) {
                break missingId;
            }

            id = R.id.imgDoublePet2;
            LottieAnimationView doublePetAnimation2 = rootView.findViewById(id);
            if (doublePetAnimation2 == null) {
                break missingId;
            }

            id = R.id.imgOpenPet;
            ImageView openPetImage = rootView.findViewById(id);
            if (openPetImage == null) {
                break missingId;
            }

            id = R.id.imgSinglePet;
            LottieAnimationView singlePetAnimation = rootView.findViewById(id);
            if (singlePetAnimation == null) {
                break missingId;
            }

            id = R.id.petList;
            RecyclerView petList = rootView.findViewById(id);
            if (petList == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.v1;
            View overlayView = rootView.findViewById(id);
            if (overlayView == null) {
                break missingId;
            }

            return new FragmentPetBinding((ConstraintLayout) rootView, petSwitch, contentLayout,
                    noPetHintLayout, firstImage, secondImage, doublePetAnimation1,
                    doublePetAnimation2, openPetImage, singlePetAnimation, petList, overlayView);
        }
        // getResourceName turns the failing integer id back into its full package:type/name string
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The decoded prefix is joined ahead of the resource name, and the whole string becomes
        // the exception message.
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
