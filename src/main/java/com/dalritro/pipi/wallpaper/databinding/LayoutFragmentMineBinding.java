/*
 * Wraps the inflated layout_fragment_mine view tree so callers reach each child view through a
 * typed final field instead of repeated findViewById calls. Either inflate overload inflates the
 * layout without letting the inflater attach it, optionally adds it to the parent itself, then
 * hands the root to bind. bind looks up every child by id in a fixed order and builds an instance
 * only when all of them are present. A missing child stops the lookup and raises
 * NullPointerException carrying that view's resource name, and a root that is not a
 * NestedScrollView fails at the cast. Instances hold view references only and keep no other state,
 * so a binding is tied to the lifetime of the views it was built from.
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
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.versatile.bbzmtb.R;
import com.dalritro.pipi.wallpaper.base.custom.CaseNumberTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import unnamed.StringDecoder;

/**
 * Implementing ViewBinding lets generic code obtain the root through getRoot without knowing this
 * class; every public field is final, set once in the constructor and never reassigned.
 */
public final class LayoutFragmentMineBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object bind received, cast to
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout cl1;

  @NonNull
  public final ConstraintLayout clMineDouYin;

  @NonNull
  public final ConstraintLayout clMineHistory;

  @NonNull
  public final ConstraintLayout clMineIconLib;

  @NonNull
  public final ConstraintLayout clMineKuaiShou;

  @NonNull
  public final ConstraintLayout clMineMake;

  @NonNull
  public final ConstraintLayout clMineQQ;

  @NonNull
  public final ConstraintLayout clMineVip;

  @NonNull
  public final ConstraintLayout clSwitch;

  /**
   * A ConstraintLayout Group applies its visibility to all the views it references, so changing
   * this one field shows or hides several views together.
   */
  @NonNull
  public final Group gpMineLogin;

  @NonNull
  public final ImageView img01;

  @NonNull
  public final ImageView img101;

  @NonNull
  public final ImageView img102;

  @NonNull
  public final ImageView img31;

  @NonNull
  public final ImageView img32;

  @NonNull
  public final ImageView img51;

  @NonNull
  public final ImageView img52;

  @NonNull
  public final ImageView img71;

  @NonNull
  public final ImageView img72;

  @NonNull
  public final ImageView img81;

  @NonNull
  public final ImageView img82;

  @NonNull
  public final ImageView img91;

  @NonNull
  public final ImageView img92;

  @NonNull
  public final ImageView img99;

  @NonNull
  public final ImageView imgMineDesk;

  /**
   * CircleImageView draws its image clipped to a circle but is still an ImageView, so the usual
   * image setters apply to it.
   */
  @NonNull
  public final CircleImageView imgMineHead;

  @NonNull
  public final ImageView imgMineSet;

  @NonNull
  public final ImageView imgVip;

  /**
   * Filled from the id iv_bg_top, so the field name does not match the id spelling; search for the
   * id, not the field name, when editing the layout.
   */
  @NonNull
  public final ImageView ivBgTop;

  @NonNull
  public final CaseNumberTextView tvCaseNumber;

  @NonNull
  public final TextView tvMineAttention;

  @NonNull
  public final TextView tvMineCollect;

  @NonNull
  public final TextView tvMineDownload;

  @NonNull
  public final TextView tvMineName;

  @NonNull
  public final TextView tvVipGuide;

  @NonNull
  public final TextView tvVipInfo;

  /**
   * Typed as plain View, so only View methods are available on these two fields without a cast.
   */
  @NonNull
  public final View vLine11;

  @NonNull
  public final View vLine12;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null;
   * the constructor just stores the references and does no checking of its own.
   */
  private LayoutFragmentMineBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout cl1, @NonNull ConstraintLayout clMineDouYin,
      @NonNull ConstraintLayout clMineHistory, @NonNull ConstraintLayout clMineIconLib,
      @NonNull ConstraintLayout clMineKuaiShou, @NonNull ConstraintLayout clMineMake,
      @NonNull ConstraintLayout clMineQQ, @NonNull ConstraintLayout clMineVip,
      @NonNull ConstraintLayout clSwitch, @NonNull Group gpMineLogin, @NonNull ImageView img01,
      @NonNull ImageView img101, @NonNull ImageView img102, @NonNull ImageView img31,
      @NonNull ImageView img32, @NonNull ImageView img51, @NonNull ImageView img52,
      @NonNull ImageView img71, @NonNull ImageView img72, @NonNull ImageView img81,
      @NonNull ImageView img82, @NonNull ImageView img91, @NonNull ImageView img92,
      @NonNull ImageView img99, @NonNull ImageView imgMineDesk, @NonNull CircleImageView imgMineHead,
      @NonNull ImageView imgMineSet, @NonNull ImageView imgVip, @NonNull ImageView ivBgTop,
      @NonNull CaseNumberTextView tvCaseNumber, @NonNull TextView tvMineAttention,
      @NonNull TextView tvMineCollect, @NonNull TextView tvMineDownload, @NonNull TextView tvMineName,
      @NonNull TextView tvVipGuide, @NonNull TextView tvVipInfo, @NonNull View vLine11,
      @NonNull View vLine12) {
    this.rootView = rootView;
    this.cl1 = cl1;
    this.clMineDouYin = clMineDouYin;
    this.clMineHistory = clMineHistory;
    this.clMineIconLib = clMineIconLib;
    this.clMineKuaiShou = clMineKuaiShou;
    this.clMineMake = clMineMake;
    this.clMineQQ = clMineQQ;
    this.clMineVip = clMineVip;
    this.clSwitch = clSwitch;
    this.gpMineLogin = gpMineLogin;
    this.img01 = img01;
    this.img101 = img101;
    this.img102 = img102;
    this.img31 = img31;
    this.img32 = img32;
    this.img51 = img51;
    this.img52 = img52;
    this.img71 = img71;
    this.img72 = img72;
    this.img81 = img81;
    this.img82 = img82;
    this.img91 = img91;
    this.img92 = img92;
    this.img99 = img99;
    this.imgMineDesk = imgMineDesk;
    this.imgMineHead = imgMineHead;
    this.imgMineSet = imgMineSet;
    this.imgVip = imgVip;
    this.ivBgTop = ivBgTop;
    this.tvCaseNumber = tvCaseNumber;
    this.tvMineAttention = tvMineAttention;
    this.tvMineCollect = tvMineCollect;
    this.tvMineDownload = tvMineDownload;
    this.tvMineName = tvMineName;
    this.tvVipGuide = tvVipGuide;
    this.tvVipInfo = tvVipInfo;
    this.vLine11 = vLine11;
    this.vLine12 = vLine12;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and the layout_* attributes
    // on the layout's root element have no parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root rather than
    // the parent; when parent is non-null it still supplies the layout params for that root.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_fragment_mine, parent, false);
    // Attaching here instead of through the inflater keeps root pointing at this layout; parent
    // must be non-null whenever attachToParent is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the inflated root, not the parent, confines every lookup to this layout's own
    // subtree.
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentMineBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The labeled block lets each failed lookup jump past the return straight to the error code
    // after it, so control reaches that code only when some view was not found.
    missingId: {
      // id is assigned before each lookup so that after a break it still names the view that
      // failed: if cl1 and clMineDouYin are found but clMineHistory is not, id equals
      // R.id.clMineHistory when control leaves the block.
      id = R.id.cl1;
      ConstraintLayout cl1 = rootView.findViewById(R.id.cl1);
      if (cl1 == null) {
        break missingId;
      }

      id = R.id.clMineDouYin;
      ConstraintLayout clMineDouYin = rootView.findViewById(R.id.clMineDouYin);
      if (clMineDouYin == null) {
        break missingId;
      }

      id = R.id.clMineHistory;
      ConstraintLayout clMineHistory = rootView.findViewById(R.id.clMineHistory);
      if (clMineHistory == null) {
        break missingId;
      }

      id = R.id.clMineIconLib;
      ConstraintLayout clMineIconLib = rootView.findViewById(R.id.clMineIconLib);
      if (clMineIconLib == null) {
        break missingId;
      }

      id = R.id.clMineKuaiShou;
      ConstraintLayout clMineKuaiShou = rootView.findViewById(R.id.clMineKuaiShou);
      if (clMineKuaiShou == null) {
        break missingId;
      }

      id = R.id.clMineMake;
      ConstraintLayout clMineMake = rootView.findViewById(R.id.clMineMake);
      if (clMineMake == null) {
        break missingId;
      }

      id = R.id.clMineQQ;
      ConstraintLayout clMineQQ = rootView.findViewById(R.id.clMineQQ);
      if (clMineQQ == null) {
        break missingId;
      }

      id = R.id.clMineVip;
      ConstraintLayout clMineVip = rootView.findViewById(R.id.clMineVip);
      if (clMineVip == null) {
        break missingId;
      }

      id = R.id.clSwitch;
      ConstraintLayout clSwitch = rootView.findViewById(R.id.clSwitch);
      if (clSwitch == null) {
        break missingId;
      }

      id = R.id.gpMineLogin;
      Group gpMineLogin = rootView.findViewById(R.id.gpMineLogin);
      if (gpMineLogin == null) {
        break missingId;
      }

      // From here many ids come from com.dalritro.pipi.wallpaper.R, the class the layout is
      // inflated from, while others use the imported R; a lookup succeeds only if the id value in
      // whichever class is used matches the id set on the view in the inflated tree.
      id = com.dalritro.pipi.wallpaper.R.id.img01;
      ImageView img01 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.img01);
      if (img01 == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.img101;
      ImageView img101 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.img101);
      if (img101 == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.img102;
      ImageView img102 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.img102);
      if (img102 == null) {
        break missingId;
      }

      id = R.id.img31;
      ImageView img31 = rootView.findViewById(R.id.img31);
      if (img31 == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.img32;
      ImageView img32 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.img32);
      if (img32 == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.img51;
      ImageView img51 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.img51);
      if (img51 == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.img52;
      ImageView img52 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.img52);
      if (img52 == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.img71;
      ImageView img71 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.img71);
      if (img71 == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.img72;
      ImageView img72 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.img72);
      if (img72 == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.img81;
      ImageView img81 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.img81);
      if (img81 == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.img82;
      ImageView img82 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.img82);
      if (img82 == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.img91;
      ImageView img91 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.img91);
      if (img91 == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.img92;
      ImageView img92 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.img92);
      if (img92 == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.img99;
      ImageView img99 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.img99);
      if (img99 == null) {
        break missingId;
      }

      id = R.id.imgMineDesk;
      ImageView imgMineDesk = rootView.findViewById(R.id.imgMineDesk);
      if (imgMineDesk == null) {
        break missingId;
      }

      id = R.id.imgMineHead;
      CircleImageView imgMineHead = rootView.findViewById(R.id.imgMineHead);
      if (imgMineHead == null) {
        break missingId;
      }

      id = R.id.imgMineSet;
      ImageView imgMineSet = rootView.findViewById(R.id.imgMineSet);
      if (imgMineSet == null) {
        break missingId;
      }

      id = R.id.imgVip;
      ImageView imgVip = rootView.findViewById(R.id.imgVip);
      if (imgVip == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.iv_bg_top;
      ImageView ivBgTop = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.iv_bg_top);
      if (ivBgTop == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tv_case_number;
      // findViewById casts its result to the declared type at this assignment, so if the view
      // carrying tv_case_number is not a CaseNumberTextView or subclass, bind throws
      // ClassCastException instead of reaching the null check.
      CaseNumberTextView tvCaseNumber = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.tv_case_number);
      if (tvCaseNumber == null) {
        break missingId;
      }

      id = R.id.tvMineAttention;
      TextView tvMineAttention = rootView.findViewById(R.id.tvMineAttention);
      if (tvMineAttention == null) {
        break missingId;
      }

      id = R.id.tvMineCollect;
      TextView tvMineCollect = rootView.findViewById(R.id.tvMineCollect);
      if (tvMineCollect == null) {
        break missingId;
      }

      id = R.id.tvMineDownload;
      TextView tvMineDownload = rootView.findViewById(R.id.tvMineDownload);
      if (tvMineDownload == null) {
        break missingId;
      }

      id = R.id.tvMineName;
      TextView tvMineName = rootView.findViewById(R.id.tvMineName);
      if (tvMineName == null) {
        break missingId;
      }

      id = R.id.tvVipGuide;
      TextView tvVipGuide = rootView.findViewById(R.id.tvVipGuide);
      if (tvVipGuide == null) {
        break missingId;
      }

      id = R.id.tvVipInfo;
      TextView tvVipInfo = rootView.findViewById(R.id.tvVipInfo);
      if (tvVipInfo == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.vLine11;
      View vLine11 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.vLine11);
      if (vLine11 == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.vLine12;
      View vLine12 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.vLine12);
      if (vLine12 == null) {
        break missingId;
      }

      // Reached only after every lookup above returned non-null; the cast throws
      // ClassCastException if the layout root is not a NestedScrollView, so changing the root
      // element of layout_fragment_mine means changing this cast and the rootView field type
      // together.
      return new LayoutFragmentMineBinding((NestedScrollView) rootView, cl1, clMineDouYin,
          clMineHistory, clMineIconLib, clMineKuaiShou, clMineMake, clMineQQ, clMineVip, clSwitch,
          gpMineLogin, img01, img101, img102, img31, img32, img51, img52, img71, img72, img81,
          img82, img91, img92, img99, imgMineDesk, imgMineHead, imgMineSet, imgVip, ivBgTop,
          tvCaseNumber, tvMineAttention, tvMineCollect, tvMineDownload, tvMineName, tvVipGuide,
          tvVipInfo, vLine11, vLine12);
    }
    // getResourceName turns the numeric id into its package:type/name form, so for the trace above
    // the error names clMineHistory rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is whatever StringDecoder.decrypt returns for its argument followed by that
    // resource name; bind never returns null, it either returns a complete binding or throws.
    throw new NullPointerException(StringDecoder.decrypt("").concat(missingId));
  }
}
