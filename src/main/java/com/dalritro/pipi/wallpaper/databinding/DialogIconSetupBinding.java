/*
 * Binds the dialog_icon_setup layout: an icon RecyclerView, a select-all text, cancel and
 * permission texts, and a BLTextView setup button, all under a ConstraintLayout root. Both inflate
 * overloads end in bind, which resolves the five views in a fixed order. The first null lookup
 * aborts binding with a NullPointerException whose message ends in that view's resource name.
 * Otherwise the views are stored in final fields of a new instance.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.R;
import com.noober.background.view.BLTextView;
import unnamed.StringDecoder;

public final class DialogIconSetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectAllView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView permissionButton;

  @NonNull
  public final BLTextView setupButton;

  private DialogIconSetupBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TextView selectAllView, @NonNull TextView cancelButton, @NonNull TextView permissionButton, @NonNull BLTextView setupButton) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.selectAllView = selectAllView;
    this.cancelButton = cancelButton;
    this.permissionButton = permissionButton;
    this.setupButton = setupButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIconSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root is not attached anywhere and gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIconSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps its layout params. Attaching afterwards
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_icon_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIconSetupBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order matches field order, and a break leaves id at the first missing ID. For
    // example, when the cancel text is absent, id is R.id.tv_btn_cancel and the permission and
    // setup lookups never run.
    missingId: {
      id = R.id.rv_icon_list;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView selectAllView = rootView.findViewById(id);
      if (selectAllView == null) {
        break missingId;
      }

      id = R.id.tv_btn_cancel;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.tv_btn_permission;
      TextView permissionButton = rootView.findViewById(id);
      if (permissionButton == null) {
        break missingId;
      }

      id = R.id.tv_btn_setup;
      BLTextView setupButton = rootView.findViewById(id);
      if (setupButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new DialogIconSetupBinding((ConstraintLayout) rootView, recyclerView, selectAllView, cancelButton, permissionButton, setupButton);
    }
    // The resource name of the missing ID is appended to the decoded prefix to form the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
