/*
 * Hosts the keyboard's voice input screen: the mic button starts recognition through the embedded
 * VoiceInputView, the stop button ends it, and showing or hiding the panel also starts it or
 * releases it. The listening flag blocks a second start and lets stop run only after a start has
 * gone through. The audioFocusHeld flag makes sure transient audio focus is abandoned only when
 * this panel requested it. The current keyboard layout tag sets both the language label shown and
 * the server URL looked up through LayoutLanguageMapper, and refresh reads that tag again.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import speech.LayoutLanguageMapper;

import com.ralvera.ime.R;
import com.ralvera.ime.ime.keyboard.config.KeyboardConfig;
import com.ralvera.ime.ime.keyboard.config.KeyboardTagCategory;
import com.ralvera.ime.ime.keyboard.voice.VoiceInputView;

import callback.VoiceInputCallback;

import ui.Refreshable;

import logging.Logger;

public class VoiceInputPanel extends FrameLayout implements Refreshable {

    private VoiceInputView voiceInputView;
    private ImageView micButton;
    private TextView stopButton;
    private TextView statusText;
    private TextView languageText;

    /**
     * Set from layoutTag on every refresh, including the one run during construction, and returned
     * by getServerUrl.
     */
    private String serverUrl;

    private boolean allowOfflineVoiceInput = false;

    private android.media.AudioManager audioManager;
    /**
     * True only from the focus request in startRecognizing until releaseRecognizer abandons it, so
     * focus is abandoned only after it was requested.
     */
    private boolean audioFocusHeld = false;
    /**
     * Set once startRecognizing reaches the view and cleared by stopRecognizing and closePanel;
     * startVoiceInput and requestStop read it to ignore repeated taps.
     */
    private boolean listening = false;
    private boolean stopRequested = false;

    /**
     * For Symbol or Number layouts this holds the layout that was active before, since only that
     * one carries a language.
     */
    private String layoutTag;
    Context context;

    private void startVoiceInput() {
        // A tap while already listening is ignored, so recognition is not restarted.
        if (listening) return;
        stopRequested = false;
        // The connecting message is shown before startRecognizing runs, so it is on screen while
        // the view starts up.
        showConnecting();
        startRecognizing();
    }

    /**
     * Bound to the back button: releases the view and any held audio focus, then clears both flags
     * so the next mic tap can start again.
     */
    private void closePanel(){
        releaseRecognizer();
        listening = false;
        stopRequested = false;
    }

    /**
     * Tests the KeyboardTagCategory checks in order and the first match wins; null is treated as
     * empty, and a tag that no check matches is shown unchanged, so an unknown tag "xx" is
     * displayed as "xx".
     */
    private String getLanguageName(String layoutTag) {
        if (layoutTag == null) layoutTag = "";
        if (KeyboardTagCategory.isUyghurKeyboard(layoutTag)) return "维吾尔语";
        if (KeyboardTagCategory.isEnglishStandard(layoutTag)) return "英语";
        if (KeyboardTagCategory.isEnglishLatin(layoutTag)) return "拉丁键盘";
        if (KeyboardTagCategory.isChineseKeyboard(layoutTag)) return "中文";
        if (KeyboardTagCategory.isKazakhKeyboard(layoutTag)
                || KeyboardTagCategory.isCyrillicKazakh(layoutTag)) return "哈萨克语";
        if (KeyboardTagCategory.isKirgizKeyboard(layoutTag)
                || KeyboardTagCategory.isCyrillicKirgiz(layoutTag)) return "柯尔克孜语";
        return layoutTag;
    }

    public VoiceInputPanel(Context context) {
        super(context);
        // The context is stored before initViews, because the layout is inflated from it.
        this.context = context;
        audioManager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.panel_voice_input, this, true);
        // The panel takes the parent's full width and height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 빈 공간 탭을 소비
        setOnClickListener(v -> {});

        findViewById(R.id.voiceBack).setOnClickListener(v -> closePanel());

        voiceInputView = findViewById(R.id.voiceInputView);
        micButton = findViewById(R.id.micBtn);
        stopButton = findViewById(R.id.stopButton);
        statusText = findViewById(R.id.status);

        micButton.setOnClickListener(v -> startVoiceInput());
        stopButton.setOnClickListener(v -> requestStop());

        languageText = findViewById(R.id.language);
        // The tag is read now so the language label and server URL are set before the panel is
        // first shown.
        refreshLayoutTag();
    }

    private void requestStop() {
        // Stop is ignored unless a start has reached the view; stopRequested is set before
        // stopping.
        if (!listening) return;
        stopRequested = true;
        stopRecognizing();
    }

    /**
     * 레이아웃 태그에 맞는 음성 서버 URL 반환
     */
    public static String buildServerUrl(String layoutTag) {
        // Delegates entirely to LayoutLanguageMapper, so the result depends only on the tag and on
        // nothing in the panel.
        return LayoutLanguageMapper.fromLayoutTag(layoutTag);
    }

    private void showConnecting() {
        // Both buttons are hidden while the connecting message shows.
        micButton.setVisibility(GONE);
        stopButton.setVisibility(GONE);
        statusText.setText(getResources().getString(R.string.keyboard_voice_input_state_connecting));
    }

    private void startRecognizing() {
        // If the view is missing or already held, nothing more happens here and listening keeps
        // its value.
        if (voiceInputView == null || voiceInputView.isHeld()) return;

        // 음악 재생 중이면 녹음 동안 일시적 오디오 포커스를 잡음
        if (audioManager.isMusicActive()) {
            audioFocusHeld = true;
            // abandonAudioFocus in releaseRecognizer is passed the same null listener, so the
            // request and the release pair up.
            audioManager.requestAudioFocus(null,
                    android.media.AudioManager.STREAM_MUSIC,
                    android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        // Recognition is handed to the view's onRelease; listening is set only after this call.
        voiceInputView.onRelease();

        listening = true;
        // The mic button's tint marks the listening state; stopRecognizing sets a different tint.
        micButton.setBackgroundTintList(android.content.res.ColorStateList.valueOf(
                Color.parseColor("#33ffffff")));
    }

    private void stopRecognizing() {
        // Acts only while the view reports held; otherwise listening and the tint stay as they
        // are.
        if (voiceInputView == null || !voiceInputView.isHeld()) return;
        releaseRecognizer();

        listening = false;
        micButton.setBackgroundTintList(android.content.res.ColorStateList.valueOf(
                Color.parseColor("#66ffffff")));
    }

    private void refreshLayoutTag() {
        KeyboardConfig config = KeyboardConfig.getInstance();
        String tag = config.getCurrentLayoutTag();
        // Symbol and Number are not language layouts, so the language comes from the layout found
        // at the saved previous index.
        if ("Symbol".equals(tag) || "Number".equals(tag)) {
            layoutTag = config.getLayoutTypeByIndex(config.getOldLayoutIndex());
        } else {
            layoutTag = tag;
        }
        languageText.setText(getLanguageName(layoutTag));
        // The URL is computed again after every tag change, so getServerUrl agrees with the label.
        updateServerUrl();
    }

    private void updateServerUrl() {
        serverUrl = buildServerUrl(layoutTag);
    }

    @Override
    public void refresh() {
        refreshLayoutTag();
    }

    /** 콜백은 저장하지 않고 레이아웃 태그만 갱신 */
    public void setVoiceInputPanelCallback(VoiceInputCallback callback) {
        refreshLayoutTag();
    }


    public void setAllowOfflineVoiceInput(boolean allow) {
        this.allowOfflineVoiceInput = allow;
    }

    /** 현재 패널에 설정된 서버 URL 반환 */
    public String getServerUrl() {
        return serverUrl;
    }

    public VoiceInputView getVoiceInputView() {
        return voiceInputView;
    }

    /** 음성 입력 중지 및 오디오 포커스 해제 */
    public void releaseRecognizer() {
        // resetState runs only while the view is held, so a second release in a row does nothing
        // more.
        if (voiceInputView != null && voiceInputView.isHeld()) {
            voiceInputView.resetState();
        }
        if (audioFocusHeld) {
            audioManager.abandonAudioFocus(null);
            audioFocusHeld = false;
        }
    }

    /** 표시되면 음성 입력 시작, 숨겨지면 정리 */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The label exists only for the debug log; any value other than VISIBLE or GONE is logged
        // as INVISIBLE.
        String visibilityStr = visibility == VISIBLE ? "VISIBLE" :
                visibility == GONE ? "GONE" : "INVISIBLE";
        Logger.debug("onVisibilityChanged:   " + visibilityStr);
        // changedView may be this panel or an ancestor, so a visible panel also starts when a
        // hidden parent becomes visible; a panel that is itself hidden does not.
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {
            startVoiceInput();
        } else if (visibility == GONE || visibility == INVISIBLE) {
            releaseRecognizer();
        }
    }
}
