/*
 * Wraps the activity_jverify_login layout, whose root is a LinearLayout and which exposes no child
 * views. The inflate overloads therefore reduce to inflating the layout, optionally attaching it,
 * and having bind check and cast the root.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ActivityJverifyLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Only the root is stored; there are no child fields to fill.
     */
    private ActivityJverifyLoginBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityJverifyLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityJverifyLoginBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so that a parent only sets layout params; addView attaches on
        // request and throws if the parent is null.
        View root = inflater.inflate(R.layout.activity_jverify_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityJverifyLoginBinding bind(@NonNull View rootView) {
        // Explicit check despite @NonNull: a null root throws a NullPointerException whose message
        // comes from StringDecoder.decode.
        if (rootView == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }

        // With no child lookups, the only other failure is a ClassCastException when the root is
        // not a LinearLayout.
        return new ActivityJverifyLoginBinding((LinearLayout) rootView);
    }
}
