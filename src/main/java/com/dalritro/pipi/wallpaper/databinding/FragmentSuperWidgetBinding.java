/*
 * Inflates the fragment_super_widget layout and binds ten of its views to final fields under a
 * ConstraintLayout root. The views are three nested ConstraintLayouts, two images, a RecyclerView
 * inside a SmartRefreshLayout, and three texts. Both inflate overloads route through bind, which
 * looks up the ids in field order and builds the binding only when all ten resolve. Otherwise it
 * throws a NullPointerException carrying the resource name of the first id it could not find. The
 * ids are split between two R classes, so only their integer values need to match the inflated
 * layout.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.versatile.bbzmtb.R;

import unnamed.StringDecoder;

public final class FragmentSuperWidgetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout noNetLayout;

    @NonNull
    public final ConstraintLayout titleLayout;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView noNetImage;

    @NonNull
    public final ConstraintLayout widgetLayout;

    @NonNull
    public final RecyclerView widgetList;

    @NonNull
    public final SmartRefreshLayout widgetRefreshLayout;

    @NonNull
    public final TextView guideText;

    @NonNull
    public final TextView noNetText1;

    @NonNull
    public final TextView noNetText2;

    /**
     * Private so that the only way to get an instance is bind, which has verified that each view
     * exists.
     */
    private FragmentSuperWidgetBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout noNetLayout, @NonNull ConstraintLayout titleLayout,
            @NonNull ImageView icon, @NonNull ImageView noNetImage,
            @NonNull ConstraintLayout widgetLayout, @NonNull RecyclerView widgetList,
            @NonNull SmartRefreshLayout widgetRefreshLayout, @NonNull TextView guideText,
            @NonNull TextView noNetText1, @NonNull TextView noNetText2) {
        this.rootLayout = rootLayout;
        this.noNetLayout = noNetLayout;
        this.titleLayout = titleLayout;
        this.icon = icon;
        this.noNetImage = noNetImage;
        this.widgetLayout = widgetLayout;
        this.widgetList = widgetList;
        this.widgetRefreshLayout = widgetRefreshLayout;
        this.guideText = guideText;
        this.noNetText1 = noNetText1;
        this.noNetText2 = noNetText2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentSuperWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSuperWidgetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is forced to false so the inflater returns the layout root, which bind expects.
        // Any non-null parent still provides layout params.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.fragment_super_widget, parent, false);
        // Manual attach. A true flag with a null parent would call addView on null, so callers
        // must pass a parent whenever they ask for attaching.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every lookup has to succeed. The widget list, refresh layout and guide text ids come from
     * the imported R class, and the rest, except clNoNetRoot, from the app's own R class.
     */
    @NonNull
    public static FragmentSuperWidgetBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Labeled block: any null lookup breaks out with id still set to that lookup, so the code
        // after the block always knows which view was missing. Example: a layout variant without
        // tvNoNet2 passes nine lookups, then breaks with id equal to tvNoNet2's constant.
        missingId: {
            id = R.id.clNoNetRoot;
            ConstraintLayout noNetLayout = rootView.findViewById(id);
            if (noNetLayout == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.clTitle;
            ConstraintLayout titleLayout = rootView.findViewById(id);
            if (titleLayout == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.imgNoNet;
            ImageView noNetImage = rootView.findViewById(id);
            if (noNetImage == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.myWidgetView;
            ConstraintLayout widgetLayout = rootView.findViewById(id);
            if (widgetLayout == null) {
                break missingId;
            }

            id = R.id.rvWidget;
            RecyclerView widgetList = rootView.findViewById(id);
            if (widgetList == null) {
                break missingId;
            }

            id = R.id.srlWidget;
            SmartRefreshLayout widgetRefreshLayout = rootView.findViewById(id);
            if (widgetRefreshLayout == null) {
                break missingId;
            }

            id = R.id.tvGuide;
            TextView guideText = rootView.findViewById(id);
            if (guideText == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.tvNoNet1;
            TextView noNetText1 = rootView.findViewById(id);
            if (noNetText1 == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.tvNoNet2;
            TextView noNetText2 = rootView.findViewById(id);
            if (noNetText2 == null) {
                break missingId;
            }

            // Casting rootView requires the layout's root to be a ConstraintLayout; otherwise a
            // ClassCastException is thrown instead of the missing-view error.
            return new FragmentSuperWidgetBinding((ConstraintLayout) rootView, noNetLayout,
                    titleLayout, icon, noNetImage, widgetLayout, widgetList, widgetRefreshLayout,
                    guideText, noNetText1, noNetText2);
        }
        // Turns the integer id recorded at the break into its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // A decoded prefix followed by the resource name forms the message of the exception that
        // reports the missing view.
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
