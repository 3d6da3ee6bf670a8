/*
 * Shows one site in a WebView inside a fragment whose activity must implement BrowserHost. The
 * arguments bundle supplies the start URL, the CSS and the script. onViewCreated reads them, wires
 * the toolbar and starts the first load. BrowserClient then drives the address text, the
 * navigation buttons, the error panel and re-injection on each finished page. The translated flag,
 * css and script are shared state: setTranslated and updateStyles change them, and
 * injectTranslation reads them. After onDestroyView the binding is null, so the WebView callbacks,
 * the zoom runnable and the public methods check it before use.
 */
package com.ralvera.ime.app.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralvera.ime.R;
import com.ralvera.ime.databinding.FragmentWebTranslateBrowserBinding;

import org.json.JSONObject;

/**
 * The browser of the web translate page: shows one site in a WebView with back, forward, reload,
 * text size, favourite and close. "Translate" puts the page style and script of the home data into
 * the page, and again into every page opened after it, until it is switched off.
 */
public class WebTranslateBrowserFragment extends Fragment {

    /**
     * The activity that shows this fragment.
     */
    public interface BrowserHost {
        /**
         * Called from the favourite button with the current address and the WebView's title, which
         * may be null.
         */
        void addFavorite(String url, String title);

        /**
         * Called from the close button; the fragment never removes itself.
         */
        void onCloseRequested();

        /**
         * Called from loadInitialUrl and from every onPageStarted, so one load can report its URL
         * more than once.
         */
        void onUrlChanged(String url);
    }

    private static final String ARG_URL = "url";
    private static final String ARG_CSS = "global_css";
    private static final String ARG_UG = "global_ug";
    /**
     * Cycled by the font button. Index 0 matches the WebView default of 100.
     */
    private static final int[] TEXT_ZOOMS = {100, 125, 150, 175};

    private FragmentWebTranslateBrowserBinding binding;
    /**
     * css and script are never null, because every assignment goes through orEmpty. This lets
     * injectTranslation call isEmpty and append them directly.
     */
    private String css = "";
    private String script = "";
    /**
     * Outlives page changes, so onPageFinished re-applies translation to each new page.
     */
    private boolean translated;
    private int zoomIndex;
    /**
     * Set when the main page failed to load; cleared when a new page starts.
     */
    private boolean loadFailed;

    /**
     * Any of the three strings may be null. URL null is ignored by loadInitialUrl, and css and
     * script null become empty through orEmpty.
     */
    public static WebTranslateBrowserFragment newInstance(String url, String globalCss, String globalUg) {
        WebTranslateBrowserFragment fragment = new WebTranslateBrowserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_CSS, globalCss);
        args.putString(ARG_UG, globalUg);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentWebTranslateBrowserBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        css = orEmpty(args.getString(ARG_CSS));
        script = orEmpty(args.getString(ARG_UG));

        // JavaScript must be enabled for the code passed to evaluateJavascript to run. Wide
        // viewport with overview mode fits desktop-width pages to the screen.
        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        binding.webView.setWebViewClient(new BrowserClient());
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Guards a progress report that arrives after onDestroyView cleared the binding.
                if (binding == null) {
                    return;
                }
                binding.pageProgress.setProgress(newProgress);
                // The bar hides at 100 and shows again with the next load's first report below
                // 100.
                binding.pageProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });

        binding.browserClose.setOnClickListener(v -> host().onCloseRequested());
        binding.pageBack.setOnClickListener(v -> {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack();
            }
        });
        binding.pageForward.setOnClickListener(v -> {
            if (binding.webView.canGoForward()) {
                binding.webView.goForward();
            }
        });
        binding.refresh.setOnClickListener(v -> binding.webView.reload());
        binding.websiteValidationRetry.setOnClickListener(v -> binding.webView.reload());
        // currentUrl falls back to the address text when the WebView has no URL yet.
        binding.fav.setOnClickListener(v -> host().addFavorite(currentUrl(), binding.webView.getTitle()));
        binding.fontZoom.setOnClickListener(v -> changeTextZoom());
        // Both buttons toggle the same flag.
        binding.translateAction.setOnClickListener(v -> setTranslated(!translated));
        binding.languageChange.setOnClickListener(v -> setTranslated(!translated));
        // Sets the start state before any load: translate off, back and forward disabled.
        updateTranslateAction();
        updateNavigation();

        // Runs last so the clients and listeners are in place before the first load begins.
        loadInitialUrl(args.getString(ARG_URL));
    }

    @Override
    public void onDestroyView() {
        // Stopped and destroyed before binding is cleared; WebView callbacks after this find
        // binding null and return.
        binding.webView.stopLoading();
        binding.webView.destroy();
        binding = null;
        super.onDestroyView();
    }

    /**
     * Throws ClassCastException if the activity does not implement BrowserHost, and
     * IllegalStateException once the fragment is detached.
     */
    private BrowserHost host() {
        return (BrowserHost) requireActivity();
    }

    /**
     * The style and script arrive with the home data, possibly after the page was opened.
     */
    public void updateStyles(String globalCss, String globalUg) {
        // When translation is off, the values are only stored for the next setTranslated(true) or
        // onPageFinished. Injecting again appends a second style element beside the first.
        css = orEmpty(globalCss);
        script = orEmpty(globalUg);
        if (translated && binding != null) {
            injectTranslation(binding.webView);
        }
    }

    public void loadInitialUrl(String url) {
        // Does nothing before the view exists, or for a null or empty URL.
        if (binding == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The address is shown and reported before loading, so it appears even if the load fails.
        showUrl(url);
        binding.webView.loadUrl(url);
    }

    public void updateFavoriteIcon(boolean saved) {
        if (binding != null) {
            binding.fav.setImageResource(saved ? R.mipmap.ic_web_fav_checked : R.mipmap.ic_web_fav);
        }
    }

    /**
     * Goes one page back in the browser's history; false when there is none.
     */
    public boolean navigateBack() {
        if (binding != null && binding.webView.canGoBack()) {
            binding.webView.goBack();
            return true;
        }
        return false;
    }

    private String currentUrl() {
        // getUrl is null before a first load commits; the address text then holds the last URL
        // shown.
        String url = binding.webView.getUrl();
        return url == null ? binding.currentUrl.getText().toString() : url;
    }

    private void showUrl(String url) {
        binding.currentUrl.setText(url);
        host().onUrlChanged(url);
    }

    private void changeTextZoom() {
        // Wraps around: from index 3 (175), (3 + 1) % 4 = 0 gives 100 again.
        zoomIndex = (zoomIndex + 1) % TEXT_ZOOMS.length;
        binding.webView.getSettings().setTextZoom(TEXT_ZOOMS[zoomIndex]);
        binding.fontZoomGuide.setText(TEXT_ZOOMS[zoomIndex] + "%");
        binding.fontZoomGuide.setVisibility(View.VISIBLE);
        // Removing the pending hide restarts the 1.5 s timer, so fast taps keep the guide visible.
        binding.fontZoomGuide.removeCallbacks(hideZoomGuide);
        binding.fontZoomGuide.postDelayed(hideZoomGuide, 1500);
    }

    private final Runnable hideZoomGuide = () -> {
        if (binding != null) {
            binding.fontZoomGuide.setVisibility(View.GONE);
        }
    };

    /**
     * Reads binding without a null check and is only called from click listeners, which run while
     * the view exists.
     */
    private void setTranslated(boolean on) {
        translated = on;
        updateTranslateAction();
        if (on) {
            // Covers the current page at once; later pages get it in onPageFinished.
            injectTranslation(binding.webView);
        } else {
            // The page's own look comes back with a fresh load.
            binding.webView.reload();
        }
    }

    private void updateTranslateAction() {
        binding.translateAction.setText(translated ? R.string.web_trans_action_original : R.string.web_trans_action_translate);
        binding.translateAction.setSelected(translated);
    }

    /**
     * Adds the style sheet to the page's head and runs the script.
     */
    private void injectTranslation(WebView webView) {
        // Builds one self-calling function: an optional style insertion followed by the script, so
        // names the script declares stay local. For example, css p{color:"x"} turns into
        // innerHTML="p{color:\"x\"}", because JSONObject.quote escapes quotes, backslashes and
        // line breaks to form a valid JS string literal.
        StringBuilder js = new StringBuilder("(function(){");
        if (!css.isEmpty()) {
            js.append("var s=document.createElement('style');s.innerHTML=")
                    .append(JSONObject.quote(css))
                    .append(";(document.head||document.documentElement).appendChild(s);");
        }
        // The script is appended as it is and must be valid inside a function body. With css and
        // script both empty the result is (function(){})(), which does nothing.
        js.append(script).append("})();");
        // A null callback means the script's result is ignored.
        webView.evaluateJavascript(js.toString(), null);
    }

    /**
     * Called at page start and finish, when history can change. Buttons that cannot move are
     * disabled and dimmed to 40% opacity.
     */
    private void updateNavigation() {
        binding.pageBack.setEnabled(binding.webView.canGoBack());
        binding.pageForward.setEnabled(binding.webView.canGoForward());
        binding.pageBack.setAlpha(binding.webView.canGoBack() ? 1f : 0.4f);
        binding.pageForward.setAlpha(binding.webView.canGoForward() ? 1f : 0.4f);
    }

    /**
     * An inner class, so it reads the fragment's binding, translated and loadFailed directly.
     */
    private class BrowserClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (binding == null) {
                return;
            }
            // Clearing the flag lets a retry or a new page be injected again after a failure.
            loadFailed = false;
            binding.websiteValidationState.setVisibility(View.GONE);
            binding.webView.setVisibility(View.VISIBLE);
            showUrl(url);
            updateNavigation();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (binding == null) {
                return;
            }
            // Each new document drops what was injected earlier, so translation is applied again
            // here, but never to a page whose main load failed.
            if (translated && !loadFailed) {
                injectTranslation(view);
            }
            updateNavigation();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only the page itself counts; a missing image or script leaves the page shown.
            if (binding == null || !request.isForMainFrame()) {
                return;
            }
            // INVISIBLE keeps the WebView's layout size while the error panel, whose retry button
            // reloads, covers it.
            loadFailed = true;
            binding.websiteValidationTitle.setText(R.string.web_trans_load_failed);
            binding.websiteValidationState.setVisibility(View.VISIBLE);
            binding.webView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns null into an empty string for the css and script fields.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
