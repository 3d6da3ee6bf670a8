/*
 * Hosts the app's three bottom tabs over a ViewPager2 with swiping turned off, so taps, MenuEvent,
 * TabResetEvent and intent extras all change pages through selectTab, and the selected index lives
 * in CounterViewModel.count. Intents are read on create and in onNewIntent for a target tab and an
 * IME_ACTION, and those extras are removed once read; login-gated actions first switch to the
 * third tab. On create it decides whether to show a startup guide, depending on whether this app's
 * keyboard is the current input method. Separately, a delayed, retrying check reports store state
 * once per process after privacy consent and third-party IDs are ready.
 */
package com.ralvera.ime.app.ui.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.ImeApplication;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.ImeStartupGuideDialog;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.app.viewmodel.CounterViewModel;
import com.ralvera.ime.databinding.ActivityMainTabBinding;
import com.ralvera.ime.util.AppIconUtils;
import com.ralvera.ime.util.DeepLinkHandler;
import com.ralvera.ime.util.LoginUtils;
import com.ralvera.ime.util.UserSessionManager;
import com.ralvera.lib_common.data.contact.AboutContactData;
import com.ralvera.lib_common.net.Api;
import com.ralvera.lib_common.net.HeaderConfig;

import app.helper.LocaleHelper;
import app.helper.PrivacyGuard;
import app.helper.ThirdPartyInitManager;
import app.permission.NotificationPermissionHelper;
import app.settings.AppPreferences;

import app.adapter.MainPagerAdapter;

import androidx.core.splashscreen.SplashScreen;

import compat.ColorUtils;

import logging.Logger;

import event.MenuEvent;
import event.PrivacyAgreedEvent;
import event.TabResetEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainTabActivity extends BaseActivity<ActivityMainTabBinding> {

    /**
     * Static, so once any instance sets it the store-state report is not sent again while the
     * process lives; it is set before the request is enqueued, so a failed request is not resent
     * either.
     */
    private static volatile boolean storeStateNotified = false;

    MainPagerAdapter pagerAdapter;
    /**
     * Tab views in container order, so an index here matches a pager page; its size equalling the
     * adapter's item count is the test used below for "tabs are built".
     */
    private List tabViews = new ArrayList();

    // Tab颜色常量
    private int normalColor = R.color.main_tab_normal_color;
    private int activeColor = R.color.main_tab_active_color;
    private int animDuration = 300; // 动画时长(ms)

    /**
     * Its count holds the selected tab index; because the ViewModel outlives configuration
     * changes, the choice survives recreation and setupBottomTabs reapplies it.
     */
    private CounterViewModel viewModel;
    private NotificationPermissionHelper imeHelper;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept so onDestroy can remove it; posted by showStartupGuide.
     */
    private Runnable guideRunnable;
    /**
     * Both store-state runnables are replaced on each scheduling and removed in onDestroy.
     */
    private Runnable storeCheckRunnable;
    private Runnable storeRetryRunnable;

    // 语言切换结果回调
    private final ActivityResultLauncher<Intent> languageLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                // Result of the startup guide: a non-OK result or missing data leaves the locale
                // untouched.
                if (result != null && result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data == null) return;
                    String lang = data.getStringExtra("com.ralvera.ime.extra.SELECTED_LANGUAGE");
                    String country = data.getStringExtra("com.ralvera.ime.extra.SELECTED_COUNTRY");

                    // After the guide, pending IME work is scheduled only if the keyboard was
                    // actually made the current input method.
                    if (isImeSelected()) {
                        imeHelper.schedulePending();
                    }

                    if (lang != null && !lang.trim().isEmpty()) {
                        // A missing country counts as empty, so lang "en" with no country against
                        // a saved en_US is a change and saves en with an empty country.
                        String nextCountry = country == null ? "" : country;
                        Locale current = LocaleHelper.getSavedLocale(activityContext);
                        String currentLang = current.getLanguage();
                        String currentCountry = current.getCountry();
                        boolean same = lang.equalsIgnoreCase(currentLang)
                                && nextCountry.equalsIgnoreCase(currentCountry);

                        // Saving only on change avoids rewriting the same locale; HEADER_LANGUAGE
                        // is then reread from what was saved so it carries the new language.
                        if (!same) {
                            LocaleHelper.saveLocale(activityContext, lang, nextCountry);
                            HeaderConfig.HEADER_LANGUAGE = LocaleHelper.getSavedLanguage(activityContext);
                        }
                    }
                }
            });

    @Override
    protected ActivityMainTabBinding createBinding() {
        return ActivityMainTabBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The splash screen library requires installation before super.onCreate.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState) {
        // ViewModel
        viewModel = new ViewModelProvider(this).get(CounterViewModel.class);
        imeHelper = new NotificationPermissionHelper(this);

        // 处理从Intent传来的目标Tab
        Intent intent = getIntent();
        // Only 0 to 2 are valid tab indexes; -1 or any other value keeps the ViewModel's current
        // count.
        int targetTab = targetTab(intent);
        if (targetTab >= 0 && targetTab < 3) {
            viewModel.count = targetTab;
        }

        ImmersionBar.with(this).transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .navigationBarColor(R.color.bg_main)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();

        //设置header配置
        // 初始化 HeaderConfig 的 accessToken
        HeaderConfig.ACCESS_TOKEN = UserSessionManager.getInstance().getAccessToken();
        HeaderConfig.HEADER_LANGUAGE = LocaleHelper.getSavedLanguage(activityContext);

        // Cleared before rebuilding so a second setup does not append duplicate views and break
        // the size check against the adapter.
        tabViews.clear();
        pagerAdapter = new MainPagerAdapter(this);
        binding.mainPager.setAdapter(pagerAdapter);
        // With swiping off, pages change only through setCurrentItem, which keeps the highlighted
        // tab and the page in step.
        binding.mainPager.setUserInputEnabled(false);
        // With three pages, a limit of 2 keeps every page alive whichever tab is shown.
        binding.mainPager.setOffscreenPageLimit(2);

        // Must run after the adapter is set and after count is taken from the intent, since it
        // shows the tab at viewModel.count.
        setupBottomTabs();

        // Runs after the tabs exist, so a login-gated action can call selectTab(2) directly.
        handleIntentAction(getIntent());

        subscribeEvent(MenuEvent.class, event -> selectTab(event.index));
        boolean imeSelected = isImeSelected();
        boolean isFirstOpen = AppPreferences.getInstance(activityContext).isAppFirstOpen();
        // The guide is wanted only while this keyboard is not both enabled and selected.
        showStartupGuide(!imeSelected, isFirstOpen);
        if (imeSelected) {
            imeHelper.schedulePending();
        }

        subscribeEvent(TabResetEvent.class, e -> {
            // Before the tabs are built, only the stored index is reset; setupBottomTabs applies
            // it later.
            if (pagerAdapter == null || tabViews.size() != pagerAdapter.getItemCount()) {
                if (viewModel != null) {
                    viewModel.count = 0;
                }
            } else {
                selectTab(0);
            }
            Intent cleanIntent = getIntent();
            if (cleanIntent != null) {
                // Overwrites TARGET_TAB so a later read of this intent, such as a setup on
                // recreation, lands on the first tab instead of the old target.
                cleanIntent.putExtra("com.ralvera.ime.extra.TARGET_TAB", 0);
            }
            new Handler().postDelayed(() -> {}, 50);

        });

        //隐私协议同意的事件
        subscribeEvent(PrivacyAgreedEvent.class, (e) -> scheduleStoreStateCheck());

        // Also rescheduled on privacy consent and on every onResume; each call cancels pending
        // runnables first.
        scheduleStoreStateCheck();
    }

    private void setupBottomTabs() {
        LinearLayout tabContainer = (LinearLayout) binding.getRoot().findViewById(R.id.bottomTabContainer);

        // 定义每个Tab的图标和标题
        int[] icons = {
                R.mipmap.ic_tab_home,
                R.mipmap.ic_tab_translate,
                R.mipmap.ic_tab_user
        };

        int[] titles = {
                R.string.tab_home_title,
                R.string.tab_trans_title,
                R.string.tab_me_title
        };

        // The container must have at most three children, since child i takes icons[i] and
        // titles[i]; each listener captures its own index so the tab selects its own page.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View tabView = tabContainer.getChildAt(i);
            ImageView icon = tabView.findViewById(R.id.tabIcon);
            TextView title = tabView.findViewById(R.id.tabText);

            icon.setImageResource(icons[i]);
            title.setText(titles[i]);

            tabViews.add(tabView);

            // 设置点击监听
            final int index = i;
            tabView.setOnClickListener(v -> selectTab(index));
        }

        Logger.d("b-------" + viewModel.count);
        Logger.d("b-------" + LocaleHelper.getSavedLanguage(this));

        // 选中当前记录的Tab
        activateTab(viewModel.count);
        // Jumps without animation; only the selected tab is animated to the active colour here,
        // the rest are not recoloured.
        binding.mainPager.setCurrentItem(viewModel.count, false);
    }

    private void selectTab(int position) {
        // Reselecting the current tab does nothing, so no colour animation replays.
        if (position == viewModel.count) return;

        // 取消旧的
        deactivateTab(viewModel.count);
        // 激活新的
        activateTab(position);

        // 关键：让 ViewPager2 滚到对应页面
        binding.mainPager.setCurrentItem(position, false);

        // Updated last, because deactivateTab above needs the old index.
        viewModel.count = position;

    }

    private void activateTab(int position) {
        // Position must be a valid index into tabViews; an out-of-range value throws.
        View tabView = (View) tabViews.get(position);
        ImageView icon = tabView.findViewById(R.id.tabIcon);
        TextView title = tabView.findViewById(R.id.tabText);

        // 图标颜色动画
        animateIconColor(icon, ColorUtils.getColor(this, normalColor), ColorUtils.getColor(this, activeColor));
        // 文字颜色动画
        animateTextColor(title, ColorUtils.getColor(this, normalColor), ColorUtils.getColor(this, activeColor));
    }

    private void deactivateTab(int position) {
        View tabView = (View) tabViews.get(position);
        ImageView icon = tabView.findViewById(R.id.tabIcon);
        TextView title = tabView.findViewById(R.id.tabText);

        // 图标颜色动画
        animateIconColor(icon, ColorUtils.getColor(this, activeColor), ColorUtils.getColor(this, normalColor));
        // 文字颜色动画
        animateTextColor(title, ColorUtils.getColor(this, activeColor), ColorUtils.getColor(this, normalColor));
    }

    private void animateIconColor(final ImageView icon, int fromColor, int toColor) {
        // ArgbEvaluator blends each colour channel separately, so the value moves smoothly from
        // fromColor to toColor over animDuration milliseconds.
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        colorAnimator.setDuration(animDuration);
        // Each frame tints the icon with the current animated colour.
        colorAnimator.addUpdateListener(animator ->
                icon.setColorFilter((int) animator.getAnimatedValue())
        );
        colorAnimator.start();
    }

    private void animateTextColor(final TextView text, int fromColor, int toColor) {
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        colorAnimator.setDuration(animDuration);
        colorAnimator.addUpdateListener(animator ->
                text.setTextColor((int) animator.getAnimatedValue())
        );
        colorAnimator.start();
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Tab已初始化时，让页面与当前Tab保持一致
        if (pagerAdapter != null && tabViews.size() == pagerAdapter.getItemCount()) {
            binding.mainPager.setCurrentItem(viewModel.count, false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls, such as the TabResetEvent handler, see the newest
        // intent.
        setIntent(intent);
        if (intent != null) {
            handleIntentAction(intent);
            int targetTab = targetTab(intent);
            if (targetTab >= 0 && targetTab < 3) {
                // Same rule as elsewhere: before the tabs are built only the index is stored, for
                // setupBottomTabs to apply.
                if (pagerAdapter == null || tabViews.size() != pagerAdapter.getItemCount()) {
                    if (viewModel != null) {
                        viewModel.count = targetTab;
                    }
                } else {
                    selectTab(targetTab);
                }
            }
        }
    }

    /**
     * The tab the intent asks for: TARGET_TAB, or the Translate tab for a widget's "type" ("trans"
     * from its body, "transEdit" from its button, which also opens the tab's text input). The
     * type is removed, so a later read of this Intent keeps the tab already chosen.
     */
    private int targetTab(Intent intent) {
        String type = intent.getStringExtra("type");
        intent.removeExtra("type");
        if ("transEdit".equals(type)) {
            // Posting delays the MenuEvent until the current call returns, so when called from
            // setupViews the MenuEvent subscription is already registered.
            binding.getRoot().post(() -> postEvent(new MenuEvent(1)));
        }
        // Example: type "trans" gives 1 even if TARGET_TAB is 2; no type and no TARGET_TAB gives
        // -1, which callers ignore.
        return "trans".equals(type) || "transEdit".equals(type) ? 1
                : intent.getIntExtra("com.ralvera.ime.extra.TARGET_TAB", -1);
    }

    private void handleIntentAction(Intent intent) {
        if (intent == null) {
            return;
        }
        String key = "com.ralvera.ime.extra.IME_ACTION";
        String action = intent.getStringExtra(key);
        if (action == null || action.isEmpty()) {
            return;
        }
        String value = intent.getStringExtra("com.ralvera.ime.extra.IME_ACTION_VALUE");
        // Both extras are removed once read, so re-reading or redelivering this intent does not
        // run the action twice; the runner keeps the captured action and value.
        intent.removeExtra(key);
        intent.removeExtra("com.ralvera.ime.extra.IME_ACTION_VALUE");

        final MainTabActivity activity = this;
        // Posted on the root view rather than run at once, so it runs after the current setup or
        // intent handling has finished.
        Runnable runner = () -> {
            switch (action) {
                case "open_link":
                    if (!TextUtils.isEmpty(value)) {
                        DeepLinkHandler.dispatchLink(activity, value);
                    }
                    break;
                case "open_user":
                    startActivity(new Intent(activity, UserActivity.class));
                    break;
                case "open_notes":
                    startActivity(new Intent(activity, NotesActivity.class));
                    break;
                case "open_sentences":
                    startActivity(new Intent(activity, SentenceActivity.class));
                    break;
                case "open_contact":
                    activity.openContactInfo();
                    break;
                case "open_app_icon":
                    // Empty callback: the chosen icon needs no further handling here.
                    new AppIconUtils(activity).show(appIcon -> {});
                    break;
                default:
                    break;
            }
        };

        // Only these three are login-gated; open_link, open_contact and open_app_icon run without
        // a login.
        boolean requiresLogin = "open_notes".equals(action)
                || "open_sentences".equals(action)
                || "open_user".equals(action);

        if (!requiresLogin || UserSessionManager.getInstance().isLoggedIn()) {
            binding.getRoot().post(runner);
            return;
        }

        // Switches to the third tab, the one with the user icon, before starting login.
        if (pagerAdapter == null || tabViews.size() != pagerAdapter.getItemCount()) {
            if (viewModel != null) {
                viewModel.count = 2;
            }
        } else {
            selectTab(2);
        }

        LoginUtils loginUtils = new LoginUtils(this);
        // The action runs only if login succeeds; otherwise it is dropped, since its extras are
        // already gone.
        loginUtils.setOnSuccess(() -> binding.getRoot().post(runner)).onLoginClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries the store-state report each time the activity returns to the foreground, until
        // it has been sent.
        scheduleStoreStateCheck();
    }

    @Override
    protected void onDestroy() {
        // Removes all three delayed runnables so none fires on a destroyed activity, and cancels
        // pending IME work.
        if (guideRunnable != null) {
            mainHandler.removeCallbacks(guideRunnable);
        }
        if (storeCheckRunnable != null) {
            mainHandler.removeCallbacks(storeCheckRunnable);
        }
        if (storeRetryRunnable != null) {
            mainHandler.removeCallbacks(storeRetryRunnable);
        }
        if (imeHelper != null) {
            imeHelper.cancelPending();
        }
        super.onDestroy();
    }

    private boolean isImeSelected() {
        String pkgName = getPackageName();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        boolean isEnabled = false;
        // Enabled means one of the enabled input methods belongs to this package.
        for (InputMethodInfo imi : imm.getEnabledInputMethodList()) {
            if (imi.getPackageName().equals(pkgName)) {
                isEnabled = true;
                break;
            }
        }

        String currentInputMethod = Settings.Secure.getString(
                getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD
        );
        // DEFAULT_INPUT_METHOD holds the current keyboard's component id, so a substring match on
        // the package name tells whether ours is active; null means no value is stored.
        boolean isSelected = currentInputMethod != null && currentInputMethod.contains(pkgName);

        return isEnabled && isSelected;
    }

    private void showStartupGuide(boolean needGuide, boolean isFirstOpen) {
        if (!needGuide) {
            return;
        }
        // First open launches the full guide activity; the flag is cleared at once so it will not
        // repeat even if the guide is left early, and isReady stops the dialog below in this
        // process.
        if (isFirstOpen) {
            ImeApplication.getInstance().isReady = true;
            AppPreferences.getInstance(activityContext).markAppNotFirstOpen();
            Intent intent = new Intent(this, ImeStartupGuideActivity.class);
            languageLauncher.launch(intent);
            return;
        }

        // isReady is application-wide, so the dialog appears at most once per process.
        if (ImeApplication.getInstance().isReady) {
            return;
        }
        // Created once and reused; the one-second delay lets the activity finish starting before
        // the dialog shows.
        if (guideRunnable == null) {
            guideRunnable = () -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // A DialogFragment cannot be shown once state is saved, so the guide is skipped
                // then and isReady stays false, letting a later setup try again.
                if (getSupportFragmentManager().isStateSaved()) {
                    return;
                }
                ImeApplication.getInstance().isReady = true;
                ImeStartupGuideDialog dialog = ImeStartupGuideDialog.newInstance();
                dialog.setListener(new ImeStartupGuideDialog.StartupGuideListener() {
                    @Override
                    public void onFinished() {
                        imeHelper.schedulePending();
                    }

                    @Override
                    public void onClosed() {
                        imeHelper.schedulePending();
                    }
                });
                dialog.show(getSupportFragmentManager(), "ime_startup_guide");
            };
        }
        mainHandler.postDelayed(guideRunnable, 1000);
    }

    private void openContactInfo() {
        // A failure to show the loading dialog is swallowed so the request still goes out.
        try {
            LoadingDialog.showLoading();
        } catch (Exception ignored) {}
        Api.create().getAboutContact().enqueue(new Callback<AboutContactData>() {
            @Override
            public void onResponse(Call<AboutContactData> call, Response<AboutContactData> response) {
                try {
                    String url = null;
                    if (response.body() != null && response.body().getData() != null) {
                        url = response.body().getData().getUrl();
                    }
                    // Returning here still dismisses the loading dialog, since the finally block
                    // runs.
                    if (url == null || url.isEmpty()) {
                        return;
                    }
                    Intent intent = new Intent(MainTabActivity.this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.error("openContactInfo failed", e);
                } finally {
                    try {
                        LoadingDialog.dismissLoading();
                    } catch (Exception ignored) {}
                }
            }

            @Override
            public void onFailure(Call<AboutContactData> call, Throwable t) {
                Logger.error("openContactInfo request failed", t);
                try {
                    LoadingDialog.dismissLoading();
                } catch (Exception ignored) {}
            }
        });
    }

    private boolean initThirdPartyIfReady() {
        // Once sent, it reports done so the caller stops retrying.
        if (storeStateNotified) {
            return true;
        }
        if (!PrivacyGuard.isPrivacyAgreed(this)) {
            return false;
        }

        // 确保刷新设备ID信息
        ThirdPartyInitManager.refreshDeviceIds(this);

        // 分别判断每个第三方服务的初始化状态
        boolean bdPending = !ThirdPartyInitManager.isBdConvertSuccess();
        boolean oaidPending = !ThirdPartyInitManager.isOaidObtained();
        boolean umidPending = !ThirdPartyInitManager.hasDeviceId(this);

        // All three must be ready: BD conversion init succeeded, an OAID obtained and a device ID
        // stored; if any is missing it logs which and returns false so the caller retries.
        if (bdPending || oaidPending || umidPending) {
            Logger.withTag("ThirdPartyInitManager").info("BDConvert store_state wait in MainTabActivity" + ", bdInit=" + !bdPending + ", oaidAvailable=" + !oaidPending + ", umidAvailable=" + !umidPending);
            return false;
        }

        // Set before sending so later checks never send a second report; the response is only
        // logged.
        storeStateNotified = true;
        Api.create().getStoreState().enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    Logger.withTag("ThirdPartyInitManager").info("BDConvert store_state notify success");
                } else {
                    Logger.withTag("ThirdPartyInitManager").error("BDConvert store_state notify error, code=" + response.code());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Logger.withTag("ThirdPartyInitManager").warn("BDConvert store_state notify failure", t);
            }
        });
        return true;
    }

    /**
     * Turns any exception into false, which the check runnable treats as not done and retries
     * once.
     */
    private boolean safeInitThirdParty() {
        try {
            return initThirdPartyIfReady();
        } catch (Exception e) {
            Logger.withTag("ThirdPartyInitManager").warn("BDConvert store_state check failed", e);
            return false;
        }
    }

    private void scheduleStoreStateCheck() {
        try {
            scheduleStoreStateRetry();
        } catch (Exception e) {
            Logger.withTag("ThirdPartyInitManager").warn("BDConvert store_state schedule failed", e);
        }
    }

    /**
     * Example: the check runs 2 s after this call and, if not ready, posts the retry, which runs
     * at 4 s once and does not reschedule; further attempts come only from new calls, and earlier
     * pending runnables are cancelled so calls do not stack.
     */
    private void scheduleStoreStateRetry() {
        if (storeStateNotified) {
            return;
        }
        if (storeCheckRunnable != null) {
            mainHandler.removeCallbacks(storeCheckRunnable);
        }
        if (storeRetryRunnable != null) {
            mainHandler.removeCallbacks(storeRetryRunnable);
        }
        storeRetryRunnable = () -> {
            // Both runnables skip their work once the activity is finishing or destroyed.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            safeInitThirdParty();
        };
        storeCheckRunnable = () -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            boolean done = safeInitThirdParty();
            if (!done) {
                mainHandler.postDelayed(storeRetryRunnable, 2000L);
            }
        };
        mainHandler.postDelayed(storeCheckRunnable, 2000L);
    }
}
