/*
 * Collects a note title and content for the category named in the intent, rejects empty fields
 * with a tip, and asks NotesViewModel to add the note. The add-state LiveData drives the screen:
 * loading shows a dialog, success closes it with RESULT_OK, and an error keeps it open with the
 * message.
 */
package com.ralvera.ime.app.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.PopTip;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.app.viewmodel.NotesViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.databinding.ActivityNotesAddBinding;

public class NotesAddActivity extends BaseActivity<ActivityNotesAddBinding> {

    private NotesViewModel viewModel;
    private String categoryId;
    private String categoryTitle;

    @Override
    protected ActivityNotesAddBinding createBinding() {
        return ActivityNotesAddBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState) {
        categoryId = getIntent().getStringExtra("categoryId");
        categoryTitle = getIntent().getStringExtra("categoryTitle");
        initStatusBar();
        initViewModel();
        bindClicks();
        observeState();
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(NotesViewModel.class);
    }

    private void initStatusBar() {
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(R.id.statusBarView)
                .navigationBarColor(R.color.bg_page_default)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();
    }

    private void bindClicks() {
        binding.back.setOnClickListener(v -> finish());
        binding.navSave.setOnClickListener(v -> {
            // Trimmed, so whitespace-only input counts as empty and the saved text has no
            // surrounding spaces.
            String title = binding.titleEdit.getText().toString().trim();
            String content = binding.contentEdit.getText().toString().trim();

            if (title.isEmpty()) {
                PopTip.show("请输入笔记标题");
                return;
            }

            if (content.isEmpty()) {
                PopTip.show("请输入笔记内容");
                return;
            }

            // categoryId comes straight from the intent extra and is null if the caller did not
            // pass it.
            viewModel.addNote(categoryId, title, content);
        });
    }

    private void observeState() {
        // 单个观察者处理所有状态
        viewModel.getAddState().observe(this, this::onSaveStateChanged);
    }

    private void onSaveStateChanged(UiState state) {
        if (state == null) return;

        if (state instanceof UiState.LoadingState) {
            LoadingDialog.showLoadingWithMessage("正在保存...");
        } else if (state instanceof UiState.SuccessState) {
            LoadingDialog.dismissLoading();
            PopTip.show("添加成功");
            // RESULT_OK tells the launching screen a note was added.
            setResult(RESULT_OK);
            finish();
        } else if (state instanceof UiState.ErrorState) {
            LoadingDialog.dismissLoading();
            // The dialog is dismissed but the screen stays open, so the user can retry with the
            // same text.
            PopTip.show("添加失败: " + ((UiState.ErrorState) state).getMessage());
        }
    }
}
