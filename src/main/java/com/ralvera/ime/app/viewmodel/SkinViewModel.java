/*
 * Loads paged skin lists and single skin details from the server, publishing both through one
 * listState LiveData. Setting LoadingState before each request works as a lock, so a list request
 * and a detail request cannot overlap, and repeats are dropped until the state leaves loading.
 * List pages accumulate in skins: page 1 clears it, later pages append, and a feed with no more
 * items adds a marker and sets noMore. refresh restarts at page 1, and loadNextPage continues from
 * the last page that returned items.
 */
package com.ralvera.ime.app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvera.lib_common.data.home.HomeData;
import com.ralvera.lib_common.data.home.HomeItemData;
import com.ralvera.lib_common.data.skin_detail.SkinDetailData;
import com.ralvera.lib_common.net.ApiService;
import com.ralvera.lib_common.net.NetCallBack;
import com.ralvera.lib_common.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SkinViewModel extends BaseViewModel {
    // 列表Holder
    private final MutableLiveData<UiState> listState = new MutableLiveData<>();
    // 皮肤数据缓存
    private final List<Object> skins = new ArrayList<>();
    // 详情数据缓存
    private SkinDetailData skinDetail;
    // 分页标志
    private int page = 1;
    /**
     * Sent with every list request as the second query value; this class only reads it, so it
     * stays 0 unless other code writes it.
     */
    public int lastSkinId = 0;
    /**
     * True after a page beyond the first returns no items; reset to false on each successful list
     * response.
     */
    public boolean noMore = false;

    // --------------------- 列表请求 -------------------------
    public void loadSkins(int page) {
        // Page numbers below 1 are ignored without any state change.
        if (page <= 0) return;
        if (listState.getValue() instanceof UiState.LoadingState)
            return;

        listState.setValue(
                UiState.LoadingState.loading()
        );

        RetrofitClient.createService(ApiService.class).getSkinList(String.valueOf(page), String.valueOf(lastSkinId))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        listState.setValue(
                                UiState.ErrorState.error(
                                        "网络异常: " + t.getMessage()
                                )
                        );
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // HTTP errors and empty bodies report the status code and leave skins,
                        // page and noMore as they were.
                        if (!response.isSuccessful() || response.body() == null) {
                            listState.setValue(
                                    UiState.ErrorState.error(
                                            "网络请求失败: " + response.code()
                                    )
                            );
                            return;
                        }

                        HomeData data = (HomeData) response.body();
                        if (!"normal".equals(data.getState())) {
                            listState.setValue(
                                    UiState.ErrorState.error(
                                            "接口返回状态异常"
                                    )
                            );
                            return;
                        }
                        List<HomeItemData> loadedList =
                                data.getList() != null ? data.getList() : new ArrayList<>();
                        noMore = false;
                        // Clearing also drops any end marker, so after a refresh the marker can be
                        // added again.
                        if (page == 1) {
                            skins.clear();
                        }
                        if (page > 1 && loadedList.isEmpty()) {
                            noMore = true;
                            // A String entry is appended after the existing items, so skins mixes
                            // String with HomeItemData and readers must check each entry's type.
                            // It is added only once.
                            if (!skins.contains("empty")) {
                                skins.add("empty");
                            }
                        }
                        skins.addAll(loadedList);
                        // An empty first page gives EmptyState; a later empty page leaves at least
                        // the marker in skins, so it gives SuccessState.
                        if (skins.isEmpty()) {
                            listState.setValue(
                                    UiState.EmptyState.empty()
                            );
                        } else {
                            listState.setValue(
                                    UiState.SuccessState.success(
                                            new ArrayList<>(skins)
                                    )
                            );
                        }
                        // Updated only after success, and not to an empty page, so a failed page
                        // is requested again by the next loadNextPage.
                        if (page == 1 || !loadedList.isEmpty()) {
                            SkinViewModel.this.page = page;
                        }
                    }
                });
    }

    // --------------------- 详情请求 -------------------------
    public void loadSkinDetail(String skinId) {
        // Shares the lock with loadSkins, so a detail request is dropped while a list page loads,
        // and the reverse; its success also lands on listState, carrying a SkinDetailData instead
        // of a list.
        if (listState.getValue() instanceof UiState.LoadingState)
            return;

        listState.setValue(
                UiState.LoadingState.loading()
        );

        RetrofitClient.createService(ApiService.class).getSkinDetail(skinId)
                .enqueue(new NetCallBack() {
                    @Override
                    public void onError(int code, String msg) {
                        listState.setValue(
                                UiState.ErrorState.error(
                                        "网络请求失败: " + msg
                                )
                        );
                    }

                    @Override
                    public void onFail(String msg) {
                        listState.setValue(
                                UiState.ErrorState.error(
                                        "网络异常: " + msg
                                )
                        );
                    }

                    @Override
                    public void onSuccess(Response response) {
                        SkinDetailData data = (SkinDetailData) response.body();
                        // A state other than "normal" is reported as an error and keeps the
                        // previous skinDetail.
                        if (!"normal".equals(data.getState())) {
                            listState.setValue(
                                    UiState.ErrorState.error(
                                            "接口返回状态异常"
                                    )
                            );
                            return;
                        }
                        skinDetail = (SkinDetailData) response.body();
                        listState.setValue(
                                UiState.SuccessState.success(
                                        skinDetail
                                )
                        );
                    }
                });
    }

    // --------------------- 对外只读 -------------------------
    public List<Object> getSkins() {
        // Returns the live list, including any "empty" marker, not the snapshot published in
        // SuccessState.
        return skins;
    }

    public SkinDetailData getSkinDetail2() {
        // Holds the last detail that passed the state check, or null before any.
        return skinDetail;
    }

    public LiveData<UiState> getListState() {
        return listState;
    }

    public void loadNextPage() {
        loadSkins(page + 1);
    }

    public void refresh() {
        loadSkins(1);
    }
}
