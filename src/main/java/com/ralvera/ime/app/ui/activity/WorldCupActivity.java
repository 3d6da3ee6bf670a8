/*
 * Loads the World Cup home data from the network, shows the countries in a three-column grid, lets
 * the user pick one and submit it, and then switches from the selection layout to a result layout.
 * The `countries` list is shared by reference with the grid adapter, and each country's check flag
 * ("1" or "0") is the only record of which one is picked. `worldCupData` holds the last accepted
 * response and feeds sharing, the help image and the result texts. A one-time guide animation
 * plays over a blur overlay, and an MMKV flag stops it from playing again. The bottom tip is
 * trimmed to three lines by measuring candidate texts. `setupViews` builds the adapter before the
 * first load, and `onDestroy` cancels every in-flight call after raising the `destroyed` flag.
 */
package com.ralvera.ime.app.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.app.ui.dialog.LongImageShowDialog;
import com.ralvera.ime.databinding.ActivityWorldCupBinding;
import com.ralvera.ime.util.WechatShareHelper;
import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.world_cup.Country;
import com.ralvera.lib_common.data.world_cup.WorldCupData;
import com.ralvera.lib_common.net.Api;
import com.tencent.mmkv.MMKV;

import app.helper.StateViewHelper;

import adapter.ItemAdapter;
import app.adapter.item.CountryItem;

import callback.BoolCallback;

import debug.DebugFlags;

import java.util.ArrayList;
import java.util.List;

import app.media.DimenUtils;
import app.media.ImageLoader;

import app.settings2.ThemeManager;

import compat.ColorUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The generic binding type gives every method typed access to the inflated views through
 * `binding`, which `createBinding` supplies.
 */
public class WorldCupActivity extends BaseActivity<ActivityWorldCupBinding> {

    /**
     * Once this key is true in the default MMKV store, the guide animation is never scheduled or
     * played again.
     */
    private static final String KEY_GUIDE_ANIMATION_SHOWN = "world_cup_guide_animation_shown";

    /**
     * The adapter renders this same list instance, so the list is refreshed by clearing and
     * refilling it in place and then notifying the adapter, never by replacing it.
     */
    private final List<Country> countries = new ArrayList<>();
    private ItemAdapter countryAdapter;
    /**
     * Item delegate that draws each country and forwards taps to `selectCountry`; it is also told
     * the value of the picked country.
     */
    private CountryItem countrySelectionHelper;
    /**
     * Each request field holds at most one call; starting a new request of the same kind cancels
     * the previous one, and `onDestroy` cancels all three.
     */
    private Call homeCall;
    private Call saveCall;
    private Call deleteCall;
    /**
     * Stays null until a response with state "normal" arrives; sharing, the help dialog and the
     * result texts all read from it.
     */
    private WorldCupData worldCupData;
    /**
     * Set when an end callback starts the fade-out, so the fade runs only once per play;
     * `playGuideAnimation` and `hideGuideAnimation` clear it again.
     */
    private boolean guideAnimating;
    /**
     * Stops a second save while one is in flight; `resetSubmittingState` clears it.
     */
    private boolean submitting;
    private boolean deleting;
    /**
     * Checked by network callbacks and animation end actions that may run after the activity is
     * torn down, so they return without touching views.
     */
    private boolean destroyed;

    @Override
    protected ActivityWorldCupBinding createBinding() {
        return ActivityWorldCupBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onDestroy() {
        // Raised before the calls are cancelled, so any callback that still runs sees it and
        // returns early.
        destroyed = true;
        // Removes the pending guide runnable and stops both animations, so no delayed action runs
        // against the destroyed views.
        hideGuideAnimation(binding.lottieAnimationView, binding.blurView);
        if (homeCall != null) {
            homeCall.cancel();
        }
        if (saveCall != null) {
            saveCall.cancel();
        }
        if (deleteCall != null) {
            deleteCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Dark status bar text is used only in the light theme, so the icons stay readable against
        // the page background.
        com.gyf.immersionbar.ImmersionBar.with(this)
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(R.color.bg_page_default)
                .transparentNavigationBar()
                .navigationBarDarkIcon(!isDarkTheme())
                .init();

        binding.back.setOnClickListener(v -> finish());
        // 适配导航栏：占位 View 高度在 layout 完成后设置
        binding.navigationBarHeightView.post(() -> {
            ViewGroup.LayoutParams lp = binding.navigationBarHeightView.getLayoutParams();
            // The placeholder takes the system navigation bar height, so the bottom content sits
            // above the transparent navigation bar.
            lp.height = ImmersionBar.getNavigationBarHeight(activityContext);
            binding.navigationBarHeightView.setLayoutParams(lp);
        });

        StateViewHelper.setupStateViewWithBackground(binding.stateView, true);
        // A retry starts the whole home request again, including the loading state.
        binding.stateView.setOnRetryClickListener(this::loadHomeData);

        // The adapter must exist before `loadHomeData`, because the response callback notifies
        // `countryAdapter`; `updateConfirmButton` runs first against the empty list, so the button
        // starts in its unselected colors.
        setupRecyclerView();
        bindConfirmButton();
        bindShareButtons();
        bindFaqListeners();
        initBlurView();
        showGuideIfNeeded();
        updateConfirmButton();
        loadHomeData();
    }

    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        countryAdapter = new ItemAdapter(this, countries);
        // Grid taps go to `selectCountry`, which owns all selection changes.
        countrySelectionHelper = new CountryItem(country -> WorldCupActivity.this.selectCountry(country));
        countryAdapter.addDelegate(countrySelectionHelper);
        binding.recyclerView.setAdapter(countryAdapter);
    }

    private void bindConfirmButton() {
        binding.btnConfirm.setOnClickListener(v -> {
            // The button is also disabled while saving; this flag covers a tap that arrives before
            // that takes effect.
            if (submitting) {
                return;
            }
            // With no country flagged "1", a tap does nothing.
            Country country = getCheckedCountry();
            if (country != null) {
                submitOption(country);
            }
        });
    }

    private void bindShareButtons() {
        binding.btnShareWechat.setOnClickListener(v -> share(false));
        binding.btnShareWechatCircle.setOnClickListener(v -> share(true));
    }

    private void bindFaqListeners() {
        binding.bottomTipTextContent.setOnClickListener(v -> showHelpIntro());
        binding.faq.setOnClickListener(v -> showHelpIntro());
        // The long press is consumed even when the debug flag is off, so it never falls through to
        // the click handler.
        binding.faq.setOnLongClickListener(v -> {
            if (DebugFlags.enabled) {
                deleteOption();
            }
            return true;
        });
    }

    private void initBlurView() {
        // An empty listener makes the overlay take every tap, so the page below cannot be used
        // while the guide shows.
        binding.blurView.setOnClickListener(v -> {
        });
        // The overlay blurs the content of `blurTarget` with a radius of 12.
        binding.blurView
                .setupWith(binding.blurTarget)
                .setBlurRadius(12f);
    }

    /**
     * Starts from the idle state: overlay hidden and transparent, Lottie view visible and opaque.
     */
    private void showGuideIfNeeded() {
        binding.blurView.setVisibility(View.GONE);
        binding.blurView.setAlpha(0f);
        binding.lottieAnimationView.setAlpha(1f);
        binding.lottieAnimationView.setVisibility(View.VISIBLE);
        if (!isGuideAnimationShown()) {
            // Delayed by 300 ms; the runnable checks the flag again when it runs, because it may
            // have changed in the meantime.
            binding.blurView.postDelayed(guideRunnable, 300);
        }
    }

    private void loadHomeData() {
        showLoadingState();
        // Cancelling the earlier call means only the newest response updates the page; the
        // cancelled call's `onFailure` returns quietly because of its `isCanceled` check.
        if (homeCall != null) {
            homeCall.cancel();
        }
        homeCall = Api.create().getWorldCupHomeData();
        homeCall.enqueue(new Callback<WorldCupData>() {
            @Override
            public void onResponse(Call<WorldCupData> call, Response<WorldCupData> response) {
                // A null body, for example from a non-2xx response, is shown as the retry state.
                WorldCupData data = response.body();
                if (data == null) {
                    showErrorState();
                    return;
                }
                // Any state other than "normal", including null, counts as an error.
                if (!"normal".equals(data.getState())) {
                    showErrorState();
                    return;
                }
                // The data is stored before the emptiness check, so a response with no countries
                // still becomes `worldCupData` while the page shows retry.
                worldCupData = data;
                // The list is refilled in place so the adapter keeps its reference; a null country
                // list leaves it empty.
                countries.clear();
                if (data.getCountryList() != null) {
                    countries.addAll(data.getCountryList());
                }
                if (countries.isEmpty()) {
                    showErrorState();
                    return;
                }
                if (countryAdapter != null) {
                    countryAdapter.notifyDataSetChanged();
                }
                binding.selectTip.setText(data.getHelp_description() == null ? "" : data.getHelp_description());
                setBottomTip(data.getHelp_intro_text());
                updateConfirmButton();
                // The server reports whether the user has already chosen; in that case the result
                // texts are filled from the response.
                if (isOptionChecked()) {
                    refreshResultContent();
                }
                // Picks the selection or result layout from the same server flag and switches the
                // state view to content.
                refreshState();
            }

            @Override
            public void onFailure(Call<WorldCupData> call, Throwable t) {
                // A call cancelled by a reload or by `onDestroy` shows no error.
                if (!call.isCanceled()) {
                    showErrorState();
                }
            }
        });
    }

    /**
     * Compares object identity, which works because every `Country` passed in comes from
     * `countries`.
     */
    private void selectCountry(Country country) {
        Country current = getCheckedCountry();
        if (current == country) {
            return;
        }
        if (countrySelectionHelper != null) {
            countrySelectionHelper.setSelectedValue(country.getValue());
        }
        // After this loop exactly one item is "1" when `country` is in the list;
        // `getCheckedCountry` and the confirm button read that flag.
        for (Country item : countries) {
            item.setCheck(item == country ? "1" : "0");
        }
        if (countryAdapter != null) {
            countryAdapter.notifyDataSetChanged();
        }
        updateConfirmButton();
    }

    private void submitOption(Country country) {
        // The loading dialog is dismissed at the top of both callbacks, before the cancel check,
        // so it does not stay up after a cancelled or late response.
        LoadingDialog.showLoading();
        submitting = true;
        binding.btnConfirm.setEnabled(false);
        if (saveCall != null) {
            saveCall.cancel();
        }
        saveCall = Api.create().saveWorldCupOption(country.getValue());
        saveCall.enqueue(new Callback<HttpData>() {
            @Override
            public void onResponse(Call<HttpData> call, Response<HttpData> response) {
             LoadingDialog.dismissLoading();

                // A cancelled or late response leaves the views untouched.
                if (call.isCanceled() || destroyed) {
                    return;
                }
                resetSubmittingState();
                HttpData data = response.body();
                // On success the page animates into the result layout and plays the success
                // animation without blur.
                if (data != null && "normal".equals(data.getState())) {
                    showResult(country, true);
                    playGuideAnimation(R.raw.worldcup_select_success, false);
                } else {
                    // Falls back to the generic network error text when there is no body or its
                    // title is empty.
                    String message = data == null || TextUtils.isEmpty(data.getTitle())
                            ? getString(R.string.global_network_error)
                            : data.getTitle();
                    showToast(message);
                }
            }

            @Override
            public void onFailure(Call<HttpData> call, Throwable t) {
                LoadingDialog.dismissLoading();

                if (call.isCanceled() || destroyed) {
                    return;
                }
                resetSubmittingState();
                showToast(getString(R.string.global_network_error));
            }
        });
    }

    private void share(boolean isTimeline) {

        // Without home data there are no share URLs to read.
        if (worldCupData == null) {
            showToast(getString(R.string.global_network_error));
            return;
        }
        // `isTimeline` chooses the timeline share URL, otherwise the friend share URL; its query
        // parameters become the share content.
        ShareInfo2 shareInfo = buildShareInfo(isTimeline ? worldCupData.getShare_timeline_action_url() : worldCupData.getShare_friend_action_url());
        // A URL that fails to parse, or one with no `share_url` parameter, ends here with a toast.
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.getUrl())) {
            showToast("暂无可分享的链接");

            return;
        }
        WechatShareHelper helper = WechatShareHelper.getInstance(activityContext);
        if (!helper.isWeChatInstalled()) {
            showToast(getString(R.string.ocr_share_wx_install));
            return;
        }
        if (isTimeline) {
            helper.shareWebpageToTimeline(shareInfo.getTitle(), shareInfo.getDescription(), shareInfo.getUrl(), shareInfo.getThumb());
        } else {
            helper.shareWebpageToChat(shareInfo.getTitle(), shareInfo.getDescription(), shareInfo.getUrl(), shareInfo.getThumb());
        }
    }

    private ShareInfo2 buildShareInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // `getQueryParameter` throws for opaque URIs; the catch turns that into null, and the
        // caller treats null as nothing to share.
        try {
            Uri uri = Uri.parse(url);
            String title = uri.getQueryParameter("share_title");
            String description = uri.getQueryParameter("share_description");
            String thumb = uri.getQueryParameter("share_thumb");
            String shareUrl = uri.getQueryParameter("share_url");
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.world_cup_page_title2);
            }
            if (TextUtils.isEmpty(description)) {
                description = binding.resultInfo.getText() == null ? "" : binding.resultInfo.getText().toString();
                if (TextUtils.isEmpty(description)) {
                    description = getString(R.string.app_name);
                }
            }
            return new ShareInfo2(title, description, thumb, shareUrl);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Resets both alphas to 1, so a layout left half-faded by an earlier animation shows fully.
     */
    private void refreshState() {
        boolean checked = isOptionChecked();
        setPageTitle(checked);
        binding.selectLayout.setVisibility(checked ? View.GONE : View.VISIBLE);
        binding.resultLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
        binding.selectLayout.setAlpha(1f);
        binding.resultLayout.setAlpha(1f);
        // The tip is shown only when `setBottomTip` gave it text.
        binding.bottomTipTextContent.setVisibility(TextUtils.isEmpty(binding.bottomTipTextContent.getText()) ? View.GONE : View.VISIBLE);

        binding.stateView.showContent();
    }

    /**
     * The loading and error states hide both layouts and the tip and show the selection title;
     * only the state view differs.
     */
    private void showLoadingState() {
        setPageTitle(false);
        binding.selectLayout.setVisibility(View.GONE);
        binding.resultLayout.setVisibility(View.GONE);
        binding.bottomTipTextContent.setVisibility(View.GONE);
        binding.stateView.showLoading();
    }

    private void showErrorState() {
        setPageTitle(false);
        binding.selectLayout.setVisibility(View.GONE);
        binding.resultLayout.setVisibility(View.GONE);
        binding.bottomTipTextContent.setVisibility(View.GONE);
        binding.stateView.showRetry();
    }

    private void setPageTitle(boolean checked) {
        binding.pageTitle.setText(checked ? R.string.world_cup_page_title2 : R.string.world_cup_page_title1);
    }

    /**
     * Animations left running on either layout are cancelled first, so a new transition never
     * starts from a half-finished one.
     */
    private void showResult(Country country, boolean animated) {
        setPageTitle(true);
        showCountryResult(country);
        binding.selectLayout.animate().cancel();
        binding.resultLayout.animate().cancel();

        // Without animation the layouts swap at once, with their alpha and translation reset.
        if (!animated) {
            binding.selectLayout.setAlpha(1f);
            binding.selectLayout.setTranslationY(0f);
            binding.selectLayout.setVisibility(View.GONE);
            binding.resultLayout.setAlpha(1f);
            binding.resultLayout.setTranslationY(0f);
            binding.resultLayout.setVisibility(View.VISIBLE);
            return;
        }

        // The result layout starts 66 dp lower and transparent; over 260 ms it moves up and fades
        // in while the selection layout slides down and fades out.
        binding.resultLayout.setAlpha(0f);
        float offsetY = DimenUtils.dpToPx(activityContext, 66f);
        binding.resultLayout.setTranslationY(offsetY);
        binding.resultLayout.setVisibility(View.VISIBLE);
        binding.selectLayout.animate()
                .alpha(0f)
                .translationY(offsetY)
                .setDuration(260)
                .withEndAction(() -> {
                    // After the fade the selection layout is restored to full alpha and zero
                    // offset, so a later `refreshState` that shows it again displays it normally.
                    if (!destroyed) {
                        binding.selectLayout.setVisibility(View.GONE);
                        binding.selectLayout.setAlpha(1f);
                        binding.selectLayout.setTranslationY(0f);
                    }
                })
                .start();
        binding.resultLayout.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(260)
                .start();
    }

    /**
     * Right after a submit, the result text comes from the chosen country's `getInfos`;
     * `refreshResultContent` uses the server's text instead.
     */
    private void showCountryResult(Country country) {
        loadCountryIcon(country);
        binding.resultInfo.setText(country.getInfos());
        setResultTip();
    }

    private void loadCountryIcon(Country country) {
        boolean dark = ThemeManager.getInstance(activityContext).isDarkMode();
        // The dark icon is used only in dark mode and only when it is non-empty; otherwise the
        // normal thumb is shown.
        String iconUrl = dark && !TextUtils.isEmpty(country.getThumb_dark()) ? country.getThumb_dark() : country.getThumb();
        ImageLoader.loadWithPlaceholder(iconUrl, binding.resultCountryIcon,
                com.ralvera.ime.R.mipmap.icon_image_place_holder);
    }

    private void setResultTip() {
        String overTimeText = worldCupData == null ? "" : worldCupData.getOver_time_text();
        // An empty over-time text falls back to the default success tip.
        binding.resultTip.setText(TextUtils.isEmpty(overTimeText) ? getString(R.string.world_cup_result_success_tip) : overTimeText);
    }

    private boolean isOptionChecked() {
        // Only the exact string "1" counts as already chosen; a null `worldCupData` means not
        // chosen.
        return worldCupData != null && "1".equals(worldCupData.getMe_option_check_sttus());
    }

    private void refreshResultContent() {
        Country checkedCountry = getCheckedCountry();
        if (checkedCountry != null) {
            loadCountryIcon(checkedCountry);
        }
        // Unlike `showCountryResult`, the text comes from the server response, and the icon is
        // loaded only when a country is flagged.
        binding.resultInfo.setText(worldCupData == null ? "" : worldCupData.getMe_option_check_text());
        setResultTip();
    }

    /**
     * Returns the first item flagged "1", or null when none is flagged or the list is empty.
     */
    private Country getCheckedCountry() {
        for (Country country : countries) {
            if ("1".equals(country.getCheck())) {
                return country;
            }
        }
        return null;
    }

    private void setBottomTip(String tip) {
        // The full text is set first so the view shows something at once; the trimmed text is set
        // in a `post`, when the view's width is known.
        binding.bottomTipTextContent.setMaxLines(3);
        binding.bottomTipTextContent.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(tip)) {
            binding.bottomTipTextContent.setText("");
            return;
        }
        binding.bottomTipTextContent.setText(buildBottomTipSpanFull(tip));
        binding.bottomTipTextContent.post(() -> binding.bottomTipTextContent.setText(buildBottomTipSpan(tip)));
    }

    /**
     * Builds the tip plus the "more" suffix so the result fits in three lines at the view's
     * current width.
     */
    private SpannableString buildBottomTipSpan(String tip) {
        String more = getString(R.string.world_cup_page_bottom_tip_more);
        String safeTip = tip == null ? "" : tip.trim();
        String fullText = safeTip + more;
        int width = binding.bottomTipTextContent.getWidth()
                - binding.bottomTipTextContent.getPaddingStart()
                - binding.bottomTipTextContent.getPaddingEnd();
        // A width of zero or less means the view has no size yet; then the text is not trimmed.
        if (width <= 0 || measureLineCount(fullText, width) <= 3) {
            return applyMoreSpan(fullText, fullText.length() - more.length());
        }

        // Binary search for the longest tip prefix that fits with the suffix in three lines;
        // `start` always fits and lengths above `end` do not. Example: a 100-character tip where
        // 60 characters fit visits mid 50, 75, 62, 56, 59, 60, 61 and stops at 60.
        int start = 0;
        int end = safeTip.length();
        while (start < end) {
            // Rounding mid up ensures the loop advances when `end` is `start + 1`; rounding down
            // would loop forever once `start` fits.
            int mid = (start + end + 1) / 2;
            String candidate = safeTip.substring(0, mid).trim() + more;
            if (measureLineCount(candidate, width) <= 3) {
                start = mid;
            } else {
                end = mid - 1;
            }
        }
        String result = safeTip.substring(0, start).trim() + more;
        return applyMoreSpan(result, result.length() - more.length());
    }

    private SpannableString buildBottomTipSpanFull(String tip) {
        String more = getString(R.string.world_cup_page_bottom_tip_more);
        String safeTip = tip == null ? "" : tip.trim();
        String fullText = safeTip + more;
        return applyMoreSpan(fullText, fullText.length() - more.length());
    }

    /**
     * Colors only the suffix from `moreStart` to the end; `Math.max` keeps the start from going
     * below zero.
     */
    private SpannableString applyMoreSpan(String text, int moreStart) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
                new ForegroundColorSpan(ColorUtils.getColor(activityContext, R.color.world_cup_bottom_tip_more)),
                Math.max(0, moreStart),
                text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannableString;
    }

    /**
     * Measures with the TextView's own paint, line spacing and font padding, so the line count
     * matches what the view will draw.
     */
    private int measureLineCount(String text, int width) {
        TextPaint paint = binding.bottomTipTextContent.getPaint();
        StaticLayout layout;
        // From Android P the fallback line spacing setting is copied too; its getter exists only
        // from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layout = StaticLayout.Builder
                    .obtain(text, 0, text.length(), paint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(binding.bottomTipTextContent.getLineSpacingExtra(), binding.bottomTipTextContent.getLineSpacingMultiplier())
                    .setIncludePad(binding.bottomTipTextContent.getIncludeFontPadding())
                    .setUseLineSpacingFromFallbacks(binding.bottomTipTextContent.isFallbackLineSpacing())
                    .build();
        } else {
            layout = StaticLayout.Builder
                    .obtain(text, 0, text.length(), paint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(binding.bottomTipTextContent.getLineSpacingExtra(), binding.bottomTipTextContent.getLineSpacingMultiplier())
                    .setIncludePad(binding.bottomTipTextContent.getIncludeFontPadding())
                    .build();
        }
        return layout.getLineCount();
    }

    /**
     * Nothing opens before home data arrives; in dark mode the dark intro image is used when it is
     * non-empty.
     */
    private void showHelpIntro() {
        if (worldCupData == null) {
            return;
        }
        boolean darkMode = ThemeManager.getInstance(activityContext).isDarkMode();
        String thumb = darkMode && !TextUtils.isEmpty(worldCupData.getHelp_intro_thumb_dark())
                ? worldCupData.getHelp_intro_thumb_dark()
                : worldCupData.getHelp_intro_thumb();
        LongImageShowDialog.newInstance("", thumb)
                .show(getSupportFragmentManager(), "world_cup_help_intro_image");
    }

    /**
     * Stops anything pending or playing, loads `animRes` to play once from frame 0, fades the
     * overlay in over 180 ms and then starts the animation.
     */
    private void playGuideAnimation(int animRes, boolean blurBackground) {
        if (destroyed || isFinishing() || isDestroyed()) {
            return;
        }
        LottieAnimationView lottieView = binding.lottieAnimationView;
        View blurView = binding.blurView;
        // Clearing the flag lets the end callback of this new play start the fade-out.
        guideAnimating = false;
        blurView.removeCallbacks(guideRunnable);
        blurView.animate().cancel();
        lottieView.animate().cancel();
        // Old listeners are removed before one new end listener is added, so only one end handler
        // is attached.
        lottieView.removeAllAnimatorListeners();
        lottieView.cancelAnimation();
        lottieView.setAnimation(animRes);
        lottieView.setRepeatCount(0);
        // 切换动画前重置进度到 0
        lottieView.setProgress(0);
        lottieView.setVisibility(View.VISIBLE);
        // With blur on, the overlay also gets a tinted background; with blur off the background is
        // 0, which is fully transparent.
        binding.blurView.setBlurEnabled(blurBackground);
        blurView.setBackgroundColor(blurBackground ? 0x99000000 : 0);
        blurView.setAlpha(0f);
        blurView.setVisibility(View.VISIBLE);
        // Brings the overlay in front of its sibling views in the same parent.
        blurView.bringToFront();
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onGuideAnimationEnd(lottieView, blurView);
            }
        });
        blurView.animate()
                .alpha(1f)
                .setDuration(180)
                .withEndAction(() -> {
                    if (!destroyed && !isFinishing() && !isDestroyed()) {
                        lottieView.playAnimation();
                    }
                })
                .start();
    }

    /**
     * Marks the guide as shown before playing it, so an interrupted play is not repeated on a
     * later visit.
     */
    private final Runnable guideRunnable = new Runnable() {
        @Override
        public void run() {
            if (!destroyed && !isGuideAnimationShown()) {
                markGuideAnimationShown();
                playGuideAnimation(R.raw.worldcup_guide, true);
            }
        }
    };

    /**
     * The `guideAnimating` check stops later end callbacks from starting a second fade-out; if the
     * activity is going away the views are reset at once, without a fade.
     */
    private void onGuideAnimationEnd(LottieAnimationView lottieView, View blurView) {
        if (guideAnimating) {
            return;
        }
        guideAnimating = true;
        if (destroyed || isFinishing() || isDestroyed()) {
            hideGuideAnimation(lottieView, blurView);
            return;
        }
        blurView.animate()
                .alpha(0f)
                .setDuration(180)
                .withEndAction(() -> hideGuideAnimation(lottieView, blurView))
                .start();
    }

    /**
     * Returns both views to the idle state that `showGuideIfNeeded` sets up; calling it more than
     * once leaves the same state.
     */
    private void hideGuideAnimation(LottieAnimationView lottieView, View blurView) {
        blurView.removeCallbacks(guideRunnable);
        blurView.animate().cancel();
        lottieView.animate().cancel();
        lottieView.removeAllAnimatorListeners();
        lottieView.cancelAnimation();
        lottieView.setProgress(0f);
        lottieView.setAlpha(1f);
        lottieView.setVisibility(View.VISIBLE);
        blurView.setAlpha(0f);
        blurView.setVisibility(View.GONE);
        guideAnimating = false;
    }

    private void resetSubmittingState() {
        submitting = false;
        binding.btnConfirm.setEnabled(true);
    }

    /**
     * A picked country gets the action gradient and text color; with no pick, both gradient stops
     * use the default color, which gives a flat fill.
     */
    private void updateConfirmButton() {
        Country checkedCountry = getCheckedCountry();
        if (checkedCountry != null) {
            binding.btnConfirm.setTextColor(ColorUtils.getColor(activityContext, R.color.action_btn_text_color));
            binding.btnConfirm.getShapeDrawableBuilder()
                    .setSolidGradientColors(ColorUtils.getColor(activityContext, R.color.action_btn_gradient_start), ColorUtils.getColor(activityContext, R.color.action_btn_gradient_end)).intoBackground();
        } else {
            int btnColor = ColorUtils.getColor(activityContext, R.color.world_cup_country_btn_default_color);
            binding.btnConfirm.setTextColor(ColorUtils.getColor(activityContext, R.color.common_btn_text_color));
            binding.btnConfirm.getShapeDrawableBuilder().setSolidGradientColors(btnColor, btnColor).intoBackground();
        }
    }

    private boolean isGuideAnimationShown() {
        return MMKV.defaultMMKV().getBoolean(KEY_GUIDE_ANIMATION_SHOWN, false);
    }

    private void markGuideAnimationShown() {
        MMKV.defaultMMKV().putBoolean(KEY_GUIDE_ANIMATION_SHOWN, true);
    }

    /**
     * Immutable holder for the four share fields that `buildShareInfo` reads.
     */
    private static class ShareInfo2 {
        private final String title;
        private final String description;
        private final String thumb;
        private final String url;

        private ShareInfo2(String title, String description, String thumb, String url) {
            this.title = title;
            this.description = description;
            this.thumb = thumb;
            this.url = url;
        }

        String getTitle() {
            return title;
        }

        String getDescription() {
            return description;
        }

        String getThumb() {
            return thumb;
        }

        String getUrl() {
            return url;
        }
    }

    /**
     * Reached only from the debug long press; `deleting` blocks a second request while one is
     * running.
     */
    private void deleteOption() {
        if (deleting) {
            return;
        }
        LoadingDialog.showLoading();

        deleting = true;
        if (deleteCall != null) {
            deleteCall.cancel();
        }
        deleteCall = Api.create().deleteWorldCupOption();
        deleteCall.enqueue(new Callback<HttpData>() {
            @Override
            public void onResponse(Call<HttpData> call, Response<HttpData> response) {

                    LoadingDialog.dismissLoading();

                if (call.isCanceled() || destroyed) {
                    return;
                }
                deleting = false;
                HttpData data = response.body();
                // Success uses the same "normal" state rule as the home and save responses.
                boolean success = data != null && "normal".equals(data.getState());
                // A missing title falls back to a success text or to the network error text,
                // depending on the outcome.
                String message = data == null || TextUtils.isEmpty(data.getTitle())
                        ? (success ? "撤回成功" : getString(R.string.global_network_error))
                        : data.getTitle();
                showToast(message);
                if (success) {
                    // After a successful delete the home data is reloaded, so the page follows the
                    // server's new choice state.
                    loadHomeData();
                }
            }

            @Override
            public void onFailure(Call<HttpData> call, Throwable t) {
                    LoadingDialog.dismissLoading();


                if (call.isCanceled() || destroyed) {
                    return;
                }
                deleting = false;
                showToast(getString(R.string.global_network_error));
            }
        });
    }

}
