/*
 * Loads the font list page by page over Retrofit and exposes it as a UiState LiveData plus an
 * accumulated item list. On page 1 the list is rebuilt, starting with the body's elan object when
 * present, followed by that page's items; later pages append. A call is ignored while LoadingState
 * is current, and the stored page moves forward only when a page brings data, so loadNextPage
 * retries past the last non-empty page. Each SuccessState carries a copy of the list.
 */
package com.ralvera.ime.app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvera.lib_common.data.font.FontData;
import com.ralvera.lib_common.data.home.HomeItemData;
import com.ralvera.lib_common.net.ApiService;
import com.ralvera.lib_common.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FontViewModel extends BaseViewModel {
    private final MutableLiveData<UiState> state = new MutableLiveData<>();
    /**
     * Holds the elan object, HomeItemData entries and possibly the string "empty", in that order.
     */
    private final List<Object> list = new ArrayList<>();
    private int page = 1;
    public int totalCount = 0;
    public boolean noMore = false;

    public FontViewModel() {
    }

    public void loadFonts(int page) {
        // Rejects page 0 or below and any call during a pending load.
        if (page <= 0 || state.getValue() instanceof UiState.LoadingState) return;
        state.setValue(UiState.LoadingState.loading());
        RetrofitClient.createService(ApiService.class).getFontList(String.valueOf(page)).enqueue(new Callback<FontData>() {
            @Override
            public void onResponse(Call<FontData> call, Response<FontData> response) {
                if (response.isSuccessful() && response.body() != null) {
                    FontData body = response.body();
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
                            // Example: page 1 with an elan object but an empty list still leaves
                            // one item, so SuccessState is posted rather than EmptyState.
                            if (body.getElan() != null) {
                                list.add(body.getElan());
                            }
                        }
                        // An empty later page sets noMore to true and appends the "empty" marker
                        // after the existing items.
                        if (page > 1 && newData.isEmpty()) {
                            noMore = true;
                            if (!list.contains("empty")) {
                                list.add("empty");
                            }
                        }
                        list.addAll(newData);
                        // Empty here only when page 1 has neither an elan object nor items.
                        if (list.isEmpty()) {
                            state.setValue(UiState.EmptyState.empty());
                        } else {
                            state.setValue(UiState.SuccessState.success(new ArrayList<>(list)));
                            // Page 1 is always recorded, even when elan alone made the result
                            // non-empty.
                            if (page == 1 || !newData.isEmpty()) {
                                FontViewModel.this.page = page;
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
            public void onFailure(Call<FontData> call, Throwable t) {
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
        loadFonts(page + 1);
    }

    public void refresh() {
        loadFonts(1);
    }
}
