package com.talratra.guang.pack.activity;

import android.app.Activity;

public class LogoutTipActivity extends Activity {
    public static void start(Activity activity) {}
}
