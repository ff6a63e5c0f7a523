/*
 * Wraps a consent dialog that cannot be cancelled around one activity; each call to show builds a
 * new dialog.
 */
package com.talratra.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.talratra.guang.R;

public class PrivacyPolicyDialog {
    private final Activity activity;

    public PrivacyPolicyDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Back and outside taps do nothing, so the dialog ends only through a button: agree runs
     * onAccept and disagree runs onReject.
     */
    public void show(Runnable onAccept, Runnable onReject) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.platform_privacy_title)
                .setMessage(R.string.platform_privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.platform_agree, (dialog, which) -> onAccept.run())
                .setNegativeButton(R.string.platform_disagree, (dialog, which) -> onReject.run())
                .show();
    }
}
