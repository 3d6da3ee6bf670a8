/*
 * Shows a paged two-column grid of downloadable fonts mixed with full-width ad tiles, and lets the
 * user download a font and apply it as the keyboard's face. The view model supplies the list and
 * the paging state. Tapping a font records it as pending and starts a download through the shared
 * font download manager. The manager's callbacks update a per-font state map, which the item
 * delegate reads to show a spinner and a selection tick. When the pending font finishes, or needs
 * no download, its id is saved to keyboard preferences and a hidden text field raises the soft
 * keyboard; one second after setup the screen shows a setup guide unless this app's input method
 * is already enabled and default.
 */
package com.ralvera.ime.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.ImeStartupGuideDialog;
import com.ralvera.ime.app.viewmodel.FontViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.databinding.ActivityFontListBinding;
import com.ralvera.ime.databinding.ItemViewFontAdBinding;
import com.ralvera.ime.databinding.ItemViewFontBinding;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.ralvera.ime.ime.keyboard.manager.FontDownloadManager;
import com.ralvera.ime.util.DeepLinkHandler;
import com.ralvera.ime.util.FontCache;
import com.ralvera.lib_common.data.ads.AdsInfo;
import com.ralvera.lib_common.data.home.HomeItemData;
import com.tonyodev.fetch2.Download;

import app.media.ImageLoader;
import app.settings2.ThemeManager;
import downloader.DownloadCallback;
import adapter.ItemAdapter;
import decoration.EdgeItemDecoration;
import decoration.GridSpacingDecoration;
import logging.Logger;
import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download listener is registered only while the activity is resumed, so updates that arrive
 * while paused are not seen until onResume reloads the in-progress ids.
 */
public class FontListActivity extends BaseActivity<ActivityFontListBinding> {
    FontViewModel viewModel;
    ItemAdapter adapter;

    private ExecutorService executor;
    private InputMethodManager inputMethodManager;

    /**
     * Maps a font id to its download state; an id missing from the map is drawn like a finished or
     * failed one, with no spinner.
     */
    private HashMap<String, Integer> downloadStates = new HashMap<>();

    /**
     * State Declaration: -1: Failed or cancelled, 0: Downloading, 1: Downloaded
     */

    FontDownloadManager fontManager;
    /**
     * Id of the font the user last tapped; a completed download is applied only when its id
     * matches this, so an earlier download finishing after another tap does not switch the face.
     */
    String pendingFontId = "";
    /**
     * Id drawn as selected in the grid, starting from the saved preference and updated whenever a
     * font is applied.
     */
    String currentFontId = "";

    /**
     * Both conditions must hold: some enabled input method belongs to this package, and the secure
     * default-input-method setting contains this package name; an empty or missing setting counts
     * as not selected.
     */
    private boolean isImeEnabledAndSelected() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) return false;

        // 是否在已启用列表
        boolean enabled = false;
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (info.getPackageName().equals(this.getPackageName())) {
                enabled = true;
                break;
            }
        }

        // 是否为默认输入法
        String currentId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        boolean selected = !TextUtils.isEmpty(currentId) && currentId.contains(getPackageName());

        return enabled && selected;
    }


    @Override
    protected ActivityFontListBinding createBinding() {
        return ActivityFontListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutting down stops any queued id-loading task, and loadDownloadedFontIds checks for
        // this state before it submits work.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same "FontList" key as onResume, so registration and removal pair up across
        // pause and resume cycles.
        this.fontManager.removeListener("FontList");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-registers the listener and reloads the in-progress ids, because updates
        // delivered while paused were missed; fontManager and executor must already be assigned by
        // setupViews.
        this.fontManager.addListener("FontList", this.downloadListener);
        this.loadDownloadedFontIds();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(FontViewModel.class);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!this.isDarkTheme())
                .statusBarView(R.id.statusBarView)
                .navigationBarColor(R.color.normal_page_pg)
                .navigationBarDarkIcon(!this.isDarkTheme())
                .init();
        binding.back.setOnClickListener(v -> {
            finish();
        });

        // Read before the adapter binds, so the saved font shows its tick on first display.
        currentFontId = KeyboardPreferences.getInstance(activityContext).getCurrentFontFaceId();

        // 2. 初始化Adapter
        adapter = new ItemAdapter(activityContext, viewModel.getList());
        adapter.addDelegate(new FontItemDelegate());
        adapter.addDelegate(new AdItemDelegate());

        // 3. 设置RecyclerView
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // Ads span both columns of the two-column grid, and fonts take one column each.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object o = adapter.getItems().get(position);
                if (o instanceof AdsInfo) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new GridSpacingDecoration(12, this));
        binding.recyclerView.addItemDecoration(new EdgeItemDecoration(12, this));
        binding.recyclerView.setAdapter(adapter);

        // 4. 设置SmartRefreshLayout
        binding.smartRefresh.setEnableRefresh(true);
        binding.smartRefresh.setEnableLoadMore(true);
        binding.smartRefresh.setOnRefreshListener(layout -> {
            viewModel.refresh();
        });
        binding.smartRefresh.setOnLoadMoreListener(layout -> {
            viewModel.loadNextPage();
        });

        // 5. 添加状态观察
        viewModel.getStateLive().observe(this, state -> {
            // Success, error and empty states all stop both the refresh and load-more animations;
            // only success re-evaluates whether more pages exist.
            if (state == null) return;

            if (state instanceof UiState.LoadingState) {
                if (viewModel.getList().isEmpty()) {

                }
            } else if (state instanceof UiState.SuccessState) {
                binding.smartRefresh.finishRefresh();
                binding.smartRefresh.finishLoadMore();

                updateLoadMoreState(viewModel.getList());
            } else if (state instanceof UiState.ErrorState) {
                binding.smartRefresh.finishRefresh();
                binding.smartRefresh.finishLoadMore();

                UiState.ErrorState errorState = (UiState.ErrorState) state;

            } else if (state instanceof UiState.EmptyState) {
                binding.smartRefresh.finishRefresh();
                binding.smartRefresh.finishLoadMore();
            }
        });
        // 6. 初始化数据
        viewModel.refresh();

        // Assigned here because onResume and onPause dereference fontManager and
        // loadDownloadedFontIds uses executor.
        this.fontManager = FontDownloadManager.getInstance(activityContext);

        this.executor = Executors.newSingleThreadExecutor();
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


        // The one-second delay defers the input method check, and the finishing and destroyed
        // check keeps the guide off a closed screen.
        binding.getRoot().postDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                showImeGuideIfNeeded();
            }
        }, 1000);
    }

    /**
     * When the input method is already set up the keyboard is raised directly; otherwise the guide
     * dialog is shown, and its listener raises the keyboard later.
     */
    private void showImeGuideIfNeeded() {
        boolean ready = isImeEnabledAndSelected();
        if (ready) {
            requestSoftInput();
        } else {
            showStartupGuide();
        }
    }

    private void loadDownloadedFontIds() {
        // A shut-down executor rejects new tasks, so the load is skipped with a warning instead.
        if (executor.isShutdown() || executor.isTerminated()) {
            Logger.warn("ExecutorService已关闭，无法提交loadDownloadedEmojiIds任务.");
            return;
        }

        executor.execute(() -> {
            Logger.info("开始在后台加载下载中的表情包ID...");
            // Every returned id is marked as downloading (0), so those tiles show a spinner until
            // a callback reports completion or failure.
            fontManager.loadIds(ids -> {
                Logger.info("加载完成，找到 " + ids.size() + " 个下载中的表情包ID.");
                for (String id : ids) {
                    downloadStates.put(id, 0);
                }
                refreshAdapter();
            });
        });
    }

    /**
     * The state is set to downloading before the request so the tile shows a spinner at once; the
     * adapter is refreshed at the end in both branches.
     */
    private void downloadFont(HomeItemData font) {
        downloadStates.put(font.getId(), 0);
        int downloadId = this.fontManager.download(font.getId(), font.getLinks());
        Logger.debug("downloadId: " + downloadId);
        // A return of -1 is handled as the font already being available, so it is marked
        // downloaded and applied at once, as a completed download is in the callback. The storage
        // cache is cleared only when the face actually changes, so tapping the current font again
        // keeps the cache.
        if (downloadId == -1) {
            downloadStates.put(font.getId(), 1);
            if (!KeyboardPreferences.getInstance(activityContext).getCurrentFontFaceId().equals(font.getId())) {
                FontCache.clearStorageCache();
            }
            KeyboardPreferences.getInstance(activityContext).setCurrentFontFaceId(font.getId());
            this.currentFontId = font.getId();
            showSoftKeyboard();
        }
        refreshAdapter();
    }

    /**
     * Finds the grid item a download belongs to by rebuilding each font's request from its file
     * name and links and comparing request ids. It then maps the library status onto the
     * three-state scheme: active statuses become 0, completed becomes 1, and failed or cancelled
     * become -1. Statuses not listed leave the state unchanged but still redraw the grid.
     */
    private DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public void onDownloadUpdate(Download download) {
            if (download == null) {
                return;
            }
            for (int i = 0; i < adapter.getItems().size(); i++) {
                Object o = adapter.getItems().get(i);
                if (o instanceof HomeItemData) {
                    HomeItemData homeItemData = (HomeItemData) o;
                    // Stops at the first matching item; with n fonts loaded, one update can
                    // rebuild up to n requests.
                    if (fontManager.createRequest(fontManager.fileNameFor(homeItemData.getId()), homeItemData.getLinks()).getId() == download.getId()) {
                        switch (download.getStatus()) {
                            case DOWNLOADING:
                            case ADDED:
                            case PAUSED:
                            case QUEUED:
                                downloadStates.put(homeItemData.getId(), 0);
                                break;
                            case COMPLETED:
                                // Only the font the user last tapped is applied; other finished
                                // downloads are just marked done.
                                if (homeItemData.getId().equals(pendingFontId)) {
                                    if (!KeyboardPreferences.getInstance(activityContext).getCurrentFontFaceId().equals(homeItemData.getId())) {
                                        FontCache.clearStorageCache();
                                    }
                                    KeyboardPreferences.getInstance(activityContext).setCurrentFontFaceId(homeItemData.getId());
                                    currentFontId = homeItemData.getId();

                                    showSoftKeyboard();
                                }
                                downloadStates.put(homeItemData.getId(), 1);
                                break;
                            case FAILED:
                            case CANCELLED:
                                downloadStates.put(homeItemData.getId(), -1);
                                break;
                        }
                        refreshAdapter();
                        break;
                    }
                }
            }
        }
    };

    /**
     * Hides any open keyboard first, then 300 ms later focuses the hidden field and forces the
     * input method to show.
     */
    private void showSoftKeyboard() {
        if (inputMethodManager != null && binding.hiddenEditText.getWindowToken() != null)
            inputMethodManager.hideSoftInputFromWindow(binding.hiddenEditText.getWindowToken(), 0);
        binding.hiddenEditText.postDelayed(() -> {
            binding.hiddenEditText.requestFocus();
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }, 300);
    }

    /**
     * Redraws the whole grid, so each font tile rebinds and reads downloadStates and currentFontId
     * again.
     */
    private void refreshAdapter() {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItems().get(i) instanceof HomeItemData) {
                HomeItemData homeItemData = (HomeItemData) adapter.getItems().get(i);
                if (downloadStates.containsKey(homeItemData.getId())) {
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Accepts only HomeItemData whose list type is "font"; items with any other list type are left
     * to other delegates.
     */
    private class FontItemDelegate implements AdapterDelegate {
        @Override
        public boolean accepts(Object item, int position) {
            return item instanceof HomeItemData && ((HomeItemData) item).getList_type().equals("font");
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_view_font;
        }

        @Override
        public void bind(ItemViewHolder holder, Object item, int position) {
            HomeItemData homeItemData = (HomeItemData) item;
            ItemViewFontBinding binding = ItemViewFontBinding.bind(holder.getItemView());
            String url = homeItemData.getThumb();
            // Dark theme picks the dark thumbnail and light theme the normal one, with a
            // placeholder shown while loading.
            ImageLoader.loadWithPlaceholder(
                    "" + (isDarkTheme() ? homeItemData.getThumb_dark() : url), binding.image, R.mipmap.icon_image_place_holder);

            // A tap always makes this font the pending one, but a download starts only while no
            // spinner shows, so tapping a font mid-download just marks it to be applied on
            // completion.
            binding.getRoot().setOnClickListener(v -> {
                pendingFontId = homeItemData.getId();
                if (binding.progress.getVisibility() == View.GONE) {
                    downloadFont(homeItemData);
                }
            });
            // Only state 0 shows the spinner; downloaded, failed and unknown ids all hide it.
            Integer downloadState = downloadStates.get(homeItemData.getId());
            if (downloadState != null) {
                if (downloadState == 0) {
                    binding.progress.setVisibility(View.VISIBLE);
                } else {
                    binding.progress.setVisibility(View.GONE);
                }
            } else {
                binding.progress.setVisibility(View.GONE);
            }
            // Selection follows currentFontId alone, independent of the download state.
            if (homeItemData.getId().equals(currentFontId)) {
                binding.selectBorder.setVisibility(View.VISIBLE);
                binding.selectTick.setVisibility(View.VISIBLE);
            } else {
                binding.selectBorder.setVisibility(View.GONE);
                binding.selectTick.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ads pick their thumbnail by the theme manager's dark-mode flag, not by isDarkTheme, and a
     * tap dispatches the action value through the deep link handler only when it is non-empty.
     */
    private class AdItemDelegate implements AdapterDelegate {
        @Override
        public boolean accepts(Object item, int position) {
            return item instanceof AdsInfo;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_view_font_ad;
        }

        @Override
        public void bind(ItemViewHolder holder, Object item, int position) {
            AdsInfo adsInfo = (AdsInfo) item;
            ItemViewFontAdBinding binding = ItemViewFontAdBinding.bind(holder.getItemView());
            ImageLoader.loadWithPlaceholder(
                    ThemeManager.getInstance(activityContext).isDarkMode() ? adsInfo.getThumb_dark() : adsInfo.getThumb(), binding.image, R.mipmap.icon_image_place_holder);
            binding.getRoot().setOnClickListener(v -> {
                if (!TextUtils.isEmpty(adsInfo.getAction_value())) {
                    DeepLinkHandler.dispatchLink(binding.getRoot().getContext(), adsInfo.getAction_value());
                }
            });
        }
    }

    /**
     * Returns without showing when the activity is closing, when its state is already saved, since
     * showing would commit a fragment transaction after state save, or when a dialog with this tag
     * is already attached, so repeated calls show at most one guide.
     */
    private void showStartupGuide() {
        if (isFinishing() || isDestroyed()) return;
        if (getSupportFragmentManager().isStateSaved()) return;
        if (getSupportFragmentManager().findFragmentByTag("ime_startup_guide") != null) return;

        ImeStartupGuideDialog dialog = ImeStartupGuideDialog.newInstance();
        dialog.setListener(() -> {
            // raise input
            requestSoftInput();
        });
        dialog.show(getSupportFragmentManager(), "ime_startup_guide");
    }

    /**
     * Unlike showSoftKeyboard, this makes the hidden field focusable first and does not hide an
     * open keyboard; the forced show runs 300 ms after focus is requested.
     */
    private void requestSoftInput() {
        if (inputMethodManager == null) return;
        // View 设为可聚焦
        binding.hiddenEditText.setFocusableInTouchMode(true);
        binding.hiddenEditText.setFocusable(true);
        binding.hiddenEditText.requestFocus();

        // 尝试唤起 IME
        binding.hiddenEditText.postDelayed(() -> {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }, 300);
    }

    /**
     * Disables load-more once the view model reports no further pages, and redraws the grid so
     * appended items appear.
     */
    private void updateLoadMoreState(List<Object> newItems) {
        // 检查是否还有更多数据
        if (viewModel.noMore) {
            binding.smartRefresh.setEnableLoadMore(false);
        } else {
            binding.smartRefresh.setEnableLoadMore(true);
        }
        adapter.notifyDataSetChanged();
    }
}
