/*
 * Drives the login UI. onLoginClick passes through PrivacyGuard into startLogin, which either
 * opens the login method picker directly or fetches a status that LoginStatusCallback turns into
 * calls back to dismissLoadingAndShowLogin, showLoginDialog or handleLoginType. The picker opens
 * the SMS or email dialog, which uses one layout with two panels: one for the address and one for
 * a 5-digit code. Code and login requests go through Api with fields passed through
 * AesCipherUtils.encrypt, and each reports a string to its caller, "normal" on success. The
 * countdown timer, the text watcher and the stored phone and email are instance state shared by
 * both dialogs.
 */
package com.ralvera.ime.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.databinding.DialogLoginBinding;
import com.ralvera.ime.databinding.DialogLoginConfirmBinding;
import com.ralvera.ime.databinding.DialogLoginSmsBinding;
import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.user.LoginData;
import com.ralvera.lib_common.net.Api;
import com.ralvera.lib_common.net.NetCallBack;

import app.helper.PrivacyGuard;
import app.helper.ThirdPartyInitManager;

import java.util.ArrayList;

import callback.BoolCallback;

import event.AppEventBus;
import event.LoginStateEvent;

import app.media.DimenUtils;
import app.media.RtlTextWrapper;

import app.util2.DialogUtils;

import retrofit2.Response;

import logging.Logger;

import compat.ColorUtils;

public class LoginUtils {
    /**
     * Holds the picker built by showLoginDialog. Its click handlers dismiss through this field,
     * not through the dialog passed to onBind.
     */
    protected BottomDialog loginDialog;
    /**
     * Shared by the SMS and email dialogs and reassigned each time either is built, so it refers
     * to whichever was shown last.
     */
    protected BottomDialog smsDialog;
    /**
     * Package-private so LoginStatusCallback can pass it to JiguangHelper and check whether it is
     * a live Activity.
     */
    Context context;
    /**
     * Runs after a successful login has been saved and announced. It stays null, and is skipped,
     * unless setOnSuccess is called.
     */
    private Runnable onSuccess;
    /**
     * Kept so that a rebuilt dialog can remove the previous watcher before adding its own.
     */
    private TextWatcher textWatcher;
    /**
     * Non-null exactly while a countdown runs. hasCountDown depends on this, so cancelCountDown
     * and onFinish must both reset it to null.
     */
    private CountDownTimer countDownTimer;
    /**
     * The seconds last shown by the countdown, used in the retry toast. It is 0 when no countdown
     * runs.
     */
    private long countdownSeconds;
    /**
     * Captured when a code is requested and reused for the tip text and the login request. Login
     * therefore uses the address the code was sent to, even if the edit text changed later.
     */
    private String phone ;
    private String email ;
    private WechatLoginHelper wechatHelper;

    public LoginUtils(Context context){
        this.context = context;
        wechatHelper = WechatLoginHelper.getInstance(context);
    }
    private boolean hasCountDown(){
        return countDownTimer!=null;
    }


    private boolean isEmailValid(String email) {
        if (email == null || email.isEmpty()) return false;
        String pattern = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$";
        return email.matches(pattern);
    }
    /**
     * Accepts exactly 11 digits starting with 1 whose second digit is 3–9. For example,
     * "13912345678" passes, while "12912345678" fails on its second digit.
     */
    private boolean isPhoneValid(String phone) {
        if (phone == null || phone.isEmpty()) return false;
        String pattern = "^1[3-9]\\d{9}$";
        return phone.matches(pattern);
    }

    /**
     * Makes the keyword inside the retry sentence clickable. A click goes through
     * onRetryCodeClicked, which blocks resending while a countdown runs.
     */
    private void setupRetryButton(DialogLoginSmsBinding binding, Runnable onRetry) {
        String fullText = context.getString(R.string.login_action_reget_title);
        String keyword = context.getString(R.string.login_action_reget_title_get);
        ArrayList<ClickableTextUtils.Highlight> links = new ArrayList<>();
        links.add(new ClickableTextUtils.Highlight(keyword, "retry_get_code"));
        int normalColor = ColorUtils.getColor(context,R.color.main_tab_active_color);
        ClickableTextUtils.setClickableText(
                binding.includeCode.retryGetCodeBtn,
                fullText,
                links,
                normalColor,
                false,
                target -> onRetryCodeClicked(onRetry)
        );
    }



    /**
     * Clearing the field, not just cancelling the timer, is what makes hasCountDown false again.
     * After that, the address watchers and the get-code button go back to checking address
     * validity.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countdownSeconds = 0;
    }

    /**
     * Shows a centered dialog with the agreement text, whose highlighted parts are sent to
     * DeepLinkHandler. Only the positive button calls the callback, with true; the negative button
     * just dismisses, so the pending action never runs.
     */
    private void showPolicyConfirmDialog(BoolCallback callback) {
        CustomDialog.build(new OnBindingView<CustomDialog, DialogLoginConfirmBinding>() {
            @Override
            public void onBind(CustomDialog dialog, View v, DialogLoginConfirmBinding binding) {
                if (binding == null) {
                    return;
                }
                String fullText = ColorUtils.getString(context, R.string.login_protocol_warning);
                ArrayList<ClickableTextUtils.Highlight> highlightTexts = new ArrayList<>();
                highlightTexts.add(new ClickableTextUtils.Highlight(ColorUtils.getString(context,R.string.login_protocol_warning_p1), "https://security.vendor.example/use/imeapp.shtml"));
                highlightTexts.add(new ClickableTextUtils.Highlight(ColorUtils.getString(context,R.string.login_protocol_warning_p2), "https://security.vendor.example/secrecy/imedlapp.shtml"));
                int linkColor = ColorUtils.getColor(context, R.color.main_tab_active_color);
                ClickableTextUtils.setClickableText(binding.content, fullText, highlightTexts, linkColor, false, target -> DeepLinkHandler.dispatchLink(context, target));
                binding.btnPositive.setOnClickListener(v1 -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.invoke(true);
                    }
                });
                binding.btnNegative.setOnClickListener(v12 -> dialog.dismiss());
            }
        }).setAlign(CustomDialog.ALIGN.CENTER)
                .setMaskColor(Color.parseColor("#99000000"))
                .show();
    }



    // Slides between the two panels while animating the container height.
    private void animateViewSwitch(View fromView, View toView, boolean forward) {
        // If either view is null, nothing happens, and the incoming view keeps its old visibility.
        if (toView == null || fromView == null) {
            return;
        }
        toView.setVisibility(View.VISIBLE);
        // Going forward, the container grows from the dp_236 height to the dp_365 height. Going
        // back, it shrinks from dp_365 to dp_236. The variable names name the two dimensions, not
        // the direction.
        float fromHeight =   DimenUtils.getDimen(context,com.ralvera.lib_common.R.dimen.dp_365,0);
        float toHeight =   DimenUtils.getDimen(context,com.ralvera.lib_common.R.dimen.dp_236,0);

        int startHeight = (int) (forward ? toHeight : fromHeight);
        int endHeight = (int) (forward ? fromHeight : toHeight);
        // Both panels are expected to share this parent. Each animator frame rewrites its layout
        // height, and a parent without layout params is left untouched.
        View container = (View) fromView.getParent();
        ValueAnimator heightAnim = ValueAnimator.ofInt(startHeight, endHeight);
        heightAnim.setDuration(220);
        heightAnim.setInterpolator(new DecelerateInterpolator());
        heightAnim.addUpdateListener(animation -> {
            int height = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = container.getLayoutParams();
            if (params != null) {
                params.height = height;
                container.setLayoutParams(params);
            }
        });
        // Forward, the incoming panel starts one parent width to the right and slides to 0.
        // Backward, it comes in from the left.
        Animation inAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, forward ? 1f : -1f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f
        );
        inAnimation.setDuration(220);
        inAnimation.setInterpolator(new DecelerateInterpolator());
        // The outgoing panel leaves in the opposite direction: to the left going forward and to
        // the right going back.
        Animation outAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, forward ? -1f : 1f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f
        );
        outAnimation.setDuration(220);
        outAnimation.setInterpolator(new DecelerateInterpolator());
        Animation finalOutAnimation = outAnimation;
        // Only going back does the outgoing panel also shrink to 70% around its center, combined
        // with the slide in one AnimationSet.
        if (!forward) {
            Animation shrinkAnimation = new ScaleAnimation(
                    1f, 0.7f,
                    1f, 0.7f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            shrinkAnimation.setDuration(220);
            shrinkAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(outAnimation);
            animationSet.addAnimation(shrinkAnimation);
            finalOutAnimation = animationSet;
        }

        finalOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // View animations do not move the real view. Without hiding it at the end, the
                // outgoing panel would reappear at its layout position.
                fromView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // All three animations start together and last 220 ms each, so the slide and the height
        // change end at the same time.
        toView.startAnimation(inAnimation);
        fromView.startAnimation(finalOutAnimation);
        heightAnim.start();
    }

    /**
     * If onChecked is null, nothing happens. A ticked box runs the action at once. Otherwise the
     * confirm dialog is shown, and accepting it ticks the box so the next tap skips the dialog.
     */
    private void checkPolicyThen(CompoundButton radioPolicy, Runnable onChecked) {
        if (onChecked == null) {
            return;
        }
        if (radioPolicy != null && radioPolicy.isChecked()) {
            onChecked.run();
            return;
        }
        showPolicyConfirmDialog(result -> {
            if (Boolean.TRUE.equals(result)) {
                if (radioPolicy != null) {
                    radioPolicy.setChecked(true);
                }
                onChecked.run();
            }
        });
    }

    /**
     * The fallback used by LoginStatusCallback, and by handleLoginType when the "wechat" type
     * cannot proceed.
     */
    void dismissLoadingAndShowLogin() {
        LoadingDialog.dismissLoading();
        showLoginDialog();
    }

    /**
     * A null result does nothing: no session is saved, no event is posted and onSuccess does not
     * run. The session is saved before the event is posted, so listeners reacting to it find the
     * login stored.
     */
    private void onLoginSuccess(LoginData loginData) {
        if (loginData == null) {
            return;
        }
        UserSessionManager.getInstance().saveLogin(loginData);
        AppEventBus.getInstance().post(new LoginStateEvent(true));
        if (onSuccess != null) {
            onSuccess.run();
        }
    }



    /**
     * Only "sms", "email" and "wechat" do anything; any other value is ignored. A null string
     * throws here, because a Java switch on a null String raises NullPointerException.
     */
    void handleLoginType(String loginType) {
        switch (loginType) {
            case "sms":
                showSmsLoginDialog();
                break;
            case "email":
                showEmailLoginDialog();
                break;
            case "wechat":
                if (!wechatHelper.isWechatInstalled()) {
                    dismissLoadingAndShowLogin();
                    return;
                }
                // Any reply other than "normal" is treated as a message string and shown as an
                // error toast.
                wechatHelper.startLogin(requestWxCallback -> {
                    if (!"normal".equals(requestWxCallback)) {
                        ToastUtils.showError(context, (String) requestWxCallback);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * While a countdown runs, nothing is sent. Instead, a toast shows the remaining seconds
     * followed by the resource text; with 42 seconds left it starts with "42".
     */
    private void onRetryCodeClicked(Runnable retryAction) {
        if (hasCountDown()) {
            ToastUtils.showDefault(context, countdownSeconds + context.getString(R.string.login_action_can_send_title));
            return;
        }
        if (retryAction != null) {
            retryAction.run();
        }
    }

    /**
     * The callback gets "normal" after onLoginSuccess has run, the body's title for any other
     * state, or the network error text for onError, onFail or any exception. A missing body throws
     * inside the try, so it also ends as the network error text.
     */
    private void requestEmailLogin(String e, String c, BoolCallback callback) {
        Api.create().loginEmail(AesCipherUtils.encrypt(e),AesCipherUtils.encrypt(c)).enqueue(new NetCallBack() {
            @Override
            public void onError(int code, String errorMessage) {
                callback.invoke(context.getString(R.string.global_network_error));
            }

            @Override
            public void onFail(String errorMessage) {
                callback.invoke(context.getString(R.string.global_network_error));
            }

            @Override
            public void onSuccess(Response response) {
                try {
                    if ("normal".equals(((LoginData) response.body()).getState())) {
                        onLoginSuccess((LoginData) response.body());
                        callback.invoke("normal");
                        return;
                    }
                    callback.invoke(((LoginData) response.body()).getTitle());
                } catch (Exception e) {
                    callback.invoke(context.getString(R.string.global_network_error));
                }
            }

        });
    }

    /**
     * Works like requestEmailLogin, with the same three outcomes, but uses the SMS login endpoint.
     */
    private void requestSmsLogin(String p, String c, BoolCallback callback) {
        Api.create().loginSms(AesCipherUtils.encrypt(p),AesCipherUtils.encrypt(c)).enqueue(new NetCallBack() {
            @Override
            public void onError(int code, String errorMessage) {
                callback.invoke(context.getString(R.string.global_network_error));
            }

            @Override
            public void onFail(String errorMessage) {
                callback.invoke(context.getString(R.string.global_network_error));
            }

            @Override
            public void onSuccess(Response response) {
                try {
                    if ("normal".equals(((LoginData) response.body()).getState())) {
                        onLoginSuccess((LoginData) response.body());
                        callback.invoke("normal");
                        return;
                    }
                    callback.invoke(((LoginData) response.body()).getTitle());
                } catch (Exception e) {
                    callback.invoke(context.getString(R.string.global_network_error));
                }
            }
        });
    }

    /**
     * Failures are only logged, so the login flow continues even when refreshing the device ids
     * throws.
     */
    private void refreshUmidBeforeLogin() {
        try {
            ThirdPartyInitManager.refreshDeviceIds(context);
        } catch (Exception e) {
            Logger.withTag("LoginUtils").warn("refresh x-umid before login failed", e);
        }
    }

    /**
     * Reads the email field, so the caller must set it first, as the get-code click handler does.
     * It reports "normal", the body's title, or the network error text.
     */
    private void requestEmailCode(BoolCallback callback) {
        String encryptedEmail = AesCipherUtils.encrypt(email);
        Api.create().sendEmailCode(encryptedEmail).enqueue(new NetCallBack() {
            @Override
            public void onError(int code, String errorMessage) {
                callback.invoke(context.getString(R.string.global_network_error));
            }

            @Override
            public void onFail(String errorMessage) {
                callback.invoke(context.getString(R.string.global_network_error));
            }

            @Override
            public void onSuccess(Response response) {
                try {
                    if ("normal".equals(((HttpData) response.body()).getState())) {
                        callback.invoke("normal");
                        return;
                    }
                    callback.invoke(((HttpData) response.body()).getTitle());
                } catch (Exception e) {
                    callback.invoke(context.getString(R.string.global_network_error));
                }
            }


        });
    }

    /**
     * fromRetry is true when the call comes from the retry link on the code panel: it uses the
     * retry spinner and does not switch panels. On success, the code panel is focused and filled
     * in and a 60-second countdown starts. On failure, the get-code button's state follows the
     * current input again.
     */
    private void sendEmailCodeFlow(DialogLoginSmsBinding binding, boolean fromRetry) {
        setLoadingState(binding, fromRetry, true);
        requestEmailCode(requestEmailCode -> {
            setLoadingState(binding, fromRetry, false);
            if ("normal".equals(requestEmailCode)) {
                // The button stays enabled after a send. During the countdown, tapping it only
                // returns to the code panel.
                setGetCodeButtonState(binding, true);
                if (!fromRetry) {
                    animateViewSwitch(binding.includeMain.parent, binding.includeCode.parent, true);
                }
                // Focus waits 160 ms so the code panel has started sliding in before the keyboard
                // is requested.
                binding.includeCode.otpEdit.postDelayed(() -> focusAndShowKeyboard(binding.includeCode.otpEdit), 160);
                binding.includeCode.tipText.setText(RtlTextWrapper.wrapForRtl(email + context.getString(R.string.login_action_send_email_for)));
                // When the countdown ends, the button is checked again against the current edit
                // text. During the countdown the watcher kept it enabled through hasCountDown.
                startCountDown(binding.includeCode.countDownText, () -> setGetCodeButtonState(binding, isEmailValid(binding.includeMain.loginSmsEdit.getText().toString().trim())));
                ToastUtils.showSuccess(context, binding.includeCode.tipText.getText().toString());
                return;
            }
            setGetCodeButtonState(binding, isEmailValid(binding.includeMain.loginSmsEdit.getText().toString().trim()));
            ToastUtils.showDefault(context,""+requestEmailCode);
        });
    }

    /**
     * Reads the phone field, which the get-code click handler sets before calling. The outcomes
     * are the same as in requestEmailCode.
     */
    private void requestSmsCode(BoolCallback callback) {
        Api.create().sendSmsCode(AesCipherUtils.encrypt(phone)).enqueue(new NetCallBack() {
            @Override
            public void onError(int code, String errorMessage) {
                callback.invoke(context.getString(R.string.global_network_error));
            }

            @Override
            public void onFail(String errorMessage) {
                callback.invoke(context.getString(R.string.global_network_error));
            }

            @Override
            public void onSuccess(Response response) {
                try {
                    if ("normal".equals(((HttpData) response.body()).getState())) {
                        callback.invoke("normal");
                        return;
                    }
                    callback.invoke(((HttpData) response.body()).getTitle());
                } catch (Exception e) {
                    callback.invoke(context.getString(R.string.global_network_error));
                }
            }
        });
    }

    /**
     * Follows the same steps as sendEmailCodeFlow but uses the phone field, phone validation and
     * the SMS tip text.
     */
    private void sendSmsCodeFlow(DialogLoginSmsBinding binding, boolean fromRetry) {
        setLoadingState(binding, fromRetry, true);
        requestSmsCode(requestSmsCode -> {
            setLoadingState(binding, fromRetry, false);
            if ("normal".equals(requestSmsCode)) {
                setGetCodeButtonState(binding, true);
                if (!fromRetry) {
                    animateViewSwitch(binding.includeMain.parent, binding.includeCode.parent, true);
                }
                binding.includeCode.otpEdit.postDelayed(() -> focusAndShowKeyboard(binding.includeCode.otpEdit), 160);
                binding.includeCode.tipText.setText(RtlTextWrapper.wrapForRtl(phone + context.getString(R.string.login_action_send_code_for)));
                startCountDown(binding.includeCode.countDownText, () -> setGetCodeButtonState(binding, isPhoneValid(binding.includeMain.loginSmsEdit.getText().toString().trim())));
                ToastUtils.showSuccess(context, binding.includeCode.tipText.getText().toString());
                return;
            }
            setGetCodeButtonState(binding, isPhoneValid(binding.includeMain.loginSmsEdit.getText().toString().trim()));
            ToastUtils.showDefault(context,(String) requestSmsCode);
        });
    }

    /**
     * The retry path turns its spinner and link on and off itself. The main path only shows
     * loading, because every caller restores the main button afterwards through
     * setGetCodeButtonState with the correct enabled flag.
     */
    private void setLoadingState(DialogLoginSmsBinding binding, boolean fromRetry, boolean loading) {
        if (fromRetry) {
            binding.includeCode.retryLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
            binding.includeCode.retryGetCodeBtn.setEnabled(!loading);
            return;
        }
        if (loading) {
            showGetCodeLoading(binding);
        }
    }

    private void showGetCodeLoading(DialogLoginSmsBinding binding) {
        binding.includeMain.getSmsCodeLoading.setVisibility(View.VISIBLE);
        binding.includeMain.getSmsCodeBtnText.setVisibility(View.GONE);
        binding.includeMain.getSmsCodeBtn.setEnabled(false);
        binding.includeMain.getSmsCodeBtn.setAlpha(0.3f);
    }

    /**
     * Always hides the spinner and shows the label again. An alpha of 0.3 marks the button as
     * disabled and 1 marks it as enabled.
     */
    private void setGetCodeButtonState(DialogLoginSmsBinding binding, boolean enabled) {
        binding.includeMain.getSmsCodeLoading.setVisibility(View.GONE);
        binding.includeMain.getSmsCodeBtnText.setVisibility(View.VISIBLE);
        binding.includeMain.getSmsCodeBtn.setEnabled(enabled);
        binding.includeMain.getSmsCodeBtn.setAlpha(enabled ? 1f : 0.3f);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public LoginUtils setOnSuccess(Runnable onSuccess) {
        this.onSuccess = onSuccess;
        return this;
    }


    /**
     * The field is assigned from the return of show(), and the click handlers read it only when
     * tapped. Every login button is gated by checkPolicyThen. The "wechat" button dismisses the
     * picker only on a "normal" reply, while the SMS and email buttons dismiss it before opening
     * their own dialog.
     */
    void showLoginDialog() {
        loginDialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogLoginBinding>() {
            @Override
            public void onBind(BottomDialog dialog, View v, DialogLoginBinding binding) {
                DialogUtils.removeDialogPadding(dialog);
                String fullText = ColorUtils.getString(context,R.string.login_protocol_warning);
                ArrayList<ClickableTextUtils.Highlight> highlightTexts = new ArrayList<>();
                highlightTexts.add(new ClickableTextUtils.Highlight(ColorUtils.getString(context,R.string.login_protocol_warning_p1), "https://security.vendor.example/use/imeapp.shtml"));
                highlightTexts.add(new ClickableTextUtils.Highlight(ColorUtils.getString(context,R.string.login_protocol_warning_p2), "https://security.vendor.example/secrecy/imedlapp.shtml"));
                int linkColor = ColorUtils.getColor(context,R.color.main_tab_active_color);
                ClickableTextUtils.setClickableText(
                        binding.bottomInfoText,
                        fullText,
                        highlightTexts,
                        linkColor,
                        false,
                        target -> DeepLinkHandler.dispatchLink(context, target)
                );
                CompoundButton radioPolicy = binding.radioPolicy;
                // The policy box is read at tap time, so ticking it on the picker or accepting the
                // confirm dialog both let later taps run at once.
                binding.loginWechat.setOnClickListener(v1 -> checkPolicyThen(radioPolicy, () -> wechatHelper.startLogin(requestWxCallback -> {
                    if ("normal".equals(requestWxCallback)) {
                        loginDialog.dismiss();
                    }else {
                        ToastUtils.showDefault(context, (String) requestWxCallback);
                    }
                })));
                binding.loginSms.setOnClickListener(vi -> checkPolicyThen(radioPolicy, () -> {
                    loginDialog.dismiss();
                    showSmsLoginDialog();
                }));
                binding.loginEmail.setOnClickListener(vi -> checkPolicyThen(radioPolicy, () -> {
                    loginDialog.dismiss();
                    showEmailLoginDialog();
                }));
                binding.dismiss.setOnClickListener(v14 -> {
                    loginDialog.dismiss();
                });
            }
        })
                .setAllowInterceptTouch(false)
                .setRadius(DimenUtils.getDimen(context,com.ralvera.lib_common.R.dimen.dp_32,32))
                .setMaskColor(Color.parseColor("#99000000"))
                .setBackgroundColor( ColorUtils.getColor(context,R.color.bottom_dialog_bg))
                .show();
    }
    /**
     * Reuses the SMS layout, setting email titles, hint and input type. The dialog is built
     * non-cancelable, so it closes only through its dismiss button or after a successful login.
     */
    private void showEmailLoginDialog() {
        smsDialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogLoginSmsBinding>() {
            @Override
            public void onBind(BottomDialog dialog, View v, DialogLoginSmsBinding binding) {
                DialogUtils.removeDialogPadding(dialog);
                // If the binding or either panel is missing, the dialog stays up with only its
                // padding removed and no handlers attached.
                if (binding == null || binding.includeMain == null || binding.includeCode == null) {
                    return;
                }
                binding.includeMain.title.setText(context.getString(R.string.login_action_base_email));
                binding.includeCode.title.setText(context.getString(R.string.login_action_email_code));
                SpannableString editHint = new SpannableString(context.getString(R.string.login_action_email_addr));
                // The span keeps the hint at 16 sp while typed text is set to 20 sp on the next
                // lines.
                editHint.setSpan(new AbsoluteSizeSpan(DimenUtils.spToPx(context, 16)), 0, editHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.includeMain.loginSmsEdit.setHint(editHint);
                binding.includeMain.loginSmsEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                binding.includeMain.loginSmsEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                binding.includeMain.loginSmsEdit.setSingleLine(true);
                binding.includeCode.confirmLogin.setAlpha(0.3f);
                binding.includeCode.confirmLogin.setEnabled(false);
                // The code has 5 cells. Filling the last one enables confirm and clicks it, so a
                // complete code submits by itself.
                binding.includeCode.otpEdit.setItemCount(5);
                binding.includeCode.otpEdit.setOtpCompletionListener((otp)->{
                    binding.includeCode.confirmLogin.setAlpha(1);
                    binding.includeCode.confirmLogin.setEnabled(true);
                    binding.includeCode.confirmLogin.callOnClick();
                });
                // The get-code button starts disabled until the watcher sees a valid address.
                binding.includeMain.getSmsCodeBtn.setAlpha(0.3f);
                binding.includeMain.getSmsCodeBtn.setEnabled(false);
                binding.includeCode.countDownText.setVisibility(View.GONE);
                setupRetryButton(binding, () -> sendEmailCodeFlow(binding, true));
                if (textWatcher != null) {
                    binding.includeMain.loginSmsEdit.removeTextChangedListener(textWatcher);
                }
                textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = s.toString().trim();
                        // While a countdown runs, the button stays enabled whatever is typed, so
                        // the user can go back to the code panel.
                        boolean valid = hasCountDown() || isEmailValid(text);
                        setGetCodeButtonState(binding, valid);
                    }
                };
                binding.includeMain.loginSmsEdit.addTextChangedListener(textWatcher);
                binding.includeMain.loginSmsEdit.postDelayed(() ->
                        focusAndShowKeyboard(binding.includeMain.loginSmsEdit)
                , 300);
                // During a countdown, no new code is requested. The code panel returns with tip
                // text built from the stored email, not from the edit text. Otherwise the trimmed
                // input is stored and sent.
                binding.includeMain.getSmsCodeBtn.setOnClickListener(v1 -> {
                    if (hasCountDown()) {
                        animateViewSwitch(binding.includeMain.parent, binding.includeCode.parent,true);
                        binding.includeCode.otpEdit.postDelayed(() -> focusAndShowKeyboard(binding.includeCode.otpEdit), 160);
                        binding.includeCode.tipText.setText(RtlTextWrapper.wrapForRtl(email + context.getString(R.string.login_action_send_email_for)));
                        return;
                    }
                    email = binding.includeMain.loginSmsEdit.getText().toString().trim();
                    sendEmailCodeFlow(binding, false);
                });
                // Closing from the address panel stops the countdown and restarts the whole flow
                // through onLoginClick, which repeats the privacy check and startLogin.
                binding.includeMain.dismiss.setOnClickListener(v13 -> {
                    cancelCountDown();
                    smsDialog.dismiss();
                    onLoginClick();
                });
                // Going back enables the get-code button whatever the input. The watcher corrects
                // it on the next edit, and the countdown keeps it enabled anyway.
                binding.includeCode.dismiss.setOnClickListener(v14 -> {
                    setGetCodeButtonState(binding, true);
                    animateViewSwitch(binding.includeCode.parent,binding.includeMain.parent,false);
                    binding.includeMain.loginSmsEdit.postDelayed(() -> focusAndShowKeyboard(binding.includeMain.loginSmsEdit), 160);
                });
                // Only an exact 5-character code is submitted. The button stays disabled with a
                // spinner until the reply comes. A "normal" reply stops the countdown and closes
                // the dialog, since requestEmailLogin has already saved the session. Any other
                // reply is shown as a toast.
                binding.includeCode.confirmLogin.setOnClickListener(v15 -> {
                    if (binding.includeCode.otpEdit.getText().toString().length()!=5){
                        return;
                    }
                    binding.includeCode.confirmLogin.setEnabled(false);
                    binding.includeCode.confirmLoginText.setVisibility(View.GONE);
                    binding.includeCode.confirmLoginLoading.setVisibility(View.VISIBLE);
                    requestEmailLogin(email,binding.includeCode.otpEdit.getText().toString(),result -> {
                        binding.includeCode.confirmLogin.setEnabled(true);
                        binding.includeCode.confirmLoginText.setVisibility(View.VISIBLE);
                        binding.includeCode.confirmLoginLoading.setVisibility(View.GONE);
                        if ("normal".equals(result)) {
                            cancelCountDown();
                            smsDialog.dismiss();
                            return;
                        }
                        ToastUtils.showDefault(context, (String) result);
                    });
                });
            }
        }).setCancelable(false)
                .setAllowInterceptTouch(false)
                .setRadius(DimenUtils.getDimen(context,com.ralvera.lib_common.R.dimen.dp_32,32))
                .setMaskColor(Color.parseColor("#99000000"))
                .setBackgroundColor( ColorUtils.getColor(context,R.color.bottom_dialog_bg))
                .show();
    }
    /**
     * Mirrors showEmailLoginDialog, using the titles from the layout, a phone input type, phone
     * validation and the SMS request methods.
     */
    private void showSmsLoginDialog() {
        smsDialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogLoginSmsBinding>() {
            @Override
            public void onBind(BottomDialog dialog, View v, DialogLoginSmsBinding binding) {
                DialogUtils.removeDialogPadding(dialog);
                if (binding == null || binding.includeMain == null || binding.includeCode == null) {
                    return;
                }
                binding.includeCode.confirmLogin.setAlpha(0.3f);
                binding.includeCode.confirmLogin.setEnabled(false);
                binding.includeCode.otpEdit.setItemCount(5);
                binding.includeCode.otpEdit.setOtpCompletionListener((otp)->{
                    binding.includeCode.confirmLogin.setAlpha(1);
                    binding.includeCode.confirmLogin.setEnabled(true);
                    binding.includeCode.confirmLogin.callOnClick();
                });
                binding.includeMain.getSmsCodeBtn.setAlpha(0.3f);
                binding.includeMain.getSmsCodeBtn.setEnabled(false);
                binding.includeCode.countDownText.setVisibility(View.GONE);
                setupRetryButton(binding, () -> sendSmsCodeFlow(binding, true));
                SpannableString editHint = new SpannableString(ColorUtils.getString(context,R.string.login_action_phone_number));
                editHint.setSpan(new AbsoluteSizeSpan(DimenUtils.spToPx(context, 16)), 0, editHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.includeMain.loginSmsEdit.setHint(editHint);
                binding.includeMain.loginSmsEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                binding.includeMain.loginSmsEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                binding.includeMain.loginSmsEdit.setSingleLine(true);

                if (textWatcher != null) {
                    binding.includeMain.loginSmsEdit.removeTextChangedListener(textWatcher);
                }
                textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = s.toString().trim();
                        // As in the email dialog, a running countdown keeps the button enabled
                        // whatever the input.
                        boolean valid = hasCountDown() || isPhoneValid(text);
                        setGetCodeButtonState(binding, valid);
                    }
                };
                binding.includeMain.loginSmsEdit.addTextChangedListener(textWatcher);
                binding.includeMain.loginSmsEdit.postDelayed(() ->focusAndShowKeyboard(binding.includeMain.loginSmsEdit), 300);
                // During a countdown, this only goes back to the code panel using the stored
                // phone. Otherwise the trimmed input becomes phone and a code is requested.
                binding.includeMain.getSmsCodeBtn.setOnClickListener(v12 -> {
                    if (hasCountDown()) {
                        animateViewSwitch(binding.includeMain.parent, binding.includeCode.parent,true);
                        binding.includeCode.otpEdit.postDelayed(() -> focusAndShowKeyboard(binding.includeCode.otpEdit), 160);
                        binding.includeCode.tipText.setText(RtlTextWrapper.wrapForRtl(phone + context.getString(R.string.login_action_send_code_for)));
                        return;
                    }
                    phone = binding.includeMain.loginSmsEdit.getText().toString().trim();
                    sendSmsCodeFlow(binding, false);
                });
                binding.includeMain.dismiss.setOnClickListener(v13 -> {
                    cancelCountDown();
                    smsDialog.dismiss();
                    onLoginClick();
                });
                binding.includeCode.dismiss.setOnClickListener(v14 -> {
                    setGetCodeButtonState(binding, true);
                    animateViewSwitch(binding.includeCode.parent,binding.includeMain.parent,false);
                    binding.includeMain.loginSmsEdit.postDelayed(() -> focusAndShowKeyboard(binding.includeMain.loginSmsEdit), 160);
                });
                // Requires exactly 5 characters. Success stops the countdown and closes the
                // dialog; any other reply shows the returned text as a toast.
                binding.includeCode.confirmLogin.setOnClickListener(v15 -> {
                    if (binding.includeCode.otpEdit.getText().toString().length()!=5){
                        return;
                    }

                    binding.includeCode.confirmLogin.setEnabled(false);
                    binding.includeCode.confirmLoginText.setVisibility(View.GONE);
                    binding.includeCode.confirmLoginLoading.setVisibility(View.VISIBLE);
                    requestSmsLogin(phone,binding.includeCode.otpEdit.getText().toString(),result -> {
                        binding.includeCode.confirmLogin.setEnabled(true);
                        binding.includeCode.confirmLoginText.setVisibility(View.VISIBLE);
                        binding.includeCode.confirmLoginLoading.setVisibility(View.GONE);
                        if ("normal".equals(result)) {
                            cancelCountDown();
                            smsDialog.dismiss();
                            return;
                        }
                        ToastUtils.showDefault(context, (String) result);
                    });
                });
            }
        }).setCancelable(false)
                .setAllowInterceptTouch(false)
                .setRadius(DimenUtils.getDimen(context,com.ralvera.lib_common.R.dimen.dp_32,32))
                .setMaskColor(Color.parseColor("#99000000"))
                .setBackgroundColor( ColorUtils.getColor(context,R.color.bottom_dialog_bg))
                .show();
    }


    /**
     * Device ids are refreshed first. Without a successful pre-login, the picker opens at once
     * with no loading dialog. Otherwise loading is shown, and LoginStatusCallback must close it on
     * each of its paths.
     */
    private void startLogin() {
        refreshUmidBeforeLogin();
        if (!JiguangHelper.isPreLoginSuccess()) {
            showLoginDialog();
            return;
        }
        LoadingDialog.showLoading();
        Api.create().getJiguangEnableStatus().enqueue(new LoginStatusCallback(this));
    }
/**
 * Replaces any running countdown and counts 60 seconds in 1-second ticks. Ticks round the
 * remaining time down but show at least 1: 59800 ms shows 59, and 400 ms shows 1 instead of 0.
 * onFinish clears the timer so hasCountDown turns false before onFinished runs.
 */
private void startCountDown(TextView countDownText, Runnable onFinished) {
    cancelCountDown();
    countDownText.setVisibility(View.VISIBLE);
    final long total = 60;
    final long interval = 1000;
    countdownSeconds = total;
    countDownText.setText(countdownSeconds + "s");
    countDownTimer = new CountDownTimer(total * 1000, interval) {
        @Override
        public void onTick(long millisUntilFinished) {
            long seconds = Math.max(1, millisUntilFinished / 1000);
            countdownSeconds = seconds;
            countDownText.setText(seconds + "s");
        }

        @Override
        public void onFinish() {
            countDownText.setVisibility(View.GONE);
            countDownTimer = null;
            countdownSeconds = 0;
            if (onFinished != null) {
                onFinished.run();
            }
        }
    };
    countDownTimer.start();
}

    /**
     * Requests focus and then asks for the keyboard with SHOW_IMPLICIT. Callers post this after a
     * delay of 160 or 300 ms rather than calling it directly.
     */
    public void focusAndShowKeyboard(EditText editText) {
        if (editText == null) return;
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
    /**
     * The public entry point. startLogin runs only through the callback given to
     * PrivacyGuard.checkPrivacyThen.
     */
    public void onLoginClick(){
        PrivacyGuard.checkPrivacyThen(context,()->startLogin());
    }
}
