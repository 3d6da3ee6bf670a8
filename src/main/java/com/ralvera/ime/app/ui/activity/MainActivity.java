/*
 * Home screen that installs the splash screen, then shows a two-column staggered list of items
 * paged in by HomeListViewModel. Pull-to-refresh and load-more call the view model, which reports
 * progress through a LiveData of UiState. The observer switches the state view between skeleton,
 * content, retry and empty, stops both refresh indicators, and turns load-more off once the view
 * model sets noMore. A scroll listener swaps the top bar background when the list passes 90 dp,
 * and the tab buttons open the theme, sticker and font lists.
 */
package com.ralvera.ime.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.viewmodel.HomeListViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.databinding.ActivityMainBinding;
import com.ralvera.lib_common.layout_manager.WrapContentStaggeredGridLayoutManager;
import com.ralvera.lib_common.net.HeaderConfig;

import adapter.ItemAdapter;

import compat.ColorUtils;

import decoration.EdgeItemDecoration;
import decoration.GridSpacingDecoration;

import app.helper.LocaleHelper;
import app.helper.StateViewHelper;
import app.helper.ThirdPartyInitManager;

import app.adapter.item.EmptyCardDelegate;
import app.adapter.item.ThemeDelegate;

import androidx.core.splashscreen.SplashScreen;

import app.media.DimenUtils;

import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> {
    WrapContentStaggeredGridLayoutManager layoutManager;
    private ItemAdapter adapter;
    private HomeListViewModel viewModel;
    /**
     * True while the list is scrolled past the threshold; the bar is restyled only when this flag
     * flips, not on every scroll event.
     */
    private boolean titleBarScrolled = false;
    
    @Override
    protected ActivityMainBinding createBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to come before super.onCreate so the splash screen is set up before the activity
        // builds its content.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Initialize ViewModel
        viewModel = new ViewModelProvider(this).get(HomeListViewModel.class);

        // 初始化通用状态视图
        StateViewHelper.setupStateView(binding.stateView);

        // 加载状态视图：使用骨架屏
        binding.stateView.setLoadingResource(R.layout.state_view_loading_skeleton);
        // The skeleton is shown right away, before the first state arrives from the view model.
        binding.stateView.showLoading();

        // 错误状态视图：点击重试时重新加载
        binding.stateView.setOnRetryClickListener(() -> viewModel.refresh());

        // Status bar text and navigation icons are dark only when the light theme is active.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(R.id.statusBarView)
                .navigationBarColor(R.color.bg_main)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();

        // Setup RecyclerView with StaggeredGridLayoutManager
        adapter = new ItemAdapter(activityContext, viewModel.getList());
        adapter.addDelegate(new ThemeDelegate());
        adapter.addDelegate(new EmptyCardDelegate());

        // Two columns; GAP_HANDLING_NONE stops the manager from moving items between columns to
        // fill gaps.
        layoutManager = new WrapContentStaggeredGridLayoutManager(2, RecyclerView.VERTICAL);

        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) binding.recyclerView.getItemAnimator();
        // Change animations are off, so notifyDataSetChanged redraws rows without cross-fading
        // them.
        itemAnimator.setSupportsChangeAnimations(false);
        binding.recyclerView.setItemViewCacheSize(20);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new GridSpacingDecoration(12, this));
        binding.recyclerView.addItemDecoration(new EdgeItemDecoration(12, this));
        binding.recyclerView.setAdapter(adapter);

        binding.smartRefresh.setEnableRefresh(true);
        binding.smartRefresh.setEnableLoadMore(true);

        binding.smartRefresh.setOnRefreshListener(refreshLayout -> {
            viewModel.refresh();
        });

        binding.smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            viewModel.loadNextPage();
        });

        // 检测RecyclerView的滚动，判断是否显示标题栏
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: where 90 dp is 270 px, scrolling to offset 300 sets the solid bar once,
                // and scrolling back to 200 restores the transparent bar and background view once.
                int scrollY = recyclerView.computeVerticalScrollOffset();
                int dpY = DimenUtils.dpToPx(activityContext, 90);

                if (scrollY >= dpY && !titleBarScrolled) {
                    titleBarScrolled = true;
                    binding.top.setBackgroundColor(ColorUtils.getColor(activityContext, R.color.bg_top_title_view));
                    binding.topBgView.setVisibility(View.INVISIBLE);
                } else if (scrollY < dpY && titleBarScrolled) {
                    titleBarScrolled = false;
                    binding.top.setBackgroundColor(Color.parseColor("#00ffffff"));
                    binding.topBgView.setVisibility(View.VISIBLE);
                }
            }
        });

        // UI interactions
        binding.setting.setOnClickListener(v -> {

        });

        binding.includeTab.themes.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), SkinListActivity.class);
            startActivity(intent);
        });

        binding.includeTab.stickers.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), EmojiListActivity.class);
            startActivity(intent);
        });

        binding.includeTab.fonts.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), FontListActivity.class);
            startActivity(intent);
        });

        binding.includeTab.notes.setOnClickListener(v -> {
        });

        // Sets the global request header language to uz only when the saved country is uz in any
        // letter case, and to cy otherwise. An exception while reading the locale is ignored and
        // leaves the header unchanged.
        try {
            String countryCode = LocaleHelper.getSavedLocale(this).getCountry();
            if ("uz".equalsIgnoreCase(countryCode)) {
                HeaderConfig.HEADER_LANGUAGE = "uz";
            } else {
                HeaderConfig.HEADER_LANGUAGE = "cy";
            }
        } catch (Exception e) {

        }

        binding.logo.setOnClickListener(v -> {
            startActivity(new Intent(v.getContext(), MainTabActivity.class));
        });

        // Observe state
        viewModel.getStateLive().observe(this, state -> {
            if (state == null) return;

            // Keeps existing items visible during a refresh or page load; the skeleton appears
            // only when the list is empty.
            if (state instanceof UiState.LoadingState) {
                // Only show full loading if list is empty
                if (viewModel.getList().isEmpty()) {
                    binding.stateView.showLoading();
                }
            } else if (state instanceof UiState.SuccessState) {
                // Success shows the content, ends both indicators and then applies the new list
                // and the noMore flag.
                binding.stateView.showContent();
                binding.smartRefresh.finishRefresh();
                binding.smartRefresh.finishLoadMore();
                updateList(viewModel.getList());
            } else if (state instanceof UiState.ErrorState) {
                // With items already on screen, an error keeps them; the retry view appears only
                // for an empty list.
                if (viewModel.getList().isEmpty()) {
                    binding.stateView.showRetry();
                } else {
                    binding.stateView.showContent();
                }
                binding.smartRefresh.finishRefresh();
                binding.smartRefresh.finishLoadMore();
            } else if (state instanceof UiState.EmptyState) {
                // Empty is treated like error: the existing items stay, and the empty view appears
                // only when nothing has loaded.
                if (viewModel.getList().isEmpty()) {
                    binding.stateView.showEmpty();
                } else {
                    binding.stateView.showContent();
                }
                binding.smartRefresh.finishRefresh();
                binding.smartRefresh.finishLoadMore();
            }
        });

        // Initial load
        viewModel.refresh();
        
        ThirdPartyInitManager.initUmeng(this);
    }

    private void updateList(List<?> allList) {
        // The view model sets noMore once a later page comes back empty, so load-more is turned
        // off then.
        if (viewModel.noMore) {
            binding.smartRefresh.setEnableLoadMore(false);
        } else {
            binding.smartRefresh.setEnableLoadMore(true);
        }

        // Redraws every row from the list the adapter was built with.
        adapter.notifyDataSetChanged();
    }
}
