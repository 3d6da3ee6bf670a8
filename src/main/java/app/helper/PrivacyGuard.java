/*
 * Runs an action only once privacy consent is stored, otherwise shows a consent dialog.
 * checkPrivacy runs the agreed callback at once when consent is stored. Otherwise it walks the
 * Context wrapper chain to a FragmentActivity and shows a PrivacyPolicyDialog whose choice routes
 * to the agreed or disagreed callback. The listener set here only runs callbacks. The choice is
 * recorded through setPrivacyAgreed, which writes the flag via applyPrivacyConsent and then marks
 * the app as no longer first-opened.
 */
package app.helper;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;

import app.settings.AppPreferences;

import com.ralvera.ime.app.ui.dialog.PrivacyPolicyDialog;

import event.AppEventBus;
import event.PrivacyAgreedEvent;

public abstract class PrivacyGuard {

    /**
     * 检查隐私协议，如未同意则弹窗拦截，同意后执行回调。
     *
     * @param context       上下文
     * @param agreedAction  同意后执行的操作（可传 null）
     * @return true=已同意；false=已弹窗（等待用户选择）或无法显示弹窗
     */
    public static boolean checkPrivacyThen(Context context, Runnable agreedAction) {
        // With a null disagreed callback, a refusal or a dialog that cannot be shown runs nothing,
        // and the result is still false.
        return checkPrivacy(context, agreedAction, null);
    }

    /**
     * 检查隐私协议，如未同意则弹窗拦截。
     * <p>同意后执行 agreedAction，拒绝或无法弹窗时执行 disagreedAction。</p>
     *
     * @param context          上下文
     * @param agreedAction     用户点击同意后执行的回调（可传 null）
     * @param disagreedAction  用户点击拒绝后执行的回调（可传 null）
     * @return true=已同意；false=弹窗（等待用户选择）或无法显示弹窗
     */
    public static boolean checkPrivacy(Context context, Runnable agreedAction, Runnable disagreedAction) {
        if (isPrivacyAgreed(context)) {
            if (agreedAction != null) {
                agreedAction.run();
            }
            return true;
        }

        FragmentActivity activity = findFragmentActivity(context);
        // An Application or service context has no FragmentActivity in its chain, so no dialog can
        // appear and this is handled like a refusal.
        if (activity == null) {
            if (disagreedAction != null) {
                disagreedAction.run();
            }
            return false;
        }

        showPrivacyPopup(activity, agreedAction, disagreedAction);
        // false here means the choice is still pending, so callers must continue in the callbacks
        // rather than on the return value.
        return false;
    }

    /**
     * 沿 ContextWrapper 的 base Context 链向下查找 FragmentActivity。
     */
    private static FragmentActivity findFragmentActivity(Context context) {
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        if (context instanceof ContextWrapper) {
            // Recurses through nested wrappers until it reaches a FragmentActivity or a context
            // that is not a ContextWrapper.
            return findFragmentActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 写入隐私协议同意状态并执行相应处理，随后调用 {@link #clearPrivacyState}。
     */
    public static void setPrivacyAgreed(Context context, boolean agreed) {
        applyPrivacyConsent(context, agreed);
        // Runs after the consent write, so the first-open mark is set whether the user agreed or
        // refused.
        clearPrivacyState(context);
    }

    /** 隐私协议是否已同意 */
    public static boolean isPrivacyAgreed(Context context) {
        return AppPreferences.getInstance(context).isAgreedToPrivacy();
    }


    /**
     * 标记应用已不是首次打开。
     */
    public static void clearPrivacyState(Context context) {
        AppPreferences.getInstance(context).markAppNotFirstOpen();
    }

    // ====================== 内部方法 ======================

    /** 写入隐私同意状态，并根据是否同意执行副作用 */
    public static void applyPrivacyConsent(Context context, boolean agreed) {
        AppPreferences.getInstance(context).setPrivacyAgreed(agreed);
        // The flag is written first because initSdks checks isPrivacyAgreed and would otherwise
        // return at once.
        if (agreed) {
            ThirdPartyInitManager.initSdks(context);
            AppEventBus.getInstance().post(new PrivacyAgreedEvent());
            return;
        }
        // 拒绝隐私时清除 UMID
        AppPreferences.getInstance(context).clearUmid();
    }

    /** 弹窗显示"隐私协议"对话框 */
    private static void showPrivacyPopup(FragmentActivity activity, Runnable agreedAction, Runnable disagreedAction) {
        // Showing a DialogFragment after the state is saved throws IllegalStateException, so the
        // disagreed callback runs instead.
        if (activity.getSupportFragmentManager().isStateSaved()) {
            if (disagreedAction != null) disagreedAction.run();
            return;
        }

        // 避免重复弹出
        String tag = "privacy_policy_popup";
        // While a dialog with this tag is showing, a second request returns here and neither of
        // its callbacks ever runs.
        if (activity.getSupportFragmentManager().findFragmentByTag(tag) != null) return;

        PrivacyPolicyDialog dialog = PrivacyPolicyDialog.newInstance();
        dialog.setListener(new PrivacyPolicyDialog.ChoiceListener() {
            @Override
            public void onAgree() {
                if (agreedAction != null) agreedAction.run();
            }

            @Override
            public void onDisagree() {
                if (disagreedAction != null) disagreedAction.run();
            }
        });
        dialog.show(activity.getSupportFragmentManager(), tag);
    }
}
