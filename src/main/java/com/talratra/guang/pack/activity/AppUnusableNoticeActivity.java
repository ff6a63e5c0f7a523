/*
 * A screen that shows only a message which cannot be dismissed, and closes the app's activities
 * when OK is tapped.
 */
package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talratra.guang.R;

public class AppUnusableNoticeActivity extends Activity {

    public static void show(Context context) {
        // NEW_TASK lets callers start it from a non-activity context such as the application.
        context.startActivity(new Intent(context, AppUnusableNoticeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finishAffinity finishes this activity and the ones below it in the task that share its
        // affinity.
        new AlertDialog.Builder(this)
                .setMessage(R.string.platform_app_unusable)
                .setCancelable(false)
                .setPositiveButton(R.string.platform_ok, (dialog, which) -> finishAffinity())
                .show();
    }
}
