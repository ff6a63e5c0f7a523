package com.talratra.guang.pack.dialog;

import android.app.Activity;

public class PrivacyPolicyDialog {
    public PrivacyPolicyDialog(Activity activity) {}
    public void show(Runnable onAccept, Runnable onReject) {}
}
