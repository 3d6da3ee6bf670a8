/*
 * Keeps the user's saved sites and five state streams: one for loading the list, and one each for
 * add, edit, delete and reorder. refresh and loadMore both go through loadPage, which adds each
 * page from the server to websites and then posts a copy of the whole list. The four write
 * operations all go through run, which posts loading, then either success with a null payload or
 * an error carrying the server's title. A write result stays in its stream until the matching
 * reset method clears it, and none of these operations reloads the list.
 */
package com.ralvera.ime.app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.HttpListData;
import com.ralvera.lib_common.data.web_translate.WebSite;
import com.ralvera.lib_common.net.Api;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's saved websites, paged, with add, edit, delete and reorder. Each operation has its
 * own state stream; a call is dropped while the same operation is still loading.
 */
public class WebsiteFavViewModel extends BaseViewModel {

    private final MutableLiveData<UiState> listState = new MutableLiveData<>();
    private final MutableLiveData<UiState> addState = new MutableLiveData<>();
    private final MutableLiveData<UiState> updateState = new MutableLiveData<>();
    private final MutableLiveData<UiState> deleteState = new MutableLiveData<>();
    private final MutableLiveData<UiState> sortState = new MutableLiveData<>();
    /**
     * The live list the adapter shows; pages are appended to it.
     */
    private final List<WebSite> websites = new ArrayList<>();
    /**
     * The last page loaded successfully. It only advances in loadPage's success branch, so after a
     * failed page the next loadMore asks for that same page again.
     */
    private int page = 1;
    private boolean noMoreData = false;

    public LiveData<UiState> getListState() {
        return listState;
    }

    public LiveData<UiState> getAddState() {
        return addState;
    }

    public LiveData<UiState> getUpdateState() {
        return updateState;
    }

    public LiveData<UiState> getDeleteState() {
        return deleteState;
    }

    public LiveData<UiState> getSortState() {
        return sortState;
    }

    public List<WebSite> getWebsites() {
        return websites;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    /**
     * Always asks for page 1, whose success clears websites before adding. Unlike loadMore, it is
     * not blocked by a load already in progress.
     */
    public void refresh() {
        loadPage(1);
    }

    public void loadMore() {
        // Dropped while any page loads, so one page is never fetched twice; a refresh still goes
        // ahead.
        if (listState.getValue() instanceof UiState.LoadingState) {
            return;
        }
        // Once the last page is in, the current list is posted again as a success instead of
        // sending a request, so every loadMore call still produces a list result.
        if (noMoreData) {
            listState.setValue(UiState.SuccessState.success(new ArrayList<>(websites)));
            return;
        }
        loadPage(page + 1);
    }

    private void loadPage(int target) {
        listState.setValue(UiState.LoadingState.loading());
        Api.create().getWebSiteList(String.valueOf(target)).enqueue(new Callback<HttpListData<WebSite>>() {
            @Override
            public void onResponse(Call<HttpListData<WebSite>> call, Response<HttpListData<WebSite>> response) {
                HttpListData<WebSite> data = response.body();
                // A null body, which Retrofit gives for HTTP error codes, and a state other than
                // "normal" both become errors. In that case the list and the page number are left
                // unchanged.
                if (data == null || !"normal".equals(data.getState())) {
                    listState.setValue(UiState.ErrorState.error(data == null ? "" : data.getTitle()));
                    return;
                }
                List<WebSite> list = data.getList() == null ? new ArrayList<>() : data.getList();
                // Page 1 replaces the list and every other page is added to the end, so pages are
                // kept in the order they arrive.
                if (target == 1) {
                    websites.clear();
                }
                websites.addAll(list);
                page = target;
                // A page with fewer than 20 items marks the end. For example, pages of 20, 20 and
                // 7 give 47 sites and stop further requests. A full last page of exactly 20 costs
                // one more request, which comes back empty.
                noMoreData = list.isEmpty() || list.size() < 20;
                if (websites.isEmpty()) {
                    listState.setValue(UiState.EmptyState.empty());
                } else {
                    // A copy is posted, so later pages added to websites do not change a list that
                    // observers already hold.
                    listState.setValue(UiState.SuccessState.success(new ArrayList<>(websites)));
                }
            }

            @Override
            public void onFailure(Call<HttpListData<WebSite>> call, Throwable t) {
                listState.setValue(UiState.ErrorState.error(""));
            }
        });
    }

    public void addWebsite(String title, String url) {
        run(addState, Api.create().addWebSite(title, url));
    }

    public void updateWebsite(String id, String title, String url) {
        run(updateState, Api.create().editWebSite(id, title, url));
    }

    public void deleteWebsite(String id) {
        run(deleteState, Api.create().deleteWebSite(id));
    }

    /**
     * Sends the sites' ids in their new order.
     */
    public void saveSort(List<WebSite> sorted) {
        StringBuilder ids = new StringBuilder();
        for (WebSite site : sorted) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(site.getId());
        }
        run(sortState, Api.create().sortWebSite(ids.toString()));
    }

    /**
     * Dropped while this same stream shows loading. The Call passed in has already been built by
     * the caller, but it is never enqueued in that case.
     */
    private void run(MutableLiveData<UiState> state, Call<HttpData> call) {
        if (state.getValue() instanceof UiState.LoadingState) {
            return;
        }
        state.setValue(UiState.LoadingState.loading());
        call.enqueue(new Callback<HttpData>() {
            @Override
            public void onResponse(Call<HttpData> call, Response<HttpData> response) {
                HttpData data = response.body();
                if (data != null && "normal".equals(data.getState())) {
                    state.setValue(UiState.SuccessState.success(null));
                } else {
                    state.setValue(UiState.ErrorState.error(data == null ? "" : data.getTitle()));
                }
            }

            @Override
            public void onFailure(Call<HttpData> call, Throwable t) {
                state.setValue(UiState.ErrorState.error(""));
            }
        });
    }

    /**
     * Only a loading value blocks a new add. Resetting to null clears a result that has been
     * handled; it does not gate the next request.
     */
    public void resetAddState() {
        addState.setValue(null);
    }

    public void resetUpdateState() {
        updateState.setValue(null);
    }

    public void resetDeleteState() {
        deleteState.setValue(null);
    }

    public void resetSortState() {
        sortState.setValue(null);
    }
}
