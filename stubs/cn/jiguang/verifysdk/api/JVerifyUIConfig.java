// Stand-in for JVerification's JVerifyUIConfig (cn.jiguang.verifysdk, not served): the look of a login page that is never shown.
package cn.jiguang.verifysdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * Every Builder setter below ignores its value and only returns the builder, and build gives an
 * empty config; in the JVerification SDK the builder keeps each setting and the built config lays
 * out the authorisation page from them.
 */
public class JVerifyUIConfig {

    public interface JVerifyUIClickCallback {
        void onClicked(Context context, View view);
    }

    public interface LoginActionListener {
        void onClicked(Context context, Activity activity, List<PrivacyBean> privacyList, JVerifyLoginBtClickCallback callback);
    }

    /** Takes the settings of the page; one-click login being unavailable, none of them is ever shown. */
    public static class Builder {
        public Builder setStatusBarTransparent(boolean value) {
            return this;
        }

        public Builder setStatusBarDarkMode(boolean value) {
            return this;
        }

        public Builder setAuthBGImgPath(String value) {
            return this;
        }

        public Builder setNavHidden(boolean value) {
            return this;
        }

        public Builder setLogoWidth(int value) {
            return this;
        }

        public Builder setLogoHeight(int value) {
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            return this;
        }

        public Builder setLogoOffsetY(int value) {
            return this;
        }

        public Builder setSloganHidden(boolean value) {
            return this;
        }

        public Builder setNumberColor(int value) {
            return this;
        }

        public Builder setNumberSize(int value) {
            return this;
        }

        public Builder setNumberTextBold(boolean value) {
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            return this;
        }

        public Builder setLogBtnImgPath(String value) {
            return this;
        }

        public Builder setLogBtnHeight(int value) {
            return this;
        }

        public Builder setLogBtnWidth(int value) {
            return this;
        }

        public Builder setLogBtnText(String value) {
            return this;
        }

        public Builder setLogBtnTextColor(int value) {
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            return this;
        }

        public Builder setLoginActionListener(LoginActionListener value) {
            return this;
        }

        public Builder setPrivacyText(String before, String after) {
            return this;
        }

        public Builder setPrivacyMarginL(int value) {
            return this;
        }

        public Builder setPrivacyMarginR(int value) {
            return this;
        }

        public Builder setPrivacyWithBookTitleMark(boolean value) {
            return this;
        }

        public Builder setPrivacyTextCenterGravity(boolean value) {
            return this;
        }

        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> value) {
            return this;
        }

        public Builder setAppPrivacyColor(int textColor, int linkColor) {
            return this;
        }

        public Builder setPrivacyCheckboxSize(int value) {
            return this;
        }

        public Builder setPrivacyCheckboxMargin(int left, int top, int right, int bottom) {
            return this;
        }

        public Builder setCheckedImgPath(String value) {
            return this;
        }

        public Builder setUncheckedImgPath(String value) {
            return this;
        }

        public Builder setPrivacyCheckboxHidden(boolean value) {
            return this;
        }

        public Builder enablePrivacyCheckDialog(boolean value) {
            return this;
        }

        public Builder enableHintToast(boolean enable, Toast toast) {
            return this;
        }

        public Builder setPrivacyCheckDialogHeight(int value) {
            return this;
        }

        public Builder setPrivacyCheckDialogWidth(int value) {
            return this;
        }

        public Builder setPrivacyCheckDialogTitleTextColor(int value) {
            return this;
        }

        public Builder setPrivacyCheckDialogTitleTextSize(int value) {
            return this;
        }

        public Builder setPrivacyCheckDialogContentTextSize(int value) {
            return this;
        }

        public Builder setPrivacyCheckDialoglogBtnTextColor(int value) {
            return this;
        }

        public Builder setPrivacyCheckDialogLogBtnImgPath(String value) {
            return this;
        }

        public Builder setPrivacyCheckDialogLogBtnText(String value) {
            return this;
        }

        public Builder setPrivacyCheckDialogLogBtnWidth(int value) {
            return this;
        }

        public Builder setPrivacyCheckDialogLogBtnHeight(int value) {
            return this;
        }

        /**
         * The view is never added and the callback never fires here; the SDK puts the custom view
         * on the login page and calls the callback when it is clicked.
         */
        public Builder addCustomView(View view, boolean finish, JVerifyUIClickCallback callback) {
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig();
        }
    }
}
