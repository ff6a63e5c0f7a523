/*
 * Binds the views of the layout_fragment_main layout to typed fields: a home tab strip and pager,
 * a search area with its text and add image, and a no-network panel with an image and two text
 * lines. inflate builds the tree from the layout and passes it to bind. bind finds all nine
 * children by id and constructs the binding. A missing child stops binding with an exception that
 * names its resource.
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

import com.noober.background.view.BLTextView;
import com.versatile.bbzmtb.R;
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout;

import unnamed.StringDecoder;

/**
 * 主界面
 */
public final class LayoutFragmentMainBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the passed view to ConstraintLayout, so any other root type
     * throws a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView addImage;

    @NonNull
    public final ConstraintLayout searchRootView;

    @NonNull
    public final ConstraintLayout noNetRoot;

    @NonNull
    public final ImageView noNetImage;

    @NonNull
    public final TextView noNetTitle;

    @NonNull
    public final TextView noNetSubtitle;

    @NonNull
    public final ViewPager2 vpHome;

    @NonNull
    public final BLTextView tvSearch;

    @NonNull
    public final MinAbleTabLayout tbHome;

    /**
     * Parameter order differs from the field order. Several pairs share a type (noNetRoot and
     * searchRootView, addImage and noNetImage, noNetTitle and noNetSubtitle), so a swapped
     * argument in bind would still compile and bind the wrong view.
     */
    private LayoutFragmentMainBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull ConstraintLayout noNetRoot,
                                      @NonNull ImageView addImage,
                                      @NonNull ImageView noNetImage,
                                      @NonNull ConstraintLayout searchRootView,
                                      @NonNull MinAbleTabLayout tbHome,
                                      @NonNull TextView noNetTitle,
                                      @NonNull TextView noNetSubtitle,
                                      @NonNull BLTextView tvSearch,
                                      @NonNull ViewPager2 vpHome) {
        this.rootView = rootView;
        this.searchRootView = searchRootView;
        this.noNetRoot = noNetRoot;
        this.addImage = addImage;
        this.noNetImage = noNetImage;
        this.noNetTitle = noNetTitle;
        this.noNetSubtitle = noNetSubtitle;
        this.vpHome = vpHome;
        this.tvSearch = tvSearch;
        this.tbHome = tbHome;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only for layout params; it is attached on the next
        // lines instead, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_fragment_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFragmentMainBinding bind(@NonNull View rootView) {
        // Looks up each child view in turn; the first missing one is reported by its resource name.
        int id;
        // Each lookup stores its id before calling findViewById. A break therefore leaves id
        // naming the view that was not found, and control skips the return.
        missingId:
        {
            id = R.id.clNoNetRoot;
            ConstraintLayout noNetRoot = rootView.findViewById(R.id.clNoNetRoot);
            if (noNetRoot == null) {
                break missingId;
            }

            id = R.id.imgAdd;
            ImageView addImage = rootView.findViewById(R.id.imgAdd);
            if (addImage == null) {
                break missingId;
            }

            // This id, and those of rlSearchRootView, tvNoNet1 and tvNoNet2, are read from
            // com.dalritro.pipi.wallpaper.R; the others use the imported com.versatile.bbzmtb.R.
            // The id stored and the id searched must come from the same class, so the error names
            // the view actually looked up.
            id = com.dalritro.pipi.wallpaper.R.id.imgNoNet;
            ImageView imgNoNet = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.imgNoNet);
            if (imgNoNet == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.rlSearchRootView;
            ConstraintLayout searchRootView = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.rlSearchRootView);
            if (searchRootView == null) {
                break missingId;
            }

            id = R.id.tbHome;
            MinAbleTabLayout tbHome = rootView.findViewById(R.id.tbHome);
            if (tbHome == null) {
                break missingId;
            }

            // tvNoNet1 and tvNoNet2 end up in the noNetTitle and noNetSubtitle fields, purely
            // through the constructor's parameter positions.
            id = com.dalritro.pipi.wallpaper.R.id.tvNoNet1;
            TextView tvNoNet1 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.tvNoNet1);
            if (tvNoNet1 == null) {
                break missingId;
            }

            id = com.dalritro.pipi.wallpaper.R.id.tvNoNet2;
            TextView tvNoNet2 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.tvNoNet2);
            if (tvNoNet2 == null) {
                break missingId;
            }

            id = R.id.tv_search;
            BLTextView tvSearch = rootView.findViewById(R.id.tv_search);
            if (tvSearch == null) {
                break missingId;
            }

            id = R.id.vpHome;
            ViewPager2 vpHome = rootView.findViewById(R.id.vpHome);
            if (vpHome == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, not the field declaration order.
            // This line is reached only when all nine lookups returned non-null views.
            return new LayoutFragmentMainBinding((ConstraintLayout) rootView,
                    noNetRoot, addImage, imgNoNet, searchRootView, tbHome, tvNoNet1, tvNoNet2, tvSearch,
                    vpHome);
        }
        // Resolves the failed id to its full resource name, which is concatenated onto the decoded
        // prefix for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
