/*
 * Collects a new phrase and an optional keyword, sends both trimmed values through
 * SentenceViewModel.addSentence2, and closes with RESULT_OK once the add state reports success.
 * The save button is visible only while the trimmed content is non-empty, and submit repeats that
 * check before calling the view model. Loading is shown with a loading dialog, and an error shows
 * a toast while the page stays open, so the user can save again.
 */
package com.ralvera.ime.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.app.viewmodel.SentenceViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.databinding.ActivitySentenceAddBinding;
import com.ralvera.ime.util.ToastUtils;

public class SentenceAddActivity extends BaseActivity<ActivitySentenceAddBinding> {

    private SentenceViewModel viewModel;

    @Override
    protected ActivitySentenceAddBinding createBinding() {
        return ActivitySentenceAddBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(SentenceViewModel.class);
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(R.id.statusBarView)
                .navigationBarColor(R.color.bg_page_default)
                .navigationBarDarkIcon(!isDarkTheme())
                .keyboardEnable(true).init();

        binding.back.setOnClickListener(v -> finish());

        binding.navSave.setOnClickListener(v -> submit());

        // The watcher fires only on later edits, so the button's starting state is set by a
        // separate call right after it is registered.
        binding.contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the save button follows the text as it is typed; input
                // that is only whitespace counts as empty.
                updateSaveButton(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // 初始化状态
        updateSaveButton(binding.contentEdit.getText().toString().trim());

        viewModel.getAddState().observe(this, new Observer<UiState>() {
            @Override
            public void onChanged(UiState state) {
                handleState(state);
            }

            private void handleState(UiState state) {
                if (state == null) return;

                if (state instanceof UiState.LoadingState) {
                    LoadingDialog.showLoading();
                } else if (state instanceof UiState.SuccessState) {
                    LoadingDialog.dismissLoading();
                    ToastUtils.showSuccess(activityContext, getString(R.string.sentences_add_saved));
                    // RESULT_OK is set before finish, so the caller receives it when this page
                    // closes.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (state instanceof UiState.ErrorState) {
                    LoadingDialog.dismissLoading();
                    UiState.ErrorState errorState = (UiState.ErrorState) state;
                    ToastUtils.showError(activityContext, errorState.getMessage() + "");
                }
            }
        });

    }

    private void submit() {
        String content = binding.contentEdit.getText().toString().trim();
        String keyword = binding.keywordEdit.getText().toString().trim();


        // This guard matches the button's visibility rule; the keyword is not checked and may be
        // sent empty.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        viewModel.addSentence2(content, keyword);
    }

    private void updateSaveButton(String content) {
        // For example, "  hi " trims to "hi" and shows the button, while "   " trims to an empty
        // string and hides it.
        boolean enabled = !TextUtils.isEmpty(content);
        binding.navSave.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
