/*
 * Wraps the phone login layout in typed fields so screen code can reach the agreement checkbox,
 * the phone and verification-code inputs with their containers, and the logo, clear, close,
 * get-code and submit controls without doing its own id lookups. inflate builds the tree from
 * activity_phone_login and passes the root to bind. bind resolves twelve ids in a fixed order and
 * either returns a binding holding every view plus the ConstraintLayout root, or throws a
 * NullPointerException whose message ends with the resource name of the first id not found. All
 * fields are final, so each binding keeps the views it was built with.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;
import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ActivityPhoneLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names differ from their layout ids: bind fills this one from cbAgreeAgreement, and the
   * others follow the same order as the constructor parameters.
   */
  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final BLConstraintLayout phoneContainer;

  @NonNull
  public final BLConstraintLayout verifyCodeContainer;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText verifyCodeInput;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView phoneClearButton;

  @NonNull
  public final TextView agreementText;

  /**
   * This field is typed as ImageView although its id is tvClose; findViewById's result is cast on
   * assignment, so the layout view must be an ImageView or a ClassCastException follows.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView getVerifyCodeButton;

  @NonNull
  public final TextView loginDescText;

  @NonNull
  public final BLTextView submitButton;

  private ActivityPhoneLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox agreeCheckBox, @NonNull BLConstraintLayout phoneContainer,
      @NonNull BLConstraintLayout verifyCodeContainer, @NonNull EditText phoneInput,
      @NonNull EditText verifyCodeInput, @NonNull ImageView logoImage,
      @NonNull ImageView phoneClearButton, @NonNull TextView agreementText,
      @NonNull ImageView closeButton, @NonNull TextView getVerifyCodeButton,
      @NonNull TextView loginDescText, @NonNull BLTextView submitButton) {
    this.rootView = rootView;
    this.agreeCheckBox = agreeCheckBox;
    this.phoneContainer = phoneContainer;
    this.verifyCodeContainer = verifyCodeContainer;
    this.phoneInput = phoneInput;
    this.verifyCodeInput = verifyCodeInput;
    this.logoImage = logoImage;
    this.phoneClearButton = phoneClearButton;
    this.agreementText = agreementText;
    this.closeButton = closeButton;
    this.getVerifyCodeButton = getVerifyCodeButton;
    this.loginDescText = loginDescText;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added by hand when asked, so the parent's layout
    // params apply either way; attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_phone_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the return and lands on the throw with id still
    // holding the id that failed, so the order of the lookups decides which view is reported when
    // several are absent.
    missingId: {
      id = R.id.cbAgreeAgreement;
      CheckBox cbAgreeAgreement = rootView.findViewById(id);
      if (cbAgreeAgreement == null) {
        break missingId;
      }

      id = R.id.clPhoneContainer;
      BLConstraintLayout clPhoneContainer = rootView.findViewById(id);
      if (clPhoneContainer == null) {
        break missingId;
      }

      id = R.id.clVerifyCodeContainer;
      BLConstraintLayout clVerifyCodeContainer = rootView.findViewById(id);
      if (clVerifyCodeContainer == null) {
        break missingId;
      }

      id = R.id.etPhoneContent;
      EditText etPhoneContent = rootView.findViewById(id);
      if (etPhoneContent == null) {
        break missingId;
      }

      id = R.id.etVerifyCode;
      EditText etVerifyCode = rootView.findViewById(id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivPhoneClear;
      ImageView ivPhoneClear = rootView.findViewById(id);
      if (ivPhoneClear == null) {
        break missingId;
      }

      id = R.id.tvAgreementContent;
      TextView tvAgreementContent = rootView.findViewById(id);
      if (tvAgreementContent == null) {
        break missingId;
      }

      // This id is resolved through the com.versatile.bbzmtb R class rather than the imported one,
      // and it must name a view inside activity_phone_login for the lookup to succeed.
      id = com.versatile.bbzmtb.R.id.tvClose;
      ImageView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvGetVerifyCode;
      TextView tvGetVerifyCode = rootView.findViewById(id);
      if (tvGetVerifyCode == null) {
        break missingId;
      }

      id = R.id.tvLoginDesc;
      TextView tvLoginDesc = rootView.findViewById(id);
      if (tvLoginDesc == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      BLTextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; the arguments follow the
      // constructor's field order, so tvClose becomes closeButton and tvSubmit becomes
      // submitButton.
      return new ActivityPhoneLoginBinding((ConstraintLayout) rootView, cbAgreeAgreement,
          clPhoneContainer, clVerifyCodeContainer, etPhoneContent, etVerifyCode, ivLogo,
          ivPhoneClear, tvAgreementContent, tvClose, tvGetVerifyCode, tvLoginDesc, tvSubmit);
    }
    // getResourceName returns the full package:type/entry form, so a missing tvSubmit, for
    // example, gives a name ending in id/tvSubmit, which is appended to the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("")
        .concat(missingId));
  }
}
