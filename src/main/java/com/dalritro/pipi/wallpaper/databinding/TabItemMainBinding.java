/*
 * Wraps an inflated main tab item, a RelativeLayout root with one text view, in a holder that
 * exposes it. inflate inflates and optionally attaches, then bind looks up the text view. If the
 * text view is absent, bind throws a NullPointerException naming it.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.versatile.bbzmtb.R;

import unnamed.StringDecoder;

public final class TabItemMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTabItem;

  private TabItemMainBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvTabItem) {
    this.rootView = rootView;
    this.tvTabItem = tvTabItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout parameters. Attaching happens below when asked, and then it
    // needs a non-null parent.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.tab_item_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTabItem;
      TextView tvTabItem = (TextView) rootView.findViewById(id);
      if (tvTabItem == null) {
        // Breaking out leaves id set to the text view's id, which the code after the block turns
        // into a resource name.
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new TabItemMainBinding((RelativeLayout) rootView, tvTabItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
