/*
 * Binds the icon home screen. inflate builds the layout and bind resolves ten child views by id:
 * four feature buttons, a header, a VIP image, the feature area, a TabLayout, a search text and a
 * ViewPager2. These are stored with the ConstraintLayout root in final fields. The lookups run in
 * a fixed order and stop at the first missing view with a NullPointerException naming it, so any
 * holder that is returned has every field set. Callers reach the views only through the public
 * fields and getRoot.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.noober.background.view.BLTextView;
import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class FragmentIconHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout iconHomeRootLayout;

  /**
   * The public fields take the views whose layout ids appear as constructor parameters. For
   * example, csl_feature_btn_custom_icon becomes customIconButton and ll_feature_area becomes
   * featureAreaLayout, despite its ll prefix, because the view is typed as a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout customIconButton;

  @NonNull
  public final ConstraintLayout iconMakeButton;

  @NonNull
  public final ConstraintLayout iconSetButton;

  @NonNull
  public final ConstraintLayout videoRingtoneButton;

  @NonNull
  public final ConstraintLayout iconHomeHeaderLayout;

  /**
   * Holds the iv_btn_vip view as an ImageView.
   */
  @NonNull
  public final ImageView vipButton;

  @NonNull
  public final ConstraintLayout featureAreaLayout;

  @NonNull
  public final TabLayout iconHomeTabLayout;

  @NonNull
  public final BLTextView searchText;

  @NonNull
  public final ViewPager2 iconListPager;

  /**
   * Six parameters share the ConstraintLayout type, so the argument order in bind must match this
   * list exactly; a swap would compile and silently bind the wrong view.
   */
  private FragmentIconHomeBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout cslFeatureBtnCustomIcon,
      @NonNull ConstraintLayout cslFeatureBtnIconMake,
      @NonNull ConstraintLayout cslFeatureBtnIconSet,
      @NonNull ConstraintLayout cslFeatureBtnVideoRingtone, @NonNull ConstraintLayout cslHeader,
      @NonNull ImageView ivBtnVip, @NonNull ConstraintLayout llFeatureArea,
      @NonNull TabLayout tabLayout, @NonNull BLTextView tvSearch, @NonNull ViewPager2 vpListIcon) {
    this.iconHomeRootLayout = rootLayout;
    this.customIconButton = cslFeatureBtnCustomIcon;
    this.iconMakeButton = cslFeatureBtnIconMake;
    this.iconSetButton = cslFeatureBtnIconSet;
    this.videoRingtoneButton = cslFeatureBtnVideoRingtone;
    this.iconHomeHeaderLayout = cslHeader;
    this.vipButton = ivBtnVip;
    this.featureAreaLayout = llFeatureArea;
    this.iconHomeTabLayout = tabLayout;
    this.searchText = tvSearch;
    this.iconListPager = vpListIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return iconHomeRootLayout;
  }

  @NonNull
  public static FragmentIconHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIconHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and leaves attaching to addView, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_icon_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIconHomeBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup the id is stored in id, so a break leaves the id of the missing view. If
    // tab_layout is absent, the seven lookups before it have passed, and tab_layout's name goes
    // into the exception.
    missingId: {
      id = R.id.csl_feature_btn_custom_icon;
      ConstraintLayout cslFeatureBtnCustomIcon = rootView.findViewById(id);
      if (cslFeatureBtnCustomIcon == null) {
        break missingId;
      }

      id = R.id.csl_feature_btn_icon_make;
      ConstraintLayout cslFeatureBtnIconMake = rootView.findViewById(id);
      if (cslFeatureBtnIconMake == null) {
        break missingId;
      }

      id = R.id.csl_feature_btn_icon_set;
      ConstraintLayout cslFeatureBtnIconSet = rootView.findViewById(id);
      if (cslFeatureBtnIconSet == null) {
        break missingId;
      }

      id = R.id.csl_feature_btn_video_ringtone;
      ConstraintLayout cslFeatureBtnVideoRingtone = rootView.findViewById(id);
      if (cslFeatureBtnVideoRingtone == null) {
        break missingId;
      }

      id = R.id.csl_header;
      ConstraintLayout cslHeader = rootView.findViewById(id);
      if (cslHeader == null) {
        break missingId;
      }

      id = R.id.iv_btn_vip;
      ImageView ivBtnVip = rootView.findViewById(id);
      if (ivBtnVip == null) {
        break missingId;
      }

      id = R.id.ll_feature_area;
      ConstraintLayout llFeatureArea = rootView.findViewById(id);
      if (llFeatureArea == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // tv_search is the only id here read from com.versatile.bbzmtb.R; the others come from the
      // imported com.dalritro.pipi.wallpaper.R.
      id = com.versatile.bbzmtb.R.id.tv_search;
      BLTextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.vp_list_icon;
      ViewPager2 vpListIcon = rootView.findViewById(id);
      if (vpListIcon == null) {
        break missingId;
      }

      // Reached only after all ten lookups return non-null. The root cast requires a
      // ConstraintLayout at the top of the layout.
      return new FragmentIconHomeBinding((ConstraintLayout) rootView, cslFeatureBtnCustomIcon,
          cslFeatureBtnIconMake, cslFeatureBtnIconSet, cslFeatureBtnVideoRingtone, cslHeader,
          ivBtnVip, llFeatureArea, tabLayout, tvSearch, vpListIcon);
    }
    // Turns the failing id into its package:type/entry resource name and appends it to the decoded
    // message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("")
      .concat(missingId));
  }
}
