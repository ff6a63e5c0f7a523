/*
 * Shows caller-supplied text in a plain dialog whose OK button only closes it; back or an outside
 * tap closes it as well.
 */
package com.talratra.guang.standard;

import android.app.Activity;
import android.app.AlertDialog;

import com.talratra.guang.R;

public class CheckStandardDialog {
    private final Activity activity;

    public CheckStandardDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String items) {
        new AlertDialog.Builder(activity)
                .setMessage(items)
                .setPositiveButton(R.string.platform_ok, null)
                .show();
    }
}
