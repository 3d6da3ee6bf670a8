// Stand-in for the Jiguang one-click login SDK (cn.jiguang.verifysdk, JVerification), not served by
// the registry: a tap on the login page's login button; the listener logs in through
// the action when the user has agreed.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface LoginActionListener {

    interface LoginAction {
        void login();
    }

    void onClicked(Context context, View authPageView, List<PrivacyBean> privacyList, LoginAction action);
}
