/*
 * Shows the signed-in user's profile screen and lets the user change the avatar and username, log
 * out, open account cancellation, and bind or change a phone number or email address.
 * reloadUserInfo fetches the account, and showUserInfo stores it in loginData, which the click
 * handlers and change dialogs read later. Each bind dialog has two panels: a main panel that asks
 * for an address or number and requests a code, and a code panel that takes a 5-digit code.
 * animateSwitch moves between the panels, and the single countDownTimer field holds back the send
 * button while a code is pending. The network helpers encrypt their inputs with AesCipherUtils and
 * report through ResultCallback. A successful bind saves the session, posts a logged-in event and
 * reloads the profile, while a logout or a logged-out event closes the screen.
 */
package com.ralvera.ime.app.ui.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.databinding.ActivityUserBinding;
import com.ralvera.ime.databinding.DialogLoginSmsBinding;
import com.ralvera.ime.databinding.DialogViewCancelAccountSmsBinding;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.ime.util.AvatarUtils;
import com.ralvera.ime.util.ToastUtils;
import com.ralvera.ime.util.UserSessionManager;
import com.ralvera.ime.util.UsernameUtils;
import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.avatar.AvatarItemData;
import com.ralvera.lib_common.data.user.LoginData;
import com.ralvera.lib_common.net.Api;
import com.ralvera.lib_common.net.NetCallBack;

import event.LoginStateEvent;

import app.helper.StateViewHelper;

import app.media.DimenUtils;
import app.media.ImageLoader;

import compat.ColorUtils;

import app.util2.DialogUtils;

import retrofit2.Response;

public class UserActivity extends BaseActivity<ActivityUserBinding> {
    /**
     * Callback for the four bind and send helpers. It receives "normal" on success; otherwise it
     * receives text for a toast, which is either the server's title or the network-error string.
     */
    interface ResultCallback {
        void onResult(String result);
    }

    /**
     * Account last shown by showUserInfo. It stays null until a reload succeeds, and until then
     * the phone and email rows only show a network-error toast.
     */
    private LoginData loginData;
    /**
     * Each dialog is kept in a field so onDestroy can dismiss it. Opening a dialog again replaces
     * the field with the new instance.
     */
    private BottomDialog bindPhoneDialog;
    private BottomDialog changePhoneDialog;
    private BottomDialog bindEmailDialog;
    private BottomDialog changeEmailDialog;
    /**
     * One timer shared by both bind dialogs. It is null whenever no countdown is running, because
     * both onFinish and cancelCountDown reset it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        // The timer is stopped first, because otherwise its onTick and onFinish would keep
        // changing the dialog views after the screen is gone.
        cancelCountDown();
        if (bindPhoneDialog != null)
            bindPhoneDialog.dismiss();
        if (changePhoneDialog != null)
            changePhoneDialog.dismiss();
        if (bindEmailDialog != null)
            bindEmailDialog.dismiss();
        if (changeEmailDialog != null)
            changeEmailDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Shown when the phone is already bound. It reuses the account-cancel layout to show the
     * current number, and its button swaps this dialog for the bind dialog. It is the only one of
     * the four dialogs built cancelable.
     */
    private void showChangePhoneDialog() {
        changePhoneDialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogViewCancelAccountSmsBinding>() {
            @Override
            public void onBind(BottomDialog dialog, View v, DialogViewCancelAccountSmsBinding binding) {
                // Padding is removed before the binding check, so it applies even when onBind
                // returns early.
                DialogUtils.removeDialogPadding(dialog);
                if (binding == null)
                    return;

                // loginData and its account are not checked here. onPhoneClick checks both before
                // it opens this dialog.
                String phone = loginData.getAccount().getPhone();
                // A missing number is shown as an empty line rather than as text from a null
                // value.
                if (TextUtils.isEmpty(phone))
                    phone = "";

                binding.getSmsCodeBtnText.setText(getString(R.string.btn_change_title));

                // The reused layout gets the gradient action colors painted into its button
                // background.
                binding.getSmsCodeBtn.getShapeDrawableBuilder().setSolidGradientColors(ColorUtils.getColor(activityContext, R.color.action_btn_gradient_start), ColorUtils.getColor(activityContext, R.color.action_btn_gradient_end)).intoBackground();

                binding.title.setText(getString(R.string.profile_list_phone));

                binding.tvPhone.setText(phone);
                binding.tipText.setText(getString(R.string.profile_action_bind_phone));

                binding.dismiss.setOnClickListener(v1 -> dialog.dismiss());
                binding.getSmsCodeBtn.setOnClickListener(v1 -> {
                    // This dialog is closed before the bind dialog opens, so only one bottom
                    // dialog is on screen at a time.
                    dialog.dismiss();
                    showBindPhoneDialog();
                });
            }
        }).setCancelable(true).setAllowInterceptTouch(false).setRadius(DimenUtils.getDimensionPixelSize(activityContext, com.ralvera.lib_common.R.dimen.dp_32, 32)).setMaskColor(Color.parseColor("#99000000")).setBackgroundColor(ColorUtils.getColor(activityContext, R.color.bottom_dialog_bg)).show();
    }

    /**
     * Focuses the field and asks for the soft keyboard. Callers run it through postDelayed, with
     * 300 ms after a dialog opens and 160 ms after a panel switch, instead of calling it directly
     * in onBind.
     */
    private void focusInput(EditText editText) {
        if (editText == null)
            return;

        editText.requestFocus();
        editText.setFocusableInTouchMode(true);

        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        // getSystemService can return null, and in that case the keyboard request is skipped.
        if (inputMethodManager != null)
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Puts the send button into its waiting state for 60 seconds, with a tick each second. The
     * button is disabled and dimmed, its label is hidden and the countdown text shows the seconds
     * left. onFinish reverses all four changes. The views are passed in, so both bind dialogs can
     * share this method.
     */
    private void startCountDown(TextView countDownTextView, View getSmsCodeBtn, TextView getSmsCodeBtnText) {
        // Any running timer is cancelled first, so at most one countdown drives the views.
        cancelCountDown();

        countDownTextView.setVisibility(View.VISIBLE);
        getSmsCodeBtnText.setVisibility(View.GONE);
        getSmsCodeBtn.setEnabled(false);
        getSmsCodeBtn.setAlpha(0.3f);

        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction. For example, 42500 ms left shows "42s", and
                // the last ticks below 1000 ms would show "0s".
                long seconds = millisUntilFinished / 1000;
                countDownTextView.setText(seconds + "s");
            }

            @Override
            public void onFinish() {
                countDownTextView.setVisibility(View.GONE);
                getSmsCodeBtnText.setVisibility(View.VISIBLE);
                getSmsCodeBtn.setEnabled(true);
                getSmsCodeBtn.setAlpha(1.0f);
                // Clearing the field makes a later cancelCountDown call do nothing for a timer
                // that has already ended.
                countDownTimer = null;
            }
        }.start();
    }

    /**
     * Sends the chosen avatar's id to the server. Every callback dismisses the loading dialog
     * first. Only a "normal" state loads the new thumbnail into the header avatar; errors,
     * failures and any other state show the same failure tip.
     */
    private void updateAvatar(AvatarItemData item) {
        LoadingDialog.showLoading();
        Api.create().updateUserAvatar(item.getId()).enqueue(new NetCallBack() {
            @Override
            public void onError(int code, String error) {
                LoadingDialog.dismissLoading();
                PopTip.show("失败");
            }

            @Override
            public void onFail(String message) {
                LoadingDialog.dismissLoading();
                PopTip.show("失败");
            }

            @Override
            public void onSuccess(Response response) {
                LoadingDialog.dismissLoading();
                // The cast and getState run inside the try block. A null body, a null state or a
                // body of another type throws and ends in the failure tip instead of crashing.
                try {
                    if (((HttpData) response.body()).getState().equals("normal")) {
                        ImageLoader.loadWithDefaultOptions(activityContext, item.getThumb(), binding.avatar);
                        PopTip.show("设置成功");
                    } else
                        PopTip.show("失败");
                } catch (Exception e) {
                    PopTip.show("失败");
                }
            }
        });
    }

    /**
     * Binds an email using the entered address and code, both encrypted. On a "normal" state the
     * returned LoginData becomes the saved session and a logged-in event is posted before "normal"
     * goes to the listener. Otherwise the listener gets the server's title, or the network-error
     * string when there is no title.
     */
    private void bindEmail2(String e, String c, ResultCallback listener) {
        Api.create().bindEmail(AesCipherUtils.encrypt(e), AesCipherUtils.encrypt(c)).enqueue(new NetCallBack() {
            @Override
            public void onError(int code, String error) {
                listener.onResult(getString(R.string.global_network_error));
            }

            @Override
            public void onFail(String message) {
                listener.onResult(getString(R.string.global_network_error));
            }

            @Override
            public void onSuccess(Response response) {
                com.ralvera.lib_common.data.user.LoginData body = (com.ralvera.lib_common.data.user.LoginData) response.body();
                if (body != null && "normal".equals(body.getState())) {
                    // The session is saved before the event is posted, so the stored login already
                    // holds this response when the event goes out.
                    UserSessionManager.getInstance().saveLogin(body);
                    postEvent(new LoginStateEvent(true));
                    listener.onResult("normal");
                    return;
                }
                // A non-normal body with a title passes that text through for the toast. A null
                // body or an empty title falls through to the generic message.
                if (body != null && !TextUtils.isEmpty(body.getTitle())) {
                    listener.onResult(body.getTitle());
                    return;
                }
                listener.onResult(getString(R.string.global_network_error));
            }
        });
    }

    /**
     * Phone counterpart of bindEmail2: the same encryption, session save, event and result rules,
     * but against the phone-binding endpoint.
     */
    private void bindPhone2(String p, String c, ResultCallback listener) {
        Api.create().bindPhone(AesCipherUtils.encrypt(p), AesCipherUtils.encrypt(c)).enqueue(new NetCallBack() {
            @Override
            public void onError(int code, String error) {
                listener.onResult(getString(R.string.global_network_error));
            }

            @Override
            public void onFail(String message) {
                listener.onResult(getString(R.string.global_network_error));
            }

            @Override
            public void onSuccess(Response response) {
                com.ralvera.lib_common.data.user.LoginData body = (com.ralvera.lib_common.data.user.LoginData) response.body();
                if (body != null && "normal".equals(body.getState())) {
                    UserSessionManager.getInstance().saveLogin(body);
                    postEvent(new LoginStateEvent(true));
                    listener.onResult("normal");
                    return;
                }
                if (body != null && !TextUtils.isEmpty(body.getTitle())) {
                    listener.onResult(body.getTitle());
                    return;
                }
                listener.onResult(getString(R.string.global_network_error));
            }
        });
    }

    /**
     * Only stops the timer and clears the field; it does not restore the send button. Callers that
     * keep the dialog open, such as the code panel's back handler, re-enable the button
     * themselves.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    // Slides one dialog panel out and the other in while animating the container height.
    private void animateSwitch(View from, View to, boolean showNext) {
        // Both panels are needed, because the container is taken from the parent of `from`.
        if (to == null || from == null)
            return;

        // The incoming panel is made visible before animating so it is drawn while it slides in.
        // The outgoing panel is hidden only when its animation ends.
        to.setVisibility(View.VISIBLE);

        // Panel heights in pixels, with 0 as the fallback size. With showNext true the container
        // grows from the dp_236 size to the dp_365 size; with showNext false it goes the other
        // way.
        int heightMain = DimenUtils.getDimensionPixelSize(activityContext, com.ralvera.lib_common.R.dimen.dp_365, 0);
        int heightCode = DimenUtils.getDimensionPixelSize(activityContext, com.ralvera.lib_common.R.dimen.dp_236, 0);

        int startHeight = showNext ? heightCode : heightMain;
        int endHeight = showNext ? heightMain : heightCode;

        // Only this shared parent is resized, so both panels must sit in the same container for
        // the height and the slide to line up.
        View container = (View) from.getParent();

        ValueAnimator heightAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        heightAnimator.setDuration(220);
        heightAnimator.setInterpolator(new DecelerateInterpolator());
        // Each frame writes the animated height into the container's layout params and sets them
        // again so the layout is redone. A container without params is left unchanged.
        heightAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = container.getLayoutParams();
            if (params == null)
                return;

            params.height = value;
            container.setLayoutParams(params);
        });

        // The incoming panel starts one parent width to the right when moving forward, or one
        // width to the left when moving back, and ends in place. With showNext true the outgoing
        // panel goes from 0 to -1.0, so both panels move left together.
        Animation toAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, showNext ? 1.0f : -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        toAnimation.setDuration(220);
        toAnimation.setInterpolator(new DecelerateInterpolator());

        Animation fromAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, showNext ? -1.0f : 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        fromAnimation.setDuration(220);
        fromAnimation.setInterpolator(new DecelerateInterpolator());

        // When moving back, the outgoing panel also shrinks to 70% around its center while it
        // slides. The set replaces fromAnimation, so the end listener below is attached to the
        // combined animation.
        if (!showNext) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(220);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(fromAnimation);
            set.addAnimation(scaleAnimation);
            fromAnimation = set;
        }

        fromAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE takes the panel that slid away out of the layout and stops it from getting
                // touches once it is off screen.
                from.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // All three animations start together and use the same 220 ms duration, so the slide and
        // the height change finish at the same time.
        to.startAnimation(toAnimation);
        from.startAnimation(fromAnimation);
        heightAnimator.start();
    }

    /**
     * Hides the content and shows the loading state, then fetches the account. There are three
     * outcomes: a "normal" state with an account shows the content, a "login" state closes the
     * screen, and anything else shows the error state with its retry button.
     */
    private void reloadUserInfo() {
        binding.contentLayout.setVisibility(View.GONE);
        binding.stateView.showLoading();

        Api.create().getUserWelcome().enqueue(new NetCallBack() {
            @Override
            public void onError(int code, String error) {
                binding.stateView.showError();
            }

            @Override
            public void onFail(String message) {
                binding.stateView.showError();
            }

            @Override
            public void onSuccess(Response response) {
                LoginData loginData = (LoginData) response.body();
                // The account is checked here because showUserInfo reads its fields without
                // checks.
                if (loginData != null && "normal".equals(loginData.getState()) && loginData.getAccount() != null) {
                    binding.stateView.showContent();
                    binding.contentLayout.setVisibility(View.VISIBLE);
                    showUserInfo(loginData);
                } else if (loginData != null && "login".equals(loginData.getState())) {
                    finish();
                } else {
                    binding.stateView.showError();
                }
            }
        });
    }

    @Override
    protected ActivityUserBinding createBinding() {
        return ActivityUserBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Status bar and navigation bar icons are dark on a light theme and light on a dark theme,
        // with the status bar drawn over the statusBarView placeholder.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(!isDarkTheme()).statusBarView(binding.statusBarView).navigationBarColor(R.color.bg_page_default).navigationBarDarkIcon(!isDarkTheme()).init();

        // A logged-out event from anywhere in the app closes this screen. The isFinishing check
        // skips the call when the screen is already closing, for example after logout2 has called
        // finish.
        subscribeEvent(LoginStateEvent.class, event -> {
            if (!event.loggedIn && !isFinishing())
                finish();
        });

        StateViewHelper.setupStateViewWithBackground(binding.stateView, true);
        // Retry repeats the full load, which includes hiding the content again.
        binding.stateView.setOnRetryClickListener(() -> {
            reloadUserInfo();
        });

        binding.back.setOnClickListener(v -> finish());

        // This first load fills loginData. Listeners attached below may fire before it completes,
        // which is why the phone and email handlers check loginData.
        reloadUserInfo();

        binding.logout.setOnClickListener(v -> logout2());
        binding.cancelAccount.setOnClickListener(v -> {
            startActivity(new Intent(this, AccountCancelActivity.class));
        });
        binding.phoneLayout.setOnClickListener(v -> onPhoneClick());
        binding.emailLayout.setOnClickListener(v -> onEmailClick());
        // The avatar picker hands the chosen item to uploadAvatar, which sends it to the server.
        binding.avatarLayout.setOnClickListener(v -> {
            new AvatarUtils(this).show(new AvatarUtils.AvatarSelectListener() {
                @Override
                public void onAvatarSelected(AvatarItemData avatar) {
                    uploadAvatar(avatar);
                }
            });
        });
        binding.userNameLayout.setOnClickListener(v -> {
            // The username editor starts with the displayed name. On a change, only the label here
            // is updated; loginData is not.
            new UsernameUtils(this).show(binding.userName.getText().toString(), new UsernameUtils.UsernameChangeListener() {
                @Override
                public void onUsernameChanged(String newUsername) {
                    binding.userName.setText(newUsername);
                }
            });
        });
    }

    private void uploadAvatar(AvatarItemData item) {
        updateAvatar(item);
    }

    /**
     * An email_bind value of "1" opens the change dialog, and any other value opens the bind
     * dialog. Without a loaded account, a network-error toast is shown instead.
     */
    private void onEmailClick() {
        if (loginData == null || loginData.getAccount() == null) {
            ToastUtils.showDefault(activityContext, getString(R.string.global_network_error));
            return;
        }
        if ("1".equals(loginData.getAccount().getEmail_bind())) {
            showChangeEmailDialog();
        } else {
            showBindEmailDialog();
        }
    }

    private void onPhoneClick() {
        if (loginData == null || loginData.getAccount() == null) {
            ToastUtils.showDefault(activityContext, getString(R.string.global_network_error));
            return;
        }
        if ("1".equals(loginData.getAccount().getPhone_bind())) {
            showChangePhoneDialog();
        } else {
            showBindPhoneDialog();
        }
    }

    private boolean isEmailValid(String email) {
        if (TextUtils.isEmpty(email))
            return false;

        return email.matches("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$");
    }

    /**
     * Accepts exactly 11 digits that start with 1 followed by 3 through 9. A number starting "12"
     * fails, and so does one with 10 or 12 digits.
     */
    private boolean isPhoneValid(String phone) {
        if (TextUtils.isEmpty(phone))
            return false;

        return phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * Only a successful response clears the local session, posts the logged-out event and closes
     * the screen. On an error or failure only the loading dialog goes away, and the user stays
     * signed in here.
     */
    private void logout2() {
        LoadingDialog.showLoading();
        Api.create().logout().enqueue(new NetCallBack() {
            @Override
            public void onError(int code, String error) {
                LoadingDialog.dismissLoading();
            }

            @Override
            public void onFail(String message) {
                LoadingDialog.dismissLoading();
            }

            @Override
            public void onSuccess(Response response) {
                LoadingDialog.dismissLoading();
                UserSessionManager.getInstance().logout();
                postEvent(new LoginStateEvent(false));
                finish();
            }
        });
    }

    /**
     * Requests a code for the entered address, encrypted. It uses the same result rules as the
     * bind helpers but saves nothing and posts no event.
     */
    private void sendEmailCode(String e, ResultCallback listener) {
        Api.create().sendEmailCodeForBindEmail(AesCipherUtils.encrypt(e)).enqueue(new NetCallBack() {
            @Override
            public void onError(int code, String error) {
                listener.onResult(getString(R.string.global_network_error));
            }

            @Override
            public void onFail(String message) {
                listener.onResult(getString(R.string.global_network_error));
            }

            @Override
            public void onSuccess(Response response) {
                HttpData body = (HttpData) response.body();
                if (body != null && "normal".equals(body.getState())) {
                    listener.onResult("normal");
                    return;
                }

                if (body != null && !TextUtils.isEmpty(body.getTitle())) {
                    listener.onResult(body.getTitle());
                    return;
                }

                listener.onResult(getString(R.string.global_network_error));
            }
        });
    }

    /**
     * Phone counterpart of sendEmailCode, using the SMS endpoint.
     */
    private void sendSmsCode(String p, ResultCallback listener) {
        Api.create().sendSmsCodeForBindPhone(AesCipherUtils.encrypt(p)).enqueue(new NetCallBack() {
            @Override
            public void onError(int code, String error) {
                listener.onResult(getString(R.string.global_network_error));
            }

            @Override
            public void onFail(String message) {
                listener.onResult(getString(R.string.global_network_error));
            }

            @Override
            public void onSuccess(Response response) {
                HttpData body = (HttpData) response.body();
                if (body != null && "normal".equals(body.getState())) {
                    listener.onResult("normal");
                    return;
                }

                if (body != null && !TextUtils.isEmpty(body.getTitle())) {
                    listener.onResult(body.getTitle());
                    return;
                }

                listener.onResult(getString(R.string.global_network_error));
            }
        });
    }

    /**
     * Stores the account for later clicks and fills the header. For each bind flag, "0" shows the
     * not-bound label and any other value shows the stored value. onPhoneClick and onEmailClick
     * open the change dialog only for "1".
     */
    private void showUserInfo(LoginData loginData) {
        this.loginData = loginData;
        binding.userName.setText(loginData.getAccount().getName());
        binding.userId.setText(loginData.getAccount().getUser_id());
        ImageLoader.loadWithDefaultOptions(activityContext, loginData.getAccount().getFace(), binding.avatar);

        if (loginData.getAccount().getPhone_bind().equals("0"))
            binding.phone.setText(getString(R.string.profile_list_no_bind));
        else
            binding.phone.setText(loginData.getAccount().getPhone());

        if (loginData.getAccount().getEmail_bind().equals("0"))
            binding.email.setText(getString(R.string.profile_list_no_bind));
        else
            binding.email.setText(loginData.getAccount().getEmail());

        if (loginData.getAccount().getWx_bind().equals("0"))
            binding.wechat.setText(getString(R.string.profile_list_no_bind));
        else
            binding.wechat.setText(loginData.getAccount().getWx());
    }

    /**
     * Two-panel email binding: type an address, request a code, enter the 5-digit code and
     * confirm. Touching outside does not close it; only the dismiss buttons or a successful bind
     * do.
     */
    private void showBindEmailDialog() {
        bindEmailDialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogLoginSmsBinding>() {
            @Override
            public void onBind(BottomDialog dialog, View v, DialogLoginSmsBinding binding) {
                DialogUtils.removeDialogPadding(dialog);
                // Both included panels are needed, because every handler below uses views from
                // both of them.
                if (binding == null || binding.includeMain == null || binding.includeCode == null)
                    return;

                binding.includeMain.title.setText(getString(R.string.bind_email_title));
                binding.includeCode.title.setText(getString(R.string.login_action_email_code));

                // Confirm stays dimmed and disabled until a full code is entered. The 5 cells
                // match the length check in the confirm handler.
                binding.includeCode.confirmLogin.setAlpha(0.3f);
                binding.includeCode.confirmLogin.setEnabled(false);

                binding.includeCode.otpEdit.setItemCount(5);
                binding.includeCode.countDownText.setVisibility(View.GONE);

                // The span keeps the hint at 16 while typed text is 20 sp, so the placeholder
                // looks smaller than the input.
                SpannableString spannableString = new SpannableString(getString(R.string.login_action_email_addr));
                spannableString.setSpan(new AbsoluteSizeSpan(DimenUtils.toPixelSize(activityContext, 16.0f)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.includeMain.loginSmsEdit.setHint(spannableString);
                binding.includeMain.loginSmsEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                binding.includeMain.getSmsCodeBtn.setAlpha(0.3f);
                binding.includeMain.getSmsCodeBtn.setEnabled(false);

                // The send button becomes active only while the trimmed text passes isEmailValid,
                // and becomes inactive again as soon as it stops passing.
                binding.includeMain.loginSmsEdit.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void afterTextChanged(Editable s) {
                        String email = s.toString().trim();
                        if (isEmailValid(email)) {
                            binding.includeMain.getSmsCodeBtn.setAlpha(1.0f);
                            binding.includeMain.getSmsCodeBtn.setEnabled(true);
                        } else {
                            binding.includeMain.getSmsCodeBtn.setAlpha(0.3f);
                            binding.includeMain.getSmsCodeBtn.setEnabled(false);
                        }
                    }
                });

                binding.includeMain.loginSmsEdit.postDelayed(() -> focusInput(binding.includeMain.loginSmsEdit), 300);

                // Filling all 5 cells enables confirm and clicks it, so the bind request goes out
                // without a tap. The confirm handler still checks the address and code length
                // itself.
                binding.includeCode.otpEdit.setOtpCompletionListener(otp -> {
                    binding.includeCode.confirmLogin.setAlpha(1.0f);
                    binding.includeCode.confirmLogin.setEnabled(true);
                    binding.includeCode.confirmLogin.callOnClick();
                });

                // The close button on the main panel also stops a countdown that may still be
                // running after the user came back from the code panel.
                binding.includeMain.dismiss.setOnClickListener(v1 -> {
                    cancelCountDown();
                    dialog.dismiss();
                });
                // Going back from the code panel stops the countdown and frees the send button,
                // clears the typed code and locks confirm again, then slides the main panel back
                // in.
                binding.includeCode.dismiss.setOnClickListener(v1 -> {
                    cancelCountDown();
                    binding.includeCode.countDownText.setVisibility(View.GONE);
                    binding.includeMain.getSmsCodeBtnText.setVisibility(View.VISIBLE);
                    binding.includeMain.getSmsCodeBtn.setEnabled(true);
                    binding.includeMain.getSmsCodeBtn.setAlpha(1.0f);
                    binding.includeCode.otpEdit.setText("");
                    binding.includeCode.confirmLogin.setAlpha(0.3f);
                    binding.includeCode.confirmLogin.setEnabled(false);
                    animateSwitch(binding.includeCode.parent, binding.includeMain.parent, false);
                    binding.includeMain.loginSmsEdit.postDelayed(() ->
                            focusInput(binding.includeMain.loginSmsEdit), 160);
                });

                // The address is checked again here, not only in the watcher. The spinner replaces
                // the label and the button is disabled while the request runs.
                binding.includeMain.getSmsCodeBtn.setOnClickListener(v1 -> {
                    String email = binding.includeMain.loginSmsEdit.getText().toString().trim();

                    if (!isEmailValid(email))
                        return;

                    binding.includeMain.getSmsCodeLoading.setVisibility(View.VISIBLE);
                    binding.includeMain.getSmsCodeBtnText.setVisibility(View.GONE);
                    binding.includeMain.getSmsCodeBtn.setEnabled(false);

                    sendEmailCode(email, result -> {
                        binding.includeMain.getSmsCodeLoading.setVisibility(View.GONE);
                        binding.includeMain.getSmsCodeBtnText.setVisibility(View.VISIBLE);

                        // On success the code panel slides in, the tip names the address and the
                        // countdown keeps the main send button disabled. On failure the button is
                        // re-enabled for another try and the message is shown.
                        if ("normal".equals(result)) {
                            animateSwitch(binding.includeMain.parent, binding.includeCode.parent, true);
                            binding.includeCode.otpEdit.postDelayed(() ->
                                    focusInput(binding.includeCode.otpEdit), 160);
                            binding.includeCode.tipText.setText(email + getString(R.string.login_action_send_code_for));
                            startCountDown(binding.includeCode.countDownText, binding.includeMain.getSmsCodeBtn, binding.includeMain.getSmsCodeBtnText);
                        } else {
                            binding.includeMain.getSmsCodeBtn.setEnabled(true);
                            ToastUtils.showDefault(activityContext, result);
                        }
                    });
                });
                // Reads the address from the main panel, which is hidden but still holds its text,
                // and reads the code from the code panel. Confirm is disabled during the request
                // and enabled again afterwards. Success stops the countdown, closes the dialog and
                // reloads the profile so the new email appears; any other result is shown as a
                // toast so the user can retry.
                binding.includeCode.confirmLogin.setOnClickListener(v1 -> {
                    String loginSmsEdit = binding.includeMain.loginSmsEdit.getText().toString().trim();
                    String otp = binding.includeCode.otpEdit.getText().toString().trim();
                    if (!isEmailValid(loginSmsEdit) || otp.length() != 5)
                        return;

                    binding.includeCode.confirmLogin.setEnabled(false);
                    binding.includeCode.confirmLoginText.setVisibility(View.GONE);
                    binding.includeCode.confirmLoginLoading.setVisibility(View.VISIBLE);

                    bindEmail2(loginSmsEdit, otp, result -> {
                        binding.includeCode.confirmLogin.setEnabled(true);
                        binding.includeCode.confirmLoginText.setVisibility(View.VISIBLE);
                        binding.includeCode.confirmLoginLoading.setVisibility(View.GONE);
                        if ("normal".equals(result)) {
                            cancelCountDown();
                            dialog.dismiss();
                            reloadUserInfo();
                        } else {
                            ToastUtils.showDefault(activityContext, result);
                        }
                    });
                });
            }
        }).setCancelable(false).setAllowInterceptTouch(false).setRadius(DimenUtils.getDimensionPixelSize(activityContext, com.ralvera.lib_common.R.dimen.dp_32, 32)).setMaskColor(Color.parseColor("#99000000")).setBackgroundColor(ColorUtils.getColor(activityContext, R.color.bottom_dialog_bg)).show();
    }

    /**
     * Email counterpart of showChangePhoneDialog, filling the reused number field with the current
     * address. Unlike the phone version it is not cancelable, so only its two buttons close it.
     */
    private void showChangeEmailDialog() {
        changeEmailDialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogViewCancelAccountSmsBinding>() {
            @Override
            public void onBind(BottomDialog dialog, View v, DialogViewCancelAccountSmsBinding binding) {
                DialogUtils.removeDialogPadding(dialog);
                if (binding == null)
                    return;

                // This read relies on onEmailClick having checked loginData and its account before
                // opening the dialog.
                String email = loginData.getAccount().getEmail();
                if (TextUtils.isEmpty(email))
                    email = "";

                binding.getSmsCodeBtnText.setText(getString(R.string.btn_change_title));

                binding.getSmsCodeBtn.getShapeDrawableBuilder().setSolidGradientColors(ColorUtils.getColor(activityContext, R.color.action_btn_gradient_start), ColorUtils.getColor(activityContext, R.color.action_btn_gradient_end)).intoBackground();

                binding.title.setText(getString(R.string.profile_list_email));

                binding.tvPhone.setText(email);
                binding.tipText.setText(getString(R.string.profile_action_bind_email));

                binding.dismiss.setOnClickListener(v1 -> dialog.dismiss());
                binding.getSmsCodeBtn.setOnClickListener(v1 -> {
                    dialog.dismiss();
                    showBindEmailDialog();
                });
            }
        }).setCancelable(false).setAllowInterceptTouch(false).setRadius(DimenUtils.getDimensionPixelSize(activityContext, com.ralvera.lib_common.R.dimen.dp_32, 32)).setMaskColor(Color.parseColor("#99000000")).setBackgroundColor(ColorUtils.getColor(activityContext, R.color.bottom_dialog_bg)).show();
    }

    /**
     * Phone version of the two-panel bind flow: isPhoneValid replaces the email check and the SMS
     * helpers replace the email ones, and the panel switching, countdown and auto-submit work the
     * same way.
     */
    private void showBindPhoneDialog() {
        bindPhoneDialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogLoginSmsBinding>() {
            @Override
            public void onBind(BottomDialog dialog, View v, DialogLoginSmsBinding binding) {
                DialogUtils.removeDialogPadding(dialog);
                if (binding == null || binding.includeMain == null || binding.includeCode == null)
                    return;

                binding.includeCode.confirmLogin.setAlpha(0.3f);
                binding.includeCode.confirmLogin.setEnabled(false);
                // Five cells, matching the otp.length() != 5 check in the confirm handler below.
                binding.includeCode.otpEdit.setItemCount(5);
                binding.includeCode.countDownText.setVisibility(View.GONE);

                SpannableString spannableString = new SpannableString(getString(R.string.login_action_phone_number));
                spannableString.setSpan(new AbsoluteSizeSpan(DimenUtils.toPixelSize(activityContext, 16.0f)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.includeMain.loginSmsEdit.setHint(spannableString);
                binding.includeMain.loginSmsEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);

                binding.includeMain.title.setText(getString(R.string.bind_phone_title));

                binding.includeMain.getSmsCodeBtn.setAlpha(0.3f);
                binding.includeMain.getSmsCodeBtn.setEnabled(false);

                binding.includeMain.loginSmsEdit.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void afterTextChanged(Editable s) {
                        String phone = s.toString().trim();
                        if (isPhoneValid(phone)) {
                            binding.includeMain.getSmsCodeBtn.setAlpha(1.0f);
                            binding.includeMain.getSmsCodeBtn.setEnabled(true);
                        } else {
                            binding.includeMain.getSmsCodeBtn.setAlpha(0.3f);
                            binding.includeMain.getSmsCodeBtn.setEnabled(false);
                        }
                    }
                });

                binding.includeMain.loginSmsEdit.postDelayed(() -> focusInput(binding.includeMain.loginSmsEdit), 300);

                // A complete code enables confirm and clicks it, and that handler revalidates
                // before sending.
                binding.includeCode.otpEdit.setOtpCompletionListener(otp -> {
                    binding.includeCode.confirmLogin.setAlpha(1.0f);
                    binding.includeCode.confirmLogin.setEnabled(true);
                    binding.includeCode.confirmLogin.callOnClick();
                });
                binding.includeMain.dismiss.setOnClickListener(v1 -> {
                    cancelCountDown();
                    dialog.dismiss();
                });
                // Going back mirrors the email dialog: it stops the countdown, restores the send
                // button, clears the code, locks confirm, slides the main panel back in and
                // refocuses the number field.
                binding.includeCode.dismiss.setOnClickListener(v1 -> {
                    cancelCountDown();
                    binding.includeCode.countDownText.setVisibility(View.GONE);
                    binding.includeMain.getSmsCodeBtnText.setVisibility(View.VISIBLE);
                    binding.includeMain.getSmsCodeBtn.setEnabled(true);
                    binding.includeMain.getSmsCodeBtn.setAlpha(1.0f);
                    binding.includeCode.otpEdit.setText("");
                    binding.includeCode.confirmLogin.setAlpha(0.3f);
                    binding.includeCode.confirmLogin.setEnabled(false);
                    animateSwitch(binding.includeCode.parent, binding.includeMain.parent, false);
                    binding.includeMain.loginSmsEdit.postDelayed(() ->
                            focusInput(binding.includeMain.loginSmsEdit), 160);
                });
                // The number is checked again before sending. On success, the code panel opens and
                // the countdown starts; on failure, the button is re-enabled and a toast is shown.
                binding.includeMain.getSmsCodeBtn.setOnClickListener(v1 -> {
                    String phone = binding.includeMain.loginSmsEdit.getText().toString().trim();

                    if (!isPhoneValid(phone))
                        return;

                    binding.includeMain.getSmsCodeLoading.setVisibility(View.VISIBLE);
                    binding.includeMain.getSmsCodeBtnText.setVisibility(View.GONE);
                    binding.includeMain.getSmsCodeBtn.setEnabled(false);

                    sendSmsCode(phone, result -> {
                        binding.includeMain.getSmsCodeLoading.setVisibility(View.GONE);
                        binding.includeMain.getSmsCodeBtnText.setVisibility(View.VISIBLE);

                        if ("normal".equals(result)) {
                            animateSwitch(binding.includeMain.parent, binding.includeCode.parent, true);
                            binding.includeCode.otpEdit.postDelayed(() ->
                                    focusInput(binding.includeCode.otpEdit), 160);
                            binding.includeCode.tipText.setText(phone + getString(R.string.login_action_send_code_for));
                            startCountDown(binding.includeCode.countDownText, binding.includeMain.getSmsCodeBtn, binding.includeMain.getSmsCodeBtnText);
                        } else {
                            binding.includeMain.getSmsCodeBtn.setEnabled(true);
                            ToastUtils.showDefault(activityContext, result);
                        }
                    });
                });
                // Sends the number and code only when the number is valid and the code has 5
                // characters. After a successful bind the profile is reloaded so the phone row
                // shows the new number.
                binding.includeCode.confirmLogin.setOnClickListener(v1 -> {
                    String loginSmsEdit = binding.includeMain.loginSmsEdit.getText().toString().trim();
                    String otp = binding.includeCode.otpEdit.getText().toString().trim();
                    if (!isPhoneValid(loginSmsEdit) || otp.length() != 5)
                        return;

                    binding.includeCode.confirmLogin.setEnabled(false);
                    binding.includeCode.confirmLoginText.setVisibility(View.GONE);
                    binding.includeCode.confirmLoginLoading.setVisibility(View.VISIBLE);

                    bindPhone2(loginSmsEdit, otp, result -> {
                        binding.includeCode.confirmLogin.setEnabled(true);
                        binding.includeCode.confirmLoginText.setVisibility(View.VISIBLE);
                        binding.includeCode.confirmLoginLoading.setVisibility(View.GONE);
                        if ("normal".equals(result)) {
                            cancelCountDown();
                            dialog.dismiss();
                            reloadUserInfo();
                        } else {
                            ToastUtils.showDefault(activityContext, result);
                        }
                    });
                });
            }
        }).setCancelable(false).setAllowInterceptTouch(false).setRadius(DimenUtils.getDimensionPixelSize(activityContext, com.ralvera.lib_common.R.dimen.dp_32, 32)).setMaskColor(Color.parseColor("#99000000")).setBackgroundColor(ColorUtils.getColor(activityContext, R.color.bottom_dialog_bg)).show();
    }
}
