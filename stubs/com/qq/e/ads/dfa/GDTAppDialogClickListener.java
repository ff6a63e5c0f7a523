// Stand-in for GDT's GDTAppDialogClickListener (com.qq.e, Tencent ad SDK, not served): the download-dialog button callback.
package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {
    int BUTTON_CONFIRM = 1;
    int BUTTON_CANCEL = 2;

    void onButtonClick(int which);
}
