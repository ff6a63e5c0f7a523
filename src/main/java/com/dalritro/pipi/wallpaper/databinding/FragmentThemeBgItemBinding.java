/*
 * Inflates the fragment_theme_bg_item layout and binds its single RecyclerView to a final field
 * under a ConstraintLayout root. Both inflate overloads go through bind, which throws a
 * NullPointerException naming the id if the list is not found.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.versatile.bbzmtb.R;

import unnamed.StringDecoder;

public final class FragmentThemeBgItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView bgList;

    private FragmentThemeBgItemBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull RecyclerView bgList) {
        this.rootLayout = rootLayout;
        this.bgList = bgList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentThemeBgItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentThemeBgItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so bind gets the layout root; attachToParent then adds it
        // manually and requires a non-null parent.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.fragment_theme_bg_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentThemeBgItemBinding bind(@NonNull View rootView) {
        // The looked-up id is kept so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.rcvList;
            RecyclerView bgList = rootView.findViewById(id);
            if (bgList == null) {
                break missingId;
            }

            // Reached only when the list was found. The cast requires the layout's root to be a
            // ConstraintLayout.
            return new FragmentThemeBgItemBinding((ConstraintLayout) rootView, bgList);
        }
        // Converts the unresolved id into its resource name, which the decoded prefix precedes in
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
