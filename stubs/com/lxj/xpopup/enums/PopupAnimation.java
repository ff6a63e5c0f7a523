// Stand-in for XPopup's PopupAnimation (com.lxj.xpopup, not served): how a popup comes in.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation,
    TranslateFromRight
}
