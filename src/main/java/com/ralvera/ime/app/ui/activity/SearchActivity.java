/*
 * Search screen for themes and emoji. SearchViewModel owns every list the four adapters show
 * (history, hot keywords, hot items and results), so the activity changes data through the view
 * model and then calls notifyDataSetChanged on the matching adapter. Two layouts alternate:
 * defaultLayout with history and hot content while no search is active, and contentLayout with
 * paged results once a keyword is submitted from the keyboard, a history chip or a hot keyword.
 * The refresh control drives paging through refresh and loadNextPage, and the view model's state
 * LiveData ends the indicators and sets load-more availability.
 */
package com.ralvera.ime.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.viewmodel.SearchViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.databinding.ActivitySearchBinding;
import com.ralvera.lib_common.data.home.HomeItemData;
import com.ralvera.lib_common.layout_manager.WrapContentGridLayoutManager;
import com.ralvera.lib_common.layout_manager.WrapContentStaggeredGridLayoutManager;

import java.util.List;

import adapter.ItemAdapter;
import decoration.EdgeItemDecoration;
import decoration.GridSpacingDecoration;
import app.adapter.item.EmojiDelegate;
import app.adapter.item.EmptyCardDelegate;
import app.adapter.item.SearchKeywordDelegate;
import app.adapter.item.SearchKeywordItem;
import app.adapter.item.ThemeDelegate;
import logging.Logger;

public class SearchActivity extends BaseActivity<ActivitySearchBinding> {

    private ItemAdapter hotAdapter;
    private ItemAdapter hotKeywordAdapter;
    private ItemAdapter historyAdapter;
    private ItemAdapter resultAdapter;
    /**
     * Package-private and set first in setupViews; every listener and adapter below reads it, so
     * it must exist before any setup method runs.
     */
    SearchViewModel viewModel;
    /**
     * Both layout managers are kept so a tab change can swap them without building new ones:
     * staggered for tab 0, a two-column grid for every other tab.
     */
    WrapContentStaggeredGridLayoutManager staggeredLayoutManager;
    WrapContentGridLayoutManager gridLayoutManager;

    @Override
    protected ActivitySearchBinding createBinding() {
        return ActivitySearchBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        // Immersive status bar and navigation bar setup
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(R.id.statusBarView)
                .navigationBarColor(R.color.bg_main)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();
        binding.back.setOnClickListener(view -> finish());
        // Only the Done action is handled; it is consumed even when the text is blank, in which
        // case the keyboard just closes and no search starts.
        binding.searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                //关闭软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(binding.searchEditText.getWindowToken(), 0);
                // The trimmed text must be non-empty; for example "  cat " is searched as "cat"
                // and saved to history as "cat".
                if (binding.searchEditText.getText().toString().trim().length() > 0) {
                    viewModel.keyword = binding.searchEditText.getText().toString().trim();
                    viewModel.addHistory(viewModel.keyword);
                    // Results are emptied and the adapter notified before refresh so the adapter's
                    // count matches the cleared shared list before new pages arrive.
                    viewModel.clearResults();
                    resultAdapter.notifyDataSetChanged();
                    viewModel.refresh();
                    binding.defaultLayout.setVisibility(View.GONE);
                    binding.contentLayout.setVisibility(View.VISIBLE);
                }
                return true;
            }
            return false;
        });
        // Hidden at start; the TextWatcher below shows it as soon as the field holds any
        // character.
        binding.ivDel.setVisibility(View.GONE);
        // Clearing the field returns to the default layout and reloads history so keywords saved
        // during this session appear as chips.
        binding.ivDel.setOnClickListener(view -> {
            binding.searchEditText.setText("");
            viewModel.keyword = "";
            viewModel.loadHistory();
            historyAdapter.notifyDataSetChanged();
            binding.defaultLayout.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
        });

        binding.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    binding.ivDel.setVisibility(View.GONE);
                } else {
                    binding.ivDel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // History is cleared and then reloaded so the adapter's shared list is emptied; the
        // keyword-count observer then hides the history section.
        binding.ivClear.setOnClickListener(view -> {
            viewModel.clearHistory();
            viewModel.loadHistory();
            historyAdapter.notifyDataSetChanged();
        });

        // setupResultList runs last because it starts loadDefaultSearch and registers the observer
        // that notifies hotKeywordAdapter and hotAdapter, which the earlier calls must already
        // have created.
        setupHistoryList();
        setupHotKeywords();
        setupHotList();
        setupResultList();
    }

    private void setupResultList() {
        // The adapter wraps the view model's result list directly, so clearResults and page loads
        // change what it shows without passing a new list.
        resultAdapter = new ItemAdapter(activityContext, viewModel.getResults());
        resultAdapter.addDelegate(new ThemeDelegate());
        resultAdapter.addDelegate(new EmojiDelegate());
        resultAdapter.addDelegate(new EmptyCardDelegate());


        staggeredLayoutManager = new WrapContentStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Gap strategy 0 is GAP_HANDLING_NONE, so the staggered manager does not move items
        // between columns to close gaps.
        staggeredLayoutManager.setGapStrategy(0);
        gridLayoutManager = new WrapContentGridLayoutManager(activityContext, 2);
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.recyclerView.setItemViewCacheSize(20); // 增加缓存
        binding.recyclerView.setLayoutManager(staggeredLayoutManager);
        binding.recyclerView.addItemDecoration(new GridSpacingDecoration(12,this));
        binding.recyclerView.addItemDecoration(new EdgeItemDecoration(12, this));
        try {
            ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        } catch (Exception e) {
        }

        binding.recyclerView.setAdapter(resultAdapter);
        binding.smartRefresh.setEnableRefresh(true);
        binding.smartRefresh.setEnableLoadMore(true);
        // Pull-to-refresh reloads from the start with the current keyword and type; load-more asks
        // the view model for the following page.
        binding.smartRefresh.setOnRefreshListener(refresh -> viewModel.refresh());
        binding.smartRefresh.setOnLoadMoreListener(refresh -> viewModel.loadNextPage());
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Switches the result layout for the selected tab and reloads
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position becomes searchType; the list scrolls to the top, takes the
                // staggered manager for position 0 or the grid for any other, then is cleared and
                // reloaded for the new type.
                viewModel.searchType = tab.getPosition();
                try {
                    binding.recyclerView.scrollToPosition(0);
                } catch (Exception ignored) {
                }
                if (viewModel.searchType == 0)
                    binding.recyclerView.setLayoutManager(staggeredLayoutManager);
                else
                    binding.recyclerView.setLayoutManager(gridLayoutManager);
                viewModel.clearResults();
                resultAdapter.notifyDataSetChanged();
                viewModel.refresh();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // Success, error and empty states all stop both refresh and load-more indicators, but only
        // success updates the list; null states are ignored.
        viewModel.getState().observe(this, state -> {
            if (state == null) {
                return;
            }
            if (state instanceof UiState.LoadingState) {
            } else if (state instanceof UiState.SuccessState) {
                binding.smartRefresh.finishRefresh();
                binding.smartRefresh.finishLoadMore();
                refreshResults(viewModel.getResults());
            } else if (state instanceof UiState.ErrorState) {
                binding.smartRefresh.finishRefresh();
                binding.smartRefresh.finishLoadMore();
            } else if (state instanceof UiState.EmptyState) {
                binding.smartRefresh.finishRefresh();
                binding.smartRefresh.finishLoadMore();
            }
        });
        // loadDefaultSearch fills the hot keyword and hot item lists; when non-null data arrives,
        // both adapters are notified to redraw those lists.
        viewModel.loadDefaultSearch();
        viewModel.getDefaultLiveData().observe(this, searchDefaultData -> {
            if (searchDefaultData != null) {
                Logger.d("默认搜索数据: "+viewModel.getHotKeywords().size());
                Logger.d("默认搜索数据: "+viewModel.getHots().size());
                for (HomeItemData itemData : viewModel.getHots()){
                    Logger.d("默认搜索数据: "+itemData.getTitle()+"-->"+itemData.getList_type());
                }
                hotKeywordAdapter.notifyDataSetChanged();
                hotAdapter.notifyDataSetChanged();
            }
        });

    }

    private void refreshResults(List results) {
        // When the view model reports no more data, load-more is disabled so pulling up at the end
        // does not request another page; any other result turns it back on.
        if (viewModel.noMoreData) {
            binding.smartRefresh.setEnableLoadMore(false);
        } else {
            binding.smartRefresh.setEnableLoadMore(true);

        }
        // The shared list may have grown, so a full notify keeps the adapter count current.
        resultAdapter.notifyDataSetChanged();
    }

    private void setupHistoryList() {
        historyAdapter = new ItemAdapter(activityContext, viewModel.getHistory());
        // Tapping a history chip runs a search for that keyword from page 1, moves it into
        // history, switches to the result layout and puts the word in the field, which also shows
        // the delete icon through the TextWatcher.
        SearchKeywordDelegate searchKeywordItem = new SearchKeywordDelegate(keyword -> {
            viewModel.keyword = keyword;
            viewModel.clearResults();
            resultAdapter.notifyDataSetChanged();
            viewModel.loadPage(1);
            viewModel.addHistory(keyword);
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.defaultLayout.setVisibility(View.GONE);
            binding.searchEditText.setText(keyword);
        });
        historyAdapter.addDelegate(searchKeywordItem);
        binding.rvHistoryKeyword.setLayoutManager(new WrapContentGridLayoutManager(activityContext, 3));
        binding.rvHistoryKeyword.setAdapter(historyAdapter);
        // The history section is visible only while the view model reports more than zero saved
        // keywords.
        viewModel.getKeywordCountLive().observe(this, integer -> {
            if (integer > 0) {
                binding.historyKeywordLayout.setVisibility(View.VISIBLE);
            } else {
                binding.historyKeywordLayout.setVisibility(View.GONE);
            }
        });
    }

    private void setupHotKeywords() {
        hotKeywordAdapter = new ItemAdapter(activityContext, viewModel.getHotKeywords());
        // Hot keywords follow the same tap flow as history chips, using SearchKeywordItem instead
        // of SearchKeywordDelegate, in a three-column grid.
        SearchKeywordItem hotKeywordItem = new SearchKeywordItem(keyword -> {
            viewModel.keyword = keyword;
            viewModel.clearResults();
            resultAdapter.notifyDataSetChanged();
            viewModel.loadPage(1);
            viewModel.addHistory(keyword);
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.defaultLayout.setVisibility(View.GONE);
            binding.searchEditText.setText(keyword);
        });
        hotKeywordAdapter.addDelegate(hotKeywordItem);
        binding.rvHotKeyword.setLayoutManager(new WrapContentGridLayoutManager(activityContext, 3));
        binding.rvHotKeyword.setAdapter(hotKeywordAdapter);
    }

    private void setupHotList() {
        // Hot items use the theme and emoji delegates only, with no empty-card delegate, on a
        // plain two-column staggered manager with the same 12 spacing decorations as the results.
        hotAdapter = new ItemAdapter(activityContext, viewModel.getHots());
        hotAdapter.addDelegate(new ThemeDelegate());
        hotAdapter.addDelegate(new EmojiDelegate());
        binding.hotRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        binding.hotRecyclerView.addItemDecoration(new GridSpacingDecoration(12,this));
        binding.hotRecyclerView.addItemDecoration(new EdgeItemDecoration(12, this));
        try {
            ((SimpleItemAnimator) binding.hotRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        } catch (Exception e) {
        }

        binding.hotRecyclerView.setAdapter(hotAdapter);


    }


}
