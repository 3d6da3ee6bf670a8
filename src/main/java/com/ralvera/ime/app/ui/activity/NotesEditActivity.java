/*
 * Edits an existing note on the add-note layout: the note id, category and current title and
 * content come from intent extras, the fields are prefilled and the heading switched to edit. Save
 * validates as adding does, then calls NotesViewModel.editNote, and the edit-state LiveData shows
 * loading, closes with RESULT_OK on success, or shows the error and stays open.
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

public class NotesEditActivity extends BaseActivity<ActivityNotesAddBinding> {

    private NotesViewModel viewModel;
    private String notesId;
    private String categoryId;
    private String categoryTitle;
    private String notesTitle;
    private String notesContent;

    @Override
    protected ActivityNotesAddBinding createBinding() {
        return ActivityNotesAddBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState) {
        notesId = getIntent().getStringExtra("notesId");
        categoryId = getIntent().getStringExtra("categoryId");
        categoryTitle = getIntent().getStringExtra("categoryTitle");
        notesTitle = getIntent().getStringExtra("notesTitle");
        notesContent = getIntent().getStringExtra("notesContent");
        initStatusBar();
        initViewModelAndFields();
        bindClicks();
        observeState();
    }

    // 合并ViewModel初始化和字段预填充
    private void initViewModelAndFields() {
        viewModel = new ViewModelProvider(this).get(NotesViewModel.class);
        // The layout is shared with adding a note, so its heading is replaced here.
        binding.topTitle.setText(getString(R.string.note_top_edit));
        // 预填充字段
        if (notesTitle != null) {
            // A missing extra leaves its field empty instead of showing null.
            binding.titleEdit.setText(notesTitle);
        }
        if (notesContent != null) {
            binding.contentEdit.setText(notesContent);
        }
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

            // notesId is passed as received from the intent; a missing extra sends null.
            viewModel.editNote(notesId, categoryId, title, content);
        });
    }

    private void observeState() {
        // 单个观察者处理所有状态
        viewModel.getEditState().observe(this, this::onEditStateChanged);
    }

    /**
     * Driven by the edit-state LiveData, which is separate from the add state.
     */
    private void onEditStateChanged(UiState state) {
        if (state == null) return;

        if (state instanceof UiState.LoadingState) {
            LoadingDialog.showLoadingWithMessage("正在保存...");
        } else if (state instanceof UiState.SuccessState) {
            LoadingDialog.dismissLoading();
            PopTip.show("编辑成功");
            // RESULT_OK tells the launching screen the note changed.
            setResult(RESULT_OK);
            finish();
        } else if (state instanceof UiState.ErrorState) {
            LoadingDialog.dismissLoading();
            // The dialog is dismissed but the screen stays open, so the user can retry without
            // losing edits.
            PopTip.show("编辑失败: " + ((UiState.ErrorState) state).getMessage());
        }
    }
}
