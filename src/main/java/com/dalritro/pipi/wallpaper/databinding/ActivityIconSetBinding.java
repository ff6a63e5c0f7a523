/*
 * Maps the activity_icon_set layout onto typed fields for a back control, a tutorial control, a
 * Material TabLayout, a title, a background card and a ViewPager2. The inflate overloads inflate
 * without attaching, add the root to the parent only on request, and finish in bind. bind resolves
 * the six children in order; the first one missing stops it with a NullPointerException carrying
 * that id's resource name, so a returned holder has every field set.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.noober.background.view.BLView;
import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ActivityIconSetBinding implements ViewBinding {
    /**
     * Held privately and returned by getRoot; bind has already cast it to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView tutorialButton;
    /**
     * Uses the Material components TabLayout, so the view at tab_layout must be that class or a
     * subclass.
     */
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView titleText;
    /**
     * A BLView from the com.noober.background library, looked up at view_bg_card.
     */
    @NonNull
    public final BLView bgCard;
    @NonNull
    public final ViewPager2 pager;

    private ActivityIconSetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
            @NonNull ImageView tutorialButton, @NonNull TabLayout tabLayout,
            @NonNull TextView titleText, @NonNull BLView bgCard, @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.tutorialButton = tutorialButton;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.bgCard = bgCard;
        this.pager = pager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIconSetBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the root is returned without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIconSetBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies layout params; attaching is done by addView below,
        // and requesting it with a null parent throws.
        View root = inflater.inflate(R.layout.activity_icon_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIconSetBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // Any null lookup breaks to the throw below, keeping id at the view that was not found.
        missingId: {
            id = R.id.iv_btn_back;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            // Only this id comes from com.versatile.bbzmtb.R; the others use this package's R, and
            // all are searched under the same rootView.
            id = com.versatile.bbzmtb.R.id.iv_btn_tutorial;
            ImageView tutorialButton = rootView.findViewById(id);
            if (tutorialButton == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.view_bg_card;
            BLView bgCard = rootView.findViewById(id);
            if (bgCard == null) {
                break missingId;
            }

            id = R.id.vp_list_icon;
            ViewPager2 pager = rootView.findViewById(id);
            if (pager == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ActivityIconSetBinding((ConstraintLayout) rootView, backButton,
                    tutorialButton, tabLayout, titleText, bgCard, pager);
        }
        // Reached only by a break; getResourceName gives the package:type/entry form of the
        // failing id.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the result of StringDecoder.decode followed by that name.
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
