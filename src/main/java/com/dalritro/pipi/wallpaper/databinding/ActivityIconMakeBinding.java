/*
 * Ties the activity_icon_make layout to typed fields for its back control, app list, make button
 * and two text labels. Callers get a holder from either inflate overload, which inflates
 * unattached and then defers to bind, or from bind on an existing root. bind tries the five
 * children in order and returns a holder only if all exist. Otherwise it throws, naming the first
 * missing id.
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

public final class ActivityIconMakeBinding implements ViewBinding {
    /**
     * Private; callers read it through getRoot, typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final RecyclerView appList;
    /**
     * Must be a BLTextView in the layout, or the typed assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final BLTextView makeButton;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    private ActivityIconMakeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
            @NonNull RecyclerView appList, @NonNull BLTextView makeButton,
            @NonNull TextView subtitleText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.appList = appList;
        this.makeButton = makeButton;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIconMakeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the root is returned
        // free-standing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIconMakeBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and then calling addView keeps attachment under this method's
        // control. Passing true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_icon_make, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIconMakeBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // Breaking out of this labelled block skips the return and lands on the throw, with id
        // naming the lookup that failed.
        missingId: {
            id = R.id.iv_btn_back;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            // Lookup order sets which id is reported: with both rv_app_list and tv_title missing,
            // the error names rv_app_list.
            id = R.id.rv_app_list;
            RecyclerView appList = rootView.findViewById(id);
            if (appList == null) {
                break missingId;
            }

            id = R.id.tv_btn_to_make;
            BLTextView makeButton = rootView.findViewById(id);
            if (makeButton == null) {
                break missingId;
            }

            id = R.id.tv_sub_title;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // The cast to ConstraintLayout throws ClassCastException if the layout root is some
            // other type.
            return new ActivityIconMakeBinding((ConstraintLayout) rootView, backButton, appList,
                    makeButton, subtitleText, titleText);
        }
        // Only reached through a break; converts the int id to its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // Message is StringDecoder.decode's result followed by the resource name.
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
