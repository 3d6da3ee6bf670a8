/*
 * Hosts a web-translate screen that combines a URL bar, a grid of saved-site shortcuts and an
 * embedded browser fragment. A MotionLayout switches between a "browsing" layout and an "editing"
 * layout, driven by focus on the URL field, keyboard visibility (read from window insets) and
 * whether the browser is showing. Typed, pasted, shortcut or favorites-picked input is validated
 * into an http(s) URL and then shown in a single tagged WebTranslateBrowserFragment, which is
 * created once and reused. Home data from the view model supplies the shortcuts and global style
 * strings, and the saved sites are normalized into a set so the fragment's favorite icon can
 * follow the current URL.
 */
package com.ralvera.ime.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.fragment.WebTranslateBrowserFragment;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.app.viewmodel.WebTranslateViewModel;
import com.ralvera.ime.databinding.ActivityWebTranslateBinding;
import com.ralvera.ime.databinding.DialogAddWebsiteBinding;
import com.ralvera.lib_common.data.web_translate.WebSite;
import com.ralvera.lib_common.data.web_translate.WebSiteHomeData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.AddSiteItemDelegate;
import app.media.DimenUtils;
import adapter.ItemAdapter;
import event.LoginStateEvent;
import com.ralvera.ime.util.ClipboardUtils;
import app.util2.DialogUtils;
import com.ralvera.ime.util.LoginGate;
import unnamed.SiteItemDelegate;
import com.ralvera.ime.util.ToastUtils;

public class WebTranslateActivity extends BaseActivity<ActivityWebTranslateBinding>
		implements WebTranslateBrowserFragment.BrowserHost {
	private static final String BROWSER_FRAGMENT_TAG = "web_translate_browser";

	/**
	 * Created in initViewModel, which setupViews calls before any click can reach the listeners
	 * that use it.
	 */
	private WebTranslateViewModel viewModel;
	private ItemAdapter shortcutAdapter;
	/**
	 * Mixes WebSite entries with a trailing "add" String marker, so the adapter's delegates must
	 * tell the two element types apart.
	 */
	private final List<Object> siteList = new ArrayList<>();
	/**
	 * Holds normalized forms (see normalizeUrl) of saved site URLs, so trailing-slash or case
	 * variants of the same address still match.
	 */
	private final Set<String> siteUrls = new HashSet<>();
	/**
	 * Both dialog fields are non-null only while a website dialog is open, and dismissDialog
	 * clears them together.
	 */
	private BottomDialog bottomDialog;
	private DialogAddWebsiteBinding addDialogBinding;
	/**
	 * Style strings sent to the browser fragment; they stay empty until home data arrives and are
	 * null-coalesced so the fragment never receives null.
	 */
	private String globalCss = "";
	private String globalUg = "";
	/**
	 * Last IME visibility seen by the insets listener; comparing it with the new value detects the
	 * moment the keyboard closes.
	 */
	private boolean keyboardVisible;
	/**
	 * Set on load and cleared on close; restored in setupViews from the fragment manager so it
	 * stays correct after the activity is recreated.
	 */
	private boolean browserShown;
	private float baseRadius;
	private float targetRadius;

	@Override
	public ActivityWebTranslateBinding createBinding() {
		return ActivityWebTranslateBinding.inflate(getLayoutInflater());
	}

	@Override
	public void setupViews(Bundle savedInstanceState) {
		ImmersionBar.with(this)
				.transparentStatusBar()
				.statusBarDarkFont(!isDarkTheme())
				.statusBarView(binding.statusBarView)
				.navigationBarColor(R.color.bg_main)
				.navigationBarDarkIcon(!isDarkTheme())
				.init();

		// Start at progress 0, the "browsing" state, and give the root focus so the URL field does
		// not grab focus and open edit mode at launch.
		binding.motionRoot.setTransition(R.id.browsing, R.id.editing);
		binding.motionRoot.setProgress(0f);
		binding.motionRoot.requestFocus();
		browserShown = getSupportFragmentManager().findFragmentByTag(BROWSER_FRAGMENT_TAG) instanceof WebTranslateBrowserFragment;

		baseRadius = binding.urlContainer.getShapeDrawableBuilder().getTopLeftRadius();
		// The corner shrinks to 16/20 of its base while editing, e.g. a base radius of 20 gives a
		// target of 16.
		targetRadius = baseRadius * 16f / 20f;

		binding.motionRoot.setTransitionListener(new MotionLayout.TransitionListener() {
			@Override
			public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
				updateUrlRadius(progress);
			}

			@Override
			public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
				// no-op
			}

			@Override
			public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
				// Snaps to the exact end radius, since the last progress reported during the
				// transition may stop short of 0 or 1.
				updateUrlRadius(currentId == R.id.editing ? 1f : 0f);
			}

			@Override
			public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive,
					float progress) {
				// no-op
			}
		});

		binding.back.setOnClickListener(v -> finish());
		binding.fav.setOnClickListener(v -> LoginGate.runIfLoggedIn(this, this::openFavorites));
		binding.urlContainer.setOnClickListener(v -> focusUrlInput());
		binding.btnPaste.setOnClickListener(v -> pasteUrl());
		binding.motionRoot.setOnClickListener(v -> onMotionRootClick());
		// Submits on IME GO/DONE or on a hardware Enter key-down; returning true consumes the
		// event so the field adds no newline.
		binding.etWebUrl.setOnEditorActionListener((v, actionId, event) -> {
			boolean actionSearch = actionId == EditorInfo.IME_ACTION_GO
					|| actionId == EditorInfo.IME_ACTION_DONE;
			boolean enterKey = event != null
					&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN;
			if (actionSearch || enterKey) {
				submitUrl();
				return true;
			}
			return false;
		});
		// When focus is lost with the keyboard still open, the layout is left alone; the insets
		// listener settles it once the IME hides.
		binding.etWebUrl.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				enterEditMode();
			} else if (!browserShown && !keyboardVisible) {
				exitEditMode();
			}
		});
		// Acts only on a visible-to-hidden change: it drops focus and keeps the editing layout
		// while a page is shown, otherwise it returns to browsing.
		ViewCompat.setOnApplyWindowInsetsListener(binding.motionRoot, (view, insets) -> {
			boolean visible = insets.isVisible(WindowInsetsCompat.Type.ime());
			if (keyboardVisible && !visible) {
				binding.etWebUrl.clearFocus();
				if (browserShown) {
					enterEditMode();
				} else {
					exitEditMode();
				}
			}
			keyboardVisible = visible;
			return insets;
		});
		registerBackHandler();

		initShortcutGrid();
		initViewModel();
		viewModel.loadHomeData();
	}

	private void initShortcutGrid() {
		SiteItemDelegate openSiteListener = new SiteItemDelegate();
		// The shortcut delegate passes its URL as an Object, so it is cast and checked through the
		// same parser as typed input.
		openSiteListener.setOnItemClick(url -> loadUrlFromInput((String) url));
		AddSiteItemDelegate addSiteListener = new AddSiteItemDelegate();
		addSiteListener.setOnItemClick(position -> LoginGate.runIfLoggedIn(this, this::showAddWebsiteDialog));
		shortcutAdapter = new ItemAdapter(activityContext, siteList);
		shortcutAdapter.addDelegate(openSiteListener);
		shortcutAdapter.addDelegate(addSiteListener);
		binding.shortcutGrid.setAdapter(shortcutAdapter);
	}

	private void initViewModel() {
		viewModel = new ViewModelProvider(this).get(WebTranslateViewModel.class);
		// Reloads home data after a login event, since the saved sites depend on the signed-in
		// user.
		subscribeEvent(LoginStateEvent.class, (LoginStateEvent event) -> {
			if (event.loggedIn) {
				viewModel.loadHomeData();
			}
		});
		// States other than success and error are ignored, so the shortcut grid keeps its previous
		// contents while loading.
		viewModel.getHomeDataState().observe(this, state -> {
			if (state instanceof UiState.SuccessState) {
				Object data = ((UiState.SuccessState) state).getData();
				if (data instanceof WebSiteHomeData) {
					applyHomeData((WebSiteHomeData) data);
				}
			} else if (state instanceof UiState.ErrorState) {
				showNetworkError();
			}
		});
		viewModel.getAddWebsiteState().observe(this, state -> {
			if (state instanceof UiState.SuccessState) {
				// Each outcome is handled once and then reset through the view model; on error
				// only the spinner is hidden, leaving the dialog open for another try.
				dismissDialog();
				viewModel.resetAddWebsiteState();
			} else if (state instanceof UiState.ErrorState) {
				hideDialogLoading();
				String msg = ((UiState.ErrorState) state).getMessage();
				ToastUtils.showError(activityContext, TextUtils.isEmpty(msg) ? getString(R.string.global_network_error) : msg);
				viewModel.resetAddWebsiteState();
			}
		});
	}

	private void applyHomeData(WebSiteHomeData data) {
		globalCss = orEmpty(data.getGlobal_css());
		globalUg = orEmpty(data.getGlobal_ug());
		// Favorite URLs come from viewModel.getSavedSites(), not from data.getList(), and are
		// refreshed before the open browser fragment receives the new styles.
		refreshFavoriteUrls();
		Fragment browserFragment = getSupportFragmentManager().findFragmentByTag(BROWSER_FRAGMENT_TAG);
		if (browserFragment instanceof WebTranslateBrowserFragment) {
			((WebTranslateBrowserFragment) browserFragment).updateStyles(globalCss, globalUg);
		}
		List<WebSite> listData = data.getList();
		siteList.clear();
		if (listData != null) {
			siteList.addAll(listData);
		}
		// trailing entry for the "add website" tile
		siteList.add("add");
		// The list is cleared and refilled in place because the adapter was built on this same
		// siteList instance.
		shortcutAdapter.notifyDataSetChanged();
	}

	private void focusUrlInput() {
		if (!binding.etWebUrl.hasFocus()) {
			binding.etWebUrl.requestFocus();
		}
		enterEditMode();
		// Posted so the IME is requested after the focus change has been processed by the view.
		binding.etWebUrl.post(this::showUrlKeyboard);
	}

	private void onMotionRootClick() {
		// Clicks on the background do nothing unless the URL field is active or the keyboard is
		// up.
		if (!binding.etWebUrl.hasFocus() && !keyboardVisible) {
			return;
		}
		hideKeyboard();
		binding.etWebUrl.clearFocus();
		if (browserShown) {
			enterEditMode();
		} else {
			exitEditMode();
		}
	}

	private void showUrlKeyboard() {
		showKeyboard(binding.etWebUrl);
	}

	private void showKeyboard(View view) {
		WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(view);
		if (controller != null) {
			controller.show(WindowInsetsCompat.Type.ime());
		}
	}

	private void hideKeyboard() {
		WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(binding.etWebUrl);
		if (controller != null) {
			controller.hide(WindowInsetsCompat.Type.ime());
		}
	}

	/**
	 * URLs read left to right, so the bar is forced to LTR while editing, even in an RTL locale.
	 */
	private void enterEditMode() {
		binding.urlContainer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		binding.btnPaste.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		binding.etWebUrl.setHint("https://");
		binding.motionRoot.transitionToState(R.id.editing);
	}

	private void exitEditMode() {
		// Restores the direction the root layout resolved from the locale, undoing the LTR forced
		// by enterEditMode.
		int layoutDirection = binding.motionRoot.getLayoutDirection();
		binding.urlContainer.setLayoutDirection(layoutDirection);
		binding.btnPaste.setLayoutDirection(layoutDirection);
		binding.etWebUrl.setHint(R.string.web_trans_input_placeholder);
		binding.motionRoot.transitionToState(R.id.browsing);
	}

	private void updateUrlRadius(float progress) {
		// Without a background drawable there is nothing to reshape, so the update is skipped.
		Drawable background = binding.urlContainer.getBackground();
		if (background == null) {
			return;
		}
		// Linear interpolation, e.g. base 20, target 16 and progress 0.5 give 18.
		float radius = baseRadius + (targetRadius - baseRadius) * progress;
		binding.urlContainer.getShapeDrawableBuilder().setRadius(radius).intoBackground();
	}

	private void openFavorites() {
		launchForResult(new Intent(activityContext, WebsiteFavActivity.class), e -> {
			// Home data is reloaded whatever the result, because the favorites screen may have
			// changed the saved sites.
			viewModel.loadHomeData();
			if (e.getResultCode() == Activity.RESULT_OK && e.getData() != null) {
				String selectedUrl = e.getData().getStringExtra("selected_website_url");
				if (!TextUtils.isEmpty(selectedUrl)) {
					loadUrlFromInput(selectedUrl);
				}
			}
		});
	}

	private void pasteUrl() {
		CharSequence text = ClipboardUtils.getClipboardText(activityContext);
		// Whitespace-only clipboard text counts as empty and shows a toast instead of entering
		// edit mode.
		String url = text == null ? "" : text.toString().trim();
		if (TextUtils.isEmpty(url)) {
			ToastUtils.showError(activityContext, getString(R.string.web_trans_paste_nodata));
			return;
		}
		// Edit mode is entered before the text is set, so the field is focused with the keyboard
		// requested and the caret placed at the end.
		focusUrlInput();
		binding.etWebUrl.setText(url);
		binding.etWebUrl.setSelection(binding.etWebUrl.length());
	}

	private void loadUrlFromInput(String input) {
		String url = parseUrl(input);
		if (url == null) {
			ToastUtils.showError(activityContext, getString(R.string.web_trans_input_error));
			return;
		}
		loadUrl(url);
	}

	private void submitUrl() {
		String url = parseUrl(binding.etWebUrl.getText());
		if (url == null) {
			ToastUtils.showError(activityContext, getString(R.string.web_trans_input_error));
			return;
		}
		loadUrl(url);
	}

	private void loadUrl(String url) {
		// The flag is set first so the focus and insets listeners, fired by the clearFocus below,
		// keep the editing layout instead of reverting to browsing.
		browserShown = true;
		binding.etWebUrl.setText(url);
		binding.etWebUrl.setSelection(binding.etWebUrl.length());
		hideKeyboard();
		binding.etWebUrl.clearFocus();
		binding.motionRoot.requestFocus();
		showBrowser(url);
	}

	private void showBrowser(String url) {
		// An existing fragment is reused and just given fresh styles and a new URL rather than
		// being replaced.
		Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(BROWSER_FRAGMENT_TAG);
		if (existingFragment instanceof WebTranslateBrowserFragment) {
			WebTranslateBrowserFragment fragment = (WebTranslateBrowserFragment) existingFragment;
			fragment.updateStyles(globalCss, globalUg);
			fragment.loadInitialUrl(url);
			return;
		}
		getSupportFragmentManager()
				.beginTransaction()
				.setReorderingAllowed(true)
				.setCustomAnimations(R.anim.web_fragment_fade_in, R.anim.web_fragment_fade_out)
				.replace(R.id.browserFragmentContainer,
						WebTranslateBrowserFragment.newInstance(url, globalCss, globalUg),
						BROWSER_FRAGMENT_TAG)
				.commit();
	}

	private void updateFavoriteState(CharSequence url) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(BROWSER_FRAGMENT_TAG);
		if (fragment instanceof WebTranslateBrowserFragment) {
			String normalized = normalizeUrl(url);
			((WebTranslateBrowserFragment) fragment).updateFavoriteIcon(normalized != null && siteUrls.contains(normalized));
		}
	}

	private void registerBackHandler() {
		// Back goes first to the fragment's own history; if navigateBack returns false the browser
		// is closed, and only with no browser does the activity finish.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				Fragment fragment = getSupportFragmentManager().findFragmentByTag(BROWSER_FRAGMENT_TAG);
				if (fragment instanceof WebTranslateBrowserFragment) {
					if (((WebTranslateBrowserFragment) fragment).navigateBack()) {
						return;
					}
					closeBrowser();
					return;
				}
				finish();
			}
		});
	}

	private void refreshFavoriteUrls() {
		siteUrls.clear();
		for (WebSite site : viewModel.getSavedSites()) {
			String normalized = normalizeUrl(site.getUrl());
			if (normalized != null) {
				siteUrls.add(normalized);
			}
		}
		updateFavoriteState(binding.etWebUrl.getText());
	}

	private String parseUrl(CharSequence input) {
		String text = input == null ? "" : input.toString().trim();
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		if (!text.contains("://")) {
			text = "https://" + text;
		}
		Uri uri = Uri.parse(text);
		String scheme = uri.getScheme();
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return null;
		}
		if (TextUtils.isEmpty(uri.getHost())) {
			return null;
		}
		return uri.toString();
	}

	private String validateWebUrl(CharSequence input) {
		String url = parseUrl(input);
		// Adds a Patterns.WEB_URL match on top of parseUrl; only saving a website uses this
		// stricter check, while browsing relies on parseUrl alone.
		if (url == null || !Patterns.WEB_URL.matcher(url).matches()) {
			return null;
		}
		return url;
	}

	private String normalizeUrl(CharSequence input) {
		if (TextUtils.isEmpty(input)) {
			return null;
		}
		Uri uri = Uri.parse(input.toString().trim());
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (TextUtils.isEmpty(scheme)
				|| TextUtils.isEmpty(host)
				|| (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))) {
			return null;
		}

		String normalizedScheme = scheme.toLowerCase(Locale.ROOT);
		String normalizedHost = host.toLowerCase(Locale.ROOT);
		int port = uri.getPort();
		boolean defaultPort = ("http".equals(normalizedScheme) && port == 80)
				|| ("https".equals(normalizedScheme) && port == 443);
		String path = orEmpty(uri.getEncodedPath());
		while (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		StringBuilder builder = new StringBuilder();
		builder.append(normalizedScheme).append("://").append(normalizedHost);
		// getPort() returns -1 when no port is given, so only explicit non-default ports appear in
		// the key.
		if (port != -1 && !defaultPort) {
			builder.append(':').append(port);
		}
		builder.append(path);
		if (!TextUtils.isEmpty(uri.getEncodedQuery())) {
			builder.append('?').append(uri.getEncodedQuery());
		}
		return builder.toString();
	}

	private void showAddWebsiteDialog() {
		showWebsiteDialog("", "", R.string.web_trans_dialog_title_add);
	}

	private void showFavoriteDialog(String url, String title) {
		showWebsiteDialog(orEmpty(title), url, R.string.web_trans_dialog_title_fav);
	}

	/**
	 * Shared by the add and favorite flows; the binding is captured in onBind so saveWebsite and
	 * hideDialogLoading can reach the dialog's views later.
	 */
	private void showWebsiteDialog(String defaultName, String defaultUrl, final int titleResId) {
		bottomDialog = BottomDialog.build(new OnBindingView<BottomDialog, DialogAddWebsiteBinding>() {
			@Override
			public void onBind(BottomDialog dialog, View v, DialogAddWebsiteBinding dialogBinding) {
				DialogUtils.removeDialogPadding(dialog);
				addDialogBinding = dialogBinding;
				dialogBinding.title.setText(titleResId);
				dialogBinding.titleEdit.setText(defaultName);
				dialogBinding.titleEdit.setSelection(defaultName.length());
				dialogBinding.urlEdit.setText(defaultUrl);
				dialogBinding.urlEdit.setSelection(defaultUrl.length());
				dialogBinding.confirmBtn.setOnClickListener(view -> saveWebsite());
				dialogBinding.dismiss.setOnClickListener(view -> dismissDialog());
				dialogBinding.titleEdit.requestFocus();
				// The title field is focused first, and the keyboard is requested 160 ms later,
				// after the dialog has been laid out.
				dialogBinding.titleEdit.postDelayed(() -> showKeyboard(dialogBinding.titleEdit), 160L);
			}
		})
				.setAllowInterceptTouch(false)
				.setRadius(DimenUtils.getDimensionPx(activityContext, com.ralvera.lib_common.R.dimen.dp_32, 32))
				.setMaskColor(Color.parseColor("#99000000"))
				.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.bottom_dialog_bg))
				.show();
	}

	/**
	 * A blank title is rejected with a warning before the URL is checked; on success the confirm
	 * text is swapped for a spinner until the add state reports back.
	 */
	private void saveWebsite() {
		if (addDialogBinding == null) {
			return;
		}
		String siteTitle = addDialogBinding.titleEdit.getText().toString().trim();
		if (TextUtils.isEmpty(siteTitle)) {
			ToastUtils.showWarning(activityContext, getString(R.string.web_trans_dialog_place_title));
			return;
		}
		String siteUrl = validateWebUrl(addDialogBinding.urlEdit.getText());
		if (siteUrl == null) {
			ToastUtils.showError(activityContext, getString(R.string.web_trans_input_error));
			return;
		}
		addDialogBinding.confirmText.setVisibility(View.GONE);
		addDialogBinding.loading.setVisibility(View.VISIBLE);
		viewModel.addWebsite(siteTitle, siteUrl);
	}

	private void hideDialogLoading() {
		if (addDialogBinding != null) {
			addDialogBinding.confirmText.setVisibility(View.VISIBLE);
			addDialogBinding.loading.setVisibility(View.GONE);
		}
	}

	/**
	 * Both references are cleared so later saveWebsite or hideDialogLoading calls become no-ops
	 * rather than touching a dismissed dialog.
	 */
	private void dismissDialog() {
		if (bottomDialog != null) {
			bottomDialog.dismiss();
			bottomDialog = null;
			addDialogBinding = null;
		}
	}

	private void showNetworkError() {
		ToastUtils.showError(activityContext, getString(R.string.global_network_error));
	}

	private String orEmpty(String value) {
		return value == null ? "" : value;
	}

	@Override
	public void addFavorite(String url, String title) {
		showFavoriteDialog(url, title);
	}

	@Override
	public void onCloseRequested() {
		closeBrowser();
	}

	/**
	 * The flag is cleared before requesting root focus, so the focus listener falls back to
	 * browsing, and exitEditMode then sets that state explicitly.
	 */
	private void closeBrowser() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(BROWSER_FRAGMENT_TAG);
		browserShown = false;
		if (fragment != null) {
			getSupportFragmentManager()
					.beginTransaction()
					.setReorderingAllowed(true)
					.setCustomAnimations(R.anim.web_fragment_fade_in, R.anim.web_fragment_fade_out)
					.remove(fragment)
					.commit();
		}
		binding.motionRoot.requestFocus();
		exitEditMode();
	}

	@Override
	public void onUrlChanged(String url) {
		binding.etWebUrl.setText(url);
		binding.etWebUrl.setSelection(binding.etWebUrl.length());
		updateFavoriteState(url);
	}
}
