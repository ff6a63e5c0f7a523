/*
 * Gives typed access to the children of the activity_icon_lib layout: a back image, a list, two
 * action buttons and several text labels. The inflate overloads inflate the layout without
 * attaching it, optionally add it to a parent themselves, and then call bind. bind checks each
 * child in a fixed order and returns a holder only when none is missing. Otherwise it throws a
 * NullPointerException naming the absent id, so a holder never carries a null field.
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

import com.noober.background.view.BLTextView;
import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ActivityIconLibBinding implements ViewBinding {
    /**
     * Exposed only through getRoot as a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final RecyclerView list;
    /**
     * Both action buttons are BLTextViews, so the views at tv_btn_all_checked and
     * tv_btn_apply_icon must be that type or bind fails with ClassCastException.
     */
    @NonNull
    public final BLTextView checkAllButton;
    @NonNull
    public final BLTextView applyIconButton;
    @NonNull
    public final TextView setupHelpText;
    @NonNull
    public final TextView tipText;
    @NonNull
    public final TextView titleText;

    private ActivityIconLibBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
            @NonNull RecyclerView list, @NonNull BLTextView checkAllButton,
            @NonNull BLTextView applyIconButton, @NonNull TextView setupHelpText,
            @NonNull TextView tipText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.list = list;
        this.checkAllButton = checkAllButton;
        this.applyIconButton = applyIconButton;
        this.setupHelpText = setupHelpText;
        this.tipText = tipText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIconLibBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIconLibBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag is never passed to the inflater; the parent only shapes layout params
        // here, and attaching happens explicitly. A true flag with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.activity_icon_lib, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIconLibBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // The label turns every failed lookup into a jump to the throw, with id left at the
        // failing lookup.
        missingId: {
            id = R.id.iv_btn_back;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            // The list lives at rv_lib_list, not the rv_list id the detail screen uses, so the two
            // layouts cannot share this lookup.
            id = R.id.rv_lib_list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.tv_btn_all_checked;
            BLTextView checkAllButton = rootView.findViewById(id);
            if (checkAllButton == null) {
                break missingId;
            }

            id = R.id.tv_btn_apply_icon;
            BLTextView applyIconButton = rootView.findViewById(id);
            if (applyIconButton == null) {
                break missingId;
            }

            id = R.id.tv_setup_fail_help;
            TextView setupHelpText = rootView.findViewById(id);
            if (setupHelpText == null) {
                break missingId;
            }

            id = R.id.tv_tip_long_click;
            TextView tipText = rootView.findViewById(id);
            if (tipText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // All seven children exist at this point; a root that is not a ConstraintLayout still
            // throws ClassCastException.
            return new ActivityIconLibBinding((ConstraintLayout) rootView, backButton, list,
                    checkAllButton, applyIconButton, setupHelpText, tipText, titleText);
        }
        // Reached only after a break; getResourceName maps the failing id to its
        // package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        // The NullPointerException message is the result of StringDecoder.decode with that name
        // appended.
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
