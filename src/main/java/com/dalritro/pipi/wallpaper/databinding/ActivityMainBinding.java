/*
 * Gives typed access to the views of the activity_main layout. These include a tab strip, a
 * ViewPager2, feedback and privilege controls, and a nested LayoutFreeAndPromotionalBinding for an
 * included layout. Inflate creates the tree, and bind resolves each required child by id and then
 * constructs the binding. Unlike the other views, contentLayout is never searched for: it is the
 * root view cast to ConstraintLayout, so the rootView and contentLayout fields refer to the same
 * object. A missing view ends bind with a NullPointerException naming that view's resource id.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.noober.background.view.BLConstraintLayout;
import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLConstraintLayout privilegeLayout;

  /**
   * Built from the view with id free_and_promotional. Views inside that include are checked by
   * LayoutFreeAndPromotionalBinding.bind.
   */
  @NonNull
  public final LayoutFreeAndPromotionalBinding freeAndPromotionalInclude;

  @NonNull
  public final ImageView feedbackImage;

  @NonNull
  public final ImageView closeGetPrivilegeImage;

  @NonNull
  public final RelativeLayout feedbackLayout;

  /**
   * Refers to the same ConstraintLayout as rootView and getRoot, so changes made through either
   * affect one view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ImageView themeHintImage;

  /**
   * Held as a plain View, so the view with id view_guide_mask may be of any view class.
   */
  @NonNull
  public final View guideMaskView;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLConstraintLayout privilegeLayout,
      @NonNull LayoutFreeAndPromotionalBinding freeAndPromotionalInclude,
      @NonNull ImageView feedbackImage, @NonNull ImageView closeGetPrivilegeImage,
      @NonNull RelativeLayout feedbackLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull TabLayout tabLayout, @NonNull ImageView themeHintImage, @NonNull View guideMaskView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.privilegeLayout = privilegeLayout;
    this.freeAndPromotionalInclude = freeAndPromotionalInclude;
    this.feedbackImage = feedbackImage;
    this.closeGetPrivilegeImage = closeGetPrivilegeImage;
    this.feedbackLayout = feedbackLayout;
    this.contentLayout = contentLayout;
    this.tabLayout = tabLayout;
    this.themeHintImage = themeHintImage;
    this.guideMaskView = guideMaskView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. With attachToParent true, parent must be non-null for
    // addView to succeed.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Each break jumps past this block with id left at the id whose lookup returned null.
    missingId: {
      id = R.id.csl_btn_get_privilege;
      BLConstraintLayout privilegeLayout = rootView.findViewById(id);
      if (privilegeLayout == null) {
        break missingId;
      }

      id = R.id.free_and_promotional;
      View freeAndPromotional = rootView.findViewById(id);
      if (freeAndPromotional == null) {
        break missingId;
      }
      // Any missing child inside the include makes the nested bind throw here, naming that child
      // instead of free_and_promotional.
      LayoutFreeAndPromotionalBinding freeAndPromotionalInclude = LayoutFreeAndPromotionalBinding.bind(freeAndPromotional);

      id = R.id.imgFeedback;
      ImageView feedbackImage = rootView.findViewById(id);
      if (feedbackImage == null) {
        break missingId;
      }

      id = R.id.iv_btn_close_get_privilege;
      ImageView closeGetPrivilegeImage = rootView.findViewById(id);
      if (closeGetPrivilegeImage == null) {
        break missingId;
      }

      // Ids here come from both the com.versatile.bbzmtb and com.dalritro.pipi.wallpaper R
      // classes. Each id must match a view in the inflated tree for its lookup to succeed.
      id = com.versatile.bbzmtb.R.id.rlFeedback;
      RelativeLayout feedbackLayout = rootView.findViewById(id);
      if (feedbackLayout == null) {
        break missingId;
      }

      // The content layout is the root view itself.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = com.versatile.bbzmtb.R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.themeHint;
      ImageView themeHintImage = rootView.findViewById(id);
      if (themeHintImage == null) {
        break missingId;
      }

      id = R.id.view_guide_mask;
      View guideMaskView = rootView.findViewById(id);
      if (guideMaskView == null) {
        break missingId;
      }

      id = com.versatile.bbzmtb.R.id.viewPager;
      // Assigning the lookup to a typed local casts the found view. A view with this id that is
      // not a ViewPager2 throws ClassCastException rather than taking the missing-view path.
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // contentLayout is passed twice, once as the root and once for its own field. The cast that
      // produced it runs after the first five lookups, so a root of the wrong type throws
      // ClassCastException only when those views exist.
      return new ActivityMainBinding(contentLayout, privilegeLayout,
          freeAndPromotionalInclude, feedbackImage, closeGetPrivilegeImage, feedbackLayout,
          contentLayout, tabLayout, themeHintImage, guideMaskView, viewPager);
    }
    // For example, if only viewPager is missing, every earlier lookup passes and id equals its id.
    // Its resource name is then appended to the string returned by StringDecoder.decode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
