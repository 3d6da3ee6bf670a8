/*
 * Loads the home list page by page over Retrofit, collecting items into one list and reporting
 * each result as a UiState LiveData. loadHome is the single entry point: refresh calls it with
 * page 1, which clears the list, and loadNextPage with the last recorded page plus one. A call is
 * dropped while the state is LoadingState, so only one request is in flight at a time. A later
 * page that comes back empty sets noMore instead of posting an error or EmptyState.
 */
package com.ralvera.ime.app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvera.lib_common.data.home.HomeData;
import com.ralvera.lib_common.data.home.HomeItemData;
import com.ralvera.lib_common.net.ApiService;
import com.ralvera.lib_common.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeListViewModel extends BaseViewModel {
    private final MutableLiveData<UiState> state = new MutableLiveData<>();
    private final List<Object> list = new ArrayList<>();
    private int page = 1;
    public boolean noMore = false;
    public HomeListViewModel() {}

    public void loadHome(int page) {
        // Page numbers below 1 and overlapping calls are ignored without changing state.
        if (page <= 0 || state.getValue() instanceof UiState.LoadingState) return;
        state.setValue(UiState.LoadingState.loading());
        RetrofitClient.createService(ApiService.class).getHomeList(String.valueOf(page)).enqueue(new Callback<HomeData>() {
            @Override
            public void onResponse(Call<HomeData> call, Response<HomeData> response) {
                // Both an HTTP failure and a missing body post an ErrorState with the response
                // code.
                if (response.isSuccessful() && response.body() != null) {
                    HomeData body = response.body();
                    if ("normal".equals(body.getState())) {
                        List<HomeItemData> newData;
                        // A null list counts as an empty page.
                        if (body.getList() != null) {
                            newData = body.getList();
                        } else {
                            newData = new ArrayList<>();
                        }
                        noMore = false;
                        if (page == 1) {
                            list.clear();
                        }
                        // An empty later page sets noMore to true and appends the "empty" marker
                        // once; page does not advance to that empty page.
                        if (page > 1 && newData.isEmpty()) {
                            noMore = true;
                            if (!list.contains("empty")) {
                                list.add("empty");
                            }
                        }
                        list.addAll(newData);
                        // Only page 1 with no items gets here, because a later page either keeps
                        // earlier items or adds the marker; for example, page 1 returning an empty
                        // list posts EmptyState.
                        if (list.isEmpty()) {
                            state.setValue(UiState.EmptyState.empty());
                        } else {
                            // Observers receive a snapshot copy; getList returns the backing list
                            // itself.
                            state.setValue(UiState.SuccessState.success(new ArrayList<>(list)));
                            if (page == 1 || !newData.isEmpty()) {
                                HomeListViewModel.this.page = page;
                            }
                        }
                    } else {
                        state.setValue(UiState.ErrorState.error("接口返回状态异常"));
                    }
                } else {
                    state.setValue(UiState.ErrorState.error("网络请求失败: " + response.code()));
                }
            }
            @Override
            public void onFailure(Call<HomeData> call, Throwable t) {
                state.setValue(UiState.ErrorState.error("网络异常: " + t.getMessage()));
            }
        });
    }

    public List<Object> getList() {
        return list;
    }

    public LiveData<UiState> getStateLive() {
        return state;
    }

    public void loadNextPage() {
        loadHome(page + 1);
    }

    public void refresh() {
        loadHome(1);
    }
}
