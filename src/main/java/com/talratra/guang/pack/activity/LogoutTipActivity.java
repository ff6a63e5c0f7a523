/*
 * A screen that shows a logout notice which cannot be dismissed; tapping OK resets app access
 * through AppAccessManager and closes the screen.
 */
package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talratra.guang.R;

import unnamed.AppAccessManager;

public class LogoutTipActivity extends Activity {

    /**
     * start joins the calling activity's task, while show adds NEW_TASK so that any Context can
     * launch it.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LogoutTipActivity.class));
    }

    public static void show(Context context) {
        context.startActivity(new Intent(context, LogoutTipActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.platform_logout_tip)
                .setCancelable(false)
                .setPositiveButton(R.string.platform_ok, (dialog, which) -> {
                    // The reset runs before finish, so access is already cleared when the screen
                    // goes away.
                    AppAccessManager.getInstance().reset(true);
                    finish();
                })
                .show();
    }
}
