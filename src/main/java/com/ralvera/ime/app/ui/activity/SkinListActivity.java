/*
 * Shows a paged list of skins from SkinViewModel and lets the user filter it by tab, pull to
 * refresh and load more pages. Tab selection, pull-to-refresh, load-more and the retry button all
 * end in a viewModel call, either refresh() or loadNextPage(). The only way back is the LiveData
 * from getListState(). Its observer picks the state view to show and stops both SmartRefresh
 * animations. On success it also calls refreshList, which turns load-more on or off from
 * viewModel.noMore and signals the adapter. The adapter is built on the list returned by
 * getSkins(), and refreshList never hands it a new list, so new items must come through that list.
 */
package com.ralvera.ime.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.viewmodel.SkinViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.databinding.ActivitySkinListBinding;
import com.ralvera.lib_common.layout_manager.WrapContentStaggeredGridLayoutManager;

import java.util.List;

import adapter.ItemAdapter;
import decoration.EdgeItemDecoration;
import decoration.GridSpacingDecoration;
import app.adapter.item.EmptyCardDelegate;
import app.adapter.item.ThemeDelegate;
import app.helper.StateViewHelper;

public class SkinListActivity extends BaseActivity<ActivitySkinListBinding> {

    /**
     * Built once in setupViews and only told to redraw afterwards; it never receives a new list.
     */
    ItemAdapter adapter;
    SkinViewModel viewModel;

    @Override
    protected ActivitySkinListBinding createBinding() {
        return ActivitySkinListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Must be created before the adapter below, which reads viewModel.getSkins() when it is
        // constructed.
        viewModel = new ViewModelProvider(this).get(SkinViewModel.class);
        // Dark status bar text and navigation icons are used only when the app is in its light
        // theme.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(R.color.bg_main)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();

        // 初始化状态视图
        StateViewHelper.setupStateView(binding.stateView);
        // 使用骨架屏 loading 样式
        binding.stateView.setLoadingResource(R.layout.state_view_loading_skeleton);
        // Loading is shown before the first refresh() call, so the screen is not blank until the
        // first state arrives.
        binding.stateView.showLoading();
        // Retry restarts from the first page instead of repeating the page that failed.
        binding.stateView.setOnRetryClickListener(() -> viewModel.refresh());
        binding.back.setOnClickListener(v -> {
            finish();
        });
        binding.search.setOnClickListener(v -> {
            startActivity(new Intent(this, SearchActivity.class));
        });
        binding.down.setOnClickListener(v -> {
            startActivity(new Intent(this, UserSkinActivity.class));
        });
        // 注册列表项类型
        adapter = new ItemAdapter(activityContext, viewModel.getSkins());
        // Each data item is drawn by whichever of these two registered delegates accepts it.
        adapter.addDelegate(new ThemeDelegate());
        adapter.addDelegate(new EmptyCardDelegate());
        WrapContentStaggeredGridLayoutManager staggeredGridLayoutManager;
        // Auto-measure is turned on and setGapStrategy is given 0 right after construction, before
        // the manager is attached.
        staggeredGridLayoutManager = new WrapContentStaggeredGridLayoutManager(2, 1);
        staggeredGridLayoutManager.setAutoMeasureEnabled(true);
        staggeredGridLayoutManager.setGapStrategy(0);
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((DefaultItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The two casts above assume the RecyclerView still has its default DefaultItemAnimator;
        // any other animator class would throw ClassCastException there. Turning off change
        // animations and setting the change duration to 0 stops rebound items from cross-fading.
        binding.recyclerView.getItemAnimator().setChangeDuration(0);

        binding.recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Both decorations are given 12 and the activity, and they stack, so each adds its own
        // offsets.
        binding.recyclerView.addItemDecoration(new GridSpacingDecoration(12, this));
        binding.recyclerView.addItemDecoration(new EdgeItemDecoration(12, this));
        binding.recyclerView.setAdapter(adapter);
        // onScrollStateChanged only forwards to super; all the work happens in onScrolled.
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll callback, so span assignments are rebuilt whenever the list
                // moves.
                staggeredGridLayoutManager.invalidateSpanAssignments();

            }
        });

        binding.smartRefresh.setEnableRefresh(true);
        binding.smartRefresh.setEnableLoadMore(true);
        // A pull reloads from the first page; the observer ends the animation once a state
        // arrives.
        binding.smartRefresh.setOnRefreshListener(refreshLayout -> viewModel.refresh());
        binding.smartRefresh.setOnLoadMoreListener(refreshLayout -> viewModel.loadNextPage());
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions map to lastSkinId in reverse order: tab 0 sets 2, tab 1 sets 1,
                // tab 2 sets 0. Any other position leaves lastSkinId unchanged but still
                // refreshes.
                switch (tab.getPosition()) {
                    case 0:
                        SkinListActivity.this.viewModel.lastSkinId = 2;
                        break;
                    case 1:
                        SkinListActivity.this.viewModel.lastSkinId = 1;
                        break;
                    case 2:
                        SkinListActivity.this.viewModel.lastSkinId = 0;
                        break;
                }
                // Jumps to the top before the reload so the new first page is in view; any
                // exception is ignored.
                try {
                    binding.recyclerView.scrollToPosition(0);
                } catch (Exception e) {
                }
                // Reloads with the lastSkinId that was just set.
                viewModel.refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // 监听状态变化
        viewModel.getListState().observe(this, state -> {
            // A null state is ignored and nothing on screen changes.
            if (state == null) return;

            // The loading view replaces the content only when no skins are shown yet, so a later
            // page load keeps the current items visible.
            if (state instanceof UiState.LoadingState) {
                // 显示加载状态
                if (viewModel.getSkins().isEmpty()) {
                    binding.stateView.showLoading();
                }
            } else if (state instanceof UiState.SuccessState) {
                // 切换到内容页面
                binding.stateView.showContent();

                // 隐藏 refresh & loadmore 动画
                binding.smartRefresh.finishRefresh();
                // Both finish calls run whichever action started the load; finishing one that is
                // not running has no effect here.
                binding.smartRefresh.finishLoadMore();
                // 刷新列表
                refreshList(viewModel.getSkins());

            } else if (state instanceof UiState.ErrorState) {
                // 切换到错误页面
                if (viewModel.getSkins().isEmpty()) {
                    // An error with items already shown leaves them on screen and only stops the
                    // animations.
                    binding.stateView.showRetry();
                }
                // 隐藏 refresh & loadmore 动画
                binding.smartRefresh.finishRefresh();
                binding.smartRefresh.finishLoadMore();
            } else if (state instanceof UiState.EmptyState) {
                // 切换到空页面
                // 区分真正的空数据和加载更多时的空数据
                if (viewModel.getSkins().isEmpty()) {
                    // An empty result with items already shown, for example a load-more that found
                    // nothing new, keeps the content visible.
                    binding.stateView.showEmpty();
                } else {
                    // 可能是加载更多时没有新数据，切换到内容页面
                    binding.stateView.showContent();
                }
                // 隐藏 refresh & loadmore 动画
                binding.smartRefresh.finishRefresh();
                binding.smartRefresh.finishLoadMore();

            }
        });

        // 加载第一页
        viewModel.refresh();
    }
/**
     * 刷新列表
     */
    private void refreshList(List<?> newSkins) {
        // 没有更多数据时关闭 smartRefresh 的 LoadMore
        if (viewModel.noMore) {
            // When noMore is set, load-more is turned off so the footer can no longer trigger
            // loadNextPage.
            binding.smartRefresh.setEnableLoadMore(false);
        } else {
            // Turned back on when more pages exist, for example after a tab switch resets the
            // list.
            binding.smartRefresh.setEnableLoadMore(true);
        }
        
        // 通知列表刷新
        // The item count may grow or shrink, so the whole data set is signalled.
        adapter.notifyDataSetChanged();
    }

}
