/*
 * Gives typed access to the root of the free-chance dialog layout and its eleven children: a close
 * image, three free-chance texts, a Group, a nested ConstraintLayout, four label views and a video
 * image. inflate builds the tree and hands its root to bind. bind finds each child in a fixed
 * order and either builds the binding or throws with the name of the first id it could not find.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.versatile.bbzmtb.R;

import unnamed.StringDecoder;

public final class DialogGiveFreeChanceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeButton;

    /**
     * A ConstraintLayout Group applies visibility changes to every view it references at once. It
     * is not the parent of those views.
     */
    @NonNull
    public final Group allSelectGroup;

    /**
     * Bound from the label1 id; unlike the other label fields, it is a ConstraintLayout container.
     */
    @NonNull
    public final ConstraintLayout label1Layout;

    @NonNull
    public final TextView label2;

    @NonNull
    public final ImageView label3;

    @NonNull
    public final TextView label4;

    @NonNull
    public final TextView label5;

    @NonNull
    public final TextView freeChanceDouble;

    @NonNull
    public final TextView freeChanceNumber;

    @NonNull
    public final ImageView videoImage;


    @NonNull
    public final TextView freeChanceReceive;
    /**
     * The parameter order here differs from the order the fields are declared in, and bind passes
     * its arguments in this order. Reordering either side without the other would silently swap
     * views of the same type, such as the three TextViews that follow closeButton, because the
     * compiler cannot catch it.
     */
    private DialogGiveFreeChanceBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView closeButton,
                                        @NonNull TextView freeChanceDouble,
                                        @NonNull TextView freeChanceNumber,
                                        @NonNull TextView freeChanceReceive,
            @NonNull Group allSelectGroup, @NonNull ConstraintLayout label1Layout,
            @NonNull TextView label2, @NonNull ImageView label3, @NonNull TextView label4,
            @NonNull TextView label5, @NonNull ImageView videoImageView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.freeChanceDouble = freeChanceDouble;
        this.freeChanceNumber = freeChanceNumber;
        this.freeChanceReceive = freeChanceReceive;
        this.allSelectGroup = allSelectGroup;
        this.label1Layout = label1Layout;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.videoImage = videoImageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGiveFreeChanceBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not resolved and the root is not
        // attached; the caller places it, for example as dialog content.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGiveFreeChanceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false here and attaches by hand below, because inflating with attachToRoot set to
        // true would return the parent, and bind would then cast the wrong view. A true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.dialog_give_free_chance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGiveFreeChanceBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // Example: if the first four lookups succeed and gpAllSelect is absent, id equals
        // R.id.gpAllSelect at the break and that name is reported. The views after it are never
        // searched.
        missingId: {
            id = R.id.close;
            ImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.freeChanceDouble;
            TextView freeChanceDouble = rootView.findViewById(id);
            if (freeChanceDouble == null) {
                break missingId;
            }
            id = com.dalritro.pipi.wallpaper.R.id.freeChanceNumber;
            TextView freeChanceNumber = rootView.findViewById(id);
            if (freeChanceNumber == null) {
                break missingId;
            }
            id = com.dalritro.pipi.wallpaper.R.id.freeChanceReceive;
            TextView freeChanceReceive = rootView.findViewById(id);
            if (freeChanceReceive == null) {
                break missingId;
            }

            id = R.id.gpAllSelect;
            // findViewById is generic, so the declared local type decides the cast. A view with
            // this id but a different class throws ClassCastException here instead of being
            // reported as missing.
            Group allSelectGroup = rootView.findViewById(id);
            if (allSelectGroup == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.label1;
            ConstraintLayout label1Layout = rootView.findViewById(id);
            if (label1Layout == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.label2;
            TextView label2 = rootView.findViewById(id);
            if (label2 == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.label3;
            ImageView label3 = rootView.findViewById(id);
            if (label3 == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.label4;
            TextView label4 = rootView.findViewById(id);
            if (label4 == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.label5;
            TextView label5 = rootView.findViewById(id);
            if (label5 == null) {
                break missingId;
            }

            id = R.id.videoImageView;
            ImageView videoImage = rootView.findViewById(id);
            if (videoImage == null) {
                break missingId;
            }

            // The layout root must be a ConstraintLayout. The arguments must follow the
            // constructor's parameter order, not the field order.
            return new DialogGiveFreeChanceBinding((ConstraintLayout) rootView, closeButton,freeChanceDouble,freeChanceNumber,freeChanceReceive,
                    allSelectGroup, label1Layout, label2, label3, label4, label5, videoImage);
        }
        // getResourceName returns the package:type/entry form of the failed id, and that string
        // ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
