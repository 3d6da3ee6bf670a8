/*
 * Push-to-talk voice translation screen: holding one of two voice buttons sets the source language
 * code ("zh" or "ug") and starts recording through a VoiceTranslateManager, and lifting the finger
 * stops it. The manager reports back through the listener methods, each posted to the UI thread.
 * Recording states show or hide the sound-wave panel, and volume levels drive the wave view. A
 * finished translation becomes a TranslateHistory inserted through the view model. Two LiveData
 * observers then keep the shared historyList and its adapter in step: one replaces the whole list,
 * and the other puts the inserted record at the top and scrolls to it.
 */
package com.ralvera.ime.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.viewmodel.TranslateHistoryViewModel;
import com.ralvera.ime.data.entity.TranslateHistory;
import com.ralvera.ime.databinding.ActivityVoiceTranslateBinding;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.voice.VoiceInputView;
import com.ralvera.ime.util.LanguageUtils;
import com.ralvera.ime.util.TranslateLanguageUtils;
import com.ralvera.lib_common.data.translate.TranslateResult;

import adapter.ItemAdapter;

import decoration.SpacingItemDecoration;
import logging.Logger;

import app.adapter.item.TranslateHistoryItem;

import permission.PermissionInterceptor;
import permission.PermissionMapper;

import ea.AudioPlayManager;
import ea.VoiceTranslateManager;

import java.util.ArrayList;
import java.util.List;

public class VoiceTranslateActivity extends BaseActivity<ActivityVoiceTranslateBinding> implements VoiceTranslateManager.VoiceTranslateListener {


    private TranslateHistoryViewModel viewModel;
    /**
     * Raw list of TranslateHistory rows, newest at index 0. The adapter is built on this same
     * instance, so the observers change it in place and never reassign it.
     */
    private List historyList;
    private ItemAdapter historyAdapter;
    /**
     * Kept so observeNewHistory can mark a newly inserted record as pending through setPendingId.
     */
    private TranslateHistoryItem historyItem;
    /**
     * Target language for the switch dialog and the icon, re-read in loadLanguage. It is separate
     * from currentLanguage, which is the language being recorded.
     */
    private String language = LanguageUtils.getLanguage();

    /**
     * Set only when startRecording returns true and cleared in stopRecording. A second press
     * cannot start twice, and releasing after a failed start or a permission request does nothing.
     */
    private boolean isRecording = false;
    private VoiceTranslateManager voiceTranslateManager;
    /**
     * Set by the button pressed, "zh" or "ug"; updateRecordingUi reads it to choose which mic icon
     * to change.
     */
    private String currentLanguage = "zh";
    private TranslateLanguageUtils languageUtils;
    
    // 声波动画相关控件
    private VoiceInputView voiceInputView; // 波浪动画
    private CardView soundWaveLayout;   // 声波动画布局

    /**
     * Checks RECORD_AUDIO with the platform API, while the request itself goes through
     * XXPermissions.
     */
    private boolean hasRecordPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        viewModel =  new ViewModelProvider(this).get(TranslateHistoryViewModel.class);
        historyList=new ArrayList();
        languageUtils = new TranslateLanguageUtils(activityContext);
        // initLanguage runs before loadLanguage, so language is read again from LanguageUtils
        // after that setup.
        LanguageUtils.initLanguage(activityContext);
        loadLanguage();
        // The sound-wave card starts hidden and appears only when the manager reports RECORDING or
        // PROCESSING.
        initWaveViews();
        // Both observers use historyAdapter, which is created later in initRecycler, so they
        // depend on no value arriving before that.
        observeHistoryList();
        observeNewHistory();
    }

    /**
     * 观察历史记录列表
     */
    private void observeHistoryList() {
        viewModel.getAllHistory().observe(this, translateHistories -> {
            // Skips the reload only when both lists are non-empty, have the same size and share
            // the first id, which is treated as an in-place update. Example: 5 rows with first id
            // 42 and a new emission of 5 rows starting with 42 returns early; an emission of 6
            // rows replaces the list.
            if(translateHistories!=null&&!translateHistories.isEmpty()&& !historyList.isEmpty()) {
                if(translateHistories.size() == historyList.size()) {
                    // 检查第一个元素是否相同（更新操作的情况）
                    TranslateHistory newFirst = (TranslateHistory) translateHistories.get(0);
                    TranslateHistory oldFirst = (TranslateHistory) historyList.get(0);
                    // A null id on the new first row falls through to a full reload. If the row
                    // added by observeNewHistory carries the id of the new first entry, the next
                    // full emission also matches here and is skipped.
                    if(newFirst.getId() != null && newFirst.getId().equals(oldFirst.getId())) {
                        // 更新操作，不需要重新加载列表
                        return;
                    }
                }

            }
            // 新增或删除操作，需要更新列表
            if (translateHistories != null) {
                // A null emission leaves the list as it is. Otherwise the contents are swapped
                // inside the same list object, so the adapter's reference stays valid, and every
                // row is redrawn.
                historyList.clear();
                historyList.addAll(translateHistories);
                historyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 观察新插入的历史记录（用于滚动到顶部）
     */
    private void observeNewHistory() {
        viewModel.getInsertResult().observe(this, history -> {
            // A non-null insert result is shown at once at position 0, so the new row animates in
            // and does not wait for a full reload.
            if(history != null) {
                // 将新记录添加到列表顶部
                historyList.add(0, history);

                if(KeyboardPreferences.getInstance(this).isTranslateAutoPlayEnabled()){
                    // With auto-play enabled in keyboard preferences, the new record is handed to
                    // the item delegate as pending.
                    historyItem.setPendingId(history);
                }

                // 通知适配器数据已插入
                historyAdapter.notifyItemInserted(0);

                // 滚动到顶部（最新消息）
                binding.recyclerView.scrollToPosition(0);
            }
        });
    }

    private void initRecycler() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(20,this));

        // The adapter wraps the same historyList that both observers change.
        historyAdapter= new ItemAdapter(this,historyList);
        historyItem=new TranslateHistoryItem(this);
        historyAdapter.addDelegate(historyItem);
        binding.recyclerView.setAdapter(historyAdapter);
    }

    @Override
    protected ActivityVoiceTranslateBinding createBinding() {
        return ActivityVoiceTranslateBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Order matters: initData creates historyList and the view model, and initRecycler needs
        // that list; the touch listeners need voiceTranslateManager from initVoiceManager.
        initStatusBar();
        initData();
        initVoiceManager();
        initRecycler();
        bindClickListeners();
        bindVoiceTouchListeners();
    }

    /**
     * 初始化状态栏设置
     */
    private void initStatusBar() {
        // Status bar and navigation icons are dark only when the theme is not dark.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(R.color.bg_main)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();
    }

    private void showWaveState()
    {
        // Hides the loading view and shows the wave view, stopping any sweep so the wave begins
        // from rest.
        binding.voiceLoading.setVisibility(View.GONE);
        binding.voiceWaveView.setVisibility(View.VISIBLE);
        if(voiceInputView!=null)
        {
            voiceInputView.stopSweep();
        }
    }

    /**
     * 初始化声波动画控件
     */
    private void initWaveViews() {
        voiceInputView = binding.voiceWaveView;
        soundWaveLayout = binding.soundWaveLayout;
        soundWaveLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化语音管理器
     */
    private void initVoiceManager() {
        voiceTranslateManager = new VoiceTranslateManager(this);
        voiceTranslateManager.setListener(this);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // 返回按钮
        binding.back.setOnClickListener(v -> finish());
        // 历史按钮
        binding.history.setOnClickListener(v -> startActivity(new Intent(this, TranslateHistoryActivity.class)));
        
        // 语言切换按钮
        binding.languageChange.setOnClickListener(v -> {
            // The current language is passed as the preselection. The callback updates the field,
            // stores the choice through LanguageUtils and refreshes the icon.
            languageUtils.showLanguageDialog(language, newLanguage -> {
                language = newLanguage;
                LanguageUtils.setLanguage(newLanguage);
                updateLanguageIcon();
            });
        });

    }

    /**
     * 绑定语音按钮触摸事件
     */
    private void bindVoiceTouchListeners() {
        // 蓝色语音按钮（中文）
        binding.blueVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN claims the gesture so UP and CANCEL reach this
                // listener. CANCEL also stops recording, so a gesture taken by a parent view
                // cannot leave it running. Other actions such as MOVE return false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        currentLanguage = "zh";
                        // The language is set before starting, so the manager records in the
                        // language of the button pressed.
                        voiceTranslateManager.setLanguage(currentLanguage);
                        startRecording2();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopRecording();
                        return true;
                }
                return false;
            }
        });

        // 红色语音按钮（维吾尔语）
        binding.redVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Same gesture handling as the blue button, with source language "ug".
                        currentLanguage = "ug";
                        voiceTranslateManager.setLanguage(currentLanguage);
                        startRecording2();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopRecording();
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * 开始录音
     */
    private void startRecording2() {
        Logger.tag("VoiceTranslateActivity").debug("startRecording() called, isRecording: " + isRecording);
        
        if (isRecording) {
            Logger.tag("VoiceTranslateActivity").debug("Already recording, ignoring request");
            return;
        }

        // 未授权时申请录音权限
        if (!hasRecordPermission()) {
            requestRecordPermission();
            return;
        }
        // 权限检查通过，启动录音
        boolean success = voiceTranslateManager.startRecording();
        
        Logger.tag("VoiceTranslateActivity").debug("voiceTranslateManager.startRecording() returned: " + success);
        
        // On failure isRecording stays false, so the stopRecording on release returns early.
        if (success) {
            isRecording = true;
            updateRecordingUi(true);
        } else {
            Toast.makeText(this, "录音启动失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void requestRecordPermission() {
        XXPermissions.with(activityContext)
                .permission(PermissionLists.getRecordAudioPermission())
                .interceptor(new PermissionInterceptor())
                .description(new PermissionMapper())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List granted, List denied) {
                    }
                });
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        // Guards against releases with no active recording, such as after a failed start or a
        // permission prompt.
        if (!isRecording) {
            return;
        }

        voiceTranslateManager.stopRecording();
        isRecording = false;
        updateRecordingUi(false);
    }

    /**
     * 加载语言配置
     */
    private void loadLanguage() {
        language = LanguageUtils.getLanguage();
    }

    /**
     * 更新语言图标
     */
    private void updateLanguageIcon() {
        int iconRes;
        // Only "kz" gets the kz icon; any other value, null included, gets the ug icon, since
        // "kz".equals(null) is false.
        if ("kz".equals(language)) {
            iconRes = R.mipmap.ic_translate_convert_kz;
        } else {
            iconRes = R.mipmap.ic_translate_convert_ug;
        }
        binding.lan1.setImageResource(iconRes);
    }

    /**
     * 更新录音UI
     */
    private void updateRecordingUi(boolean isRecording) {
        // The parameter shadows the field. While recording, the other button is dimmed to half
        // alpha. The reset restores both buttons and both icons, whichever one was active.
        if (isRecording) {
            if (currentLanguage.equals("zh")) {
                binding.blueMic.setImageResource(R.mipmap.ic_translate_mic_pause);
                binding.redVoice.setAlpha(0.5f);
            } else {
                binding.redMic.setImageResource(R.mipmap.ic_translate_mic_pause);
                binding.blueVoice.setAlpha(0.5f);
            }
        } else {
            binding.blueVoice.setAlpha(1.0f);
            binding.redVoice.setAlpha(1.0f);
            binding.blueMic.setImageResource(R.mipmap.ic_translate_mic_big);
            binding.redMic.setImageResource(R.mipmap.ic_translate_mic_big);
        }
    }

    /**
     * VoiceTranslateManager.VoiceTranslateListener 接口实现
     */
    @Override
    public void onSpeechStart() {
        runOnUiThread(() -> {
        });
    }

    @Override
    public void onPartialResult(String text) {
        runOnUiThread(() -> {
            
        });
    }

    @Override
    public void onError(String error) {
        runOnUiThread(() -> {
        });
    }

    @Override
    public void onTranslateResult(TranslateResult result) {
        // The manager's thread is not known, so the result is handled on the UI thread before
        // touching the view model.
        runOnUiThread(() -> {
            // 构建历史记录并保存
            if(result!=null) {
                // Copies source and target language, the recognised text, the translated text and
                // the TTS value into a history record.
                TranslateHistory history = new TranslateHistory(
                        result.getFrom(),
                        result.getTo(),
                        result.getKey_words(),
                        result.getWords_text(),
                        result.getVoice_tts());
                // The insert feeds observeNewHistory through the insert result and
                // observeHistoryList through the full history list.
                viewModel.insert(history);
            }
        });
    }

    @Override
    public void onPartialText(String partialText) {
        runOnUiThread(() -> {
            
        });
    }

    @Override
    public void onStateChanged(VoiceTranslateManager.RecordState state) {
        runOnUiThread(() -> {
            // COMPLETED and ERROR both hide the panel; states not listed leave the UI unchanged.
            switch (state) {
                case RECORDING:
                    showRecording();
                    break;
                case PROCESSING:
                    showProcessing();
                    break;
                case COMPLETED:
                    hideSoundWave();
                    break;
                case ERROR:
                    hideSoundWave();
                    break;
            }
        });
    }

    @Override
    public void onVolumeChanged(float volume) {
        runOnUiThread(() -> {
            // Volume levels reach the wave only while it reports being held.
            if(voiceInputView!=null&&voiceInputView.isHeld()) {
                voiceInputView.updateLevel(volume);
            }
        });
    }

    private void showRecording() {
        // Resets the loading and wave views before the panel is shown.
        showWaveState();
        if (soundWaveLayout != null && voiceInputView != null) {
            soundWaveLayout.setVisibility(View.VISIBLE);
            voiceInputView.onRelease();
        }
    }

    private void showProcessing() {
        if (soundWaveLayout != null && voiceInputView != null) {
            
            soundWaveLayout.setVisibility(View.VISIBLE);
            binding.voiceLoading.setVisibility(View.GONE);
            binding.voiceWaveView.setVisibility(View.VISIBLE);
            // Processing keeps the panel visible with the wave view shown and switches it to its
            // listening animation.
            voiceInputView.startListening();
        }
    }

    private void hideSoundWave() {
        if (soundWaveLayout != null) {

            if (voiceInputView != null) {

                voiceInputView.stopSweep();
                voiceInputView.resetState();
                // Slides the panel down by its own height while fading out over 200 ms. Nothing is
                // hidden unless both views are present.
                soundWaveLayout.animate()
                        .translationY(soundWaveLayout.getHeight())
                        .alpha(0f)
                        .setDuration(200)
                        .withEndAction(() -> {
                            // After the animation, the panel is hidden and its translation and
                            // alpha are restored, so the next show starts in its normal place.
                            soundWaveLayout.setVisibility(View.GONE);
                            // 重置状态
                            soundWaveLayout.setTranslationY(0f);
                            soundWaveLayout.setAlpha(1f);

                        })
                        .start();
            }
        }
    }

    /**
     * 页面恢复时更新语言图标
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The language is read again on resume, so a change made elsewhere shows up in the icon.
        loadLanguage();
        updateLanguageIcon();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager exists only after setupViews, hence the null check. AudioPlayManager is
        // released through its static method.
        if (voiceTranslateManager != null) {
            voiceTranslateManager.release();
        }
        AudioPlayManager.release();
    }

}
