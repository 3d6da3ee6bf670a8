/*
 * Shows emoji packs from EmojiViewModel in a two-column grid with pull-to-refresh, paging, two
 * sort tabs and per-pack download state. Download state is kept in downloadStatus and updated from
 * three sources: a tap on a pack, the manager's download listener (registered in onResume, removed
 * in onPause), and two background lookups started on each resume. After every update the whole map
 * goes to the single-pack delegate, and each listed pack whose id has an entry is redrawn. The
 * ViewModel's UiState stream drives the state view, ends refresh and load-more, and redraws the
 * list. keyboardManager and executor are only assigned at the end of setupViews, so onResume
 * relies on setupViews having run first.
 */
package com.ralvera.ime.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.viewmodel.EmojiViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.databinding.ActivityEmojiListBinding;
import com.ralvera.lib_common.data.home.HomeItemData;
import com.ralvera.lib_common.layout_manager.WrapContentGridLayoutManager;

import app.helper.StateViewHelper;

import app.adapter.item.EmojiSingleDelegate;
import app.adapter.item.EmojiDelegate;
import app.adapter.item.EmptyCardDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import downloader.DownloadCallback;
import adapter.ItemAdapter;
import decoration.GridSpacingDecoration;
import decoration.EdgeItemDecoration;
import com.ralvera.ime.ime.keyboard.manager.EmojiDownloadManager;
import logging.Logger;

public class EmojiListActivity extends BaseActivity<ActivityEmojiListBinding> {

    ItemAdapter adapter;
    /**
     * Receives every download-state map and reports download taps; because the same instance is
     * registered on adapter, states pushed to it reach the rows it renders.
     */
    EmojiSingleDelegate statusAdapter;
    EmojiViewModel viewModel;


    private EmojiDownloadManager keyboardManager;


    // 统一管理ID下载状态
    // Key: emoji_pack_id, Value: 0 下载中, 1 已完成, -1 失败
    private HashMap<String, Integer> downloadStatus = new HashMap<>();
    /**
     * Single-threaded, so the two lookup tasks run one after another in the order they are
     * submitted; shut down in onDestroy.
     */
    private ExecutorService executor;
    /**
     * Bound to the main looper so results of the completed-ids lookup are applied on the UI
     * thread.
     */
    private Handler handler;

    /**
     * 下载状态监听
     */
    private DownloadCallback downloadListener = download -> {
        // A null event carries no id, so there is nothing to match.
        if (download == null) {
            return;
        }
        // The event only has a download id, so for each listed pack a request is rebuilt from its
        // file name and links and its id is compared with the event's; the first match is handled
        // and the loop stops. Each event therefore costs one request construction per listed item,
        // up to the match.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            Object o = adapter.getItems().get(i);
            if (o instanceof HomeItemData) {
                HomeItemData homeItemData = (HomeItemData) o;
                if (keyboardManager.createRequest(keyboardManager.fileNameFor(homeItemData.getId()), homeItemData.getLinks()).getId()
                        == download.getId()) {
                    // Completed maps to 1, any active or pending status to 0, and failed or
                    // cancelled to -1. A status not listed leaves the map unchanged, but the push
                    // and redraw below still run.
                    switch (download.getStatus()) {
                        case COMPLETED: {
                            downloadStatus.put(homeItemData.getId(), 1);
                            break;
                        }

                        case DOWNLOADING:
                        case PAUSED:
                        case QUEUED:
                        case ADDED: {
                            downloadStatus.put(homeItemData.getId(), 0);
                            break;
                        }


                        case FAILED:
                        case CANCELLED: {
                            downloadStatus.put(homeItemData.getId(), -1);
                            break;
                        }
                    }
                    statusAdapter.setDownloadStates(downloadStatus);
                    removeDownloadedItems();

                    break;
                }
            }
        }
    };

    /**
     * The pack is marked 0 before the request so its row shows progress at once. If download
     * returns -1, the pack is recorded as 1 (completed) instead.
     */
    private void startDownload(HomeItemData data) {
        downloadStatus.put(data.getId(), 0);
        int downloadId = keyboardManager.download(data.getId(), data.getLinks());
        Logger.debug("downloadId: " + downloadId);
        if (downloadId == -1) {
            downloadStatus.put(data.getId(), 1);
        }

        statusAdapter.setDownloadStates(downloadStatus);
        removeDownloadedItems();
    }


    @Override
    protected ActivityEmojiListBinding createBinding() {
        return ActivityEmojiListBinding.inflate(getLayoutInflater());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 【重要】在Activity销毁时，关闭线程池以释放资源
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same "EmojiList" key as onResume, so events are handled only between resume and
        // pause.
        keyboardManager.removeListener("EmojiList");


    }

    @Override
    protected void onResume() {
        super.onResume();
        keyboardManager.addListener("EmojiList", downloadListener);
        // 启动两个后台任务来加载已下载和下载中的ID
        loadDownloadStates();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(EmojiViewModel.class);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(!isDarkTheme()).statusBarView(binding.statusBarView).navigationBarColor(R.color.bg_main).navigationBarDarkIcon(!isDarkTheme()).init();
        binding.back.setOnClickListener(view -> finish());
        binding.search.setOnClickListener(view -> startActivity(new Intent(this, SearchActivity.class)));

        StateViewHelper.setupStateView(binding.stateView);
        // 设置骨架屏作为加载视图
        binding.stateView.setLoadingResource(R.layout.state_view_loading_skeleton);

        binding.stateView.showLoading();
        binding.stateView.setOnRetryClickListener(() -> viewModel.refresh());


        // Three delegates render the items. The list comes from the ViewModel, which the UiState
        // observer redraws through refreshList.
        adapter = new ItemAdapter(activityContext, viewModel.getList());
        statusAdapter = new EmojiSingleDelegate();
        // Taps on packs with null or empty links are ignored, so startDownload is only reached
        // with something to fetch.
        statusAdapter.setDownloadListener((position, data) -> {
            if (data.getLinks() == null || data.getLinks().isEmpty()) {
                return;
            }
            startDownload(data);
        });
        adapter.addDelegate(new EmojiDelegate());
        adapter.addDelegate(statusAdapter);
        adapter.addDelegate(new EmptyCardDelegate());

        binding.recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
        binding.recyclerView.addItemDecoration(new GridSpacingDecoration(12, this));
        binding.recyclerView.addItemDecoration(new EdgeItemDecoration(12, this));

        try {
            ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false); // 取消条目变更动画
        } catch (Exception ignored) {

        }
        binding.recyclerView.setAdapter(adapter);


        binding.smartRefresh.setEnableRefresh(true);
        binding.smartRefresh.setEnableLoadMore(true);
        binding.smartRefresh.setOnRefreshListener(refreshLayout -> {
            viewModel.refresh();
        });
        binding.smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            viewModel.loadNextPage();
        });
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 sets sortType 0 and tab 1 sets sortType 1. Any other position keeps the
                // current sort but still resets and reloads the list.
                switch (tab.getPosition()) {
                    case 0:
                        viewModel.sortType = 0;
                        break;
                    case 1:
                        viewModel.sortType = 1;
                        break;
                }
                try {
                    binding.recyclerView.scrollToPosition(0);

                } catch (Exception ignored) {

                }
                // Rows from the old sort are cleared and redrawn before the refresh, so they do
                // not stay on screen while the new first page loads.
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();
                viewModel.refresh();


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

        });

        binding.down.setOnClickListener(view -> {
            startActivity(new Intent(this, EmojiDeleteActivity.class));
        });

        // 观察状态变化
        viewModel.getStateLive().observe(this, uiState -> {
            if (uiState == null) return;

            // Loading shows the skeleton only on an empty list, so a refresh or load-more over
            // existing rows keeps them visible. Error and Empty follow the same rule: the retry or
            // empty view appears only when there are no rows, otherwise the content stays.
            if (uiState instanceof UiState.LoadingState) {
                // 加载状态 - 如果列表为空，显示骨架屏
                if (viewModel.getList().isEmpty()) {
                    binding.stateView.showLoading();
                }
            } else if (uiState instanceof UiState.SuccessState) {
                // 成功状态
                binding.stateView.showContent();
                // Both refresh and load-more are finished in every terminal state, because either
                // gesture may have started the request.
                binding.smartRefresh.finishRefresh();

                binding.smartRefresh.finishLoadMore();
                refreshList();
            } else if (uiState instanceof UiState.ErrorState) {
                // 错误状态
                if (viewModel.getList().isEmpty()) {
                    binding.stateView.showRetry();
                } else {
                    binding.stateView.showContent();
                }
                binding.smartRefresh.finishRefresh();
                binding.smartRefresh.finishLoadMore();

                UiState.ErrorState errorState = (UiState.ErrorState) uiState;
            } else if (uiState instanceof UiState.EmptyState) {
                // 空数据状态
                if (viewModel.getList().isEmpty()) {
                    binding.stateView.showEmpty();
                } else {
                    binding.stateView.showContent();
                }
                binding.smartRefresh.finishRefresh();
                binding.smartRefresh.finishLoadMore();
            }
        });
        viewModel.refresh();
        // Assigned here, after the listeners are wired; the adapter and observer only reach
        // keyboardManager through callbacks that run later.
        keyboardManager = EmojiDownloadManager.getInstance(activityContext);
        executor = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());

    }

    /**
     * 后台加载已下载的ID
     */
    private void loadCompletedEmojiIds() {
        // 检查executor是否可用，防止Activity销毁后执行异步任务
        if (executor.isShutdown() || executor.isTerminated()) {
            Logger.warn("ExecutorService\u5df2\u5173\u95ed\uff0c\u65e0\u6cd5\u63d0\u4ea4loadDownloadedEmojiIds\u4efb\u52a1.");
            return;
        }
        // The disk lookup runs on the executor. Each id found is marked 1, then pushing the map
        // and redrawing are posted to the main handler.
        executor.execute(() -> {
            Logger.info("\u5f00\u59cb\u5728\u540e\u53f0\u52a0\u8f7d\u8868\u60c5\u5305ID...");
            final List<String> finishDownloadIds = keyboardManager.listDownloadedIds();
            Logger.info("\u52a0\u8f7d\u5b8c\u6210\uff0c\u627e\u5230 " + finishDownloadIds.size() + " \u4e2a\u8868\u60c5\u5305ID.");

            for (String id : finishDownloadIds) {
                downloadStatus.put(id, 1);
            }

            handler.post(() -> {
                Logger.info("\u5728\u4e3b\u7ebf\u7a0b\u5904\u7406\u7ed3\u679c: " + finishDownloadIds);
                statusAdapter.setDownloadStates(downloadStatus);
                removeDownloadedItems();
            });
        });

    }

    /**
     * 后台加载下载中的ID
     */
    private void loadDownloadingEmojiIds() {
        // 检查executor是否可用，防止Activity销毁后执行异步任务
        if (executor.isShutdown() || executor.isTerminated()) {
            Logger.warn("ExecutorService\u5df2\u5173\u95ed\uff0c\u65e0\u6cd5\u63d0\u4ea4loadDownloadedEmojiIds\u4efb\u52a1.");
            return;
        }
        // Queued behind the completed lookup. Ids reported by loadIds are marked 0, so a pack in
        // both lists ends at 0 if this callback runs after the completed task has written.
        executor.execute(() -> {
            Logger.info("\u5f00\u59cb\u5728\u540e\u53f0\u52a0\u8f7d\u4e0b\u8f7d\u4e2d\u7684\u8868\u60c5\u5305ID...");
            keyboardManager.loadIds(finishDownloadIds -> {
                Logger.info("\u52a0\u8f7d\u5b8c\u6210\uff0c\u627e\u5230 " + finishDownloadIds.size()
                        + " \u4e2a\u4e0b\u8f7d\u4e2d\u7684\u8868\u60c5\u5305ID.");
                for (String id : finishDownloadIds) {
                    downloadStatus.put(id, 0);
                }
                statusAdapter.setDownloadStates(downloadStatus);
                removeDownloadedItems();
            });

        });

    }

    /**
     * Despite the name, nothing is removed: it calls notifyItemChanged for each HomeItemData
     * position whose id has an entry in downloadStatus, and rows without an entry are not redrawn.
     */
    private void removeDownloadedItems() {
        // 刷新已有下载状态的条目

        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItems().get(i);
            if (item instanceof HomeItemData) {
                HomeItemData singleData = (HomeItemData) item;
                if (downloadStatus.containsKey(singleData.getId())) {
                    try {
                        // Exceptions here are swallowed so one failed notify does not stop the
                        // remaining positions from being redrawn.
                        adapter.notifyItemChanged(i);

                    } catch (Exception ignored) {

                    }


                }
            }
        }
    }

    /**
     * 启动后台任务加载所有下载状态
     */
    private void loadDownloadStates() {
        // Submission order matters: on the single-threaded executor the completed lookup always
        // starts before the downloading one.
        loadCompletedEmojiIds();
        loadDownloadingEmojiIds();
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Load-more is switched off once the ViewModel reports noMore and back on whenever it does
        // not, so a later refresh can re-enable paging.
        if (viewModel.noMore) {
            binding.smartRefresh.setEnableLoadMore(false);
        } else {
            binding.smartRefresh.setEnableLoadMore(true);
        }
        // The item count may grow or shrink, so the whole data set is signalled.
        adapter.notifyDataSetChanged();

    }
}
