// Stand-in for the Jiguang one-click login SDK (cn.jiguang.verifysdk, JVerification), not served by
// the registry: the look of the login page. The stand-in never shows that page
// (one-click login is not available), so the builder keeps none of it.
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.List;

public class JVerifyUIConfig {

    private JVerifyUIConfig() {
    }

    public static class Builder {

        public Builder setAuthBGImgPath(String path) { return this; }

        public Builder setNeedStartAnim(boolean need) { return this; }

        public Builder setNeedCloseAnim(boolean need) { return this; }

        public Builder overridePendingTransition(int enterAnim, int exitAnim) { return this; }

        public Builder setDialogTheme(int width, int height, int offsetX, int offsetY, boolean isBottom) { return this; }

        /**
         * The view and its click callback are dropped here, so the callback never runs, unlike the
         * SDK, which adds the view to its login page and calls the callback on a click.
         */
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) { return this; }

        public Builder setLogoWidth(int width) { return this; }

        public Builder setLogoHeight(int height) { return this; }

        public Builder setLogoHidden(boolean hidden) { return this; }

        public Builder setLogoOffsetY(int offsetY) { return this; }

        public Builder setNumberColor(int color) { return this; }

        public Builder setNumberSize(int size) { return this; }

        public Builder setNumFieldOffsetY(int offsetY) { return this; }

        public Builder setNumberTextBold(boolean bold) { return this; }

        public Builder setSloganTextSize(int size) { return this; }

        public Builder setSloganOffsetY(int offsetY) { return this; }

        public Builder setSloganTextColor(int color) { return this; }

        public Builder setLogBtnText(String text) { return this; }

        public Builder setLogBtnTextColor(int color) { return this; }

        public Builder setLogBtnTextSize(int size) { return this; }

        public Builder setLogBtnOffsetY(int offsetY) { return this; }

        public Builder setLogBtnImgPath(String path) { return this; }

        public Builder setLogBtnHeight(int height) { return this; }

        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> list) { return this; }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return this; }

        public Builder setPrivacyTextSize(int size) { return this; }

        public Builder setPrivacyMarginL(int margin) { return this; }

        public Builder setPrivacyMarginR(int margin) { return this; }

        public Builder setPrivacyCheckboxSize(int size) { return this; }

        public Builder setUncheckedImgPath(String path) { return this; }

        public Builder setCheckedImgPath(String path) { return this; }

        public Builder setPrivacyState(boolean checked) { return this; }

        public Builder enablePrivacyCheckDialog(boolean enable) { return this; }

        /**
         * The listener is dropped here, so it is never called, unlike the SDK, which calls it when
         * the login page's login button is tapped.
         */
        public Builder setLoginActionListener(LoginActionListener listener) { return this; }

        public Builder setNavColor(int color) { return this; }

        public Builder setNavText(String text) { return this; }

        public Builder setNavTextColor(int color) { return this; }

        public Builder setNavReturnImgPath(String path) { return this; }

        public Builder setAppPrivacyOne(String name, String url) { return this; }

        public Builder setLogoImgPath(String path) { return this; }

        public Builder setPrivacyOffsetY(int offsetY) { return this; }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig();
        }
    }
}
