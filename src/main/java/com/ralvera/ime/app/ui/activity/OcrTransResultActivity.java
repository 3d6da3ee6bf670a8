/*
 * Shows a keyword text and its translation, such as those OcrResultActivity passes, in two panes
 * switched by a tab with a slide animation. setupViews reads the four extras, turns missing texts
 * into empty strings and fixes one speech language for each pane. Each pane has its own note,
 * share, copy and speak controls, and each of them reads the current view text when clicked.
 * onDestroy stops any speech.
 */
package com.ralvera.ime.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.databinding.ActivityOcrTransResultBinding;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.ime.util.ClipboardUtils;
import com.ralvera.ime.util.NoteUploader;
import com.ralvera.ime.util.WechatShareHelper;

import ea.AudioPlayManager;
import app.helper.PrivacyGuard;

public class OcrTransResultActivity extends BaseActivity<ActivityOcrTransResultBinding> {
    private AudioPlayManager speechPlayer;
    /**
     * Speech language for the original pane: the fromLanguage extra, or a guess from keyText when
     * the extra is missing.
     */
    private String keyLanguage = "";
    /**
     * Speech language for the translation pane: the toLanguage extra, or a guess from transText
     * when the extra is missing.
     */
    private String transLanguage = "";

    @Override
    protected ActivityOcrTransResultBinding createBinding() {
        return ActivityOcrTransResultBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Makes the status bar transparent, uses dark icons only on a light theme, and uses
        // statusBarView as its spacer.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(!isDarkTheme()).statusBarView(binding.statusBarView).navigationBarColor(R.color.bg_page_default).navigationBarDarkIcon(!isDarkTheme()).init();

        binding.back.setOnClickListener(v -> finish());

        // The translate button and the adjust button both just close this screen.
        binding.translateButton.setOnClickListener(v -> finish());

        binding.btnAdjust.setOnClickListener(v -> {
            finish();
        });

        speechPlayer = AudioPlayManager.getInstance(this);

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                animateLayoutSwitch(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // 获取传递的数据
        String keyText = getIntent().getStringExtra("keyText");
        String transText = getIntent().getStringExtra("transText");
        String fromLanguage = getIntent().getStringExtra("fromLanguage");
        String toLanguage = getIntent().getStringExtra("toLanguage");

        // Null extras become empty strings, so the text views and resolveLanguage never get null.
        // For an empty text, speak then does nothing.
        if (keyText == null) keyText = "";
        if (transText == null) transText = "";

        keyLanguage = resolveLanguage(keyText, fromLanguage);
        // Example: a toLanguage of "EN " resolves to "en". A missing toLanguage with a translation
        // of plain Latin letters resolves to "ug".
        transLanguage = resolveLanguage(transText, toLanguage);

        // 设置文本结果
        binding.originalText.setText(keyText);
        binding.transText.setText(transText);

        bindClickListeners();
    }

    private void bindClickListeners() {
        // The 1-suffixed controls act on the translation and the 2-suffixed controls act on the
        // original text.
        binding.add1.setOnClickListener(v -> NoteUploader.addNoteQuick(getTransText(), binding.add1, binding.add1Progress, null, null));

        binding.add2.setOnClickListener(v -> NoteUploader.addNoteQuick(getOriginalText(), binding.add2, binding.add2Progress, null, null));

        // Both share buttons pass their share as a callback to PrivacyGuard.checkPrivacyThen
        // instead of sharing directly.
        binding.share1.setOnClickListener(v -> PrivacyGuard.checkPrivacyThen(this, () -> {
            WechatShareHelper.getInstance(this).shareText(getTransText());
        }));

        binding.share2.setOnClickListener(v -> PrivacyGuard.checkPrivacyThen(this, () -> {
            WechatShareHelper.getInstance(this).shareText(getOriginalText());
        }));

        binding.copy1.setOnClickListener(v -> ClipboardUtils.copyText(this, getTransText()));

        binding.copy2.setOnClickListener(v -> ClipboardUtils.copyText(this, getOriginalText()));

        binding.sound1.setOnClickListener(v -> speak(getTransText(), transLanguage, binding.sound1, binding.progress1));

        binding.sound2.setOnClickListener(v -> speak(getOriginalText(), keyLanguage, binding.sound2, binding.progress2));
    }

    /**
     * True once any char is in U+4E00–U+9FFF (CJK Unified Ideographs); false for null or empty
     * input.
     */
    private boolean containsChinese(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (ch >= '\u4E00' && ch <= '\u9FFF') {
                return true;
            }
        }
        return false;
    }

    private String getOriginalText() {
        return binding.originalText.getText().toString();
    }

    private String getTransText() {
        return binding.transText.getText().toString();
    }

    /**
     * Plays the encrypted text when encryption returns something, otherwise the plain text. The
     * stored language is normalised again before playback.
     */
    private void speak(String text, String language, android.widget.ImageView soundView, CircularProgressIndicator progress) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String encryptedText = AesCipherUtils.encrypt(text);
        String finalText = TextUtils.isEmpty(encryptedText) ? text : encryptedText;
        String convertedLanguage = resolveLanguage(text, language);
        speechPlayer.playTts(finalText, convertedLanguage, soundView, progress);
    }

    /**
     * A trimmed, lowercased explicit code comes first, then "zh" if any CJK ideograph appears,
     * else "ug".
     */
    private String resolveLanguage(String text, String language) {
        if (!TextUtils.isEmpty(language)) {
            return language.trim().toLowerCase();
        }
        if (containsChinese(text)) {
            return "zh";
        }
        return "ug";
    }

    /**
     * Position 0 slides the translation in from the right and the original out to the left; any
     * other position does the reverse, taking 300 ms. No buttons are toggled here.
     */
    private void animateLayoutSwitch(int position) {
        // position: 0 隐藏原文(originalLayout)并显示译文(transLayout), 其他值反之
        View currentLayout;
        View nextLayout;
        
        if (position == 0) {
            // 显示译文，隐藏原文
            currentLayout = binding.originalLayout;
            nextLayout = binding.transLayout;
        } else {
            // 显示原文，隐藏译文
            currentLayout = binding.transLayout;
            nextLayout = binding.originalLayout;
        }

        // Selecting the tab for the pane already on screen finds the outgoing pane GONE and
        // returns without animating.
        if (currentLayout.getVisibility() == View.GONE) {
            // 当前布局已经隐藏，不做处理
            return;
        }

        // 设置下一个布局的初始状态
        nextLayout.setVisibility(View.VISIBLE);
        nextLayout.setAlpha(0f);
        
        // 根据切换方向设置初始位置
        int width = nextLayout.getWidth();
        // Example: with a width of 720 px and position 0, transLayout starts at +720 and
        // originalLayout ends at -720.
        if (position == 0) {
            // 从右侧滑入
            nextLayout.setTranslationX(width);
        } else {
            // 从左侧滑入
            nextLayout.setTranslationX(-width);
        }

        // 执行动画
        nextLayout.animate()
                .translationX(0)
                .alpha(1f)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        // 当前布局向相反方向滑出
        currentLayout.animate()
                .translationX(position == 0 ? -currentLayout.getWidth() : currentLayout.getWidth())
                .alpha(0f)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> {
                    // The outgoing pane is hidden only once its slide finishes, so it stays drawn
                    // while moving.
                    currentLayout.setVisibility(View.GONE);
                    // 重置当前布局的位置，以便下次使用
                    currentLayout.setTranslationX(0);
                    currentLayout.setAlpha(1f);
                })
                .start();
    }

    @Override
    protected void onDestroy() {
        // Stopping playback keeps speech from running on after the screen closes.
        if (speechPlayer != null) {
            speechPlayer.stopPlayback();
        }
        super.onDestroy();
    }
}
