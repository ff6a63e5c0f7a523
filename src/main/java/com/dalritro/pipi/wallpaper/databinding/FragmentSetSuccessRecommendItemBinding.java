/*
 * Inflates the fragment_set_success_recommend_item layout and binds a loading container, a Lottie
 * animation view, a list and a progress text to final fields under a ConstraintLayout root. Both
 * inflate overloads lead to bind. bind looks up each view in field order and stops at the first
 * one missing, reporting it by resource name in a NullPointerException. The ids come from three
 * different R classes, so the layout must use ids whose integer values match those constants.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.luck.picture.lib.R;

import unnamed.StringDecoder;

public final class FragmentSetSuccessRecommendItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout loadingLayout;

    @NonNull
    public final LottieAnimationView progressAnimation;

    @NonNull
    public final RecyclerView recommendList;

    @NonNull
    public final TextView progressText;

    private FragmentSetSuccessRecommendItemBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout loadingLayout, @NonNull LottieAnimationView progressAnimation,
            @NonNull RecyclerView recommendList, @NonNull TextView progressText) {
        this.rootLayout = rootLayout;
        this.loadingLayout = loadingLayout;
        this.progressAnimation = progressAnimation;
        this.recommendList = recommendList;
        this.progressText = progressText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentSetSuccessRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSetSuccessRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation, so the returned view is the layout's own root; a true
        // attachToParent then adds it by hand and needs a non-null parent.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.fragment_set_success_recommend_item,
                parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetSuccessRecommendItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A missing view breaks out with id holding that lookup. For instance, a layout without
        // tvProgress fails after the first three succeed, and the exception names tvProgress.
        missingId: {
            // This id comes from the imported R class, while pb comes from the app's own R class
            // and the last two from a third one. Only the integer values are compared against the
            // inflated tree.
            id = R.id.loading;
            ConstraintLayout loadingLayout = rootView.findViewById(id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.pb;
            LottieAnimationView progressAnimation = rootView.findViewById(id);
            if (progressAnimation == null) {
                break missingId;
            }

            id = com.versatile.bbzmtb.R.id.rcvList;
            RecyclerView recommendList = rootView.findViewById(id);
            if (recommendList == null) {
                break missingId;
            }

            id = com.versatile.bbzmtb.R.id.tvProgress;
            TextView progressText = rootView.findViewById(id);
            if (progressText == null) {
                break missingId;
            }

            // The root cast requires a ConstraintLayout at the top of the layout; another root
            // type throws ClassCastException here.
            return new FragmentSetSuccessRecommendItemBinding((ConstraintLayout) rootView,
                    loadingLayout, progressAnimation, recommendList, progressText);
        }
        // getResourceName maps the failing id back to its package:type/name form for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
