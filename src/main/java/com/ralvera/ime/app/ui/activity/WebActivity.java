/*
 * Shows a web page full screen. setupViews styles the system bars, wires the back button to
 * finish, configures the WebView and loads the URL from the "url" intent extra. ChromeClient
 * copies each received page title into the title bar.
 */
package com.ralvera.ime.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.databinding.ActivityWebBinding;

public class WebActivity extends BaseActivity<ActivityWebBinding> {

    @Override
    protected ActivityWebBinding createBinding() {
        return ActivityWebBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(R.id.statusBarView)
                .navigationBarColor(com.ralvera.ime.R.color.normal_page_pg)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();
        binding.back.setOnClickListener(v -> finish());

        configureWebView();

        // The page address comes only from the "url" extra set by the caller.
        String url = getIntent().getStringExtra("url");
        binding.webview.loadUrl("" + url);
    }

    private void configureWebView() {
        WebSettings webSettings = binding.webview.getSettings();
        // Scripts and DOM storage are enabled for pages that need them. Wide viewport with
        // overview mode scales the page to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        binding.webview.setWebChromeClient(new ChromeClient());
    }

    class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Called for each page load, so the title follows navigation within the WebView.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            binding.title.setText(title);
        }

    }
}
