/*
 * Shows a tip with a title set by the caller and OK and cancel buttons that run onConfirm and
 * onCancel. The dialog is cancellable, so back or an outside tap closes it and runs neither.
 */
package com.talratra.guang.standard;

import android.app.Activity;
import android.app.AlertDialog;

import com.talratra.guang.R;

public class PermissionTipDialog {
    private final Activity activity;

    public PermissionTipDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String title, String tip, Runnable onConfirm, Runnable onCancel) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(tip)
                .setPositiveButton(R.string.platform_ok, (dialog, which) -> onConfirm.run())
                .setNegativeButton(R.string.platform_cancel, (dialog, which) -> onCancel.run())
                .show();
    }
}
