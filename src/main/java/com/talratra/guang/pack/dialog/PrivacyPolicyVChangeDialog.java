/*
 * Shows a dismissible privacy notice whose text comes from resources alone; the OK button has no
 * listener and simply closes it.
 */
package com.talratra.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.talratra.guang.R;

public class PrivacyPolicyVChangeDialog {

    public static void show(Activity activity, String policyVersion) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.platform_privacy_title)
                .setMessage(R.string.platform_privacy_changed)
                .setPositiveButton(R.string.platform_ok, null)
                .show();
    }
}
