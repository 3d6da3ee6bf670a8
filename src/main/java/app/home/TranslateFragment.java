/*
 * Runs the translation screen: a text panel that slides up over a history list, two hold-to-talk
 * voice buttons, and a card whose top edge fades while the list is scrolled. setupViews wires
 * everything in a fixed order, and initState must run first because later steps read the
 * ViewModel, the screen metrics and historyList. Typed text goes to translateViewModel.translate,
 * and the result observer closes the panel and may show a full-screen ad dialog. Voice results
 * arrive through the VoiceTranslateManager listener callbacks, are wrapped as pendingHistory and
 * saved through the ViewModel. The saved-history observer then inserts each record at the top of
 * the shared historyList and may ask the list item to auto-play the first matching record.
 */
package app.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import com.gyf.immersionbar.ImmersionBar;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.CameraActivity;
import com.ralvera.ime.app.ui.activity.TranslateHistoryActivity;
import com.ralvera.ime.app.ui.dialog.FullAdsDialog;
import com.ralvera.ime.app.viewmodel.TranslateViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.data.entity.TranslateHistory;
import com.ralvera.ime.databinding.FragmentTranslateBinding;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.voice.VoiceInputView;
import com.ralvera.ime.util.TranslateLanguageUtils;
import com.ralvera.ime.util.ClipboardUtils;
import com.ralvera.ime.util.LanguageUtils;
import com.ralvera.lib_common.data.ads.AdsInfo;
import com.ralvera.lib_common.data.translate.TranslateResult;

import ea.AudioPlayManager;
import ea.VoiceTranslateManager;

import app.helper.PrivacyGuard;

import permission.PermissionInterceptor;
import permission.PermissionMapper;

import app.adapter.item.TranslateHistoryItem;

import base.BaseBindingFragment;

import java.util.List;

import adapter.ItemAdapter;

import decoration.SpacingItemDecoration;

import event.MenuEvent;

import app.media.DimenUtils;

import logging.Logger;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;

/**
 * Also acts as the voice manager's listener; each callback that touches views wraps its work in
 * runOnUiThread before changing anything.
 */
public class TranslateFragment extends BaseBindingFragment<FragmentTranslateBinding> implements VoiceTranslateManager.VoiceTranslateListener {

    private TranslateViewModel translateViewModel;
    /**
     * True from the start of the open animation until closeEditPanel runs; it guards against
     * opening twice and gates the focus and keyboard reactions.
     */
    private boolean editPanelOpen = false;
    /**
     * Full display height in pixels from the display metrics; used only to size the panel before
     * the keyboard appears.
     */
    private int screenHeight;
    /**
     * This is also the translationY the panel slides to when open, and it is subtracted from every
     * panel height calculation.
     */
    private int statusBarOffset; // 状态栏高度 + dp_54 偏移
    private InputMethodManager inputMethodManager;
    /**
     * Non-null only while the panel is open and the listener is registered on the content root;
     * removeKeyboardListener clears it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * Raw list handed to historyAdapter by reference, newest record first; every change to it
     * needs a matching adapter notify call.
     */
    private List historyList;
    private ItemAdapter historyAdapter;
    private boolean clipboardChecked = false;

    /**
     * Record built from the latest voice result, waiting to be matched against the saved-history
     * emission; matchesPendingHistory clears it on a match.
     */
    private TranslateHistory pendingHistory;
    /**
     * Registered as the adapter's item delegate and also told which saved record to auto-play.
     */
    private TranslateHistoryItem speechPlayer;


    /**
     * Closed-state translationY of the panel, computed on the first layout pass; it stays 0 until
     * that pass has run.
     */
    private int panelTopY;

    //语音相关
    private VoiceTranslateManager voiceTranslateManager;
    private VoiceInputView voiceInputView;
    private FrameLayout soundWaveLayout;

    /**
     * True only between a successful startRecording and the next stopVoiceRecording, so repeated
     * presses cannot start a second recording.
     */
    private boolean isRecording = false;
    /**
     * Set by whichever mic button was pressed, just before recording starts; updateMicIcons reads
     * it to pick which button to mark.
     */
    private String voiceLanguage = "zh";  // zh=汉语, ug=维吾尔语
    /**
     * Re-read in initState and onResume; only "kz" picks the kz icon, and any other value shows
     * the ug icon.
     */
    private String translateLanguage = LanguageUtils.getLanguage( );  //ug, kz
    private TranslateLanguageUtils languageUtils;

    /**
     * Multiplier applied to each band's fraction when the fade is drawn; at 1 the fraction maps
     * straight to erase strength.
     */
    private float cardFadeScale = 1f;
    /**
     * Fraction used for the top band of the fade; setCardFadeRange clamps it to 0..1.
     */
    private float cardFadeStart = 0.5f;
    private float cardFadeEnd = 1.0f;

    /**
     * Builds a new foreground drawable from the current scale, start and end, replacing whatever
     * fade was set before.
     */
    private void refreshCardFade() {
        applyCardFadeGradient( cardFadeScale, cardFadeStart, cardFadeEnd );
    }

    /**
     * A MenuEvent opens the edit panel, with the same privacy check and re-entry guard as a tap on
     * bottomView.
     */
    private void subscribeBusEvents() {
        // 菜单翻译事件
        subscribeEvent( MenuEvent.class, event -> {
            openEditPanel( );
        } );
    }

    /**
     * 列表滚动到顶部时清除 CardView 前景遮罩
     */
    private void clearCardForeground() {
        // Removing the foreground drops the fade entirely; the scroll listener rebuilds it once
        // the first item moves under the card.
        binding.cardView.setForeground( null );
    }

    /**
     * 移除键盘监听器
     */
    private void removeKeyboardListener() {
        // Uses the same content root the listener was added to; clearing the field lets the next
        // openEditPanel register a fresh listener.
        if (keyboardListener != null) {
            View rootView = requireActivity( ).findViewById( android.R.id.content );
            rootView.getViewTreeObserver( ).removeOnGlobalLayoutListener( keyboardListener );
            keyboardListener = null;
        }
    }

    /**
     * 标记剪贴板已检查
     */
    private void markClipboardChecked() {
        if (isAdded( ) && !clipboardChecked) {
            clipboardChecked = true;
        }
    }

    /**
     * 请求录音权限
     */
    private void requestRecordPermission() {
        // The result callback does nothing, so a grant does not start recording; the user's next
        // press goes through startVoiceRecording again.
        XXPermissions.with( activityContext )
                .permission( PermissionLists.getRecordAudioPermission( ) )
                .interceptor( new PermissionInterceptor( ) )
                .description( new PermissionMapper( ) )
                .request( new OnPermissionCallback( ) {
                    @Override
                    public void onResult(List grantedList, List denyList) {

                    }
                } );
    }

    /**
     * 设置遮罩透明度范围
     *
     * @param startPercent 起始值 0。0-1。0（0=全透明，1=不透明）
     * @param endPercent   结束值 0。0-1。0
     */
    public void setCardFadeRange(float startPercent, float endPercent) {
        // Clamps both ends to 0..1, so for example 1.4 becomes 1 and -0.2 becomes 0.
        cardFadeStart = Math.max( 0f, Math.min( 1f, startPercent ) );
        cardFadeEnd = Math.max( 0f, Math.min( 1f, endPercent ) );
        // Only rebuilds when a fade is already showing, so a cleared foreground with the list at
        // the top stays cleared until the next scroll.
        if (binding.cardView.getForeground( ) != null) {
            refreshCardFade( );
        }
    }

    private void bindClickListeners() {
        binding.bottomView.setOnClickListener( v -> {
            openEditPanel( );
        } );

        binding.closeButton.setOnClickListener( v -> {
            closeEditPanel( );
        } );

        binding.translateButton.setOnClickListener( v -> {
            // The text is trimmed, so whitespace-only input sends no request.
            String text = binding.editText.getText( ).toString( ).trim( );
            if (!text.isEmpty( )) {
                translateViewModel.translate( text );
            }
        } );

        binding.history.setOnClickListener( v -> {
            startActivity( new Intent( activityContext, TranslateHistoryActivity.class ) );
        } );

        binding.centerCamera.setOnClickListener( v -> {
            // When the privacy check returns false the camera screen is not opened.
            if (!PrivacyGuard.checkPrivacyThen( activityContext, null )) return;
            activityContext.startActivity( new Intent( activityContext, CameraActivity.class ) );
        } );

        binding.languageChange.setOnClickListener( v -> {
            // The chosen language is stored both in the field and through LanguageUtils, which
            // onResume reads back later.
            languageUtils.showLanguageDialog( translateLanguage, newLanguage -> {

                translateLanguage = newLanguage;
                LanguageUtils.setLanguage( newLanguage );
                updateLanguageIcon( );
            } );
        } );

        binding.pasteBtn.setOnClickListener( v -> {
            pasteClipboard( );
        } );
    }

    /**
     * Runs once: the listener removes itself on its first callback, which is the first point where
     * bottomView's position is known.
     */
    private void setupEditPanelLayout() {
        ViewTreeObserver vto = binding.editPanel.getViewTreeObserver( );
        vto.addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener( ) {
            @Override
            public void onGlobalLayout() {
                binding.editPanel.getViewTreeObserver( ).removeOnGlobalLayoutListener( this );

                // Example: if bottomView's top is 1800 px and dp_10 resolves to 30 px, the closed
                // panel sits at translationY 1830.
                panelTopY = binding.bottomView.getTop( );
                panelTopY += DimenUtils.getDimensionPx( activityContext, com.ralvera.lib_common.R.dimen.dp_10, 0 );

                // 修改编辑面板的高度，为屏幕高度减去顶部偏移
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.editPanel.getLayoutParams( );
                // Example: a 2400 px screen with a 300 px statusBarOffset gives a 2100 px panel,
                // exactly filling the area below the open position.
                params.height = screenHeight - statusBarOffset;
                binding.editPanel.setLayoutParams( params );

                // 设置编辑面板的初始位置
                binding.editPanel.setTranslationY( panelTopY );

            }
        } );
    }

    private void setupEditText() {
        // Losing focus while the panel is open closes it, but only after a re-check.
        binding.editText.setOnFocusChangeListener( (v, hasFocus) -> {
            Log.d( TAG, "EditText focus changed: " + hasFocus );
            if (!hasFocus && editPanelOpen) {
                // Posting defers the check until the current focus change has finished, so focus
                // that leaves and returns in the same pass does not close the panel.
                binding.editText.postDelayed( () -> {
                    if (!binding.editText.hasFocus( ) && editPanelOpen) {
                        closeEditPanel( );
                    }
                }, 0 );
            }
        } );

        binding.editText.addTextChangedListener( new android.text.TextWatcher( ) {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // 内容变化后，更新hint显示状态和粘贴按钮状态
                if (s.length( ) == 0) {
                    // 为空时显示提示
                    binding.hintLayout.setVisibility( View.VISIBLE );
                } else {
                    // 有内容时隐藏提示
                    binding.hintLayout.setVisibility( View.GONE );
                }
                updatePasteButton( );
            }
        } );
    }

    /**
     * Registered by openEditPanel after the soft input is requested; it infers the keyboard from
     * the window's visible frame.
     */
    private void addKeyboardVisibilityListener() {
        final View rootView = requireActivity( ).findViewById( android.R.id.content );

        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener( ) {
            private boolean wasKeyboardVisible = false;
            private int lastKeyboardHeight = 0;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect( );
                rootView.getWindowVisibleDisplayFrame( r );
                // Shadows the field with the root view's live height, so the math follows the
                // current window rather than the display metrics.
                int screenHeight = rootView.getRootView( ).getHeight( );
                int keypadHeight = screenHeight - r.bottom;

                // Example: root height 2400 and visible bottom 1500 give 900 px, which is above
                // 360 (15%), so the keyboard counts as shown; a 100 px navigation bar stays below
                // the threshold.
                boolean isKeyboardVisible = keypadHeight > screenHeight * 0.15;

                if (isKeyboardVisible && editPanelOpen) {
                    // 检查键盘高度是否发生变化
                    if (Math.abs( keypadHeight - lastKeyboardHeight ) > 10) {
                        int panelHeight = screenHeight - keypadHeight - statusBarOffset;
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.editPanel.getLayoutParams( );
                        params.height = panelHeight;
                        binding.editPanel.setLayoutParams( params );
                        Logger.withTag( TAG ).log( "Keyboard height: " + keypadHeight + ", Panel height: " + panelHeight );
                        lastKeyboardHeight = keypadHeight;
                    }
                }

                // Closes only on a shown-to-hidden transition; wasKeyboardVisible starts false, so
                // passes before the keyboard first appears never close the panel.
                if (wasKeyboardVisible && !isKeyboardVisible && editPanelOpen) {
                    Logger.withTag( TAG ).log( "Keyboard closed, hiding panel" );
                    closeEditPanel( );
                }

                wasKeyboardVisible = isKeyboardVisible;
            }
        };

        rootView.getViewTreeObserver( ).addOnGlobalLayoutListener( keyboardListener );
    }

    private void setupVoiceButtons() {
        // 蓝色麦按钮 - 汉语
        binding.blueVoice.setOnTouchListener( new View.OnTouchListener( ) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction( )) {
                    case MotionEvent.ACTION_DOWN:
                        // 检查隐私协议
                        if (!PrivacyGuard.checkPrivacyThen( activityContext, null )) return true;
                        // 开始录音
                        voiceLanguage = "zh";
                        // The language must be set on the manager before startRecording so the
                        // recording uses it.
                        voiceTranslateManager.setLanguage( voiceLanguage );
                        startVoiceRecording( );
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 停止录音
                        stopVoiceRecording( );
                        return true;
                }
                return false;
            }
        } );

        // 红色麦按钮 - 维吾尔语
        binding.redVoice.setOnTouchListener( new View.OnTouchListener( ) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction( )) {
                    case MotionEvent.ACTION_DOWN:
                        // 检查隐私协议
                        if (!PrivacyGuard.checkPrivacyThen( activityContext, null )) return true;
                        // 开始录音
                        voiceLanguage = "ug";
                        voiceTranslateManager.setLanguage( voiceLanguage );
                        startVoiceRecording( );
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 停止录音
                        stopVoiceRecording( );
                        return true;
                }
                return false;
            }
        } );
    }

    private void setupRecyclerScroll() {
        // Shows the fade only while content has scrolled under the card's top edge.
        binding.recyclerView.addOnScrollListener( new RecyclerView.OnScrollListener( ) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled( recyclerView, dx, dy );
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager( );
                if (lm == null) return;

                int firstVisible = lm.findFirstVisibleItemPosition( );
                View firstView = lm.findViewByPosition( firstVisible );
                if (firstView == null) return;

                int firstTop = firstView.getTop( );

                // The list counts as at the top only when item 0 is the first visible item and its
                // top is not above the list's edge; any other position rebuilds the fade drawable
                // on each scroll event.
                if (firstVisible == 0 && firstTop >= 0) {
                    clearCardForeground( );
                } else {
                    refreshCardFade( );
                }
            }
        } );
    }

    /**
     * Matches by object identity first, then by equal non-null ids; a match consumes
     * pendingHistory, so only the first matching save can trigger auto-play.
     */
    private boolean matchesPendingHistory(TranslateHistory history) {
        if (pendingHistory == null || history == null) return false;
        boolean match = (pendingHistory == history);
        if (!match && pendingHistory.getId( ) != null && history.getId( ) != null) {
            match = pendingHistory.getId( ).equals( history.getId( ) );
        }
        if (match) pendingHistory = null;
        return match;
    }

    private void showFullAds(AdsInfo ads) {
        if (!isAdded( )) return;
        // A dialog shown after the fragment manager has saved its state would throw, so the ad is
        // skipped instead.
        if (getParentFragmentManager( ).isStateSaved( )) return;

        // Dismisses any dialog already under the same tag, so at most one ad dialog is left open.
        FullAdsDialog existing = (FullAdsDialog) getParentFragmentManager( ).findFragmentByTag( "FullAdsDialog" );
        if (existing != null) existing.dismissAllowingStateLoss( );

        FullAdsDialog dialog = FullAdsDialog.newInstance( ads );
        dialog.show( getParentFragmentManager( ), "FullAdsDialog" );
    }

    /**
     * Slides the panel from panelTopY up to statusBarOffset over 300 ms, then shows the keyboard.
     */
    private void openEditPanel() {
        if (!PrivacyGuard.checkPrivacyThen( activityContext, null )) return;
        if (editPanelOpen) return;
        editPanelOpen = true;
        binding.editPanel.setVisibility( View.VISIBLE );

        ObjectAnimator animator = ObjectAnimator.ofFloat( binding.editPanel, "translationY", panelTopY, statusBarOffset );
        animator.addListener( new AnimatorListenerAdapter( ) {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd( animation );
                // The paste button is checked only when the slide ends, so its fade-in does not
                // run during the animation.
                updatePasteButton( );
            }
        } );
        animator.setDuration( 300 );
        animator.setInterpolator( new PathInterpolator( 0.25f, 0.1f, 0.25f, 1 ) );
        animator.start( );

        // Focus is requested first so the soft input has a target; the show call and the keyboard
        // listener run on the next message loop pass. Flag 1 is InputMethodManager.SHOW_IMPLICIT.
        binding.editText.requestFocus( );
        binding.editText.postDelayed( () -> {
            inputMethodManager.showSoftInput( binding.editText, 1 );
            addKeyboardVisibilityListener( );
        }, 0 );
    }

    /**
     * 处理中：隐藏 loading，显示波浪
     */
    private void showVoiceProcessing() {
        // Returns early until bindSoundWave has stored both views.
        if (soundWaveLayout == null || voiceInputView == null) return;
        soundWaveLayout.setVisibility( View.VISIBLE );
        binding.voiceLoading.setVisibility( View.GONE );
        binding.voiceWaveView.setVisibility( View.VISIBLE );
        voiceInputView.startListening( );
    }

    /**
     * Returns early when already fully shown, so repeated checks do not restart the fade-in.
     */
    private void showPasteButton() {
        if (binding.pasteBtn.getVisibility( ) == View.VISIBLE && binding.pasteBtn.getAlpha( ) == 1f)
            return;
        binding.pasteBtn.animate( ).cancel( );
        binding.pasteBtn.setAlpha( 0f );
        binding.pasteBtn.setVisibility( View.VISIBLE );
        binding.pasteBtn.animate( ).alpha( 1f ).setDuration( 300 ).start( );
    }

    /**
     * Logs only when the list holds at least one record.
     */
    private void logTranslationCompleted() {
        if (historyList.size( ) > 0) {
            Logger.withTag( TAG ).log( "Translation completed successfully" );
        }
    }

    private static final String TAG = "TranslateFragment";

    /**
     * 显示录音波浪
     */
    private void showVoiceRecording() {
        // Runs showVoiceLoading before the null check, so the loading and wave views switch even
        // if the cached views are missing.
        showVoiceLoading( );
        if (soundWaveLayout == null || voiceInputView == null) return;
        soundWaveLayout.setVisibility( View.VISIBLE );
        voiceInputView.onRelease( );
    }

    /**
     * Entry point for both mic buttons; without the record permission it asks for it and returns
     * without recording.
     */
    private void startVoiceRecording() {
        Logger.withTag( TAG ).log( "startRecording() called, isRecording: " + isRecording );

        if (isRecording) {
            Logger.withTag( TAG ).log( "Already recording, ignoring request" );
            return;
        }

        // 检查录音权限
        if (!hasRecordPermission( )) {
            requestRecordPermission( );
            return;
        }

        // 开始录音
        boolean success = voiceTranslateManager.startRecording( );
        Logger.withTag( TAG ).log( "voiceTranslateManager.startRecording() returned: " + success );
        if (success) {
            isRecording = true;
            // Icons switch only after the manager reports success, and they use the voiceLanguage
            // the button set just before.
            updateMicIcons( true );
        } else {
            Toast.makeText( activityContext, "录音启动失败", Toast.LENGTH_SHORT ).show( );
        }
    }

    /**
     * A no-op when nothing is recording, which covers releases after a failed start or a blocked
     * privacy check.
     */
    private void stopVoiceRecording() {
        if (!isRecording) {
            return;
        }

        // 停止录音
        voiceTranslateManager.stopRecording( );
        isRecording = false;
        updateMicIcons( false );

    }

    // 重新读取翻译语言
    private void refreshLanguage() {
        // Picks up a language changed elsewhere; callers must run updateLanguageIcon to show it.
        translateLanguage = LanguageUtils.getLanguage( );
    }

    // 控制背景图
    private void updateBackgroundIcon() {
        // The background icon appears for a null or empty history list and hides once any record
        // exists.
        if (historyList == null || historyList.isEmpty( )) {
            binding.bgIcon.setVisibility( View.VISIBLE );
        } else {
            binding.bgIcon.setVisibility( View.GONE );
        }
    }

    // 更新语言图标
    private void updateLanguageIcon() {
        if (!isAdded()) return;
        // Any value other than "kz", including null, selects the ug icon.
        int resId = "kz".equals( translateLanguage )
                ? R.mipmap.ic_translate_convert_kz
                : R.mipmap.ic_translate_convert_ug;
        binding.lan1.setImageResource( resId );
    }

    // 控制ctrl + v按钮显示
    private void updatePasteButton() {
        // Non-empty text always hides the button; otherwise the clipboard setting decides whether
        // the clipboard is read at all, and only non-empty clipboard text shows the button.
        if (binding.editText.getText( ).length( ) > 0) {
            // TextView有内容时隐藏按钮
            hidePasteButton( );
        } else if (!ClipboardUtils.isEnabled( activityContext )) {
            // 剪贴板功能未开启时仅标记已检查
            markClipboardChecked( );
        } else {
            // TextView无内容，检查剪贴板
            CharSequence clipboard = ClipboardUtils.getClipboardText( activityContext );
            if (!TextUtils.isEmpty( clipboard )) {
                // 剪贴板有内容，显示ctrl + v按钮
                showPasteButton( );
            } else {
                // 剪贴板没有内容，隐藏ctrl + v按钮
                hidePasteButton( );
            }
        }
    }

    /**
     * 录音阶段：隐藏 loading，显示波浪视图
     */
    private void showVoiceLoading() {
        // Besides switching views, this stops the wave's sweep animation.
        binding.voiceLoading.setVisibility( View.GONE );
        binding.voiceWaveView.setVisibility( View.VISIBLE );

        if (voiceInputView != null) {
            voiceInputView.stopSweep( );
        }
    }

    // 更新麦克风图标和透明度
    private void updateMicIcons(boolean isRecording) {
        // The pressed language's mic shows the pause icon and the other button is dimmed to 0.5;
        // the idle branch restores both icons and both alphas.
        if (isRecording) {
            // 录音中的效果
            if (voiceLanguage.equals( "zh" )) {
                // 汉语录音中
                binding.blueMic.setImageResource( R.mipmap.ic_translate_mic_pause );
                binding.redVoice.setAlpha( 0.5f );
            } else {
                // 维吾尔语录音中
                binding.redMic.setImageResource( R.mipmap.ic_translate_mic_pause );
                binding.blueVoice.setAlpha( 0.5f );
            }
        } else {
            // 恢复正常状态
            binding.blueVoice.setAlpha( 1.0f );
            binding.redVoice.setAlpha( 1.0f );
            binding.blueMic.setImageResource( R.mipmap.ic_translate_mic );
            binding.redMic.setImageResource( R.mipmap.ic_translate_mic );
        }
    }

    /**
     * 为 CardView 顶部绘制渐变遮罩（DST_OUT 擦除）
     */
    private void applyCardFadeGradient(final float scale, final float start, final float end) {
        // Draws 30 horizontal bands across the top 20 dp. DST_OUT keeps dst × (1 − paint alpha),
        // so each band erases part of the card. Example with start 0.3, end 1.0, scale 1: band 0
        // has fraction 0.3 and alpha 178, keeping about 30%; band 29 has fraction about 0.977 and
        // alpha 5, keeping about 98%.
        binding.cardView.setForeground( new Drawable( ) {
            @Override
            public void draw(Canvas canvas) {
                int width = getBounds( ).width( );
                float fadeHeight = DimenUtils.dpToPx( binding.cardView.getContext( ), 20f );
                int steps = 30;
                float stepHeight = fadeHeight / steps;
                for (int i = 0; i < steps; i++) {
                    float fraction = start + (float) i / steps * (end - start);
                    int alpha = (int) ((1f - fraction * scale) * 255f);
                    Paint paint = new Paint( );
                    // Only the alpha matters under DST_OUT; the color channels do not affect the
                    // result.
                    paint.setColor( 0xFFFFFF );
                    paint.setAlpha( alpha );
                    paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.DST_OUT ) );
                    canvas.drawRect( 0f, i * stepHeight, width, (i + 1) * stepHeight, paint );
                }
            }

            @Override
            public int getOpacity() {
                // The drawable only partly covers its bounds, so it reports itself as translucent.
                return PixelFormat.TRANSLUCENT;
            }

            // Outside alpha and color filters are ignored; the fade depends only on the values
            // captured when the drawable was built.
            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }
        } );
    }

    private boolean hasRecordPermission() {
        // Checks the record-audio runtime permission without prompting.
        return ContextCompat.checkSelfPermission( activityContext, android.Manifest.permission.RECORD_AUDIO ) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Called from onDestroyView before super, while the activity's content root can still be
     * looked up to remove the keyboard listener.
     */
    private void releaseResources() {
        // 释放键盘监听器
        removeKeyboardListener( );

        // 释放语音翻译管理器
        if (voiceTranslateManager != null) {
            voiceTranslateManager.release( );
        }

        // 释放音频播放资源
        AudioPlayManager.release( );
    }

    private void closeEditPanel() {
        // The text is cleared before the open check, so the result observers that call this empty
        // the field even when the panel is already closed.
        binding.editText.setText( "" );
        if (!editPanelOpen) return;

        editPanelOpen = false;
        hidePasteButton( );

        // The listener is removed before the keyboard is hidden, so the collapse caused by the
        // next line is not handled by it.
        removeKeyboardListener( );
        inputMethodManager.hideSoftInputFromWindow( binding.editText.getWindowToken( ), 0 );

        //基于当前位置动画回弹
        ObjectAnimator animator = ObjectAnimator.ofFloat( binding.editPanel, "translationY", binding.editPanel.getTranslationY( ), panelTopY );
        animator.setDuration( 300 );
        animator.setInterpolator( new PathInterpolator( 0.25f, 0.1f, 0.25f, 1 ) );

        animator.addListener( new AnimatorListenerAdapter( ) {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The panel is hidden only after the slide-down finishes.
                binding.editPanel.setVisibility( View.GONE );
            }
        } );
        animator.start( );
    }

    private void hidePasteButton() {
        // Any running fade is cancelled and alpha is restored to 1 while the button is gone, so
        // the next showPasteButton starts its fade from a known state.
        binding.pasteBtn.animate( ).cancel( );
        binding.pasteBtn.setAlpha( 1f );
        binding.pasteBtn.setVisibility( View.GONE );
    }

    /**
     * 波浪下沉动画 + 隐藏
     */
    private void hideSoundWave() {
        // Slides the wave down by its own height while fading it over 200 ms, then restores
        // translation and alpha so the next show appears in place.
        if (soundWaveLayout != null && voiceInputView != null) {
            voiceInputView.stopSweep( );
            voiceInputView.resetState( );
            soundWaveLayout.animate( )
                    .translationY( soundWaveLayout.getHeight( ) )
                    .alpha( 0f )
                    .setDuration( 200 )
                    .withEndAction( () -> {
                        soundWaveLayout.setVisibility( View.GONE );
                        soundWaveLayout.setTranslationY( 0f );
                        soundWaveLayout.setAlpha( 1f );
                    } )
                    .start( );
        }
    }

    private void initState() {
        // Scoped to the activity, so the ViewModel and its LiveData outlive this fragment's view.
        translateViewModel = new ViewModelProvider( getActivity( ) ).get( TranslateViewModel.class );
        inputMethodManager = (InputMethodManager) requireContext( ).getSystemService( Context.INPUT_METHOD_SERVICE );
        languageUtils = new TranslateLanguageUtils( activityContext );
        // 初始化语言工具类
        LanguageUtils.initLanguage( activityContext );
        refreshLanguage( );
        DisplayMetrics dm = new DisplayMetrics( );
        requireActivity( ).getWindowManager( ).getDefaultDisplay( ).getMetrics( dm );
        // Height comes from the default display metrics, which are read once here.
        screenHeight = dm.heightPixels;
        statusBarOffset = ImmersionBar.getStatusBarHeight( activityContext );
        statusBarOffset += DimenUtils.getDimensionPx( activityContext, com.ralvera.lib_common.R.dimen.dp_54, 0 );
        // Must exist before setupRecyclerView hands it to the adapter and before any observer
        // writes to it.
        historyList = new java.util.ArrayList( );
    }

    /**
     * The adapter reads historyList directly, and one TranslateHistoryItem delegate renders every
     * row.
     */
    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager( new LinearLayoutManager( activityContext ) );
        binding.recyclerView.addItemDecoration( new SpacingItemDecoration( 20, activityContext ) );
        historyAdapter = new ItemAdapter( activityContext, historyList );
        speechPlayer = new TranslateHistoryItem( activityContext );
        historyAdapter.addDelegate( speechPlayer );
        binding.recyclerView.setAdapter( historyAdapter );
    }

    private void setupLayout() {
        //状态栏高度处理
        binding.statusBarView.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ImmersionBar.getStatusBarHeight( activityContext ) ) );

        //波浪动画
        bindSoundWave( );

        // 默认遮罩：起始 0.3，结束 1.0（可通过 setCardFadeRange() 自定义）
        setCardFadeRange( 0.3f, 1.0f );

        updateBackgroundIcon( );
    }

    /**
     * Caches the wave views that the voice callbacks use, and starts them hidden.
     */
    private void bindSoundWave() {
        voiceInputView = binding.voiceWaveView;
        soundWaveLayout = binding.soundWaveLayout;
        soundWaveLayout.setVisibility( View.GONE );
    }

    private void initVoiceManager() {
        voiceTranslateManager = new VoiceTranslateManager( activityContext );
        // The fragment receives all recording, state and result callbacks.
        voiceTranslateManager.setListener( this );
    }

    private void observeTranslateData() {
        // A non-null result closes the panel, and clearResult is called only after an ad has been
        // handed to showFullAds.
        translateViewModel.getResult( ).observe( getViewLifecycleOwner( ), result -> {
            if (result != null) {
                closeEditPanel( );
                AdsInfo ads = result.getAds( );
                if (ads != null) {
                    showFullAds( ads );
                    translateViewModel.clearResult( );
                }
            }
        } );
    }

    /**
     * Four observers are registered, all bound to the view lifecycle so they stop when the view is
     * destroyed.
     */
    private void observeViewModel() {
        observeStatus( );
        observeHistoryList( );
        observeHistory( );
        observeTranslateData( );
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // 状态初始化
        initState( );
        // 布局设置（状态栏、语音视图、卡片效果）
        setupLayout( );
        // 语音管理器初始化
        initVoiceManager( );
        // RecyclerView 初始化（LayoutManager + Adapter）
        setupRecyclerView( );
        // 点击事件绑定
        bindClickListeners( );
        // 编辑面板布局初始化
        setupEditPanelLayout( );
        // EditText 焦点 + 文本监听 + 粘贴按钮显示
        setupEditText( );
        // 语音按键触摸监听
        setupVoiceButtons( );
        // RecyclerView 滚动监听
        setupRecyclerScroll( );
        // ViewModel 数据观察（历史列表、状态、结果、广告）
        observeViewModel( );
        // 跨模块事件订阅
        subscribeBusEvents( );
    }

    private void observeHistory() {
        // Runs for each saved record, whether it came from typed text or from voice.
        translateViewModel.getSavedHistory( ).observe( getViewLifecycleOwner( ), savedHistory -> {
            if (savedHistory != null) {
                historyList.add( 0, savedHistory );
                // 比对待播放的记录，匹配成功立即释放
                if (matchesPendingHistory( savedHistory ) && KeyboardPreferences.getInstance( activityContext ).isTranslateAutoPlayEnabled( )) {
                    speechPlayer.setPendingId( savedHistory );
                }

                // The insert was made at index 0, so the adapter is told the same position and the
                // list jumps to show it.
                historyAdapter.notifyItemInserted( 0 );
                binding.recyclerView.scrollToPosition( 0 );

                closeEditPanel( );
                binding.editText.setText( "" );
                logTranslationCompleted( );
                updateBackgroundIcon( );
            }
        } );
    }

    private void observeHistoryList() {
        translateViewModel.getAllHistory( ).observe( getViewLifecycleOwner( ), histories -> {
            boolean shouldUpdate = true;
            // Skips a full reload when the new list has the same size and the same first id as the
            // current one. Example: after observeHistory inserts a sixth record, an emission of
            // six rows led by that record's id is ignored.
            if (histories != null && !histories.isEmpty( ) && !historyList.isEmpty( ) && histories.size( ) == historyList.size( )) {
                TranslateHistory newFirstItem = (TranslateHistory) histories.get( 0 );
                TranslateHistory currentFirstItem = (TranslateHistory) historyList.get( 0 );
                if (newFirstItem.getId( ) != null && newFirstItem.getId( ).equals( currentFirstItem.getId( ) )) {
                    shouldUpdate = false;
                }
            }

            // Otherwise the shared list is replaced in place rather than reassigned, so the
            // adapter keeps its reference.
            if (shouldUpdate && historyList != null) {
                historyList.clear( );
                historyList.addAll( histories );
                historyAdapter.notifyDataSetChanged();
                updateBackgroundIcon( );
            }
        } );
    }

    private void observeStatus() {
        // Any state other than LoadingState hides the spinner and shows the translate button
        // again.
        translateViewModel.getLoadingState( ).observe( getViewLifecycleOwner( ), state -> {
            if (state instanceof UiState.LoadingState) {
                binding.progress.setVisibility( View.VISIBLE );
                binding.transBtn.setVisibility( View.GONE );
            } else {
                // 非加载状态隐藏进度条，显示按钮
                binding.progress.setVisibility( View.GONE );
                binding.transBtn.setVisibility( View.VISIBLE );
            }
        } );
    }

    private void pasteClipboard() {
        CharSequence clip = ClipboardUtils.getClipboardText( activityContext );
        // An empty clipboard only hides the button and leaves the field untouched.
        if (TextUtils.isEmpty( clip )) {
            hidePasteButton( );
            return;
        }

        // 粘贴到输入框
        binding.editText.setText( clip );
        // Puts the cursor after the pasted text.
        binding.editText.setSelection( binding.editText.getText( ).length( ) );

        // 隐藏 hintLayout
        binding.hintLayout.setVisibility( View.GONE );

        hidePasteButton( );
    }

    // ==================== VoiceTranslateListener 实现====================

    @Override
    public void onRecordStop() {
    }

    @Override
    public void onTempResult(String tempResult) {
    }

    @Override
    public void onVolumeChanged(float volume) {
        // 更新波浪动画幅度
        getActivity( ).runOnUiThread( () -> {
            if (voiceInputView != null && voiceInputView.isHeld( )) {
                voiceInputView.updateLevel( volume );
            }
        } );
    }

    @Override
    public void onAudioText(String audioText) {
    }

    @Override
    public void onStateChanged(VoiceTranslateManager.RecordState state) {
        // 状态更新
        getActivity( ).runOnUiThread( () -> {
            switch (state) {
                case RECORDING:
                    showVoiceRecording( );          // 显示录音界面
                    break;

                case PROCESSING:
                    showVoiceProcessing( );         // 处理中，直接开始波浪
                    break;

                case COMPLETED:
                    hideSoundWave( );
                    break;

                case ERROR:
                    hideSoundWave( );
                    break;
            }
        } );
    }

    @Override
    public void onTranslateResult(TranslateResult result) {
        getActivity( ).runOnUiThread( () -> {
            if (result != null) {
                pendingHistory = new TranslateHistory(
                        result.getFrom( ),
                        result.getTo( ),
                        result.getKey_words( ),
                        result.getWords_text( ),
                        result.getVoice_tts( )
                );
                translateViewModel.saveHistory( pendingHistory );

            }
        } );
    }

    @Override
    public void onError(String error) {
    }

    @Override
    protected FragmentTranslateBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // Inflates without attaching; the fragment framework adds the view to the container
        // itself.
        return FragmentTranslateBinding.inflate( inflater, container, false );
    }

    @Override
    public void onDestroyView() {
        releaseResources( );
        super.onDestroyView( );
    }

    /**
     * Re-reads the language on each resume so a change made on another screen updates the icon.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshLanguage();
        updateLanguageIcon();
    }

}
