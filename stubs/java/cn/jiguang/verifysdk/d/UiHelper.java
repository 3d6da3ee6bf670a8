// Stand-in for the Jiguang one-click login SDK (cn.jiguang.verifysdk, JVerification), not served by
// the registry: the carrier login page: back (view id 1001), logo, masked number, the operator's
// line and the login button (view id 1007), whose clicks go to the page; a login's answer is shown
// as a toast, or ends the page through the callback when it succeeded (6000).
package cn.jiguang.verifysdk.d;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.UiCallback;

public class UiHelper {

    public enum Operator {
        OPERATOR_CU, OPERATOR_CT
    }

    private final Operator operator;
    private final String mobile;
    private final View.OnClickListener clickListener;
    private String logo;
    private UiCallback callback;
    private Activity activity;
    private ProgressBar loading;

    public UiHelper(Operator operator, String mobile, View.OnClickListener clickListener) {
        this.operator = operator;
        this.mobile = mobile;
        this.clickListener = clickListener;
    }

    /** The logo's drawable name in the app's resources. */
    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setCallback(UiCallback callback) {
        this.callback = callback;
    }

    /** Shows the page; false (nothing shown) without a number to show. */
    public boolean prepare(Activity activity) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        Button back = new Button(activity);
        back.setId(1001);
        back.setText("\u2190");
        back.setOnClickListener(clickListener);
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        backParams.gravity = Gravity.START;
        root.addView(back, backParams);

        int logoId = TextUtils.isEmpty(logo) ? 0
                : activity.getResources().getIdentifier(logo, "drawable", activity.getPackageName());
        if (logoId != 0) {
            ImageView logoView = new ImageView(activity);
            logoView.setImageResource(logoId);
            root.addView(logoView);
        }

        TextView number = new TextView(activity);
        number.setText(mobile);
        number.setTextSize(24);
        root.addView(number);

        TextView slogan = new TextView(activity);
        slogan.setText(operator == Operator.OPERATOR_CT ? "天翼账号提供认证服务" : "中国联通提供认证服务");
        root.addView(slogan);

        Button login = new Button(activity);
        login.setId(1007);
        login.setText("本机号码一键登录");
        login.setOnClickListener(clickListener);
        root.addView(login);

        loading = new ProgressBar(activity);
        loading.setVisibility(View.GONE);
        root.addView(loading);

        activity.setContentView(root);
        return true;
    }

    public void showLoading() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    public void onLoginResult(int code, String message) {
        hideLoading();
        if (code == 6000) {
            if (callback != null) {
                callback.onLoginSuccess();
            }
        } else if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void release() {
        activity = null;
        loading = null;
        callback = null;
    }
}
