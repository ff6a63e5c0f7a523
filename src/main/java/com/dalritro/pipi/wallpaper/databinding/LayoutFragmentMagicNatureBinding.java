/*
 * Binds the views of the layout_fragment_magic_nature layout to typed fields. inflate builds the
 * view tree and hands it to bind, which finds the container and title children by id and wraps
 * them together with the root. The private constructor means instances come only from bind.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

/**
 * 神奇自然
 */
public final class LayoutFragmentMagicNatureBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the view it is given to ConstraintLayout, so a layout whose
     * root is another type fails there with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final RelativeLayout rlTitle;

    private LayoutFragmentMagicNatureBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull FrameLayout flContainer,
                                             @NonNull RelativeLayout rlTitle) {
        this.rootView = rootView;
        this.flContainer = flContainer;
        this.rlTitle = rlTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFragmentMagicNatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFragmentMagicNatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed while attachToRoot is false, so the inflater can build layout
        // params from it; attaching happens separately below, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_fragment_magic_nature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFragmentMagicNatureBinding bind(@NonNull View rootView) {
        // Looks up each child view in turn; the first missing one is reported by its resource name.
        int id;
        // Each break skips the return and lands after the block, with id still holding the id of
        // the lookup that failed.
        missingId:
        {
            id = R.id.flContainer;
            FrameLayout flContainer = rootView.findViewById(R.id.flContainer);
            if (flContainer == null) {
                break missingId;
            }

            id = R.id.rlTitle;
            RelativeLayout rlTitle = rootView.findViewById(R.id.rlTitle);
            if (rlTitle == null) {
                break missingId;
            }

            return new LayoutFragmentMagicNatureBinding((ConstraintLayout) rootView, flContainer, rlTitle);
        }
        // Turns the failed id into its full resource name, which is appended to the decoded prefix
        // to form the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
