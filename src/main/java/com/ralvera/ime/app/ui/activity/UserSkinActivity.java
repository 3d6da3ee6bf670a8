/*
 * Shows the user's skins in a two-column staggered grid, paging through getUserSkinList with
 * pull-to-refresh and load-more. The one list backing the adapter mixes a "default" string entry,
 * inserted at the head on refresh or when the list is empty, with HomeItemData entries from the
 * server. The loading flag lets only one request run at a time, page records the last page
 * appended, and noMoreData is set when a response brings no items. Each callback ends the matching
 * refresh or load-more animation, then updates the list, the state view and the footer.
 */
package com.ralvera.ime.app.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.databinding.ActivityUserSkinBinding;
import com.ralvera.lib_common.data.home.HomeData;
import com.ralvera.lib_common.data.home.HomeItemData;
import com.ralvera.lib_common.net.Api;

import app.helper.StateViewHelper;

import app.adapter.item.ThemeDelegate;
import app.adapter.item.DefaultSkinItem;

import java.util.ArrayList;
import java.util.List;

import decoration.GridSpacingDecoration;
import decoration.EdgeItemDecoration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import adapter.ItemAdapter;

// 我的皮肤页面
public class UserSkinActivity extends BaseActivity<ActivityUserSkinBinding> {

    ItemAdapter adapter;
    /**
     * Backs the adapter directly. It holds the "default" string marker first after a refresh,
     * followed by HomeItemData entries.
     */
    private final List skinItems = new ArrayList<>();
    /**
     * Last page appended; a refresh resets it to 1, and a load-more advances it only when the page
     * had items.
     */
    private int page = 1;
    /**
     * True after a "normal" response with a null or empty list, including on refresh.
     */
    private boolean noMoreData = false;
    /**
     * Set while a request is in flight; a second loadSkins call meanwhile only ends its own
     * animation.
     */
    private boolean loading = false;

    @Override
    protected ActivityUserSkinBinding createBinding() {
        return ActivityUserSkinBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(R.id.statusBarView)
                .navigationBarColor(R.color.bg_main)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();

        binding.back.setOnClickListener(v -> finish());

        StateViewHelper.setupStateView(binding.stateView);
        // Swaps in a skeleton layout as the loading view before showing it.
        binding.stateView.setLoadingResource(R.layout.state_view_loading_skeleton);
        binding.stateView.showLoading();
        binding.stateView.setOnRetryClickListener(() -> loadSkins(true));

        adapter = new ItemAdapter(activityContext, skinItems);
        adapter.addDelegate(new DefaultSkinItem());
        adapter.addDelegate(new ThemeDelegate());

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the staggered layout from moving items to close gaps after
        // scrolling.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        SimpleItemAnimator animator = (SimpleItemAnimator) binding.recyclerView.getItemAnimator();
        // The default animator is cast to SimpleItemAnimator, and change animations are turned
        // off, so refreshed items are not cross-faded.
        animator.setSupportsChangeAnimations(false);
        binding.recyclerView.setItemViewCacheSize(20);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new GridSpacingDecoration(12, this));
        binding.recyclerView.addItemDecoration(new EdgeItemDecoration(12, this));
        binding.recyclerView.setAdapter(adapter);

        binding.smartRefresh.setEnableRefresh(true);
        binding.smartRefresh.setEnableLoadMore(true);
        binding.smartRefresh.setOnRefreshListener(refreshLayout -> loadSkins(true));
        binding.smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            // When the last request found no more items, the footer is ended at once and no
            // request is sent.
            if (noMoreData) {
                binding.smartRefresh.finishLoadMoreWithNoMoreData();
                return;
            }
            loadSkins(false);
        });

        loadSkins(true);
    }


    /**
     * Example: page is 3 and refresh is false, so nextPage is 4. Items on page 4 are appended and
     * page becomes 4. An empty page 4 leaves page at 3 and sets noMoreData. A refresh requests
     * page 1 and rebuilds the list from scratch.
     */
    private void loadSkins(boolean refresh) {
        if (loading) {
            // Only the caller's animation is ended; the running request is left alone.
            finishRefreshOrLoadMore(refresh);
            return;
        }
        // The skeleton appears only on a refresh with nothing listed; otherwise the pull header
        // shows progress.
        if (refresh && skinItems.isEmpty()) {
            binding.stateView.showLoading();
        }
        loading = true;
        int nextPage = refresh ? 1 : page + 1;
        // The page number is sent as a string.
        Api.create().getUserSkinList(String.valueOf(nextPage), "1").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                loading = false;
                finishRefreshOrLoadMore(refresh);
                // After a failure the grid still shows at least the "default" entry.
                showEmptyOrContent();
            }

            @Override
            public void onResponse(Call call, Response response) {
                loading = false;
                finishRefreshOrLoadMore(refresh);
                if (response.isSuccessful() && response.body() != null) {
                    HomeData entity = (HomeData) response.body();
                    // Any other state falls through to showEmptyOrContent, keeping whatever is
                    // already listed.
                    if ("normal".equals(entity.getState())) {
                        if (refresh) {
                            page = 1;
                            // The list is cleared and the "default" marker re-added only after a
                            // good response, so a failed refresh keeps the old items.
                            skinItems.clear();
                            skinItems.add("default");
                        }
                        List<HomeItemData> mItems = entity.getList();
                        if (mItems != null && !mItems.isEmpty()) {
                            skinItems.addAll(mItems);
                            if (!refresh) {
                                page = nextPage;
                            }
                        }
                        // Judged from this response alone. A refresh with no items leaves only
                        // "default" listed and load-more switched off.
                        noMoreData = mItems == null || mItems.isEmpty();
                        updateFooterState();
                        return;
                    }
                    showEmptyOrContent();
                    return;
                }
                showEmptyOrContent();
            }
        });
    }

    /**
     * An empty list gets the "default" entry, so the grid is never blank, and only then needs a
     * redraw. A non-empty list is left untouched.
     */
    private void showEmptyOrContent() {
        if (skinItems.isEmpty()) {
            skinItems.add("default");
            binding.stateView.showContent();
            adapter.notifyDataSetChanged();
            return;
        }
        binding.stateView.showContent();
    }

    private void updateFooterState() {
        if (skinItems.isEmpty()) {
            binding.stateView.showEmpty();
        } else {
            binding.stateView.showContent();
        }
        // Load-more is enabled only while more pages may exist. resetNoMoreData re-arms the footer
        // after a refresh finds items again.
        binding.smartRefresh.setEnableLoadMore(!noMoreData);
        if (noMoreData) {
            binding.smartRefresh.finishLoadMoreWithNoMoreData();
        } else {
            binding.smartRefresh.resetNoMoreData();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends the animation that matches the request kind, the pull header for a refresh or the
     * footer for a load-more.
     */
    private void finishRefreshOrLoadMore(boolean refresh) {
        if (refresh) {
            binding.smartRefresh.finishRefresh();
        } else {
            binding.smartRefresh.finishLoadMore();
        }
    }
}
