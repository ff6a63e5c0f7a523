package com.talratra.guang.pack.dialog;

import android.app.Activity;

public class RevokePrivacyPolicyDialog {
    public static void show(Activity activity, Runnable onCancel, Runnable onConfirm) {}
}
