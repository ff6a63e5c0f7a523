/*
 * Gives typed access to the root and four child views of the gender-selection dialog layout, so
 * callers need not look each one up. The inflate methods build the view tree and pass its root to
 * bind. Callers can also call bind directly on a tree that is already inflated. bind looks up each
 * child in a fixed order, then either builds the instance or throws with the name of the first
 * view it could not find.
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

/**
 * @说明：     选择性别对话框
 */
public final class DialogGenderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView boysImage;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView girlImage;

    @NonNull
    public final TextView label1;

    /**
     * Private, so every instance comes from bind, and every argument is known to come from the
     * same tree.
     */
    private DialogGenderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView boysImage,
            @NonNull ImageView closeButton, @NonNull ImageView girlImage,
            @NonNull TextView label1) {
        this.rootView = rootView;
        this.boysImage = boysImage;
        this.closeButton = closeButton;
        this.girlImage = girlImage;
        this.label1 = label1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGenderBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes have nothing to resolve against and the
        // root stays detached, so callers must attach it themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGenderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when attaching, because inflate with attachToRoot set to true returns
        // the parent, not the layout root. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.dialog_gender, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGenderBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // id is set again before each lookup, so after a break it still holds the id that failed.
        // For example, if boysImge is found but close is not, the message names close.
        missingId: {
            id = R.id.boysImge;
            ImageView boysImage = rootView.findViewById(id);
            if (boysImage == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.girlImge;
            ImageView girlImage = rootView.findViewById(id);
            if (girlImage == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.label_1;
            TextView label1 = rootView.findViewById(id);
            if (label1 == null) {
                break missingId;
            }

            // The layout's root element must be a ConstraintLayout; any other type fails here with
            // ClassCastException.
            return new DialogGenderBinding((ConstraintLayout) rootView, boysImage, closeButton,
                    girlImage, label1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
