/*
 * Lets the user edit an existing sentence whose id, content and keyword arrive as intent extras,
 * and sends the change to SentenceViewModel. Setup fills both fields from the extras and records
 * them as the baseline. One TextWatcher shared by both fields shows the save button only while the
 * trimmed text differs from that baseline. Saving calls editSentence2. The edit-state observer
 * then drives the loading dialog and result tips, and on success returns RESULT_OK and closes.
 */
package com.ralvera.ime.app.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.PopTip;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.app.viewmodel.SentenceViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.databinding.ActivitySentenceAddBinding;

/**
 * 句子编辑页面
 * 用于编辑已有句子
 */
public class SentenceEditActivity extends BaseActivity<ActivitySentenceAddBinding> {

    private SentenceViewModel viewModel;
    private String sentenceId;
    private String sentenceContent;
    private String sentenceKeyword;
    /**
     * Baselines for change detection; never null after setupViews, because missing extras are
     * stored as empty strings.
     */
    private String originalContent;
    private String originalKeyword;

    /**
     * Both fields are trimmed before comparing, so with baseline "hi" a field holding "hi " counts
     * as unchanged and save stays hidden; a change in either field alone is enough to show it.
     */
    private void updateSaveVisibility() {
        String content = binding.contentEdit.getText().toString().trim();
        String keyword = binding.keywordEdit.getText().toString().trim();
        boolean changed = !(content.equals(originalContent) && keyword.equals(originalKeyword));
        binding.navSave.setVisibility(changed ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty or whitespace-only content stops here with a tip and no request; an empty keyword is
     * still sent. The outcome comes back through getEditState, not a return value.
     */
    private void saveSentence() {
        String content = binding.contentEdit.getText().toString().trim();
        String keyword = binding.keywordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            PopTip.show("请输入句子内容");
            return;
        }
        viewModel.editSentence2(sentenceId, content, keyword);
    }

    @Override
    protected ActivitySentenceAddBinding createBinding() {
        return ActivitySentenceAddBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // 设置标题
        binding.title.setText(getResources().getString(R.string.sentensec_alert_edit_title));

        // Provided with this activity as owner, so the observer registered below receives the
        // states that editSentence2 posts.
        viewModel = new ViewModelProvider(this).get(SentenceViewModel.class);

        // 初始化 ImmersionBar
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(!isDarkTheme())
            .statusBarView(R.id.statusBarView)
            .navigationBarColor(R.color.bg_page_default)
            .navigationBarDarkIcon(!isDarkTheme())
            .keyboardEnable(true)
            .init();

        // 获取传入的数据
        sentenceId = getIntent().getStringExtra("sentenceId");
        sentenceContent = getIntent().getStringExtra("sentenceContent");
        sentenceKeyword = getIntent().getStringExtra("sentenceKeyword");

        // Null extras become empty strings so the equals checks in updateSaveVisibility always
        // compare against a non-null value.
        originalContent = sentenceContent != null ? sentenceContent : "";
        originalKeyword = sentenceKeyword != null ? sentenceKeyword : "";
        
        // 设置初始内容
        binding.contentEdit.setText(originalContent);
        binding.keywordEdit.setText(originalKeyword);
        
        // 点击返回图标关闭页面
        binding.back.setOnClickListener(v -> {
            finish();
        });
        
        // 点击保存
        binding.navSave.setOnClickListener(v -> saveSentence());

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 不需要实现
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveVisibility();
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // 不需要实现
            }
        };
        // The watcher is attached after the setText calls above, so filling the fields does not
        // trigger it; the explicit call below sets the initial visibility, which is hidden while
        // nothing has changed.
        binding.contentEdit.addTextChangedListener(textWatcher);
        binding.keywordEdit.addTextChangedListener(textWatcher);

        updateSaveVisibility();

        // 添加状态观察器
        viewModel.getEditState().observe(this, new Observer<UiState>() {
            @Override
            public void onChanged(UiState state) {
                handleState(state);
            }
        
            // Null states are ignored, and state types other than the three handled cause no
            // action. Success sets RESULT_OK before finish so the launching screen receives it,
            // while errors keep the page open for another attempt.
            public void handleState(UiState state) {
                if (state == null) return;
                
                if (state instanceof UiState.LoadingState) {
                    LoadingDialog.showLoadingWithMessage("正在保存...");
                } else if (state instanceof UiState.SuccessState) {
                    LoadingDialog.dismissLoading();
                    PopTip.show("编辑成功");
                    setResult(RESULT_OK);
                    finish();
                } else if (state instanceof UiState.ErrorState) {
                    LoadingDialog.dismissLoading();
                    PopTip.show("编辑失败: " + ((UiState.ErrorState) state).getMessage());
                }
            }
        });
    }
    
}
