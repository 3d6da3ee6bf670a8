/*
 * Shows the user center screen: whenever the fragment resumes or a login-state event arrives, it
 * asks the API for the current user's welcome data and switches between a profile row and a
 * blurred guest overlay. The stored call and a request counter work together to drop stale
 * results. Each new load, each logout and view destruction cancel the pending call and raise the
 * counter, so a callback from an older request fails its id check and does nothing. Menu rows open
 * activities, some only after a login or privacy check. Pulling the refresh header down enlarges
 * the top background image.
 */
package app.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.AppSettingsActivity;
import com.ralvera.ime.app.ui.activity.EmojiDeleteActivity;
import com.ralvera.ime.app.ui.activity.FontListActivity;
import com.ralvera.ime.app.ui.activity.SentenceActivity;
import com.ralvera.ime.app.ui.activity.ShareAppActivity;
import com.ralvera.ime.app.ui.activity.UserActivity;
import com.ralvera.ime.app.ui.activity.UserGuideListActivity;
import com.ralvera.ime.app.ui.activity.UserSkinActivity;
import com.ralvera.ime.app.ui.activity.WebActivity;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.databinding.FragmentUserCenterBinding;
import com.ralvera.ime.util.AppIconUtils;
import com.ralvera.ime.util.ClipboardUtils;
import com.ralvera.ime.util.LoginGate;
import com.ralvera.ime.util.LoginUtils;
import com.ralvera.ime.util.UserSessionManager;
import com.ralvera.lib_common.data.contact.AboutContactData;
import com.ralvera.lib_common.data.user.LoginData;
import com.ralvera.lib_common.net.Api;
import com.ralvera.lib_common.net.NetCallBack;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import app.helper.PrivacyGuard;
import app.media.DimenUtils;
import app.media.ImageLoader;

import base.BaseBindingFragment;

import event.LoginStateEvent;

import drawable.BitmapBackgroundDrawable;

import logging.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserCenterFragment extends BaseBindingFragment<FragmentUserCenterBinding> {

    /**
     * Created on the first app-icon click and reused for later clicks.
     */
    AppIconUtils appIconUtils;

    @Override
    protected FragmentUserCenterBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentUserCenterBinding.inflate(inflater, container, false);
    }

    BitmapBackgroundDrawable topBgDrawable;
    private Call welcomeCall;
    /**
     * Generation number: a welcome callback acts only while the id it captured still equals this
     * value.
     */
    private int requestCounter = 0;

    /**
     * Raising the counter as well as cancelling means any callback that still arrives for an older
     * request sees a mismatched id and returns.
     */
    private void invalidateRequests() {
        cancelWelcomeRequest();
        requestCounter++;
    }

    @Override
    public void onDestroyView() {
        // Fragment 销毁时取消未完成的请求，并使已发出的请求回调失效
        invalidateRequests();
        super.onDestroyView();
    }

    private void cancelWelcomeRequest() {
        if (welcomeCall != null && !welcomeCall.isCanceled()) {
            welcomeCall.cancel();
        }
        welcomeCall = null;
    }

    /**
     * True when the request's token is still the session token, or when the session no longer has
     * one (null or empty). For example, a request sent with token "a" while the session now holds
     * "b" gives false, so an old account's "login" answer cannot log out the new account.
     */
    private boolean isAccountCompatible(String requestToken) {
        String currentToken = UserSessionManager.getInstance().getAccessToken();
        return requestToken != null && (requestToken.equals(currentToken) || currentToken == null || currentToken.isEmpty());
    }

    /**
     * Stricter than isAccountCompatible: the id must be the latest and the token must still equal
     * the session token, so an emptied session fails.
     */
    private boolean isCurrentRequest(int requestId, String requestToken) {
        return requestId == requestCounter && requestToken != null && requestToken.equals(UserSessionManager.getInstance().getAccessToken());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment becomes visible again, so the profile reflects changes
        // made in other screens.
        loadUserWelcome();
    }

    private void loadUserWelcome() {
        String token = UserSessionManager.getInstance().getAccessToken();
        // Without a token there is nothing to fetch; invalidating first stops an in-flight
        // callback from showing a profile over the guest view.
        if (token == null || token.isEmpty()) {
            invalidateRequests();
            showGuestView();
            return;
        }

        cancelWelcomeRequest();
        // Pre-increment gives this request the new counter value, which the callback captures
        // together with the token.
        int requestId = ++requestCounter;

        welcomeCall = Api.create().getUserWelcome();
        welcomeCall.enqueue(new NetCallBack() {
            @Override
            public void onSuccess(retrofit2.Response response) {
                // Drops a response from a superseded request and an empty body before the cast
                // below.
                if (requestId != requestCounter || response.body() == null) {
                    return;
                }

                LoginData data = (LoginData) response.body();
                // The "normal" state means the account is valid: show it and cache its name and
                // avatar in the session.
                if ("normal".equals(data.getState())) {
                    // Besides the id, the token must still be the one this request was sent with.
                    if (!isCurrentRequest(requestId, token)) {
                        return;
                    }
                    showUserInfo(data);
                    if (data.getAccount() != null) {
                        UserSessionManager.getInstance().saveProfile(data.getAccount().getName(), data.getAccount().getFace());
                    }
                } else if ("login".equals(data.getState()) && isAccountCompatible(token)) {
                    UserSessionManager.getInstance().saveProfile("", "");
                    UserSessionManager.getInstance().logoutIfTokenMatches(token);
                    showGuestView();
                }
            }

            // Failures and errors leave the current view as it was.
            @Override
            public void onFail(String msg) {
            }

            @Override
            public void onError(int errorCode, String msg) {
            }

            @Override
            public void onFinally() {
                // Only the latest request clears the field, so a stale onFinally cannot null out a
                // newer pending call.
                if (requestId == requestCounter) {
                    welcomeCall = null;
                }
            }
        });
    }

    private void showUserInfo(LoginData data) {
        // Without account data the view stays as it was rather than showing empty fields.
        if (data == null || data.getAccount() == null) {
            return;
        }
        binding.blurView.setVisibility(View.GONE);
        binding.userLayout.setVisibility(View.VISIBLE);
        binding.userName.setText(data.getAccount().getName());
        // The "ID:" prefix is part of the label text, so the copy button copies it too.
        binding.userId.setText("ID:" + data.getAccount().getUser_id());
        ImageLoader.loadWithDefaultOptions(context, data.getAccount().getFace(), binding.userAvatar);
    }

    private void showGuestView() {
        binding.blurView.setVisibility(View.VISIBLE);
        binding.userLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Sizes the spacer to the status bar height so the content below starts under the status
        // bar.
        binding.statusBarView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImmersionBar.getStatusBarHeight(context)));
        Bitmap bitmapTopBg = BitmapFactory.decodeResource(getResources(), R.mipmap.img_bg_user_top);
        topBgDrawable = new BitmapBackgroundDrawable(bitmapTopBg);
        binding.topBgView.setBackground(topBgDrawable);
        binding.smartRefresh.setOnMultiListener(new HeaderMoveListener());
        binding.settings.setOnClickListener(v -> startActivity(new Intent(context, AppSettingsActivity.class)));
        loginUtils = new LoginUtils(context);
        binding.loginLayout.setOnClickListener(v -> loginUtils.onLoginClick());
        // The profile screen opens only through LoginGate, which runs the action when the user is
        // logged in.
        binding.userLayout.setOnClickListener(v -> LoginGate.runIfLoggedIn(context, () -> {
            startActivity(new Intent(context, UserActivity.class));
        }));

        // 订阅 LoginStateEvent 事件来刷新该界面的登录状态
        subscribeEvent(LoginStateEvent.class, event -> {
            // On logout, invalidate before showing the guest view so a pending welcome response
            // cannot restore the profile.
            if (!event.loggedIn) {
                invalidateRequests();
                showGuestView();
                return;
            }
            loadUserWelcome();
        });

        //主题皮肤
        binding.menuBarInclude.themes.setOnClickListener(v -> LoginGate.runIfLoggedIn(context, () -> startActivity(new Intent(context, UserSkinActivity.class))));

        //贴图
        binding.menuBarInclude.stickers.setOnClickListener(v -> LoginGate.runIfLoggedIn(context, () -> startActivity(new Intent(context, EmojiDeleteActivity.class))));

        //字体
        binding.menuBarInclude.fonts.setOnClickListener(v -> {
            // The font list opens only when the privacy check returns true.
            if (!PrivacyGuard.checkPrivacyThen(context, null)) return;
            startActivity(new Intent(context, FontListActivity.class));
        });

        //名句
        binding.menuSentences.setOnClickListener(v -> LoginGate.runIfLoggedIn(context, () -> startActivity(new Intent(context, SentenceActivity.class))));

        //客服
        binding.service.setOnClickListener(v -> openAboutContact());

        //使用帮助
        binding.menuHelp.setOnClickListener(v -> startActivity(new Intent(context, UserGuideListActivity.class)));

        //联系我们
        binding.menuContact.setOnClickListener(v -> openAboutContact());

        //应用图标
        binding.menuAppIcon.setOnClickListener(v -> {
            if (appIconUtils == null) appIconUtils = new AppIconUtils(context);
            appIconUtils.show((appIcon) -> {

            });
        });

        //分享应用
        binding.menuShare.setOnClickListener(v -> startActivity(new Intent(context, ShareAppActivity.class)));

        //复制ID
        binding.copyId.setOnClickListener(v -> ClipboardUtils.copyText(context, binding.userId.getText() + ""));

        initBlurView();
    }

    LoginUtils loginUtils;

    private void initBlurView() {
        // Blurs the content of blurTarget behind the overlay with radius 32, clipped to the
        // background's outline.
        binding.blurView.setupWith(binding.blurTarget).setBlurRadius(32f);
        binding.blurView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        binding.blurView.setClipToOutline(true);
    }

    private void openAboutContact() {
        // The dialog is shown before the request and dismissed in both the response and the
        // failure branch.
        LoadingDialog.showLoading();
        Api.create().getAboutContact().enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    //用 WebActivity 打开接口返回的 url
                    Intent intent = new Intent(context, WebActivity.class);
                    // Any exception here, such as a null body or missing data, is swallowed, and
                    // the dialog is still dismissed after the try.
                    intent.putExtra("url", ((AboutContactData) response.body()).getData().getUrl());
                    startActivity(intent);
                } catch (Exception ignored) {
                }
                LoadingDialog.dismissLoading();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                LoadingDialog.dismissLoading();
            }
        });
    }


    //下拉头部时缩放顶部背景
    private class HeaderMoveListener extends SimpleMultiListener {
        @Override
        public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int move, int headerHeight, int maxDragHeight) {
            super.onHeaderMoving(header, isDragging, percent, move, headerHeight, maxDragHeight);
            // Pull distance in dp at which the image reaches double size.
            float maxHeight = 500;
            float pulledDp = DimenUtils.pxToDp(context, Math.abs(move));
            Logger.debug("onHeaderMoving  " + move);
            if (move > 0) {
                // For example, a 250 dp pull gives 1 + 250 / 500 = 1.5, and a 500 dp pull gives
                // 2.0.
                float scale = 1 + pulledDp / maxHeight;
                // The pivot is half the view's width horizontally and sits at the top edge, so the
                // image grows downward and equally to both sides.
                binding.topBgView.setPivotX(binding.topBgView.getWidth() / 2f);
                binding.topBgView.setPivotY(0);
                binding.topBgView.setScaleX(scale);
                binding.topBgView.setScaleY(scale);
            } else {
                // When the header returns to or above its rest position, reset to normal size so
                // no leftover scale remains.
                binding.topBgView.setScaleX(1.0f);
                binding.topBgView.setScaleY(1.0f);
            }
        }
    }
}
