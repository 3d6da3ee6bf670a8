/*
 * Runs the account deletion screen. On setup it fetches the deletion terms from the server, and
 * the delete button stays disabled until the terms come back with state "normal". Tapping the
 * button chooses a path from the terms. A bound phone leads to a bottom dialog that sends an SMS
 * code, slides to a 5-digit code panel and submits the code. Otherwise a confirm dialog submits an
 * empty code. Both paths go through submitCancelAccount, which on success logs out, posts a
 * logged-out event and finishes. deleteProtocol is the state both dialogs read, and the resend
 * countdown is cancelled on dismiss, on success and in onDestroy.
 */
package com.ralvera.ime.app.ui.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.databinding.ActivityAccountCancelBinding;
import com.ralvera.ime.databinding.DialogCancelAccountSmsBinding;
import com.ralvera.ime.databinding.DialogDeleteConfirmBinding;
import com.ralvera.ime.util.ToastUtils;
import com.ralvera.ime.util.UserSessionManager;
import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.user.AccountDeleteProtocolData;
import com.ralvera.lib_common.net.Api;

import app.media.DimenUtils;
import app.util2.DialogUtils;

import event.LoginStateEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import compat.ColorUtils;

public class AccountCancelActivity extends BaseActivity<ActivityAccountCancelBinding> {

    /**
     * Terms from loadCancelProtocol, set only when the response state is "normal"; while null,
     * handleCancelClick shows the network error instead of opening a dialog.
     */
    private AccountDeleteProtocolData deleteProtocol;
    /**
     * Resend cooldown timer, null when idle; startCountDown cancels any previous one first, so at
     * most one is held here at a time.
     */
    private CountDownTimer countDownTimer;
    /**
     * Held so onDestroy can dismiss the SMS dialog if it is still open when the activity goes
     * away.
     */
    private com.kongzue.dialogx.dialogs.BottomDialog bottomDialog;

    /**
     * Receives the literal "normal" on success, or a user-facing message otherwise (the server
     * title or the generic network error); callers tell the two apart by comparing with "normal".
     */
    interface ResultCallback {
        void onResult(String message);
    }

    @Override
    protected ActivityAccountCancelBinding createBinding() {
        return ActivityAccountCancelBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(R.color.bg_main)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();
        bindListeners();
        // The terms request starts right after the listeners are bound, and loadCancelProtocol
        // disables the delete button until a valid response arrives.
        loadCancelProtocol();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so its onFinish cannot later update views of a dialog that
        // belongs to a destroyed activity.
        cancelCountDownFrom();
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Switches the SMS dialog between its two panels over 220 ms: the shared parent's height
     * tweens while fromView slides out and toView slides in horizontally. showSms true means
     * forward to the code panel, false means back to the phone panel; null views make it a no-op.
     */
    private void animateSwitchPanels(View fromView, View toView, boolean showSms) {
        if (toView == null || fromView == null) {
            return;
        }
        toView.setVisibility(View.VISIBLE);
        // Height animation: compact <-> full.
        final int smsHeight = DimenUtils.getDimensionPixelSize(activityContext, com.ralvera.lib_common.R.dimen.dp_365, 0);
        final int confirmHeight = DimenUtils.getDimensionPixelSize(activityContext, com.ralvera.lib_common.R.dimen.dp_236, 0);
        // The container is assumed to be at the other panel's height; e.g. going forward tweens
        // from the dp_236 height to the dp_365 height in pixels, and going back reverses it.
        int fromH = showSms ? confirmHeight : smsHeight; // current
        int toH = showSms ? smsHeight : confirmHeight;   // target
        // Only fromView's parent is resized, so both panels are expected to share that container.
        View container = ((View) fromView.getParent());
        ValueAnimator heightAnim = ValueAnimator.ofInt(fromH, toH);
        heightAnim.setDuration(220);
        heightAnim.setInterpolator(new DecelerateInterpolator());
        // Each frame writes the animated height into the container's layout params and reapplies
        // them so the layout updates; a frame is skipped if the container has no params.
        heightAnim.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            if (lp != null) {
                lp.height = value;
                container.setLayoutParams(lp);
            }
        });


        // Slide the current panel out and the next one in.
        TranslateAnimation slideOut = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, showSms ? -1f : 1f,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0
        );
        slideOut.setDuration(220);
        slideOut.setInterpolator(new DecelerateInterpolator());

        // The incoming panel starts one parent width on the opposite side and ends at 0, so both
        // panels travel in the same direction.
        TranslateAnimation slideIn = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, !showSms ? -1f : 1f,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0
        );
        slideIn.setDuration(220);
        slideIn.setInterpolator(new DecelerateInterpolator());


        // Also shrink the outgoing panel when switching back.
        Animation toAnim = slideOut;
        // Only when going back, the outgoing panel also scales to 70% around its centre while it
        // slides.
        if (!showSms) {
            ScaleAnimation scaleOut = new ScaleAnimation(
                    1f, 0.7f,
                    1f, 0.7f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            scaleOut.setDuration(220);
            scaleOut.setInterpolator(new AccelerateDecelerateInterpolator());

            AnimationSet animSet = new AnimationSet(true);
            animSet.addAnimation(slideOut);
            animSet.addAnimation(scaleOut);
            toAnim = animSet;
        }
        // The listener sits on the outgoing animation (plain slide or the set), so fromView
        // becomes GONE only after it has left the screen; a view animation does not change layout,
        // so without this the old panel would remain shown.
        toAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fromView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // toView was made VISIBLE above, so all three animations start together on the same frame.
        toView.startAnimation(slideIn);
        fromView.startAnimation(toAnim);
        heightAnim.start();
    }

    /**
     * Fetches the deletion terms asynchronously. A "normal" state stores them, enables the button
     * and fills the warning and the HTML content. Any other state toasts the server title, or the
     * network error if there is no body or title. Any exception while reading or showing the body
     * also falls back to the network error toast.
     */
    private void loadCancelProtocol() {
        binding.btnCancelAccount.setEnabled(false);
        Api.create().getCancelAccountProtocol().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                ToastUtils.showDefault(activityContext, getString(R.string.global_network_error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    AccountDeleteProtocolData data = (AccountDeleteProtocolData) response.body();
                    if (data != null && "normal".equals(data.getState())) {
                        deleteProtocol = data;
                        binding.btnCancelAccount.setEnabled(true);
                        binding.bottomInfoText.setText(deleteProtocol.getWarning());
                        binding.content.setText(Html.fromHtml(deleteProtocol.getContent()));
                    } else {
                        ToastUtils.showDefault(activityContext, data == null || TextUtils.isEmpty(data.getTitle())
                                ? getString(R.string.global_network_error)
                                : data.getTitle());
                    }
                } catch (Exception ignored) {
                    ToastUtils.showDefault(activityContext, getString(R.string.global_network_error));
                }
            }
        });
    }

    /**
     * Phone_bind is compared to the string "true"; any other value, null included, takes the
     * confirm dialog path, which sends no SMS code.
     */
    private void handleCancelClick() {
        if (deleteProtocol == null) {
            ToastUtils.showDefault(activityContext, getString(R.string.global_network_error));
            return;
        }
        if ("true".equals(deleteProtocol.getPhone_bind())) {
            showSmsDialog();
        } else {
            showConfirmDialog();
        }
    }

    /**
     * A null code is sent as an empty string, and the confirm dialog passes "" explicitly. On
     * success the callback gets "normal" before logoutAndFinish runs, so callers can dismiss their
     * dialogs first. Otherwise the same title-or-network-error message is passed on.
     */
    private void submitCancelAccount( String smsCode, ResultCallback callback) {
        Api.create().cancelAccountInit(smsCode == null ? "" : smsCode).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                callback.onResult(getString(R.string.global_network_error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpData data =  (HttpData) response.body();
                if (data != null && "normal".equals(data.getState())) {
                    callback.onResult("normal");
                    logoutAndFinish();
                } else {
                    callback.onResult(data == null || TextUtils.isEmpty(data.getTitle())
                            ? getString(R.string.global_network_error)
                            : data.getTitle());
                }
            }
        });
    }

    /**
     * Clears the local session, then broadcasts the logged-out state to other screens, then closes
     * this one.
     */
    private void logoutAndFinish() {
        UserSessionManager.getInstance().logout();
        postEvent(new LoginStateEvent(false));
        finish();
    }

    private void bindListeners() {
        binding.back.setOnClickListener(v -> finish());
        binding.btnCancelAccount.setOnClickListener(v -> handleCancelClick());
    }

    private void showConfirmDialog() {
        // Confirm dialog for accounts with no bound phone; the subtitle shows the terms' warning
        // and is hidden when that warning is empty.
        CustomDialog.show(new OnBindingView<CustomDialog, DialogDeleteConfirmBinding>() {
            @Override
            public void onBind(CustomDialog dialog, View v, DialogDeleteConfirmBinding binding) {
                if (binding == null) {
                    return;
                }
                binding.tvTitle.setText(getString(R.string.setting_delete_account));
                String warning = deleteProtocol == null ? "" : deleteProtocol.getWarning();
                if (TextUtils.isEmpty(warning)) {
                    binding.tvSubTitle.setVisibility(View.GONE);
                } else {
                    binding.tvSubTitle.setText(warning);
                    binding.tvSubTitle.setVisibility(View.VISIBLE);
                }
                binding.btnPositive.setText(getString(R.string.delete_done));
                // The confirm dialog closes before the loading indicator appears. A "normal"
                // result needs no toast because the activity is already finishing, while any other
                // result is shown to the user.
                binding.btnPositive.setOnClickListener(view -> {
                    dialog.dismiss();
                    LoadingDialog.showLoading();
                    AccountCancelActivity.this.submitCancelAccount("", result -> {
                        LoadingDialog.dismissLoading();
                        if (!"normal".equals(result)) {
                            ToastUtils.showDefault(activityContext, result);
                        }
                    });
                });
                binding.btnNegative.setOnClickListener(view -> dialog.dismiss());
            }
        }).setMaskColor(Color.parseColor("#99000000"));
    }

    private void showSmsDialog() {
        // Two-panel bottom sheet: includeMain shows the phone number and the send-code button, and
        // includeCode holds the OTP entry. It is not cancelable, so it closes only through its own
        // buttons or a successful deletion.
        bottomDialog = com.kongzue.dialogx.dialogs.BottomDialog.build(new OnBindingView<com.kongzue.dialogx.dialogs.BottomDialog, DialogCancelAccountSmsBinding>() {
            @Override
            public void onBind(com.kongzue.dialogx.dialogs.BottomDialog dialog, View v, DialogCancelAccountSmsBinding binding) {
                DialogUtils.removeDialogPadding(dialog);
                if (binding == null || binding.includeMain == null || binding.includeCode == null) {
                    return;
                }
                // The submit button starts disabled at 0.3 alpha and is enabled only by the OTP
                // completion listener below.
                binding.includeCode.confirmLogin.setEnabled(false);
                binding.includeCode.confirmLogin.setAlpha(0.3f);
                binding.includeCode.confirmLogin.getShapeDrawableBuilder()
                        .setSolidColor(ColorUtils.getColor(activityContext, R.color.logout_text_color))
                        .intoBackground();
                binding.includeCode.confirmLoginText.setText(getString(R.string.delete_done));
                binding.includeCode.otpEdit.setItemCount(5);
                binding.includeCode.countDownText.setVisibility(View.GONE);
                // Completing all 5 digits enables the button and clicks it programmatically, so
                // entering the last digit submits at once.
                binding.includeCode.otpEdit.setOtpCompletionListener(otp -> {
                    binding.includeCode.confirmLogin.setEnabled(true);
                    binding.includeCode.confirmLogin.setAlpha(1.0f);
                    binding.includeCode.confirmLogin.callOnClick();
                });
                // deleteProtocol is non-null here because handleCancelClick returns early when it
                // is null; a missing phone is shown as blank.
                String phone = deleteProtocol.getBind_phone();
                if (TextUtils.isEmpty(phone)) {
                    phone = "";
                }
                binding.includeMain.tvPhone.setText(phone);
                binding.includeMain.tipText.setText(getString(R.string.profile_action_bind_email));
                final String shownPhone = phone;
                // While the SMS request runs, the button shows a spinner and is disabled. Success
                // switches to the code panel and starts the 60 s countdown, which keeps the button
                // disabled. Failure re-enables it and toasts the message.
                binding.includeMain.getSmsCodeBtn.setOnClickListener(view -> {
                    binding.includeMain.getSmsCodeLoading.setVisibility(View.VISIBLE);
                    binding.includeMain.getSmsCodeBtnText.setVisibility(View.GONE);
                    binding.includeMain.getSmsCodeBtn.setEnabled(false);
                    AccountCancelActivity.this.sendCancelAccountSms2(result -> {
                        binding.includeMain.getSmsCodeLoading.setVisibility(View.GONE);
                        binding.includeMain.getSmsCodeBtnText.setVisibility(View.VISIBLE);
                        if ("normal".equals(result)) {
                            // Animate slide to the code input view
                            animateSwitchPanels(binding.includeMain.parent, binding.includeCode.parent, true);
                            binding.includeCode.tipText.setText(shownPhone + getString(R.string.login_action_send_code_for));
                            startCountDown(binding.includeCode.countDownText, binding.includeMain.getSmsCodeBtn, binding.includeMain.getSmsCodeBtnText);
                        } else {
                            binding.includeMain.getSmsCodeBtn.setEnabled(true);
                            ToastUtils.showDefault(activityContext, result);
                        }
                    });
                });
                // Closing from the phone panel also stops the countdown, so no timer outlives the
                // dialog.
                binding.includeMain.dismiss.setOnClickListener(view -> {
                    cancelCountDownFrom();
                    dialog.dismiss();
                });
                // Closing the code panel only slides back to the phone panel; the countdown keeps
                // running, so the send button stays disabled until it finishes.
                binding.includeCode.dismiss.setOnClickListener(view -> {
                    // Animate back to main view
                    animateSwitchPanels(binding.includeCode.parent, binding.includeMain.parent, false);
                });
                // The click is ignored unless the trimmed code has exactly 5 characters, matching
                // the item count set above. The button is locked while the request runs. On
                // success the timer is stopped and the sheet dismissed before submitCancelAccount
                // logs out and finishes.
                binding.includeCode.confirmLogin.setOnClickListener(view -> {
                    String code = binding.includeCode.otpEdit.getText().toString().trim();
                    if (code.length() != 5) {
                        return;
                    }
                    binding.includeCode.confirmLogin.setEnabled(false);
                    binding.includeCode.confirmLoginText.setVisibility(View.GONE);
                    binding.includeCode.confirmLoginLoading.setVisibility(View.VISIBLE);
                    AccountCancelActivity.this.submitCancelAccount(code, result -> {
                        binding.includeCode.confirmLogin.setEnabled(true);
                        binding.includeCode.confirmLoginText.setVisibility(View.VISIBLE);
                        binding.includeCode.confirmLoginLoading.setVisibility(View.GONE);
                        if ("normal".equals(result)) {
                            cancelCountDownFrom();
                            dialog.dismiss();
                        } else {
                            ToastUtils.showDefault(activityContext, result);
                        }
                    });
                });
            }
        })
                .setCancelable(false)
                .setAllowInterceptTouch(false)
                 .setRadius(DimenUtils.getDimensionPixelSize(activityContext, com.ralvera.lib_common.R.dimen.dp_32, 32))
                .setMaskColor(Color.parseColor("#99000000"))
                .setBackgroundColor(ColorUtils.getColor(activityContext, R.color.bottom_dialog_bg))
                .show();
    }

    /**
     * Requests the deletion SMS and maps the response the same way as submitCancelAccount
     * ("normal", else title, else network error), but with no logout or other side effect.
     */
    private void sendCancelAccountSms2( ResultCallback callback) {
        Api.create().sendCancelAccountSms().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                callback.onResult(getString(R.string.global_network_error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpData data =  (HttpData) response.body();
                if (data != null && "normal".equals(data.getState())) {
                    callback.onResult("normal");
                } else {
                    callback.onResult(data == null || TextUtils.isEmpty(data.getTitle())
                            ? getString(R.string.global_network_error)
                            : data.getTitle());
                }
            }
        });
    }

    /**
     * Runs a 60 000 ms cooldown in 1000 ms ticks: the send label is hidden, the send button is
     * disabled and dimmed, and the countdown text is shown. onFinish restores all three and clears
     * the field.
     */
    private void startCountDown(final TextView countDownText, final View sendCodeBtn, final TextView sendCodeText) {
        cancelCountDownFrom();
        countDownText.setVisibility(View.VISIBLE);
        sendCodeText.setVisibility(View.GONE);
        sendCodeBtn.setEnabled(false);
        sendCodeBtn.setAlpha(0.3f);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, e.g. 45 300 ms left shows "45s".
                countDownText.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                countDownText.setVisibility(View.GONE);
                sendCodeText.setVisibility(View.VISIBLE);
                sendCodeBtn.setEnabled(true);
                sendCodeBtn.setAlpha(1.0f);
                countDownTimer = null;
            }
        }.start();
    }

    /**
     * Does nothing when no timer is running, so dismiss, success and onDestroy can all call it
     * without checks.
     */
    private void cancelCountDownFrom() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
