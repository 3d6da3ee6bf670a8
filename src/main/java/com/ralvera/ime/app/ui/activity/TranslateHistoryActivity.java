/*
 * Lists saved translation history from TranslateViewModel and lets the user clear it after
 * confirming in a dialog. The LiveData from getAllHistory() is the only source of data: each
 * non-null list is copied into historyList, the adapter is told to redraw, and the state view and
 * clear button are switched. Clearing only calls viewModel.clearHistory(), so any change on screen
 * has to come back through that observer. onDestroy releases the shared AudioPlayManager.
 */
package com.ralvera.ime.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindingView;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.viewmodel.TranslateViewModel;
import com.ralvera.ime.databinding.ActivityTranslateHistoryBinding;
import com.ralvera.ime.databinding.DialogDeleteConfirmBinding;

import adapter.ItemAdapter;
import ea.AudioPlayManager;
import decoration.SpacingItemDecoration;
import app.adapter.item.TranslateHistoryItem;
import app.helper.StateViewHelper;
import compat.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻译历史记录Activity
 * 显示所有保存的翻译历史，支持清空
 */
public class TranslateHistoryActivity extends BaseActivity<ActivityTranslateHistoryBinding> {

    private ItemAdapter adapter;
    /**
     * A raw list that is created once and refilled in place, because the adapter was built with
     * this reference.
     */
    private List historyList;
    private TranslateViewModel viewModel;

    @Override
    protected ActivityTranslateHistoryBinding createBinding() {
        return ActivityTranslateHistoryBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(R.color.bg_page_default)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();

        // 设置返回按钮
        binding.back.setOnClickListener(v -> finish());

        // 初始化 StateViewHelper
        StateViewHelper.setupStateViewWithBackground(binding.stateView, true);
        // 显示加载状态
        binding.stateView.showLoading();

        // 初始化ViewModel
        viewModel = new ViewModelProvider(this).get(TranslateViewModel.class);

        // 初始化列表
        historyList = new ArrayList<>();

        // The adapter must exist before observeHistory, since the observer calls
        // adapter.notifyDataSetChanged.
        setupRecyclerView();
        observeHistory();
        // 设置清空按钮
        binding.clear.setOnClickListener(v -> {
                        // In this callback the dialog's own binding parameter hides the activity's
                        // binding field.
                        CustomDialog.show(new OnBindingView<CustomDialog, DialogDeleteConfirmBinding>() {
                            @Override
                            public void onBind(CustomDialog dialog, View v, DialogDeleteConfirmBinding binding) {
                                binding.tvTitle.setText(ColorUtils.getString(activityContext, R.string.trans_clear_history_msg));
                                binding.tvSubTitle.setText(ColorUtils.getString(activityContext, R.string.delete_alert_warning_clear));
                                binding.tvSubTitle.setVisibility(View.VISIBLE);
                                binding.btnPositive.setOnClickListener(v1 -> {
                                    // The dialog closes right after the call; the list and the
                                    // button visibility are updated by the observer, not here.
                                    viewModel.clearHistory();
                                    dialog.dismiss();
                                });
                                binding.btnNegative.setOnClickListener(v1 -> dialog.dismiss());
                            }
                        }).setMaskColor(Color.parseColor("#99000000"));
        });
        // Hidden until the observer receives a non-empty list.
        binding.clear.setVisibility(View.GONE);
    }

    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration is given 20 and the activity to space the rows.
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(20, this));
        adapter = new ItemAdapter(this, historyList);

        // 注册历史记录列表项
        adapter.addDelegate(new TranslateHistoryItem(activityContext));
        binding.recyclerView.setAdapter(adapter);
    }

    private void observeHistory() {
        // 观察历史记录列表
        viewModel.getAllHistory().observe(this, list -> {
            // A null list is ignored, so the loading view set in setupViews stays on screen.
            if (list != null) {
                historyList.clear();
                historyList.addAll(list);
                // The whole list is replaced, so the full data set is signalled.
                adapter.notifyDataSetChanged();
                // 更新空状态显示
                if (list.isEmpty()) {
                    binding.stateView.showEmpty();
                    binding.clear.setVisibility(View.GONE);
                } else {
                    binding.stateView.showContent();
                    binding.clear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // AudioPlayManager is called statically, so this releases its shared audio resources
        // whenever the activity is destroyed.
        super.onDestroy();

        // 释放音频资源
        AudioPlayManager.release();
    }
}
