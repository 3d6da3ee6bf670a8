/*
 * Loads emoji details and paged emoji lists over Retrofit and reports progress through one UiState
 * LiveData that both loads share. Each load posts LoadingState first and ignores new calls while
 * that state is current, so a detail load in flight also blocks a list load and the reverse. List
 * pages accumulate into one list; refresh restarts at page 1, and loadNextPage asks for the page
 * after the last one that returned data. Each SuccessState carries a copy of the list, while
 * getList exposes the backing list itself.
 */
package com.ralvera.ime.app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvera.lib_common.data.emoji_detail.EmojiDetailData;
import com.ralvera.lib_common.data.home.HomeData;
import com.ralvera.lib_common.data.home.HomeItemData;
import com.ralvera.lib_common.net.ApiService;
import com.ralvera.lib_common.net.NetCallBack;
import com.ralvera.lib_common.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmojiViewModel extends BaseViewModel {
    /**
     * Single state stream for both detail and list loads; its current value also acts as the
     * in-flight lock.
     */
    private final MutableLiveData<UiState> state = new MutableLiveData<>();
    /**
     * Accumulated HomeItemData entries plus, after an empty later page, the string "empty"; only a
     * page-1 response clears it.
     */
    private final List<Object> list = new ArrayList<>();
    /**
     * Last page that produced data; loadNextPage requests the page after this one.
     */
    private int page = 1;
    /**
     * Sent as a string with every list request; changing it does not clear the list, only a page-1
     * load does.
     */
    public int sortType = 0;
    /**
     * Reset to false on each normal list response and set true only when a later page returns no
     * items.
     */
    public boolean noMore = false;
    /**
     * Last detail whose state was "normal"; a failed or abnormal detail load leaves the previous
     * one in place.
     */
    private EmojiDetailData detail;

    public EmojiViewModel() {}

    // 加载Emoji详情
    public void loadDetail(String itemId) {
        // A second call while any load is pending returns without sending a request.
        if (state.getValue() instanceof UiState.LoadingState) return;
        state.setValue(UiState.LoadingState.loading());
        RetrofitClient.createService(ApiService.class).getEmojiDetail(itemId).enqueue(new NetCallBack<EmojiDetailData>() {
            @Override
            public void onSuccess(Response<EmojiDetailData> response) {
                // Only a body whose state is "normal" is stored; any other state becomes an
                // ErrorState.
                if ("normal".equals(response.body().getState())) {
                    detail = response.body();
                    state.setValue(UiState.SuccessState.success(detail));
                } else {
                    state.setValue(UiState.ErrorState.error("接口返回状态异常"));
                }
            }

            // Both failure callbacks only post an ErrorState with the given message and leave
            // detail unchanged.
            @Override
            public void onError(int code, String msg) {
                state.setValue(UiState.ErrorState.error("网络请求失败: " + msg));
            }

            @Override
            public void onFail(String msg) {
                state.setValue(UiState.ErrorState.error("网络异常: " + msg));
            }
        });
    }

    // 加载Emoji列表
    public void loadList(int page) {
        // Non-positive pages are ignored, as is any call while a load is pending.
        if  (page <= 0 || state.getValue() instanceof UiState.LoadingState) return;
        state.setValue(UiState.LoadingState.loading());
        RetrofitClient.createService(ApiService.class).getEmojiList(String.valueOf(page), String.valueOf(sortType)).enqueue(new Callback<HomeData>() {
            @Override
            public void onResponse(Call<HomeData> call, Response<HomeData> response) {
                // A non-2xx code or a missing body posts an ErrorState carrying the HTTP code.
                if (response.isSuccessful() && response.body() != null) {
                    HomeData body = response.body();
                    if ("normal".equals(body.getState())) {
                        List<HomeItemData> newData;
                        // A null list from the server is handled as an empty page.
                        if (body.getList() != null) {
                            newData = body.getList();
                        } else {
                            newData = new ArrayList<>();
                        }
                        noMore = false;
                        // Page 1 replaces everything, which is how refresh drops old items and any
                        // "empty" marker.
                        if (page == 1) list.clear();
                        // An empty later page sets noMore to true and appends the "empty" marker.
                        // An empty page 1 clears the list and ends in the empty state.
                        if (page > 1 && newData.isEmpty()) {
                            noMore = true;
                            if (!list.contains("empty")) {
                                list.add("empty");
                            }
                        }
                        list.addAll(newData);
                        if (list.isEmpty()) {
                            state.setValue(UiState.EmptyState.empty());
                        } else {
                            // A copy is posted so later loads, which mutate list, do not change a
                            // value observers already received.
                            state.setValue(UiState.SuccessState.success(new ArrayList<>(list)));
                            // Example: page is 2 and page 3 returns nothing, so page stays 2 and
                            // the next loadNextPage asks for page 3 again.
                            if (page == 1 || !newData.isEmpty()) {
                                EmojiViewModel.this.page = page;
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
    /**
     * Returns the backing list, which later loads modify in place.
     */
    public List<Object> getList() {
        return list;
    }

    public EmojiDetailData getDetail() {
        return detail;
    }

    // getter方法
    public LiveData<UiState> getStateLive() {
        return state;
    }

    /**
     * Example: after pages 1 and 2 have loaded, this requests page 3; it does nothing while a load
     * is pending.
     */
    public void loadNextPage() {
        loadList(page + 1);
    }
    public void refresh() {
        loadList(1);
    }
}
