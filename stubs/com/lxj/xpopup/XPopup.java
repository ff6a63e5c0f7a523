// Stand-in for XPopup's builder (com.lxj.xpopup, not served): sets how a popup behaves before it is shown.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

public class XPopup {

    public static class Builder {
        private final Context context;
        private Boolean dismissOnBackPressed;
        private Boolean dismissOnTouchOutside;
        private Boolean destroyOnDismiss;
        private Boolean hasShadowBg;
        private int maxWidth;
        private PopupAnimation popupAnimation;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Builder dismissOnBackPressed(Boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean destroy) {
            destroyOnDismiss = destroy;
            return this;
        }

        public Builder hasShadowBg(Boolean shadow) {
            hasShadowBg = shadow;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            popupAnimation = animation;
            return this;
        }

        /** Hands the settings to the popup; {@link BasePopupView#show()} then shows it. */
        public BasePopupView asCustom(BasePopupView popup) {
            // Settings are copied once here, and a null popup gives null. XPopup instead hands the
            // popup the builder's own settings object, so later builder calls still change it and
            // a null popup throws a NullPointerException.
            if (popup == null) return null;
            if (dismissOnBackPressed != null) popup.dismissOnBackPressed = dismissOnBackPressed;
            if (dismissOnTouchOutside != null) popup.dismissOnTouchOutside = dismissOnTouchOutside;
            if (destroyOnDismiss != null) popup.destroyOnDismiss = destroyOnDismiss;
            if (hasShadowBg != null) popup.hasShadowBg = hasShadowBg;
            if (maxWidth > 0) popup.maxWidth = maxWidth;
            if (popupAnimation != null) popup.popupAnimation = popupAnimation;
            return popup;
        }
    }
}
