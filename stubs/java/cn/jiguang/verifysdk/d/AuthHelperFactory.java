// Stand-in for the Jiguang one-click login SDK (cn.jiguang.verifysdk, JVerification), not served by
// the registry: makes the login page's helper for the operator "CU" or "CT" (null
// for any other).
package cn.jiguang.verifysdk.d;

import android.content.Context;

public class AuthHelperFactory {

    public static AuthHelper create(Context context, String operator) {
        if ("CU".equals(operator) || "CT".equals(operator)) {
            return new AuthHelper(operator);
        }
        return null;
    }
}
