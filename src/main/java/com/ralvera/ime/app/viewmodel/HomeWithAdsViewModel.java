/*
 * Loads the home list page by page over Retrofit and puts the body's horizontal_ads object at the
 * head of the list when page 1 is loaded. Results go to a UiState LiveData, with one request at a
 * time because calls are ignored while LoadingState is current. refresh reloads page 1, and
 * loadNextPage asks for the page after the last one that returned data, so an empty later page is
 * requested again on the next call.
 */
package com.ralvera.ime.app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvera.lib_common.data.ads.AdsInfo;
import com.ralvera.lib_common.data.home.HomeData;
import com.ralvera.lib_common.data.home.HomeItemData;
import com.ralvera.lib_common.net.ApiService;
import com.ralvera.lib_common.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeWithAdsViewModel extends BaseViewModel {
    private final MutableLiveData<UiState> state = new MutableLiveData<>();
    /**
     * Mixed list: an AdsInfo from page 1 if present, then HomeItemData entries, then possibly the
     * string "empty".
     */
    private final List<Object> list = new ArrayList<>();

    public boolean noMore = false;
    /**
     * Last page that returned data, or 1 after any successful page-1 load.
     */
    private int page = 1;
    public HomeWithAdsViewModel() {}

    // 加载主页+广告列表
    public void loadHome(int page) {
        // Rejects page 0 or below and any call made while a request is pending.
        if (page <= 0 || state.getValue() instanceof UiState.LoadingState) return;
        state.setValue(UiState.LoadingState.loading());
        RetrofitClient.createService(ApiService.class).getHomeList(String.valueOf(page)).enqueue(new Callback<HomeData>() {
            @Override
            public void onResponse(Call<HomeData> call, Response<HomeData> response) {
                if (response.isSuccessful() && response.body() != null) {
                    HomeData body = response.body();
                    if ("normal".equals(body.getState())) {
                        List<HomeItemData> newData;
                        if (body.getList() != null) {
                            newData = body.getList();
                        } else {
                            newData = new ArrayList<>();
                        }
                        noMore = false;
                        if (page == 1) {
                            list.clear();
                            // Ads are read only from the page-1 body; ads on later pages are not
                            // added.
                            AdsInfo ads = body.getHorizontal_ads();
                            if (ads != null) {
                                list.add(ads);
                            }
                        }
                        // An empty later page sets noMore to true and adds the "empty" marker
                        // once; page does not advance to that empty page.
                        if (page > 1 && newData.isEmpty()) {
                            noMore = true;
                            if (!list.contains("empty")) {
                                list.add("empty");
                            }
                        }
                        list.addAll(newData);
                        // Page 1 with no ads and no items is the only case that posts EmptyState;
                        // ads with an empty list give a one-item list and SuccessState.
                        if (list.isEmpty()) {
                            state.setValue(UiState.EmptyState.empty());
                        } else {
                            state.setValue(UiState.SuccessState.success(new ArrayList<>(list)));
                            if (page == 1 || !newData.isEmpty()) {
                                HomeWithAdsViewModel.this.page = page;
                            }
                        }
                    } else {
                        // A body whose state is not "normal" posts an error and leaves the list
                        // and page as they were.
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
