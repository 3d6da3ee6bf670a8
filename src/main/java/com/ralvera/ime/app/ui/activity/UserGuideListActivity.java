/*
 * Lists guide articles from ArticleViewModel with pull-to-refresh and load-more. The adapter is
 * built once over the view model's article list, and every later update is shown through
 * notifyDataSetChanged. A LiveData observer turns each UiState into a state-view screen, ends the
 * refresh or load-more animation, and toggles load-more from the view model's noMore flag. The
 * first load starts at the end of setupViews.
 */
package com.ralvera.ime.app.ui.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.viewmodel.ArticleViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.databinding.ActivityUserGuideListBinding;

import app.helper.StateViewHelper;

import app.adapter.item.ArticleDelegate;
import app.adapter.item.ContactMenuDelegate;

import java.util.List;

import adapter.ItemAdapter;

import decoration.LinearSpacingDecoration;

public class UserGuideListActivity extends BaseActivity<ActivityUserGuideListBinding> {
    /**
     * Built over the list returned by getArticles. applyList never hands the adapter a new list,
     * so new articles appear only through this list.
     */
    ItemAdapter adapter;
    ArticleViewModel viewModel;

    @Override
    protected ActivityUserGuideListBinding createBinding() {
        return ActivityUserGuideListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Scoped to this activity through ViewModelProvider(this).
        viewModel = new ViewModelProvider(this).get(ArticleViewModel.class);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(R.color.bg_page_default)
                .navigationBarDarkIcon(!isDarkTheme())
                .keyboardEnable(true)
                .init();
        binding.back.setOnClickListener(v -> finish());
        StateViewHelper.setupStateViewWithBackground(binding.stateView, true);
        // The full-screen loading view is shown before the first request; the retry button below
        // reruns refresh.
        binding.stateView.showLoading();
        binding.stateView.setOnRetryClickListener(() -> viewModel.refresh());
        // Two delegates share one adapter; each item in the article list is drawn by whichever
        // delegate handles it.
        adapter = new ItemAdapter(activityContext, viewModel.getArticles());
        adapter.addDelegate(new ContactMenuDelegate(activityContext));
        adapter.addDelegate(new ArticleDelegate());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new LinearSpacingDecoration(20, activityContext, 2));
        binding.smartRefresh.setOnRefreshListener(refreshLayout -> {
            viewModel.refresh();
        });
        binding.smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            viewModel.loadNextPage();
        });
        viewModel.getListState().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleState((UiState) o);
            }

            private void handleState(UiState state) {
                if (state == null) return;
                if (state instanceof UiState.LoadingState) {
                    // The full-screen loader is used only while no articles exist; with items
                    // listed, the pull header or footer shows progress instead.
                    if (viewModel.getArticles().isEmpty()){
                        binding.stateView.showLoading();
                    }
                } else if (state instanceof UiState.SuccessState) {
                    // Success ends both animations whichever one started the load, then redraws
                    // the list.
                    binding.stateView.showContent();
                    binding.smartRefresh.finishRefresh();
                    binding.smartRefresh.finishLoadMore();
                    applyList(viewModel.getArticles());
                } else if (state instanceof UiState.ErrorState) {
                    // With articles already listed, an error leaves the list in place.
                    if (viewModel.getArticles().isEmpty()) {
                        binding.stateView.showRetry();
                    }
                    binding.smartRefresh.finishRefresh();
                    binding.smartRefresh.finishLoadMore();
                } else if (state instanceof UiState.EmptyState) {
                    // An empty page after articles are already listed keeps the content view
                    // instead of the empty screen.
                    if (viewModel.getArticles().isEmpty()) {
                        binding.stateView.showEmpty();
                    } else {
                        binding.stateView.showContent();
                    }
                    binding.smartRefresh.finishRefresh();
                    binding.smartRefresh.finishLoadMore();
                }
            }
        });
        // Starts the first page load once the observer is in place.
        viewModel.refresh();
    }

    private void applyList(List list) {
        // viewModel.noMore switches the load-more footer off, for example after the last page;
        // otherwise the footer stays on. Then the whole list is redrawn.
        if (viewModel.noMore) {
            binding.smartRefresh.setEnableLoadMore(false);
        } else {
            binding.smartRefresh.setEnableLoadMore(true);
        }
        adapter.notifyDataSetChanged();
    }
}
