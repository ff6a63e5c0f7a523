/*
 * Binds the views of the activity_has_set_history layout to typed final fields, so callers reach
 * the title bar, the tab strip and the pager without repeated lookups. Callers either use one of
 * the inflate overloads, which both end in bind, or pass a root they inflated themselves straight
 * to bind. bind looks up the six children by id in a fixed order and builds the holder only when
 * every one is found. After that, getRoot hands back the ConstraintLayout root.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout;

import unnamed.StringDecoder;

public final class ActivityHasSetHistoryBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot; it is the same view bind received, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final RelativeLayout includeTitle;
    @NonNull
    public final LinearLayout llBackTitle;
    @NonNull
    public final MinAbleTabLayout tbHasSet;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final View vLine;
    @NonNull
    public final ViewPager2 vpHasSet;

    private ActivityHasSetHistoryBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull RelativeLayout includeTitle, @NonNull LinearLayout llBackTitle,
                                         @NonNull MinAbleTabLayout tbHasSet, @NonNull TextView tvTitle, @NonNull View vLine,
                                         @NonNull ViewPager2 vpHasSet) {
        this.rootView = rootView;
        this.includeTitle = includeTitle;
        this.llBackTitle = llBackTitle;
        this.tbHasSet = tbHasSet;
        this.tvTitle = tvTitle;
        this.vLine = vLine;
        this.vpHasSet = vpHasSet;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHasSetHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHasSetHistoryBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so the parent only supplies layout params;
        // attaching, when asked, is done by addView below. With attachToParent true, a null parent
        // fails at addView with a NullPointerException.
        View root = inflater.inflate(R.layout.activity_has_set_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHasSetHistoryBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // The labelled block lets any failed lookup jump straight past the return to the throw,
        // while id still holds the id being searched for.
        missingId: {
            id = R.id.includeTitle;
            RelativeLayout includeTitle = rootView.findViewById(id);
            if (includeTitle == null) {
                break missingId;
            }

            // From llBackTitle on, ids come from com.versatile.bbzmtb.R rather than this package's
            // R; each one is still searched under the same rootView.
            id = com.versatile.bbzmtb.R.id.llBackTitle;
            LinearLayout llBackTitle = rootView.findViewById(id);
            if (llBackTitle == null) {
                break missingId;
            }

            id = com.versatile.bbzmtb.R.id.tbHasSet;
            MinAbleTabLayout tbHasSet = rootView.findViewById(id);
            if (tbHasSet == null) {
                break missingId;
            }

            id = com.versatile.bbzmtb.R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = com.versatile.bbzmtb.R.id.vLine;
            View vLine = rootView.findViewById(id);
            if (vLine == null) {
                break missingId;
            }

            id = com.versatile.bbzmtb.R.id.vpHasSet;
            ViewPager2 vpHasSet = rootView.findViewById(id);
            if (vpHasSet == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed; a layout whose root is not a
            // ConstraintLayout throws ClassCastException here.
            return new ActivityHasSetHistoryBinding((ConstraintLayout) rootView, includeTitle,
                    llBackTitle, tbHasSet, tvTitle, vLine, vpHasSet);
        }
        // Reached only through a break. getResourceName turns the int id into a full
        // package:type/entry name, so if vLine were the first absent view, the name would end in
        // id/vLine.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the result of StringDecoder.decode with the resource name appended.
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
