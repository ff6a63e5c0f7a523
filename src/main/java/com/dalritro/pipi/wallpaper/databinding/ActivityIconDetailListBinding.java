/*
 * Holds typed references to the children of the activity_icon_detail_list layout: a back control,
 * a list, an apply button and several text labels. Both inflate overloads funnel into bind. bind
 * resolves every child by id and either returns a fully populated holder or throws, naming the
 * first id it could not find. The fields are public and final, so once bind succeeds each
 * reference stays set for the life of the holder.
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

public final class ActivityIconDetailListBinding implements ViewBinding {
    /**
     * Private root, exposed through getRoot; bind casts it to ConstraintLayout before storing it.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final RecyclerView list;
    /**
     * A BLTextView from the com.noober.background library. A plain TextView at tv_btn_apply would
     * fail the typed assignment in bind with ClassCastException.
     */
    @NonNull
    public final BLTextView applyButton;
    @NonNull
    public final TextView iconCountText;
    @NonNull
    public final TextView themeNameText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView useCountText;

    private ActivityIconDetailListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
            @NonNull RecyclerView list, @NonNull BLTextView applyButton,
            @NonNull TextView iconCountText, @NonNull TextView themeNameText, @NonNull TextView titleText,
            @NonNull TextView useCountText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.list = list;
        this.applyButton = applyButton;
        this.iconCountText = iconCountText;
        this.themeNameText = themeNameText;
        this.titleText = titleText;
        this.useCountText = useCountText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent and no attach, so the inflated root gets no layout params from a
     * parent.
     */
    @NonNull
    public static ActivityIconDetailListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIconDetailListBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView separately means a parent can give layout params
        // without being attached. Asking to attach with a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity_icon_detail_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIconDetailListBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its resource name.
        int id;
        // Each null result breaks out of this block to the throw, leaving id set to the lookup
        // that failed.
        missingId: {
            // All ids here come from this package's R. Lookups run in field order, so if both
            // iv_btn_back and rv_list are absent, only iv_btn_back is reported.
            id = R.id.iv_btn_back;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.rv_list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.tv_btn_apply;
            BLTextView applyButton = rootView.findViewById(id);
            if (applyButton == null) {
                break missingId;
            }

            id = R.id.tv_theme_icon_count;
            TextView iconCountText = rootView.findViewById(id);
            if (iconCountText == null) {
                break missingId;
            }

            id = R.id.tv_theme_name;
            TextView themeNameText = rootView.findViewById(id);
            if (themeNameText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_use_count;
            TextView useCountText = rootView.findViewById(id);
            if (useCountText == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; otherwise
            // ClassCastException is thrown even though every child was found.
            return new ActivityIconDetailListBinding((ConstraintLayout) rootView, backButton, list,
                    applyButton, iconCountText, themeNameText, titleText, useCountText);
        }
        // Only reached via break; the int id becomes a readable package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception message is StringDecoder.decode's result followed by the resource name.
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
