/*
 * Wraps the inflated web-ringtone layout so callers can reach its root ConstraintLayout and its
 * FrameLayout through fields instead of repeated lookups. Both inflate overloads end in bind,
 * which finds the frame by id and builds the instance.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.versatile.bbzmtb.R;

import unnamed.StringDecoder;

public final class ActivityZumaRingtoneWebBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout webViewFrameLayout;

    private ActivityZumaRingtoneWebBinding(@NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout frameLayout) {
        this.rootView = constraintLayout;
        this.webViewFrameLayout = frameLayout;
    }

    @NonNull
    public static ActivityZumaRingtoneWebBinding bind(@NonNull View view) {
        // The frame must exist in the view tree, so a missing id makes bind throw rather than
        // return a binding with a null field.
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.webViewFrameLayout);
        if (frameLayout != null) {
            // The passed view itself becomes the root, so bind requires a ConstraintLayout at the
            // top of the layout.
            return new ActivityZumaRingtoneWebBinding((ConstraintLayout) view, frameLayout);
        }
        // The message ends with the resource name of the missing id.
        throw new NullPointerException(StringDecoder.decode("").concat(view.getResources().getResourceName(R.id.webViewFrameLayout)));
    }

    @NonNull
    public static ActivityZumaRingtoneWebBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityZumaRingtoneWebBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The parent only supplies layout params here, because attachToRoot is false. The view is
        // added below only when z is true, which requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(com.dalritro.pipi.wallpaper.R.layout.activity_zuma_ringtone_web, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
