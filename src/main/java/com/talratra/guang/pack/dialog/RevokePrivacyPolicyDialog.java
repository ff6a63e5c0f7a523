/*
 * Shows a privacy confirmation dialog: OK runs onConfirm and cancel runs onCancel. It stays
 * cancellable, so back or an outside tap closes it without running either.
 */
package com.talratra.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.talratra.guang.R;

public class RevokePrivacyPolicyDialog {

    public static void show(Activity activity, Runnable onCancel, Runnable onConfirm) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.platform_privacy_title)
                .setMessage(R.string.platform_privacy_revoke)
                .setPositiveButton(R.string.platform_ok, (dialog, which) -> onConfirm.run())
                .setNegativeButton(R.string.platform_cancel, (dialog, which) -> onCancel.run())
                .show();
    }
}
