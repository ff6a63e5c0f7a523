/*
 * Inflates the fragment_search_theme_list layout and binds its paging refresh container, result
 * list and state layout to final fields under a FrameLayout root. Both inflate overloads feed
 * bind. bind looks up each id in turn and throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drake.brv.PageRefreshLayout;
import com.drake.statelayout.StateLayout;
import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class FragmentSearchThemeListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final PageRefreshLayout pageLayout;

    @NonNull
    public final RecyclerView resultList;

    @NonNull
    public final StateLayout stateLayout;

    private FragmentSearchThemeListBinding(@NonNull FrameLayout rootLayout,
            @NonNull PageRefreshLayout pageLayout, @NonNull RecyclerView resultList,
            @NonNull StateLayout stateLayout) {
        this.rootLayout = rootLayout;
        this.pageLayout = pageLayout;
        this.resultList = resultList;
        this.stateLayout = stateLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentSearchThemeListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchThemeListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false so bind receives the layout root. When attachToParent
        // is true, parent must be non-null for the addView step.
        View root = inflater.inflate(R.layout.fragment_search_theme_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The success path casts rootView to FrameLayout, so the layout's root element must be a
     * FrameLayout or the cast throws.
     */
    @NonNull
    public static FragmentSearchThemeListBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // If, for example, rv_list is missing, the break leaves id equal to R.id.rv_list, and that
        // name ends up in the exception.
        missingId: {
            id = R.id.page;
            PageRefreshLayout pageLayout = rootView.findViewById(id);
            if (pageLayout == null) {
                break missingId;
            }

            id = R.id.rv_list;
            RecyclerView resultList = rootView.findViewById(id);
            if (resultList == null) {
                break missingId;
            }

            id = R.id.state;
            StateLayout stateLayout = rootView.findViewById(id);
            if (stateLayout == null) {
                break missingId;
            }

            return new FragmentSearchThemeListBinding((FrameLayout) rootView, pageLayout,
                    resultList, stateLayout);
        }
        // Converts the failing integer id to its full resource name for the message below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
