/*
 * Binds the suggestion screen: typed fields for the suggestion input, its surrounding
 * RelativeLayout, an info text, a count text and a submit text, plus a nested
 * ViewCommentTitleBinding for the included title bar. inflate builds activity_suggest and passes
 * the root to bind. bind resolves six ids in order and returns the binding, or throws a
 * NullPointerException naming the first one missing.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.versatile.bbzmtb.R;

import unnamed.StringDecoder;

public final class ActivitySuggestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edtSuggestInput;

  /**
   * This field holds a binding, not a view: bind builds it from the view with id includeTitle, so
   * the title bar's own views are reached through it.
   */
  @NonNull
  public final ViewCommentTitleBinding includeTitle;

  @NonNull
  public final RelativeLayout rlInputSuggest;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvSuggestNum;

  @NonNull
  public final TextView tvSuggestSubmit;

  private ActivitySuggestBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtSuggestInput, @NonNull ViewCommentTitleBinding includeTitle,
      @NonNull RelativeLayout rlInputSuggest, @NonNull TextView tvInfo,
      @NonNull TextView tvSuggestNum, @NonNull TextView tvSuggestSubmit) {
    this.rootView = rootView;
    this.edtSuggestInput = edtSuggestInput;
    this.includeTitle = includeTitle;
    this.rlInputSuggest = rlInputSuggest;
    this.tvInfo = tvInfo;
    this.tvSuggestNum = tvSuggestNum;
    this.tvSuggestSubmit = tvSuggestSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuggestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.activity_suggest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuggestBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return, and id still holds the id whose lookup
    // failed, which the throw then reports.
    missingId: {
      id = R.id.edtSuggestInput;
      EditText edtSuggestInput = rootView.findViewById(id);
      if (edtSuggestInput == null) {
        break missingId;
      }

      // includeTitle and rlInputSuggest are resolved through the app-package R, and the other ids
      // through com.versatile.bbzmtb.
      id = com.dalritro.pipi.wallpaper.R.id.includeTitle;
      View includeTitle = rootView.findViewById(id);
      if (includeTitle == null) {
        break missingId;
      }
      // The nested binding is created only after the include view is known to exist, so a missing
      // include is reported by its own id here.
      ViewCommentTitleBinding binding_includeTitle = ViewCommentTitleBinding.bind(includeTitle);

      id = com.dalritro.pipi.wallpaper.R.id.rlInputSuggest;
      RelativeLayout rlInputSuggest = rootView.findViewById(id);
      if (rlInputSuggest == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = rootView.findViewById(id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvSuggestNum;
      TextView tvSuggestNum = rootView.findViewById(id);
      if (tvSuggestNum == null) {
        break missingId;
      }

      id = R.id.tvSuggestSubmit;
      TextView tvSuggestSubmit = rootView.findViewById(id);
      if (tvSuggestSubmit == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; the nested title binding is
      // passed in place of a raw view.
      return new ActivitySuggestBinding((ConstraintLayout) rootView, edtSuggestInput,
          binding_includeTitle, rlInputSuggest, tvInfo, tvSuggestNum, tvSuggestSubmit);
    }
    // getResourceName gives the full name of the missing id, such as one ending in
    // id/tvSuggestNum, which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("")
        .concat(missingId));
  }
}
