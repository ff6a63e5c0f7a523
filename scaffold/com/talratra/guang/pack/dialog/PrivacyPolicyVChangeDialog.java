package com.talratra.guang.pack.dialog;

import android.app.Activity;

public class PrivacyPolicyVChangeDialog {
    public static void show(Activity activity, String deviceId) {}
}
